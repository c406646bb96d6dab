package com.obvodex.android.library.widgets.api;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.obvodex.android.library.helpers.screen.HSNResHlpr;
import com.obvodex.android.library.widgets.text.SansTextView;

/**
 * Dialog showing an error message. A tap on the message calls onTextTab, the back key calls
 * onBackPressed; the dialog closes itself after either.
 */
public class ErrorDialog extends HSNDialog
{
	private static final int MDPI_TEXT_SIZE = 20;
	private static final int MDPI_PADDING = 20;

	public interface ErrorListener extends HSNDialog.Listener
	{
		public void onTextTab(HSNDialog dialog);
	}

	protected ErrorDialog(Context ctx)
	{
		super(ctx);
	}

	/**
	 * @param show show the dialog at once if true
	 */
	public static ErrorDialog newInstance(Context ctx, CharSequence message, final ErrorDialog.ErrorListener listener, boolean show)
	{
		final ErrorDialog dialog = new ErrorDialog(ctx);
		// Window features must be requested before setContentView, so this comes before the
		// content is set.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setListener(listener);
		// Only the two ways named in the message close it.
		dialog.setCanceledOnTouchOutside(false);

		SansTextView messageText = new SansTextView(ctx, true);
		messageText.setText(message);
		messageText.setTextSize(MDPI_TEXT_SIZE);
		messageText.setTextColor(Color.BLACK);
		messageText.setBackgroundColor(Color.WHITE);
		messageText.setGravity(Gravity.CENTER);
		// Padding is scaled by screen density only, starting from 20 at mdpi.
		final int padding = HSNResHlpr.getDensityOnlyLayoutDimenInt(MDPI_PADDING);
		messageText.setPadding(padding, padding, padding, padding);
		messageText.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The listener runs before the dismiss, so it still sees the dialog showing.
				listener.onTextTab(dialog);
				dialog.dismiss();
			}
		});
		dialog.setContentView(messageText, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		if (show)
			dialog.show();

		return dialog;
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		// super passes the key to the listener, or cancels when there is none. The dismiss follows
		// in either case, so the dialog closes even when the listener leaves it open.
		dismiss();
	}
}
