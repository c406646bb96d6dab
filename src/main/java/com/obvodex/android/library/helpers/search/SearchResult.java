/*
 * Immutable outcome of one search, built by HandleSearchTask in the background and read in
 * onPostExecute. It holds the kind of outcome, the intent to act on and, for a single hit, the
 * product and search term.
 */
package com.obvodex.android.library.helpers.search;

import android.content.Intent;

import com.obvodex.android.library.models.products.SimpleProduct;

public class SearchResult {
	
	/**
	 * Only Single sets the product and term; the other kinds pass null for both.
	 */
	public enum SearchResultEnum{	
		Error, NoResults, MoreThanOne, Single
	}
	
	private final SearchResultEnum _searchResultEnum;
	private final Intent _refinementIntent;
	private final SimpleProduct _simpleProduct;
	private final String _searchTerm;
	
	public SearchResultEnum getSearchResultEnum() {
		return _searchResultEnum;
	}

	public Intent getRefinementIntent() {
		return _refinementIntent;
	}

	public SimpleProduct getSimpleProduct() {
		return _simpleProduct;
	}

    public String getSearchTerm() {
        return _searchTerm;
    }

    public SearchResult(
			SearchResultEnum searchResultEnum, Intent refinementIntent, SimpleProduct simpleProduct,
            String searchTerm) {
		
		super();
		_searchResultEnum = searchResultEnum;
		_refinementIntent = refinementIntent;
		_simpleProduct = simpleProduct;
        _searchTerm = searchTerm;
	}
}
