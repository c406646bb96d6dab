/*
 * Keeps one static, settable activity class that search results redirect to, with SearchableAct as
 * the default, and reads the search suggestion provider authority from the application object.
 */
package com.obvodex.android.library.helpers.search;

import com.obvodex.android.library.HSNShopApp2;
import com.obvodex.android.library.activities.shared.SearchableAct;
import com.obvodex.android.library.helpers.base.HSNBase;

public class HSNSearch extends HSNBase {

	private static Class<?> _searchRedirectAct = SearchableAct.class;

	public static void clearSearchRedirectAct() {
		_searchRedirectAct = SearchableAct.class;
	}

	public static void setSearchRedirectAct(Class<?> actClass) {
		_searchRedirectAct = actClass;
	}

	public static Class<?> getSearchRedirectAct() {
		return _searchRedirectAct;
	}
	
	public static String getSearchSuggestionProviderAuthority() {
		// Throws ClassCastException unless getApp() returns an HSNShopApp2.
		return ((HSNShopApp2)getApp()).getSearchSuggestionProviderAuthority2();
	}

}
