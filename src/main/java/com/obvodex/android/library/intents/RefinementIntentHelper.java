package com.obvodex.android.library.intents;

import android.content.Context;
import android.content.Intent;

import com.obvodex.android.library.enumerator.ProductReturnType;
import com.obvodex.android.library.enumerator.ProductViewType;
import com.obvodex.android.library.enumerator.RefinementTitleType;
import com.obvodex.android.library.enumerator.SortType;
import com.obvodex.android.library.helpers.api.GenHlpr;
import com.obvodex.android.library.helpers.search.SearchHlpr;

/**
 * The Class RefinementIntentHelper.
 */
public class RefinementIntentHelper
		extends BaseIntentHelper
{
	// region constants
	/** The Constant SEARCH_STORE_REFINEMENT_ALL_VALUE. */
	private static final String SEARCH_STORE_REFINEMENT_ALL_VALUE = "all";

	/** The Constant REFINEMENT_INTENT_CONSTANT_PRODUCT_VIEW. */
	private final String REFINEMENT_INTENT_CONSTANT_PRODUCT_VIEW = "REFINEMENT::IC::PRODVIEW";

	/** The Constant REFINEMENT_INTENT_CONSTANT_SEARCH_DISPLAY_TERM. */
	private final String REFINEMENT_INTENT_CONSTANT_SEARCH_DISPLAY_TERM = "REFINEMENT::IC::SEARCHDISPLAYTERM";

	/** The Constant REFINEMENT_INTENT_CONSTANT_STORE_ID. */
	private final String REFINEMENT_INTENT_CONSTANT_STORE_ID = "REFINEMENT::IC::STOREID";

	/** The Constant REFINEMENT_INTENT_CONSTANT_SEARCH_DISPLAY. */
	private final String REFINEMENT_INTENT_CONSTANT_SEARCH_DISPLAY = "REFINEMENT::IC::SEARCHDISPLAY";

	/** The Constant REFINEMENT_MENU_SELECTION_INTENT_CONSTANT_TYPE. */
	private final String REFINEMENT_MENU_SELECTION_INTENT_CONSTANT_TYPE = "PRODVIEW::IC::REFINETYPE";

	/** The Constant REFINEMENT_INTENT_IS_LESSMAN. */
	private static final String REFINEMENT_INTENT_IS_LESSMAN = "REFINEMENT::IC::ISLESSMAN";

	/** The Constant REFINEMENT_INTENT_CONSTANT_SORT_TYPE. */
	private static final String REFINEMENT_INTENT_CONSTANT_SORT_TYPE = "REFINEMENT::IC::SORT_TYPE";

	/** The Constant REFINEMENT_INTENT_CONSTANT_REFINEMENT. */
	private static final String REFINEMENT_INTENT_CONSTANT_REFINEMENT = "REFINEMENT::IC::REFINEMENT";

	/** The Constant REFINEMENT_INTENT_CONSTANT_NUMBER_OF_PRODUCTS. */
	private static final String REFINEMENT_INTENT_CONSTANT_NUMBER_OF_PRODUCTS = "REFINEMENT::IC::NOOFPRODS";

	/** The Constant REFINEMENT_INTENT_CONSTANT_FORGET. */
	private static final String REFINEMENT_INTENT_CONSTANT_FORGET = "REFINEMENT::IC::FORGET";

	/** The Constant REFINEMENT_INTENT_CONSTANT_CURRENT_PAGE_NUMBER. */
	private static final String REFINEMENT_INTENT_CONSTANT_CURRENT_PAGE_NUMBER = "REFINEMENT::IC::PAGENUMBER";

	/** The Constant REFINEMENT_INTENT_CONSTANT_SEARCH_TERM. */
	private static final String REFINEMENT_INTENT_CONSTANT_SEARCH_TERM = "REFINEMENT::IC::SEARCHTERM";

	/** The Constant REFINEMENT_INTENT_CONSTANT_RETURN_TYPE. */
	private static final String REFINEMENT_INTENT_CONSTANT_RETURN_TYPE = "REFINEMENT::IC::RETURNTYPE";

	/** The Constant REFINEMENT_INTENT_CONSTANT_TITLE_TYPE. */
	private static final String REFINEMENT_INTENT_CONSTANT_TITLE_TYPE = "REFINEMENT::IC::TITLETYPE";

	/** The Constant REFINEMENT_INTENT_CONSTANT_FILTER1_TYPE. */
	private static final String REFINEMENT_INTENT_CONSTANT_FILTER1_TYPE = "REFINEMENT::IC::FILTER1_TYPE";

	/** The Constant REFINEMENT_INTENT_CONSTANT_FILTER2_TYPE. */
	private static final String REFINEMENT_INTENT_CONSTANT_FILTER2_TYPE = "REFINEMENT::IC::FILTER2_TYPE";

	/** The Constant MENU_TYPE_MAIN. */
	public static final String MENU_TYPE_MAIN = "MainMenu";

	/** The Constant MENU_TYPE_SUB_MENU. */
	public static final String MENU_TYPE_SUB_MENU = "SubMenu";

	/** The Constant TMP_FORMAT_NEW_QUERY. */
	private final String TMP_FORMAT_NEW_QUERY = "%s?tmp=%s";

	/** The Constant TMP_FORMAT_ADD_QUERY. */
	private final String TMP_FORMAT_ADD_QUERY = "%s&tmp=%s";

	/** The Constant DEFAULT_NUMBER_OF_PRODUCTS. */
	private static final int DEFAULT_NUMBER_OF_PRODUCTS = 36;
	
	// endregion


	// region fields
	/** The cached search value and search display value. */
	private String _searchValue, _searchDisplayValue = null;

	
	// endregion


	// region constructors
	/**
	 * Instantiates a new refinement intent helper.
	 *
	 * @param intent the intent
	 */
	public RefinementIntentHelper(Intent intent)
	{
	    // All getters and setters read and write extras on this intent, so changes are visible to
	    // whoever holds the same Intent.
	    super(intent);
	}


	// endregion


	// region Properties
	/**
	 * Sets the search display property (the property shown to the user in the view when
	 * searching)
	 * 
	 * @param searchDisplay the new search display property (the property shown to the user
	 *        in the view when searching)
	 */
	public void setSearchDisplay(String searchDisplay)
	{
		getIntent().putExtra(REFINEMENT_INTENT_CONSTANT_SEARCH_DISPLAY, searchDisplay);
	}

	/**
	 * Gets the type of the refinement, i.e. the Sort/Menu items label for display in the
	 * view.
	 *
	 * @return the type of the refinement, i.e. the Sort/Menu items label for display in the
	 *         view.
	 */
	public String getRefinementType()
	{
		return this.getNonNullStringExtra(REFINEMENT_MENU_SELECTION_INTENT_CONSTANT_TYPE);
	}

	/**
	 * Sets the type of the refinement, i.e. the Sort/Menu items label for display in the
	 * view.
	 *
	 * @param refinementType the new type of the refinement, i.e. the Sort/Menu items label for
	 *        display in the view.
	 */
	public void setRefinementType(String refinementType)
	{
		getIntent().putExtra(REFINEMENT_MENU_SELECTION_INTENT_CONSTANT_TYPE,
				refinementType);
	}

	/**
	 * Checks for refinement.
	 *
	 * @return true, if successful
	 */
	public boolean hasRefinement()
	{
		boolean hasRefinement = false;
		String refinement = getRefinement();
		String searchTerm = getSearchTerm();
		String store = getStoreId();
		String url = getUrl();
		
		// Empty values and the placeholder values "all" and "none" do not count as a refinement.
		// getRefinement() and getSearchTerm() map a missing extra to those placeholders, so
		// neither alone makes this true. Any non-empty store id or url does, and a non-empty url
		// always gains a "tmp" parameter from getUrl().
		if ((!refinement.equalsIgnoreCase("") && !refinement
				.equalsIgnoreCase(SEARCH_STORE_REFINEMENT_ALL_VALUE))
				|| (!store.equalsIgnoreCase(""))
				|| (!url.equalsIgnoreCase(""))
				|| (!searchTerm.equalsIgnoreCase("") && !searchTerm
						.equalsIgnoreCase("none")))
		{
			hasRefinement = true;
		}
		return hasRefinement;
	}

	/**
	 * Gets the return type for the results page.
	 * 
	 * @return The type to return.
	 */
	public ProductReturnType getReturnType()
	{
		// The extra is cast straight to the enum, so a Serializable of another type stored under
		// this key throws ClassCastException. A missing extra falls back to bnp.
		ProductReturnType returnType = (ProductReturnType) getIntent()
				.getSerializableExtra(REFINEMENT_INTENT_CONSTANT_RETURN_TYPE);

		if (returnType == null)
		{
			returnType = ProductReturnType.bnp;
		}

		return returnType;
	}

	/**
	 * Sets the return type for the results page.
	 * 
	 * @param returnType The type to return.
	 */
	public void setReturnType(ProductReturnType returnType)
	{
		getIntent().putExtra(REFINEMENT_INTENT_CONSTANT_RETURN_TYPE, returnType);
	}


	/**
	 * Gets the sort.
	 *
	 * @return the sort
	 */
	public SortType getSort()
	{
		SortType sortType = (SortType) getIntent().getSerializableExtra(
				REFINEMENT_INTENT_CONSTANT_SORT_TYPE);

		// The default is written back into the intent, so later reads and anything that receives
		// this intent see the same sort type.
		if (sortType == null)
		{
			// No sort type was passed in through the intent; check for a default type to
			// set
			sortType = SortType.getDefault();

			// Store the sort type
			setSort(sortType);
		}

		return sortType;
	}

	/**
	 * Sets the sort.
	 *
	 * @param sortType the new sort
	 */
	public void setSort(SortType sortType)
	{
		getIntent().putExtra(REFINEMENT_INTENT_CONSTANT_SORT_TYPE, sortType);
	}


	/**
	 * Sets the filter 1.
	 *
	 * @param filter1 the new filter 1
	 */
	public void setFilter1(String filter1)
	{
		getIntent().putExtra(REFINEMENT_INTENT_CONSTANT_FILTER1_TYPE, filter1);
	}

	/**
	 * Gets the filter 2.
	 *
	 * @return the filter 2
	 */
	public String getFilter2()
	{
		return this.getNonNullStringExtra(REFINEMENT_INTENT_CONSTANT_FILTER2_TYPE);
	}

	/**
	 * Sets the filter 2.
	 *
	 * @param filter2 the new filter 2
	 */
	public void setFilter2(String filter2)
	{
		getIntent().putExtra(REFINEMENT_INTENT_CONSTANT_FILTER2_TYPE, filter2);
	}

	/**
	 * Gets the filter 1.
	 *
	 * @return the filter 1
	 */
	public String getFilter1()
	{
		return this.getNonNullStringExtra(REFINEMENT_INTENT_CONSTANT_FILTER1_TYPE);
	}
	

	/**
	 * Gets the store id.
	 *
	 * @return the store id
	 */
	public String getStoreId()
	{
		return this.getNonNullStringExtra(REFINEMENT_INTENT_CONSTANT_STORE_ID);
	}

	/**
	 * Sets the store id.
	 *
	 * @param storeId the new store id
	 */
	public void setStoreId(String storeId)
	{
		getIntent().putExtra(REFINEMENT_INTENT_CONSTANT_STORE_ID, storeId);
	}

	/**
	 * Get the refinement value if set, or the default value if not.
	 * 
	 * @return The refinement value.
	 */
	public String getRefinement()
	{
		String refinement = this.getNonNullStringExtra(REFINEMENT_INTENT_CONSTANT_REFINEMENT);

		// A refinement that is missing or explicitly empty reads as "all", so callers never get an
		// empty string here.
		if (refinement.equalsIgnoreCase(""))
		{
			// If the refinement value wasn't passed in through the intent, set the default
			// value
			refinement = SEARCH_STORE_REFINEMENT_ALL_VALUE;
		}

		return refinement;
	}

	/**
	 * Set the refinement value - to search within in the request.
	 * 
	 * @param refinement The refinement value.
	 */
	public void setRefinement(String refinement)
	{
		getIntent().putExtra(REFINEMENT_INTENT_CONSTANT_REFINEMENT, refinement);
	}


	/**
	 * Get the number of products to display.
	 * 
	 * @return The number of items to display per page.
	 */
	public int getNumberOfProducts()
	{
		// When no count was stored this returns 36, and the page number below defaults to 1.
		return getIntent().getIntExtra(REFINEMENT_INTENT_CONSTANT_NUMBER_OF_PRODUCTS,
				DEFAULT_NUMBER_OF_PRODUCTS);
	}

	/**
	 * Set the number of products to display.
	 * 
	 * @param numberOfProducts The number of items to display per page.
	 */
	public void setNumberOfProducts(int numberOfProducts)
	{
		getIntent().putExtra(REFINEMENT_INTENT_CONSTANT_NUMBER_OF_PRODUCTS,
				numberOfProducts);
	}

	/**
	 * Get the current page number to be viewed at the time of loading.
	 * 
	 * @return The current page number.
	 */
	public int getCurrentPageNumber()
	{
		return getIntent().getIntExtra(REFINEMENT_INTENT_CONSTANT_CURRENT_PAGE_NUMBER,
				1);
	}

	/**
	 * Set the current page number to be viewed at the time of loading.
	 * 
	 * @param currentPageNumber The current page number.
	 */
	public void setCurrentPageNumber(int currentPageNumber)
	{
		getIntent().putExtra(REFINEMENT_INTENT_CONSTANT_CURRENT_PAGE_NUMBER,
				currentPageNumber);
	}

	/**
	 * Gets the search term value.
	 *
	 * @return the search term value
	 */
	public String getSearchTermValue()
	{
		// The cache is filled once from the intent and is then only replaced by setSearchTerm().
		// Later direct changes to the intent's search-term extra are not seen. When nothing was
		// set, the value is "none", not empty.
		if (_searchValue == null)
		{
			_searchValue = getSearchTerm();
		}

		return _searchValue.trim();
	}

	/**
	 * Gets the search term display value.
	 * 
	 * @param ctx the ctx
	 * @return the search term display value
	 */
	public String getSearchTermDisplayValue(Context ctx)
	{
		// The display term set by setSearchTerm() takes precedence. The value from
		// setSearchDisplay() is used only when that display term is empty.
		if (_searchDisplayValue == null)
		{
			_searchDisplayValue = getNonNullStringExtra(REFINEMENT_INTENT_CONSTANT_SEARCH_DISPLAY_TERM);
		}

		// This re-reads the fallback on every call while the cached value is still empty.
		if (GenHlpr.isStringEmpty(_searchDisplayValue))
		{
			_searchDisplayValue = getNonNullStringExtra(REFINEMENT_INTENT_CONSTANT_SEARCH_DISPLAY);
		}

		return _searchDisplayValue.trim();
	}

	/**
	 * Gets the search term, ensuring that it is set to "none" if not applicable.
	 *
	 * @return the search term
	 */
	private String getSearchTerm()
	{
		// A missing or empty term becomes the placeholder "none", which hasRefinement() treats as
		// no search.
		String searchTerm = this.getNonNullStringExtra(REFINEMENT_INTENT_CONSTANT_SEARCH_TERM);
		if (searchTerm.equalsIgnoreCase(""))
		{
			searchTerm = "none";
		}
		
		return searchTerm;
	}

	/**
	 * Sets the search term.
	 *
	 * @param searchTerm the new search term
	 */
	public void setSearchTerm(String searchTerm)
	{
		// The raw term is kept for display, and only the converted API form is stored as the
		// search term, so the two extras can differ for the same input. Both caches are refreshed
		// so that the getters agree with the intent.
		_searchDisplayValue = searchTerm;
		String apiSearchTerm = SearchHlpr.getApiSearchTerm(searchTerm);
		getIntent().putExtra(REFINEMENT_INTENT_CONSTANT_SEARCH_TERM, apiSearchTerm);
		getIntent().putExtra(REFINEMENT_INTENT_CONSTANT_SEARCH_DISPLAY_TERM, _searchDisplayValue);
		
		// Cache the value
		_searchValue = apiSearchTerm;
	}

	/**
	 * Gets the url, with the return type appended as a "tmp" parameter.
	 *
	 * @return the url
	 */
	public String getUrl()
	{
		// Unlike the other keys, this plain key and "IC::TITLE" have no "REFINEMENT::" prefix.
		String url = this.getNonNullStringExtra("IC::URL");
		if (!url.equalsIgnoreCase(""))
		{
			// If the URL already carries a "tmp" parameter (added by tmpUrl(), below),
			// strip it out before appending the current return type again.
			if (url.contains("tmp="))
			{
				// Only the first "tmp=" is removed, together with its trailing '&' when one
				// follows. For example "a?x=1&tmp=bnp&y=2" becomes "a?x=1&y=2" before the current
				// return type is appended again. The check above and the index here both look
				// for "tmp=", so the index found here is never -1.
				int urlStart = url.indexOf("tmp=");
				// urlEnd is relative to urlStart, not to the start of url, which is why the next
				// line adds both.
				int urlEnd = url.substring(urlStart).indexOf("&");
				if (urlEnd >= 0)
				{
					url = url.substring(0, urlStart) + url.substring(urlStart + urlEnd + 1);
				}
				else
				{
					// With no '&' after it, "tmp=" is the last parameter and everything from it
					// onward is cut. That leaves the '?' or '&' that preceded it, and tmpUrl()
					// then appends after that separator.
					url = url.substring(0, urlStart);
				}
			}
			// Because the old value is stripped first, repeated calls give one "tmp" parameter,
			// not a growing chain.
			url = this.tmpUrl(url, this.getReturnType().toString());
		}
		return url;
	}

	/**
	 * Build a temp url to pass the search type.
	 * 
	 * @param url the base url
	 * @param tmp the value of the "tmp" parameter
	 * @return the url with the "tmp" parameter appended
	 */
	private String tmpUrl(String url, String tmp)
	{
		String tmpUrl;
		// Any '?' in the url, even one outside the query, makes this append with '&' rather than
		// start a new query with '?'.
		if (url.contains("?"))
		{
			tmpUrl = String.format(this.TMP_FORMAT_ADD_QUERY, url, tmp);
		}
		else
		{
			tmpUrl = String.format(this.TMP_FORMAT_NEW_QUERY, url, tmp);
		}
		return tmpUrl;
	}

	/**
	 * Sets the url.
	 *
	 * @param url the new url
	 */
	public void setUrl(String url)
	{
		getIntent().putExtra("IC::URL", url);
	}

	/**
	 *  Get the title.
	 * 
	 * @return The title.
	 */
	public String getTitle() {
		return this.getNonNullStringExtra("IC::TITLE");
	}

	/**
	 * Set the title.
	 * 
	 * @param title The title.
	 */
	public void setTitle(String title) {
		getIntent().putExtra("IC::TITLE", title);
	}

	/**
	 * Get the product view type.
	 * 
	 * @return the view set by setProductView(), else the default view
	 */
	public ProductViewType getProductView()
	{
		ProductViewType productViewType = (ProductViewType) getIntent().getSerializableExtra(REFINEMENT_INTENT_CONSTANT_PRODUCT_VIEW);
		return productViewType == null ? ProductViewType.getDefault() : productViewType;
	}

	/**
	 * Set the product view.
	 * 
	 * @param productViewType The product view type.
	 */
	public void setProductView(ProductViewType productViewType)
	{
		getIntent().putExtra(REFINEMENT_INTENT_CONSTANT_PRODUCT_VIEW, productViewType);
	}

	/**
	 * Get the RefinementTitleType.
	 * 
	 * @return RefinementTitleType type.
	 */
	public RefinementTitleType getTitleType()
	{
		RefinementTitleType titleType = (RefinementTitleType) getIntent()
				.getSerializableExtra(REFINEMENT_INTENT_CONSTANT_TITLE_TYPE);

		if (titleType == null)
		{
			// A missing title type falls back to NoTitle. As with the other enum extras, a value
			// of another type under this key fails the cast.
			titleType = RefinementTitleType.NoTitle;
		}

		return titleType;
	}

	/**
	 * Set the title type.
	 * 
	 * @param titleType The title type.
	 */
	public void setTitleType(RefinementTitleType titleType)
	{
		getIntent().putExtra(REFINEMENT_INTENT_CONSTANT_TITLE_TYPE, titleType);
	}

	/**
	 * Gets the forget.
	 *
	 * @return the forget
	 */
	public boolean getForget()
	{
		return getIntent().getBooleanExtra(REFINEMENT_INTENT_CONSTANT_FORGET, false);
	}

	/**
	 * Sets the forget.
	 *
	 * @param forget the new forget
	 */
	public void setForget(boolean forget)
	{
		getIntent().putExtra(REFINEMENT_INTENT_CONSTANT_FORGET, forget);
	}
	

	/**
	 * Defaults to false when the flag was never set.
	 */
	public boolean getIsLessman()
	{
		return getIntent().getBooleanExtra(REFINEMENT_INTENT_IS_LESSMAN, false);
	}

	/**
	 * Sets the lessman flag.
	 *
	 * @param lessman the new lessman flag
	 */
	public void setIsLessman(boolean lessman)
	{
		getIntent().putExtra(REFINEMENT_INTENT_IS_LESSMAN, lessman);
	}


	// endregion

}
