/*
 * Creates a page-layout loader for one content page and registers a completion listener that
 * reports load errors to the given listener. The method itself always returns null.
 */
package com.obvodex.android.library.helpers.pagelayout;

import android.content.Context;
import android.support.v4.content.Loader;

import com.obvodex.android.library.helpers.asyncloaders.PageLayoutLoader;
import com.obvodex.android.library.interfaces.BaseActListener;
import com.obvodex.android.library.models.PageLayout.PageLayout;

import org.json.JSONObject;

public class ContentPageLayoutHlpr {
	// Private Static Constants.
	private static final String LOG_TAG = "ContentPageLayoutHlpr";

	// Private Static Fields.
	private static PageLayoutLoader _pageLayoutLoader = null;

	// Public Static Methods.
	public static PageLayout GetContentPageLayout(Context context,
			String contentPageId, final BaseActListener baseActListener) {
		// Each call replaces the single static loader, so only the most recent one stays
		// referenced here.
		_pageLayoutLoader = new PageLayoutLoader(context, contentPageId);
		_pageLayoutLoader.registerListener(109,
				new Loader.OnLoadCompleteListener<JSONObject>() {
					@Override
					public void onLoadComplete(
							Loader<JSONObject> pageLayoutLoader,
							JSONObject pageLayout) {

						PageLayoutLoader loader = (PageLayoutLoader)pageLayoutLoader;

						if (loader.getHasException()) {
							// The network-error callback runs only when the loader had an
							// exception and showDataError returns false; the JSON from a
							// successful load is not used.
							if (!loader.showDataError()) {
								baseActListener.handleNetworkError();
							}
						}
					}
				});

		return null;
	}
}
