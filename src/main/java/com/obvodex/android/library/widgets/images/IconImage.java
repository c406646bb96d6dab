package com.obvodex.android.library.widgets.images;

import android.content.Context;

/**
 * Small image such as a close button, an arrow or a host thumbnail. Loaded icons go to the
 * long-lived icon cache.
 */
public class IconImage extends HSNImage
{
	/**
	 * Sized by density only.
	 */
	public IconImage(Context ctx)
	{
		// The -1 is never read, because density-only sizing ignores the multiplier.
		this(ctx, true, -1f);
	}

	public IconImage(Context ctx, boolean densityOnly, float screenSizeMultiplier)
	{
		// No recipe, so an icon keeps its wrap-content size until setDimen.
		super(ctx, null, densityOnly, screenSizeMultiplier);
	}

	@Override
	public boolean getIsIcon()
	{
		return true;
	}
}
