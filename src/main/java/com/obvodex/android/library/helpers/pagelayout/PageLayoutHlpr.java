/*
 * Creates a page-layout loader for a taxonomy, or for all navigation, and registers a completion
 * listener. On a load error the listener notifies a statically kept activity listener; otherwise
 * it reads the layout's Id. GetPageLayout always returns null.
 */
package com.obvodex.android.library.helpers.pagelayout;

import android.content.Context;
import android.support.v4.content.Loader;

import com.obvodex.android.library.enumerator.LinkType;
import com.obvodex.android.library.helpers.asyncloaders.PageLayoutLoader;
import com.obvodex.android.library.helpers.log.HSNLog;
import com.obvodex.android.library.interfaces.BaseActListener;
import com.obvodex.android.library.models.PageLayout.PageLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class PageLayoutHlpr {
	// Private Static Constants.
	private static final String LOG_TAG = "PageLayoutHlpr";

	// Private Static Fields.
	private static PageLayoutLoader _pageLayoutLoader = null;
    /**
     * Static listener that the callback calls on error: the activity given to GetPageLayout.
     */
    protected static BaseActListener baseActListener;

	// Public Static Methods.
	public static PageLayout GetPageLayout(Context context, String taxonomy,
			final LinkType linkType) {
		// Only a context that implements BaseActListener replaces the static listener; any other
		// context leaves the one from an earlier call in place.
		if (context instanceof BaseActListener)
			baseActListener = (BaseActListener) context;
		// A null, empty or "all" taxonomy, in any case, picks the loader built without a taxonomy;
		// any other value is passed on to the loader.
		if (taxonomy == null || (taxonomy != null && taxonomy.equalsIgnoreCase("") | taxonomy.equalsIgnoreCase("all"))) {
			// Fetch the page layout for all navigation.
			_pageLayoutLoader = new PageLayoutLoader(context);
		} else {

			_pageLayoutLoader = new PageLayoutLoader(context, taxonomy);

		}

		// The listener reads baseActListener when the load completes, not when it is registered,
		// so a later GetPageLayout call changes which activity this listener reports to.
		_pageLayoutLoader.registerListener(109,
				new Loader.OnLoadCompleteListener<JSONObject>() {
					@Override
					public void onLoadComplete(
							Loader<JSONObject> pageLayoutLoader,
							JSONObject pageLayout) {

						PageLayoutLoader loader = (PageLayoutLoader)pageLayoutLoader;

						if (loader.getHasException()) {
							if (!loader.showDataError()) {
								baseActListener.handleNetworkError();
							}
						}
						else {
							try
							{
								// getJSONObject and getString throw JSONException when "Layout" or
								// "Id" is absent, so that case goes to the catch below and is
								// logged.
								if (pageLayout != null && pageLayout.getJSONObject("Layout") != null && !pageLayout.getJSONObject("Layout").getString("Id").equalsIgnoreCase("") )
								{
									if (pageLayout.getJSONObject("Layout").getString("Id").equalsIgnoreCase("defaultgrid")) {

									}

								}

							} catch (JSONException ex) {
								HSNLog.logErrorMessage2(LOG_TAG, ex);
							}


						}
					}
				});

		return null;
	}
}
