/*
 * Exposes web-view debugging and display switches kept in the inherited preference store, each
 * keyed by an Android string resource resolved through getApp() on every call. Several have only a
 * getter here, such as debug HTML, remote Chrome debugging, the debug server URL, HTML display and
 * the PD switch. Others pair a getter with a setter that writes under the same resolved key.
 */
package com.obvodex.android.library.helpers.prefs;

import com.obvodex.android.library.R;

public class HSNPrefsWebView extends HSNPrefs {

    public static boolean getIsWebViewDebugHtml() {
        return HSNPrefs.getBoolPreference(getApp().getString(R.string.prefs_debug_html_key), false);
    }

    public static boolean getIsChromeRemoteDebugging() {
        return HSNPrefs.getBoolPreference(getApp().getString(R.string.prefs_debug_chrome_remote), false);
    }

    /**
     * Falls back to the URL in the default-value string resource when no server URL has been
     * stored.
     */
    public static String getDebugHtmlServerUrl() {
        return HSNPrefs.getStringPrefernce(getApp().getString(R.string.prefs_debug_html_server_url_key),
                getApp().getString(R.string.prefs_debug_html_server_url_default_value));
    }

    public static boolean getIsWebViewLogging() {
        return HSNPrefs.getBoolPreference(getApp().getString(R.string.prefs_webview_logging_key), false);
    }

    /**
     * Writes the logging flag under the same key the static getIsWebViewLogging() reads. It is an
     * instance method, so it needs an HSNPrefsWebView object.
     */
    public void getIsWebViewLogging(boolean isWebViewLogging) {
        HSNPrefs.setBoolPreference(getApp().getString(R.string.prefs_webview_logging_key), isWebViewLogging, true);
    }

    /**
     * This is the only flag here that defaults to true, so caching stays on until false is stored.
     */
    public static boolean getIsWebViewCache() {
        return HSNPrefs.getBoolPreference(getApp().getString(R.string.prefs_webview_cache_key), true);
    }

    /**
     * Also an instance method, unlike most accessors in this class.
     */
    public void setIsWebViewCache(boolean isWebViewCache) {
        HSNPrefs.setBoolPreference(getApp().getString(R.string.prefs_webview_cache_key), isWebViewCache, true);
    }

    public static boolean getShowWebViewDevicePixelRatio() {
        return HSNPrefs.getBoolPreference(getApp().getString(R.string.prefs_show_webview_screen_desnsity_key), false);
    }

    public static void setShowWebViewDevicePixelRatio(boolean showWebViewDevicePixelRatio) {
        HSNPrefs.setBoolPreference(getApp().getString(R.string.prefs_show_webview_screen_desnsity_key), showWebViewDevicePixelRatio, true);
    }

    public static boolean getShowWebViewHtml2() {
        return HSNPrefs.getBoolPreference(getApp().getString(R.string.prefs_show_webview_html_key), false);
    }

    public static boolean getShowPDSwitch() {
        return HSNPrefs.getBoolPreference(getApp().getString(R.string.prefs_pd_switch_browseapi_catalog_key), false);
    }

    public static boolean getWebViewRequestInfo() {
        return HSNPrefs.getBoolPreference(getApp().getString(R.string.prefs_webview_request_info_key), false);
    }

    public static void setWebViewRequestInfo(boolean webViewReqInfo) {
        HSNPrefs.setBoolPreference(getApp().getString(R.string.prefs_webview_request_info_key), webViewReqInfo, true);
    }
}
