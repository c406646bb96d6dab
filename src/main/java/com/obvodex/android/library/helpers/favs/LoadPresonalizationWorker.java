/*
 * Runs HSNFavs.loadPresonalization on its own thread, keeping that synchronous fetch off callers.
 */
package com.obvodex.android.library.helpers.favs;

/**
 * Loads the Presonalization.
 */
public class LoadPresonalizationWorker extends Thread {

	@SuppressWarnings("unused")
	private static final String LOG_TAG = "LoadPresonalizationWorker";

	@Override
	public void run() {
		HSNFavs.loadPresonalization();
	}

}
