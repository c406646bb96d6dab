package com.obvodex.android.library.helpers.cookie;

import android.webkit.CookieSyncManager;

import com.obvodex.android.library.helpers.api.GenHlpr;
import com.obvodex.android.library.helpers.log.HSNLog;
import com.obvodex.android.library.helpers.prefs.HSNPrefsCookie;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;

/**
 * Updates the Url Cookie Store. Part of the clean up process.
 */
public class UpdateUrlCookieStoreWorker extends Thread {

	@SuppressWarnings("unused")
	private static final String LOG_TAG = "UpdateUrlCookieStoreWorker";

	/**
	 * Upper bound on waiting for a previous worker's latch; after 5000 ms this worker proceeds
	 * anyway.
	 */
	private static final int COUNT_DOWN_LATCH_DEFAULT_MILLI_SECONDS = 5000;
	private final String _url;

	public UpdateUrlCookieStoreWorker(String url) {
		_url = url;
	}

	@Override
	public void run() {
		updateCookieStore(_url);
	}

	/**
	 * Updates the Cookie Store
	 * 
	 * @param url
	 */
	private void updateCookieStore(String url) {
		try {
			// Wait for thread to finish
			if (HSNCookie.getCountDownLatch() != null) {
				// The await result is ignored, so a timeout still continues with the update.
				HSNCookie.getCountDownLatch().await(COUNT_DOWN_LATCH_DEFAULT_MILLI_SECONDS,
						TimeUnit.MILLISECONDS);
			}

			// Reset Down Latch
			HSNCookie.setCountDownLatch(new CountDownLatch(1));

			// Get Last Cooke Set and Domain
			String lastCookiesString = HSNCookie.getCookieManager().getCookie(url);

			// Set the new last cookie string
			HSNCookie.setLastCookieString(lastCookiesString);

			// Get the clean domain
			String domain = getDomain(url);

			// An empty or null cookie string leaves the stored cookies, customer id and email
			// unchanged, but the latch is still counted down.
			if (!GenHlpr.isStringEmpty(lastCookiesString)) {

				// Split string of cookies, instantiate local cookie store
				String[] splitCookies = lastCookiesString.split(";");
				CookieStore cookieStore = new BasicCookieStore();

				// Create new cookies
				for (String cookie : splitCookies) {
					// Split Cookie
					String[] cookieValues = cookie.split("=");
					// Pairs without a value are skipped. Only the text before the second '=' is
					// kept, so "a=b=c" stores "b".
					if (cookieValues.length >= 2) {
						// Instantiate new cookie
						BasicClientCookie refinedCookie = new BasicClientCookie(cookieValues[0],
								cookieValues[1]);

						// Add attributes to cookie
						refinedCookie.setDomain(domain);

						// Add new cookie to cookie store
						cookieStore.addCookie(refinedCookie);

						// Validate Cookie
						if (cookieValues[0].trim().equals(HSNCookie.CUSTOMER_ID_COOKIE_NAME)) {
							// Names are trimmed because pieces after "; " start with a space; the
							// value is stored untrimmed.
							HSNCookie.setCustomerId(cookieValues[1]);
						}
						if (cookieValues[0].trim().equals(HSNCookie.CUSTOMER_EMAIL_COOKIE_NAME)) {
							HSNCookie.setCustomerEmail(cookieValues[1]);
						}
					}
				}

				// Avoid some Android system quirks
				CookieSyncManager.getInstance().sync();

				// Save cookies to SharedPreferences
				HSNPrefsCookie.setCookieStore(cookieStore);
				HSNCookie.setCookieStore(cookieStore);
			}

			// Releases any later worker waiting on this latch; on interruption it is never counted
			// down, so the next worker waits the full timeout.
			HSNCookie.getCountDownLatch().countDown();

		} catch (InterruptedException ex) {
			HSNLog.logCountDownLatchTimeout2(LOG_TAG, "updateCookieStore");
		}
	}

	/**
	 * Parses the domain of the Url
	 * 
	 * @param url
	 * 
	 * @return The Domain
	 */
	private String getDomain(String url) {
		String domain = "";

		// Removed Scheme Part Of URL
		int doubleSlashIndex = url.indexOf("//");
		// Requires a scheme before "//"; a URL starting with "//" yields "".
		if (doubleSlashIndex > 0) {
			String removedScheme = url.substring(doubleSlashIndex + 2);

			// Remove Path After Host
			int firstSlashIndex = removedScheme.indexOf('/');
			if (firstSlashIndex > 0) {
				removedScheme = removedScheme.substring(0, firstSlashIndex);
			}

			// Removed Last Dot Part Of Url
			int lastDotIndex = removedScheme.lastIndexOf('.');
			if (lastDotIndex > 0) {

				String dotCom = removedScheme.substring(lastDotIndex);
				domain = removedScheme.substring(0, lastDotIndex);

				// Removed Second Dot Part Of Url
				lastDotIndex = domain.lastIndexOf('.');
				// With a single dot, as in "hsn.com", domain stays "hsn" without the suffix.
				if (lastDotIndex > 0) {

					String dotName = domain.substring(lastDotIndex + 1);

					// Domain Match
					domain = dotName + dotCom;
				}
			}
		}

		return domain;

	}
}
