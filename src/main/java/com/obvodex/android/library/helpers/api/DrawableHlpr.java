/*
 * Factory and base for turning a Bitmap into a Drawable. API levels below 5 get the base subclass
 * and 5 and up the Eclair one, and the Context is kept for subclasses through getContext.
 */
package com.obvodex.android.library.helpers.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.obvodex.android.library.helpers.api.API_BASE_01.Api_BASE_01_DrawableHlpr;
import com.obvodex.android.library.helpers.api.API_ECLAIR_05.Api_ECLAIR_05_DrawableHlpr;

public abstract class DrawableHlpr {
	
	public static DrawableHlpr newInstance(Context ctx) {

		if (android.os.Build.VERSION.SDK_INT < 5)
			return new Api_BASE_01_DrawableHlpr(ctx);
		else 
			return new Api_ECLAIR_05_DrawableHlpr(ctx);
	}
	
	private final Context _ctx;
	
	public Context getContext() {
		return _ctx;
	}
	
	public DrawableHlpr(Context ctx) {
		_ctx = ctx;
	}
	
	public abstract Drawable getDrawableFromBitmap(Bitmap image);
}
