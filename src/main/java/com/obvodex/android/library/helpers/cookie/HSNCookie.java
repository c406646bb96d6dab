/*
 * Keeps process-wide cookie state for the WebView cookie manager: the customer id and email, the
 * last raw cookie string, an Apache CookieStore copy, and a latch. updateUrlCookieStore sets up
 * the manager on first use. For URLs accepted by UrlHlpr.isMobileHSNLink, it replaces any running
 * UpdateUrlCookieStoreWorker with a new one, which reads that URL's cookies and writes the results
 * back through the setters here. onPause stops that worker. clearCookies wipes search suggestion
 * history, the persisted and in-memory stores, and all WebView cookies. Every field is static and
 * is read and written both by callers and by the worker thread.
 */
package com.obvodex.android.library.helpers.cookie;

import android.content.SearchRecentSuggestionsProvider;
import android.provider.SearchRecentSuggestions;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.obvodex.android.library.helpers.UrlHlpr;
import com.obvodex.android.library.helpers.base.HSNBase;
import com.obvodex.android.library.helpers.prefs.HSNPrefsCookie;
import com.obvodex.android.library.helpers.search.HSNSearch;
import com.obvodex.android.library.helpers.threads.ThreadHlpr;

import java.util.concurrent.CountDownLatch;

import org.apache.http.client.CookieStore;

/***************************************************
 * 
 * 
 * 
 * The Cookie Helper class. Helps us set get and update cookies.
 * 
 * 
 * 
 */
public class HSNCookie extends HSNBase {

	// Here for Debug Purposes
	private static final String LOG_TAG = "HSNCookie";

	/**
	 * The worker matches these names after trimming and stores their values as the customer id and
	 * email.
	 */
	public static final String CUSTOMER_ID_COOKIE_NAME = "m.Mscssid";
	public static final String CUSTOMER_EMAIL_COOKIE_NAME = "m.CustomerEmail";
	public static final String SESSION_ACTIVE_ID_COOKIE_NAME = "m.SessionActive";

	private static CookieManager _cookieManager;
	private static String _customerId = "";
	private static String _customerEmail = "";
	private static CookieStore _cookieStore = null;
	private static String _lastCookiesString = "";
	/**
	 * Shared with UpdateUrlCookieStoreWorker. The worker waits up to 5000 ms on the previous
	 * latch, swaps in a new latch of count 1, and counts it down when done.
	 */
	private static CountDownLatch _countDownLatch = null;
	/**
	 * Only one worker is kept; each new update stops the old one before replacing it.
	 */
	private static UpdateUrlCookieStoreWorker _updateUrlCookieStoreWorker2 = null;

	/**
	 * Initializes the Cookie settings
	 */
	public static void init() {
		if (_cookieManager == null) {
			_cookieManager = CookieManager.getInstance();
			// getApp supplies the context, so HSNBase.init must have stored the Application first.
			CookieSyncManager.createInstance(getApp());
		}
	}

	public static String getLastCookiesString() {
		return _lastCookiesString;
	}

	public static void setLastCookieString(String lastCookiesString) {
		_lastCookiesString = lastCookiesString;
	}

	public static CookieManager getCookieManager() {
		return _cookieManager;
	}

	public static CookieStore getCookieStore() {
		return _cookieStore;
	}

	public static void setCookieStore(CookieStore cookieStore) {
		_cookieStore = cookieStore;
	}

	public static String getCustomerId() {
		return _customerId;
	}

	public static void setCustomerId(String customerId) {
		_customerId = customerId;
	}

	public static String getCustomerEmail() {
		return _customerEmail;
	}

	public static void setCustomerEmail(String customerEmail) {
		_customerEmail = customerEmail;
	}

	public static boolean customerEmailExists() {
		return (_customerEmail != null && !_customerEmail.isEmpty());
	}

	public static CountDownLatch getCountDownLatch() {
		return _countDownLatch;
	}

	public static void setCountDownLatch(CountDownLatch countDownLatch) {
		_countDownLatch = countDownLatch;
	}

	/**
	 * Updates the cookies
	 * 
	 * @param url
	 */
	public static void updateUrlCookieStore(String url) {

		// Fix A NPE That Shouldn't Happen
		if (_cookieManager == null) {
			// Makes getCookieManager non-null for the worker, which calls getCookie on it.
			init();
		}

		// Other URLs leave the stored cookie state unchanged.
		if (UrlHlpr.isMobileHSNLink(url)) {
			// Stop The Thread If It's There
			if (_updateUrlCookieStoreWorker2 != null) {
				ThreadHlpr.stopThread(_updateUrlCookieStoreWorker2);
			}

			// Set the Worker and start it
			_updateUrlCookieStoreWorker2 = new UpdateUrlCookieStoreWorker(url);
			ThreadHlpr.startThread(_updateUrlCookieStoreWorker2);
		}

	}

	/**
	 * Stops the UpdateUrlCookieStoreWorker Thread
	 */
	public static void onPause() {
		if (_updateUrlCookieStoreWorker2 != null) {
			ThreadHlpr.stopThread(_updateUrlCookieStoreWorker2);
		}
	}

	/**
	 * Clear all cookies
	 */
	public static void clearCookies() {

		// Clears any pending or pref search queries
		SearchRecentSuggestions suggestions = new SearchRecentSuggestions(getApp(),
				HSNSearch.getSearchSuggestionProviderAuthority(),
				SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES
						| SearchRecentSuggestionsProvider.DATABASE_MODE_2LINES);

		suggestions.clearHistory();

		// Clear The Preference Store
		HSNPrefsCookie.clearCookieStore();
		_cookieStore = null;

		// Clear The Cookie Store
		_cookieManager.removeAllCookie();
		// Pushes the cookie removal through to persistent storage.
		CookieSyncManager.getInstance().sync();
	}
}
