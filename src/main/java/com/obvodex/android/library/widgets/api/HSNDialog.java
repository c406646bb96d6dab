package com.obvodex.android.library.widgets.api;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;

/**
 * Plain dialog used for messages and small pickers. Instances come from newInstance, which sets
 * no content and requests no window feature, so callers may still call requestWindowFeature.
 */
public class HSNDialog extends Dialog
{
	/**
	 * Receives the back key. It is called even when the dialog is not cancelable, and the
	 * listener dismisses the dialog itself.
	 */
	public interface Listener
	{
		public void onBackPressed(HSNDialog dialog);
	}

	private Listener _listener = null;
	private boolean _removeOnTouch = false;

	protected HSNDialog(Context ctx)
	{
		super(ctx);
	}

	public static HSNDialog newInstance(Context ctx)
	{
		return new HSNDialog(ctx);
	}

	public static HSNDialog newInstance(Context ctx, HSNDialog.Listener listener)
	{
		HSNDialog dialog = new HSNDialog(ctx);
		dialog.setListener(listener);
		return dialog;
	}

	public void setListener(HSNDialog.Listener listener)
	{
		_listener = listener;
	}

	/**
	 * When true, any touch on the dialog dismisses it.
	 */
	public void setRemoveOnTouch(boolean removeOnTouch)
	{
		_removeOnTouch = removeOnTouch;
	}

	@Override
	public void onBackPressed()
	{
		// Without a listener the back key keeps the platform behaviour (cancel when cancelable).
		if (_listener != null)
			_listener.onBackPressed(this);
		else
			super.onBackPressed();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		// Only the up event dismisses, and it is not passed on, so nothing inside the dialog gets
		// that tap as a click.
		if (_removeOnTouch && ev.getAction() == MotionEvent.ACTION_UP)
		{
			dismiss();
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}
}
