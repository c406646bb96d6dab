package com.obvodex.android.library.helpers.favs;

import com.obvodex.android.library.exceptions.DataException;
import com.obvodex.android.library.exceptions.PathUrlException;
import com.obvodex.android.library.helpers.UrlHlpr;
import com.obvodex.android.library.helpers.log.HSNLog;
import com.obvodex.android.library.models.personalization.Personalization;
import com.obvodex.android.library.models.personalization.PersonalizationSearch;
import com.obvodex.android.library.persistance.PersonalizationXmlParser;

import java.util.ArrayList;

/**
 * Adds or Remove the Product from your Favorites.
 */
public class AddRemoveProductWorker extends Thread {

	/**
	 * The product id fills the placeholder; the same call adds or removes depending on current
	 * server state.
	 */
	private static final String MA_FAVS_ADD_REMOVE_PRODUCT_VALUE = "/favorites/favoriteproductAddRemove/%s";

	@SuppressWarnings("unused")
	private static final String LOG_TAG = "AddRemoveProductWorker";

	private final int _productId;

	public AddRemoveProductWorker(int productId) {
		_productId = productId;
	}

	@Override
	public void run() {
		addRemoveProductBackground();
	}

	/**
	 * Adds and Removes Products in the Fav's
	 */
	private void addRemoveProductBackground() {

		// Skips entirely if any favorites load is running; the check and set are not atomic, so
		// two threads can both pass.
		if (!HSNFavs.getIsLoading()) {

			// Set is Loading
			HSNFavs.setIsLoading();

			// Make sure we know we're loading and that we're not loaded
			// already, now if we fail this helps us correct it.
			HSNFavs.setIsNotLoaded();

			// Save the new personalization
			Personalization per = null;
			PersonalizationXmlParser personalizationXmlParser = new PersonalizationXmlParser();

			try {
				String url = UrlHlpr.addBaseMobileApiUrl(String.format(
						MA_FAVS_ADD_REMOVE_PRODUCT_VALUE, _productId + ""));

				per = personalizationXmlParser.GetPersonalization(url);

			} catch (PathUrlException ex) {
				HSNLog.logErrorMessage2(LOG_TAG, ex);

			} catch (DataException ex) {
				HSNLog.logErrorMessage2(LOG_TAG, ex);

			}

			if (per != null) {

				ArrayList<PersonalizationSearch> searches = per.getSearches();
				// The saved searches and products from the response are copied into the cached
				// personalization; if nothing is cached yet the response is discarded and loaded
				// stays false.
				Personalization tempPer = HSNFavs.getPersonalization2(false);

				if (tempPer != null && searches != null) {
					tempPer.setSearches(searches);
					tempPer.setProducts(per.getProducts());

					// Set is Loaded
					HSNFavs.setIsLoaded();
				}
			}

			// Set is not loading
			HSNFavs.setIsNotLoading();
		}

	}

}
