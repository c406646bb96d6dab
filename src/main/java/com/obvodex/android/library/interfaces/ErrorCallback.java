package com.obvodex.android.library.interfaces;

/**
 * The two ways out of the data error dialog: tap to try again, or back to cancel.
 */
public interface ErrorCallback {
	public void onTryAgain();

	/**
	 * Called when the user backs out of the dialog instead of retrying.
	 */
	public void onCancel();
}
