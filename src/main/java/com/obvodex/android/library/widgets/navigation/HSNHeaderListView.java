package com.obvodex.android.library.widgets.navigation;

import android.content.Context;
import android.graphics.Color;
import android.widget.ListView;

/**
 * The list shown inside a header drop-down popup. The callers give it a white background, so it
 * scrolls with a white cache colour hint.
 */
public class HSNHeaderListView extends ListView
{
	public HSNHeaderListView(Context ctx)
	{
		super(ctx);
		// The hint must match the background, or rows show the wrong colour while scrolling.
		setCacheColorHint(Color.WHITE);
	}
}
