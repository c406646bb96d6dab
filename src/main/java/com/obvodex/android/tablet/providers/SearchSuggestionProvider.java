/*
 * Tablet search suggestion provider; its authority is its own fully qualified class name, which
 * HSNShopAppTablet also reports.
 */
package com.obvodex.android.tablet.providers;

public class SearchSuggestionProvider extends
		com.obvodex.android.library.providers.SearchSuggestionProvider {

	public final static String AUTHORITY =
            SearchSuggestionProvider.class.getName();
	
	@Override
	protected String getAuthority() {
		return AUTHORITY;
	}
}
