package com.obvodex.android.library.helpers.favs;

import com.obvodex.android.library.enumerator.SortType;
import com.obvodex.android.library.exceptions.DataException;
import com.obvodex.android.library.exceptions.PathUrlException;
import com.obvodex.android.library.helpers.UrlHlpr;
import com.obvodex.android.library.helpers.log.HSNLog;
import com.obvodex.android.library.models.personalization.Personalization;
import com.obvodex.android.library.models.personalization.PersonalizationSearch;
import com.obvodex.android.library.persistance.PersonalizationXmlParser;

import java.util.ArrayList;

/**
 * Add or Remove the Search from your Favorites.
 */
public class AddRemoveSearchWorker extends Thread {

	@SuppressWarnings("unused")
	private static final String LOG_TAG = "AddRemoveSearchWorker";

	/**
	 * Placeholders are term, refinement and sort in that order, not the constructor's argument
	 * order.
	 */
	private static final String MA_FAVS_ADD_REMOVE_FORAMT = "/Favorites/FavoriteSearchAddRemove/%s/%s/%s";

	private final String _refinement;
	private final SortType _sort;
	private final String _term;

	public AddRemoveSearchWorker(String refinement, String term, SortType sort) {
		_refinement = refinement;
		_term = term;
		_sort = sort;
	}

	@Override
	public void run() {
		addRemoveSearchBackground();
	}

	/**
	 * Add Search Remove Search
	 */
	private void addRemoveSearchBackground() {

		// Same loading guard as product updates; ignored if a load is already in progress.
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
						MA_FAVS_ADD_REMOVE_FORAMT, _term, _refinement, _sort.getSort()));

				per = personalizationXmlParser.GetPersonalization(url);

			} catch (PathUrlException ex) {
				HSNLog.logErrorMessage2(LOG_TAG, ex);

			} catch (DataException ex) {
				HSNLog.logErrorMessage2(LOG_TAG, ex);

			}

			if (per != null) {

				ArrayList<PersonalizationSearch> searches = per.getSearches();
				Personalization tempPer = HSNFavs.getPersonalization2(false);

				// Only searches are refreshed; products and brands in the cache stay as they were.
				if (tempPer != null && searches != null) {
					tempPer.setSearches(searches);

					// Set is Loaded
					HSNFavs.setIsLoaded();
				}
			}

			// Set is not loading
			HSNFavs.setIsNotLoading();
		}
	}

}
