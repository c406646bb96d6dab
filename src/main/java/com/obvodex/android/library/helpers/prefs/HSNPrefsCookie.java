package com.obvodex.android.library.helpers.prefs;

import android.text.TextUtils;

import com.obvodex.android.library.helpers.api.GenHlpr;

import java.util.Arrays;
import java.util.List;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;

/**
 * Keeps a cookie store as text in the form "name|value|domain~", one entry per cookie.
 */
public class HSNPrefsCookie extends HSNPrefs {
	// region Constants.
	private static final String	LIST_OF_NON_SESSION_COOKIES				= "m.Mscssid|m.ViewType|m.ABTestID|m.CustomerEmail|m.HscId|m.AlertCount|m.BagCount|__utma|__utmb|__utmz";

	// endregion

	// region Preference Keys.
    private static final String PREFERENCES_CONSTANT_COOKIE_STORE_5_8_0_USER_EXP_DONT_CHANGE = "PREF::COOKIESTORE_NEW_5_8_0";
    private static final String PREFERENCES_CONSTANT_COOKIE_STORE_OLD = "PREF::COOKIESTORE";

    // endregion

	// region Properties.
    public static CookieStore getCookieStore2() {
		// Cookies at the old key are moved once. Only names on the keep list survive the move.
		String existingCookiesAtOldLocation = HSNPrefs.getStringPrefernce(PREFERENCES_CONSTANT_COOKIE_STORE_OLD, "");
		String existingCookiesAtNewLocation = HSNPrefs.getStringPrefernce(PREFERENCES_CONSTANT_COOKIE_STORE_5_8_0_USER_EXP_DONT_CHANGE, "");
		CookieStore cookieStore = null;
        if (!GenHlpr.isStringEmpty(existingCookiesAtOldLocation)) {
            // Move only the non-session cookies from the old location to the new one.
            cookieStore = new BasicCookieStore();
            CookieStore temp = getCookieStoreFromCookiesString(existingCookiesAtOldLocation);
            List<Cookie> cooks = temp.getCookies();
            for (Cookie c : cooks) {
                // This is a substring match on the pipe-joined list, so any name that appears
                // inside it passes, including fragments such as "m." or an empty name.
                if (LIST_OF_NON_SESSION_COOKIES.contains(c.getName().trim())) {
                    cookieStore.addCookie(c);
                }
            }
            setCookieStore(cookieStore);
            // Clear the old location so the move happens only once.
            setStringPreference(PREFERENCES_CONSTANT_COOKIE_STORE_OLD, "", true);
        } else {
		    // Returns null when nothing is stored.
		    cookieStore = getCookieStoreFromCookiesString(existingCookiesAtNewLocation);
        }
		return cookieStore;
	}

	public static void clearCookieStore() {
		HSNPrefs.setStringPreference(PREFERENCES_CONSTANT_COOKIE_STORE_OLD, "", false);
		HSNPrefs.setStringPreference(PREFERENCES_CONSTANT_COOKIE_STORE_5_8_0_USER_EXP_DONT_CHANGE, "", true);
	}

	public static void setCookieStore(CookieStore cookieStore) {
		HSNPrefs.setStringPreference(PREFERENCES_CONSTANT_COOKIE_STORE_5_8_0_USER_EXP_DONT_CHANGE, HSNPrefsCookie.getCookiesStringFromCookieStore(cookieStore), true);
	}


	private static String getCookiesStringFromCookieStore(CookieStore cookieStore) {

		String cookiesString = "";

		if (cookieStore != null) {
			StringBuilder str = new StringBuilder();

			List<Cookie> cookies = cookieStore.getCookies();

			for (Cookie cookie : cookies) {
				// A value may hold "|", as the read-back takes the first part as the name and the last
				// as the domain. A "~" in any of them would still break parsing when read back.
				str.append(cookie.getName()).append("|")
						.append(cookie.getValue()).append("|")
						.append(cookie.getDomain()).append("~");
			}

			cookiesString = str.toString();

		}

		return cookiesString;
	}

	private static CookieStore getCookieStoreFromCookiesString(String cookiesString) {
		CookieStore cookieStore = null;

		// An empty string gives null, not an empty store.
		if (cookiesString != null && !GenHlpr.isStringEmpty(cookiesString)) {
			cookieStore = new BasicCookieStore();

			String[] cookieStrArray = cookiesString.split("[~]");

			for (String s : cookieStrArray) {
				// The limit keeps an empty domain at the end as an empty part.
				String[] cookieElement = s.split("[|]", -1);

				HSNPrefsCookie.addCookie(cookieElement, cookieStore);

			}
		}

		return cookieStore;
	}

	private static void addCookie(String[] cookieElement, CookieStore cookieStore) {
		// Each entry needs three parts: the name first, the domain last, and the value, which may
		// itself hold "|", in between. An entry with fewer parts, left by a "~" in a value, is
		// read wrongly or throws. Attributes other than name, value and domain are not stored.
		BasicClientCookie cookie = new BasicClientCookie(cookieElement[0],
				TextUtils.join("|", Arrays.copyOfRange(cookieElement, 1, cookieElement.length - 1)));
		cookie.setDomain(cookieElement[cookieElement.length - 1]);
		cookieStore.addCookie(cookie);
	}

	// endregion
}
