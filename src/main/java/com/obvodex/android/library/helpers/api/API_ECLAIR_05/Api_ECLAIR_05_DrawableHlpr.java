/*
 * Builds drawables from bitmaps for API level 5 and later, using the BitmapDrawable constructor
 * that takes the context's resources.
 */
package com.obvodex.android.library.helpers.api.API_ECLAIR_05;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.obvodex.android.library.helpers.api.API_BASE_01.Api_BASE_01_DrawableHlpr;

@TargetApi(5)
public class Api_ECLAIR_05_DrawableHlpr extends Api_BASE_01_DrawableHlpr
{
    public Api_ECLAIR_05_DrawableHlpr(Context ctx)
    {
        super(ctx);
    }

    @Override
    public Drawable getDrawableFromBitmap(Bitmap bmp)
    {
        // Passing the resources lets the drawable use the display's density instead of a default
        // density.
        return new BitmapDrawable(getContext().getResources(), bmp);
    }
}
