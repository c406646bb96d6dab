/*
 * Runs one settings load on its own thread: it waits briefly for the previous load's latch,
 * installs a new one, restores saved cookies on the first run, then downloads and parses the
 * settings and hands a non-empty result to HSNSettings. The latch is released after both a
 * successful and an empty load, so waiters are not held for the full timeout. setWorkDone runs
 * after the try block, including after an interrupt, which lets refreshSettings2 start the next
 * load.
 */
package com.obvodex.android.library.helpers.settings;

import com.obvodex.android.library.exceptions.DataException;
import com.obvodex.android.library.exceptions.PathUrlException;
import com.obvodex.android.library.helpers.UrlHlpr;
import com.obvodex.android.library.helpers.cookie.HSNCookie;
import com.obvodex.android.library.helpers.log.HSNLog;
import com.obvodex.android.library.helpers.prefs.HSNPrefsCookie;
import com.obvodex.android.library.models.settings.Setting;
import com.obvodex.android.library.persistance.SettingsXmlParser;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;

public class LoadSettingsWorker extends Thread
{
	private static final String LOG_TAG = "LoadSettingsWorker";
	
	private static final String HSN_DOT_COM_DOMAIN = "shop.example";

	/**
	 * True only for the worker started by HSNSettings.init.
	 */
	private final boolean _isFirstCheck;
	
	public LoadSettingsWorker(boolean isFirstCheck){
		_isFirstCheck = isFirstCheck;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void run()
	{
		try{
			if(HSNSettings.getCountDownLatch() != null){
				// A timeout here is not an error; the load goes ahead after three seconds.
				HSNSettings.getCountDownLatch().await(3000, TimeUnit.MILLISECONDS);
			}
			
			HSNSettings.setCountDownLatch(new CountDownLatch(1));

			updateCookieStoreFromPrefs();
			ArrayList<Setting> settings = loadSettings();

            // On a null or empty result the old list is kept and the loaded flag stays false,
            // since runSettingsWorker cleared it.
            if(settings != null && settings.size() > 0) {
				HSNSettings.setLastSettingsRefresh();
				HSNSettings.setSettings(settings);
				HSNSettings.setSettingsLoaded();
			}

            // Skipped on interrupt, in which case waiters hold until their own timeout.
            HSNSettings.getCountDownLatch().countDown();
        }
		catch (InterruptedException e) {
			HSNLog.logCountDownLatchTimeout2(LOG_TAG, "doInBackground");
        }

		HSNSettings.setWorkDone();
	}

	/**
	 * Each saved cookie is set in the cookie manager as "name=value; domain=d", and all of them
	 * are joined into the last cookie string, so cookies a=1 and b=2 give "a=1;b=2;". The trimmed
	 * names m.Mscssid and m.CustomerEmail also set the customer id and email.
	 */
	private void updateCookieStoreFromPrefs(){
		// on the first check, restore the cookies saved in the preferences
		if(_isFirstCheck) {
			CookieStore cookieStore = HSNPrefsCookie.getCookieStore2();
			StringBuilder lastCookiesStr = new StringBuilder();

			if (cookieStore != null) {
				List<Cookie> cookies = cookieStore.getCookies();

				for (Cookie cookie : cookies) {
					String domain = cookie.getDomain();

					StringBuilder cookieString = new StringBuilder();
					cookieString.append(cookie.getName());
					cookieString.append("=");
					cookieString.append(cookie.getValue());

					lastCookiesStr.append(cookieString.toString() + ";");
					cookieString.append("; domain=");
					cookieString.append(domain);

					HSNCookie.getCookieManager().setCookie(domain, cookieString.toString());

					if (cookie.getName().trim().equals("m.Mscssid")) {
						HSNCookie.setCustomerId(cookie.getValue());
					}

					if (cookie.getName().trim().equals("m.CustomerEmail")) {
						HSNCookie.setCustomerEmail(cookie.getValue());
					}
				}

				HSNCookie.setCookieStore(cookieStore);
				HSNCookie.setLastCookieString(lastCookiesStr.toString());
			}
		}
	}

	/**
	 * Returns null when the URL cannot be built or the data fails to load, and run treats that the
	 * same as an empty list.
	 */
	private ArrayList<Setting> loadSettings()
	{
		SettingsXmlParser settingsXmlParser = new SettingsXmlParser();

		ArrayList<Setting> settings = null;

		try{
			String settingsUrl = UrlHlpr.addBaseMobileApiUrl("/m/settings");
			settings = settingsXmlParser.GetSettingsXML(settingsUrl);
		}
		catch (PathUrlException e) {
			HSNLog.logErrorMessage2(LOG_TAG, e);
		}
		catch (DataException e) {
			HSNLog.logErrorMessage2(LOG_TAG, e);
		}

		return settings;
	}
}
