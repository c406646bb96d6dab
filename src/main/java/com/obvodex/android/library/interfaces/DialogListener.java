package com.obvodex.android.library.interfaces;

/**
 * Tells whether an activity is shown as a dialog rather than a full screen.
 */
public interface DialogListener {
	/**
	 * False means the activity fills the screen.
	 */
	public boolean getIsDialog();
}
