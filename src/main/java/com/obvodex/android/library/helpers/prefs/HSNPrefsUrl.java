/*
 * Reads and writes base URLs for five services: image server, browse API, mobile API, core metrics
 * and HSN API. Both the preference key and the fallback URL are Android string resources, resolved
 * through getApp() on every call. A stored URL overrides the resource default. Setters write under
 * the same resolved key, so changing a key resource's text leaves previously saved values
 * unreachable.
 */
package com.obvodex.android.library.helpers.prefs;

import com.obvodex.android.library.R;

public class HSNPrefsUrl extends HSNPrefs {

    public static String getImageServerUrl() {
        return getUrl(R.string.prefs_image_server_url_key, R.string.default_image_server_url_value);
    }

    public static void setImageServerUrl(String url) {
        HSNPrefs.setStringPreference(getApp().getString(R.string.prefs_image_server_url_key), url, true);
    }

    public static String getBrowseApiUrl() {
        return getUrl(R.string.prefs_browse_api_url_key, R.string.default_browse_api_url_value);
    }

    public static void setBrowseApiUrl(String url) {
        HSNPrefs.setStringPreference(getApp().getString(R.string.prefs_browse_api_url_key), url, true);
    }

    public static String getMobileApiUrl() {
        return getUrl(R.string.prefs_mobile_api_url_key, R.string.default_mobile_api_url_value);
    }

    public static void setMobileApiUrl(String url) {
        HSNPrefs.setStringPreference(getApp().getString(R.string.prefs_mobile_api_url_key), url, true);
    }

    public static String getCoreMetricsUrl() {
        return getUrl(R.string.prefs_core_metrics_url_key, R.string.default_core_metrics_url_value);
    }

    public static void setCoreMetricsUrl(String url) {
        HSNPrefs.setStringPreference(getApp().getString(R.string.prefs_core_metrics_url_key), url, true);
    }

    /**
     * Both resource ids are resolved before the lookup, so the default string is loaded even when
     * a stored URL is returned; getApp() must already return a usable context.
     */
    private static String getUrl(int urlKey, int defaultUrlValue) {
        return HSNPrefs.getStringPrefernce(getApp().getString(urlKey), getApp().getString(defaultUrlValue));
    }

    public static String getHSNApiUrl() {
        return getUrl(R.string.prefs_hsn_api_url_key, R.string.default_hsn_api_url_value);
    }

    public static void setHSNApiUrl(String url) {
        HSNPrefs.setStringPreference(getApp().getString(R.string.prefs_hsn_api_url_key), url, true);
    }
}
