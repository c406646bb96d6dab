package com.obvodex.android.library.widgets.layouts;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * The container of one promo slot; it lays out like a plain RelativeLayout.
 */
public class HSNRelativeLayout extends RelativeLayout
{

	/**
	 * There is no (Context, AttributeSet) constructor, so this cannot be inflated from XML.
	 */
	public HSNRelativeLayout(Context ctx)
	{
		super(ctx);
	}

}
