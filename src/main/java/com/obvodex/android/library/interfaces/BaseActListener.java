package com.obvodex.android.library.interfaces;

import com.obvodex.android.library.helpers.api.ActionBarHelper;

/**
 * What fragments and helpers ask of their host activity: error handling and the action bar.
 */
public interface BaseActListener extends ActListener {
	/**
	 * The callback decides what happens after try again or cancel.
	 */
	public void showDataErrorDialog(ErrorCallback errorCallback, String description);

	public void handleNetworkError();

	public ActionBarHelper getActionBarHelper();
}
