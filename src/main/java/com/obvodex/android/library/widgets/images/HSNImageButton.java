package com.obvodex.android.library.widgets.images;

import android.content.Context;

import com.obvodex.android.library.helpers.screen.HSNScreen;

/**
 * Icon used as a button: it shows the platform's pressed and focused highlight behind the image.
 */
public class HSNImageButton extends IconImage
{
	public HSNImageButton(Context ctx)
	{
		super(ctx);

		// This replaces any background set before it.
		setBackgroundResource(HSNScreen.getSelectabletItemBackgroundRes());
	}
}
