package com.obvodex.android.library.helpers.favs;

import com.obvodex.android.library.enumerator.SortType;
import com.obvodex.android.library.exceptions.DataException;
import com.obvodex.android.library.exceptions.PathUrlException;
import com.obvodex.android.library.helpers.UrlEncodingHlpr;
import com.obvodex.android.library.helpers.UrlHlpr;
import com.obvodex.android.library.helpers.base.HSNBase;
import com.obvodex.android.library.helpers.log.HSNLog;
import com.obvodex.android.library.helpers.network.HSNNetwork;
import com.obvodex.android.library.helpers.threads.ThreadHlpr;
import com.obvodex.android.library.models.personalization.Personalization;
import com.obvodex.android.library.models.personalization.PersonalizationAttribute;
import com.obvodex.android.library.models.personalization.PersonalizationProduct;
import com.obvodex.android.library.models.personalization.PersonalizationSearch;
import com.obvodex.android.library.models.products.Brand;
import com.obvodex.android.library.models.products.SimpleProduct;
import com.obvodex.android.library.persistance.PersonalizationXmlParser;

import java.util.ArrayList;

/**
 * Static cache of the user's favorites, shared by the add/remove and load workers through the
 * loading and loaded flags.
 */
public class HSNFavs extends HSNBase {

	@SuppressWarnings("unused")
	private static final String LOG_TAG = "HSNFavs";

	private static final String MA_GET_ALL_FAVS_FORMAT = "/Favorites/GetAllFavorites";

	private static Personalization _personalization = null;

	private static boolean _isLoaded = false;
	private static boolean _isLoading = false;

	private static AddRemoveSearchWorker _addRemoveSearchWorker = null;
	private static AddRemoveProductWorker _addRemoveProductWorker = null;
	private static LoadPresonalizationWorker _loadPresonalizationWorker = null;

	public static boolean getIsLoaded() {
		return _isLoaded;
	}

	public static void setIsNotLoaded() {
		_isLoaded = false;
	}

	public static void setIsLoaded() {
		_isLoaded = true;
	}

	public static boolean getIsLoading() {
		return _isLoading;
	}

	public static void setIsNotLoading() {
		_isLoading = false;
	}

	public static void setIsLoading() {
		_isLoading = true;
	}

	/**
	 * Initializes by reloading the personalization
	 */
	public static void init() {
		resetPersonalization2();
	}

	/**
	 * Gets the Personalization
	 * 
	 * @param loadIfNull
	 */
	public static Personalization getPersonalization2(boolean loadIfNull) {

		// With loadIfNull true the load runs synchronously on the caller's thread; it is skipped
		// if a load is already running, so null can still be returned.
		if (_personalization == null && loadIfNull) {
			loadPresonalization();
		}

		return _personalization;
	}

	/**
	 * Adds or Removes the search from your favorites based on refinement,
	 * search term and sort
	 * 
	 * @param refinement
	 * @param term
	 * @param sort
	 */
	public static void addRemoveSearch2(String refinement, String term, SortType sort) {
		// Requests are dropped silently with no network or while loading; the previous worker of
		// the same kind is stopped before the new one starts.
		if (HSNNetwork.hasNetwork() && !_isLoading) {

			if (_addRemoveSearchWorker != null) {
				ThreadHlpr.stopThread(_addRemoveSearchWorker);
			}

			_addRemoveSearchWorker = new AddRemoveSearchWorker(refinement, term, sort);
			ThreadHlpr.startThread(_addRemoveSearchWorker);
		}
	}

	/**
	 * Adds or Removes the product from your favorites based on the ProductId
	 * 
	 * @param productID
	 */
	public static void addRemoveProduct2(int productID) {
		if (HSNNetwork.hasNetwork() && !_isLoading) {

			if (_addRemoveProductWorker != null) {
				ThreadHlpr.stopThread(_addRemoveProductWorker);
			}

			_addRemoveProductWorker = new AddRemoveProductWorker(productID);
			ThreadHlpr.startThread(_addRemoveProductWorker);
		}
	}

	/**
	 * Clears the personalization
	 */
	public static void resetPersonalization2() {
		// Despite its name this does not clear the cache; it starts a background reload, which
		// replaces it on success.
		if (HSNNetwork.hasNetwork() && !_isLoading) {

			if (_loadPresonalizationWorker != null) {
				ThreadHlpr.stopThread(_loadPresonalizationWorker);
			}

			_loadPresonalizationWorker = new LoadPresonalizationWorker();
			ThreadHlpr.startThread(_loadPresonalizationWorker);
		}
	}

	/**
	 * Stops the threads
	 */
	public static void onPause() {
		if (_addRemoveSearchWorker != null) {
			ThreadHlpr.stopThread(_addRemoveSearchWorker);
		}

		if (_addRemoveProductWorker != null) {
			ThreadHlpr.stopThread(_addRemoveProductWorker);
		}

		if (_loadPresonalizationWorker != null) {
			ThreadHlpr.stopThread(_loadPresonalizationWorker);
		}
	}

	/**
	 * Loads the Personalization
	 */
	public static void loadPresonalization() {

		// Runs on the calling thread; on failure the old personalization is kept and loaded
		// remains false.
		if (!_isLoading) {

			// Set is Loading
			_isLoading = true;

			// Make sure we know we're loading and that we're not loaded
			// already, now if we fail this helps us correct it.
			_isLoaded = false;

			HSNLog.logDebugMessage2(LOG_TAG + ":Loading Personalization",
					"Async: doInBackground");

			PersonalizationXmlParser personalizationXmlParser = new PersonalizationXmlParser();

			try {
				String url = UrlHlpr.addBaseMobileApiUrl(MA_GET_ALL_FAVS_FORMAT);
				// Assigned before loaded is set, so a successful parse replaces the cache even if
				// it returns null.
				_personalization = personalizationXmlParser.GetPersonalization(url);

				// Set is Loaded
				_isLoaded = true;

			} catch (PathUrlException ex) {
				HSNLog.logErrorMessage2(LOG_TAG, ex);

			} catch (DataException ex) {
				HSNLog.logErrorMessage2(LOG_TAG, ex);
			}

			// Cleared whether the request succeeded or failed.
			_isLoading = false;
		}
	}

	/**
	 * Is the search a favorites?
	 * 
	 * @param refinement
	 * @param term
	 * @param sort
	 * @return true if it is, false otherwise
	 */
	public static boolean isSearchFav2(String refinement, String term, SortType sort) {
		boolean returnValue = false;

		// Search matches need a cached personalization; otherwise only the numeric brand check
		// below can run.
		if (_personalization == null) {
			// nothing to do returnValue will be false
		} else {
			ArrayList<PersonalizationSearch> favSearchesList = _personalization.getSearches();
			if (favSearchesList == null) {
				// It's possible this would happen;
				// returnValue will be false
			} else {
				for (PersonalizationSearch search : favSearchesList) {
					SortType favSort = search.getSort();
					// Refinement and term compare ignoring case, and the term is URL-decoded
					// first; a null refinement or term on a saved search throws.
					boolean refinementMatch = search.getRefinements().equalsIgnoreCase(refinement);
					boolean termMatch = search.getTerm().equalsIgnoreCase(
							UrlEncodingHlpr.removeUrlEncoding(term));
					boolean sortMatch = favSort == sort;
					if (refinementMatch && termMatch && sortMatch) {
						return true;
					}
				}
			}
		}

		// Are we searching Vendor?
		if (isNum(refinement)) {
			try {
				int brandId = Integer.valueOf(refinement);
				returnValue = isBrandFav2(brandId);

			} catch (NumberFormatException ex) {
				HSNLog.logErrorMessage2(LOG_TAG, ex);
				// it is possible to get this if the number is too large;
				// using -1 will return false
				returnValue = isBrandFav2(-1);
			}
		}

		return returnValue;
	}

	/**
	 * Tests to see if your target is a number
	 * 
	 * @param num
	 * @return true if it is a number, false otherwise
	 */
	private static boolean isNum(String num) {
		try {
			// Accepts any double format, including decimals and exponents, so callers must still
			// handle int parsing failures.
			Double.parseDouble(num);
		} catch (NumberFormatException nfe) {
			return false;
		}
		return true;
	}

	/**
	 * Is the Product a favorite from the brand?
	 * 
	 * @param simpleProduct
	 *            A Simple Product
	 * 
	 * @return True if it is, false otherwise
	 */
	public static boolean isBrandFav2(SimpleProduct simpleProduct) {

		if (_personalization != null) {
			ArrayList<PersonalizationAttribute> favBrands = _personalization.getAttributes();
			// An empty or missing brand list means no product can match.
			if (favBrands != null && favBrands.size() > 0) {
				ArrayList<Brand> productBrands = simpleProduct.getBrands();
				if (productBrands != null) {
					for (Brand productBrand : productBrands) {
						for (PersonalizationAttribute favBrand : favBrands) {
							// True if any of the product's brands appears among the favorite
							// brands.
							if (productBrand.getBrandID() == favBrand.getBrandId()) {
								return true;
							}
						}
					}
				}
				return false;
			}
			return false;
		}
		return false;
	}

	/**
	 * Is the Product a favorite from the brand?
	 * 
	 * @param brandId
	 *            A Search BrandId
	 * 
	 * @return True if it is, false otherwise
	 */
	private static boolean isBrandFav2(int brandId) {
		if (_personalization != null) {
			ArrayList<PersonalizationAttribute> favBrands = _personalization.getAttributes();
			if (favBrands != null) {
				for (PersonalizationAttribute brand : favBrands) {
					if (brand.getBrandId() == brandId) {
						return true;
					}
				}
			}
		}

		return false;
	}

	/**
	 * Is the Product a favorite?
	 * 
	 * @param simpleProduct
	 * 
	 * @return True if it is, false otherwise
	 */
	public static boolean isProductFav2(SimpleProduct simpleProduct) {
		if (_personalization != null) {
			ArrayList<PersonalizationProduct> favProducts = _personalization.getProducts();
			if (favProducts != null) {
				int size = favProducts.size();
				for (int index = 0; index < size; index++) {
					PersonalizationProduct product = favProducts.get(index);
					// Products match by web id only.
					if (product.getWebPId() == simpleProduct.getWebPID()) {
						return true;
					}
				}
			}
		}

		return false;
	}

}
