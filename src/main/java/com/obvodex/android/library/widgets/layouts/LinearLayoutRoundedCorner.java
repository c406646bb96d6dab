/*
 * A LinearLayout whose constructor and onDraw only call the superclass, adding no behaviour of
 * their own.
 */
package com.obvodex.android.library.widgets.layouts;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.LinearLayout;

public class LinearLayoutRoundedCorner extends LinearLayout
{

	public LinearLayoutRoundedCorner(Context ctx)
	{
		super(ctx);
		
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

	}


}
