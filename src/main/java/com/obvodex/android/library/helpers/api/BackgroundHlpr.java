package com.obvodex.android.library.helpers.api;

import android.annotation.TargetApi;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Sets a view's background drawable with the call the platform level offers.
 */
public final class BackgroundHlpr {

	private BackgroundHlpr() {
	}

	/**
	 * Levels 16 and above use setBackground, lower ones the older setBackgroundDrawable. A null
	 * drawable removes the background.
	 */
	@TargetApi(16)
	@SuppressWarnings("deprecation")
	public static void setBackgroundDrawable(View view, Drawable drawable) {
		// Checked at run time. TargetApi only silences lint for the newer call in the else branch.
		if (android.os.Build.VERSION.SDK_INT < 16)
			view.setBackgroundDrawable(drawable);
		else
			view.setBackground(drawable);
	}
}
