/*
 * Button subclass that adds only a constructor forwarding the Context.
 */
package com.obvodex.android.library.widgets.buttons;

import android.content.Context;
import android.widget.Button;

public class HSNButton extends Button
{
	public HSNButton(Context ctx)
	{
		super(ctx);
	}
}
