/*
 * Stores and reads, in the preference store inherited from HSNPrefs, which server environment each
 * of four backends uses (image server, browse API, mobile API and HSN API), plus a core metrics
 * client id. Each backend has two keys. One holds an Environment saved as its toString text and
 * read back through getEnvironment, which falls back to Production when nothing is stored. The
 * other holds a free-form detail string that defaults to PROD. Every getter and setter is static
 * and works on its own key, so no call order is needed.
 */
package com.obvodex.android.library.helpers.prefs;

import com.obvodex.android.library.enumerator.Environment;
import com.obvodex.android.library.helpers.api.GenHlpr;
import com.obvodex.android.library.helpers.settings.HSNSettings;

public class HSNPrefsEnv extends HSNPrefs {

    /**
     * Each backend has a detail key and a separate Environment key, so setting one value never
     * updates the other.
     */
    private static final String PREFERENCES_CONSTANT_MOBILE_IMAGE_SERVER_ENVIROMENT_DETAIL = "PREF::IMAGESERVER::ENVIROMENT::DETAIL::5303";

    private static final String PREFERENCES_CONSTANT_MOBILE_IMAGE_SERVER_ENVIROMENT = "PREF::IMAGESERVER::ENVIROMENT::5303";
    /**
     * Used only when the Environment key holds no text; a stored value always takes precedence.
     */
    private static final Environment DEFAULT_MOBILE_IMAGE_SERVER_ENVIROMENT_VALUE = Environment.Production;
    private static final String DEFAULT_MOBILE_IMAGE_SERVER_ENVIROMENT_DETAIL_VALUE = "PROD";

    private static final String PREFERENCES_CONSTANT_BROWSE_API_ENVIROMENT_DETAIL = "PREF::BA::ENVIROMENT::DETAIL::5303";
    private static final String PREFERENCES_CONSTANT_BROWSE_API_ENVIROMENT = "PREF::BA::ENVIROMENT::5303";
    private static final Environment DEFAULT_BROWSE_API_ENVIROMENT_VALUE = Environment.Production;
    private static final String DEFAULT_BROWSE_API_ENVIROMENT_DETAIL_VALUE = "PROD";

    private static final String PREFERENCES_CONSTANT_MOBILE_API_ENVIROMENT_DETAIL = "PREF::MA::ENVIROMENT::DETAIL::5303";
    private static final String PREFERENCES_CONSTANT_MOBILE_API_ENVIROMENT = "PREF::MA::ENVIROMENT::5303";
    private static final Environment DEFAULT_MOBILE_API_ENVIROMENT_VALUE = Environment.Production;
    private static final String DEFAULT_MOBILE_API_ENVIROMENT_DETAIL_VALUE = "PROD";

	private static final String PREFERENCES_CONSTANT_CORE_METRICS_CLIENT_ID = "PREF::COREMETRICS::CLIENTID::5303";

    /**
     * A stored client id wins; otherwise the CoreMetricsClientID setting is used, or an empty
     * string when that setting is absent. Because the setting is an argument, it is looked up on
     * every call, even when the preference exists.
     */
    public static String getCoreMetricsClientId(){
       return HSNPrefs.getStringPrefernce(PREFERENCES_CONSTANT_CORE_METRICS_CLIENT_ID, HSNSettings.getSettingValue("CoreMetricsClientID", ""));
    }

    public static void  setCoreMetricsClientId(String clientId){
        HSNPrefs.setStringPreference(PREFERENCES_CONSTANT_CORE_METRICS_CLIENT_ID, clientId, true);
    }

    public static Environment getImageServerEnvrioment() {
        return getEnvironment(PREFERENCES_CONSTANT_MOBILE_IMAGE_SERVER_ENVIROMENT, DEFAULT_MOBILE_IMAGE_SERVER_ENVIROMENT_VALUE);
    }

    public static void setImageServerEnvrioment(Environment imageServerEnv) {
        // Saves the enum's toString text, which getEnvironment later hands to
        // Environment.fromString; a null argument throws NullPointerException here before anything
        // is written.
        HSNPrefs.setStringPreference(PREFERENCES_CONSTANT_MOBILE_IMAGE_SERVER_ENVIROMENT, imageServerEnv.toString(), true);
    }

    /**
     * Free text with no link to the Environment value; it returns PROD until something is stored.
     */
    public static String getImageServerEnvriomentDetail() {
        return HSNPrefs.getStringPrefernce(PREFERENCES_CONSTANT_MOBILE_IMAGE_SERVER_ENVIROMENT_DETAIL, DEFAULT_MOBILE_IMAGE_SERVER_ENVIROMENT_DETAIL_VALUE);
    }

    public static void setImageServerEnvriomentDetail(String imageServerEnvDetail) {
        HSNPrefs.setStringPreference(PREFERENCES_CONSTANT_MOBILE_IMAGE_SERVER_ENVIROMENT_DETAIL, imageServerEnvDetail, true);
    }
  
    
    public static Environment getBrowseApiEnviroment() {
    	return getEnvironment(PREFERENCES_CONSTANT_BROWSE_API_ENVIROMENT, DEFAULT_BROWSE_API_ENVIROMENT_VALUE);
    }
    
    public static void setBrowseApiEnviroment(Environment enviroment) {
    	HSNPrefs.setStringPreference(PREFERENCES_CONSTANT_BROWSE_API_ENVIROMENT, enviroment.toString(), true);
    }
    
    public static String getBrowseApiEnviromentDetail() {
    	return HSNPrefs.getStringPrefernce(PREFERENCES_CONSTANT_BROWSE_API_ENVIROMENT_DETAIL, DEFAULT_BROWSE_API_ENVIROMENT_DETAIL_VALUE);
    }
    
    public static void setBrowseApiEnviromentDetail(String enviromentDetail) {
    	HSNPrefs.setStringPreference(PREFERENCES_CONSTANT_BROWSE_API_ENVIROMENT_DETAIL, enviromentDetail, true);
    }

    public static Environment getMobileApiEnvrioment() {
        return getEnvironment(PREFERENCES_CONSTANT_MOBILE_API_ENVIROMENT, DEFAULT_MOBILE_API_ENVIROMENT_VALUE);
    }

    public static void setMobileApiEnvrioment(Environment enviroment) {
        HSNPrefs.setStringPreference(PREFERENCES_CONSTANT_MOBILE_API_ENVIROMENT, enviroment.toString(), true);
    }

    public static String getMobileApiEnvriomentDetail() {
        return HSNPrefs.getStringPrefernce(PREFERENCES_CONSTANT_MOBILE_API_ENVIROMENT_DETAIL, DEFAULT_MOBILE_API_ENVIROMENT_DETAIL_VALUE);
    }

    public static void setMobileApiEnvriomentDetail(String enviromentDetail) {
        HSNPrefs.setStringPreference(PREFERENCES_CONSTANT_MOBILE_API_ENVIROMENT_DETAIL, enviromentDetail, true);
    }

	private static final String PREFERENCES_CONSTANT_HSN_API_ENVIROMENT_DETAIL = "PREF::HSNAPI::ENVIROMENT::DETAIL::5303";
	private static final String PREFERENCES_CONSTANT_HSN_API_ENVIROMENT = "PREF::HSNAPI::ENVIROMENT::5303";
	private static final Environment DEFAULT_MOBILE_HSN_API_ENVIROMENT_VALUE = Environment.Production;
	private static final String DEFAULT_HSN_API_ENVIROMENT_DETAIL_VALUE = "PROD";

	/**
	 * Follows the same pattern as the other backends, through its own keys declared just above.
	 */
	public static Environment getHSNAPIEnvironment() {
		return getEnvironment(PREFERENCES_CONSTANT_HSN_API_ENVIROMENT, DEFAULT_MOBILE_HSN_API_ENVIROMENT_VALUE);
	}

	public static void setHSNApiEnvrioment(Environment enviroment) {
		HSNPrefs.setStringPreference(PREFERENCES_CONSTANT_HSN_API_ENVIROMENT, enviroment.toString(), true);
	}

	public static String getHSNApiEnvriomentDetail() {
		return HSNPrefs.getStringPrefernce(PREFERENCES_CONSTANT_HSN_API_ENVIROMENT_DETAIL, DEFAULT_HSN_API_ENVIROMENT_DETAIL_VALUE);
	}

	public static void setHSNApiEnvriomentDetail(String enviromentDetail) {
		HSNPrefs.setStringPreference(PREFERENCES_CONSTANT_HSN_API_ENVIROMENT_DETAIL, enviromentDetail, true);
	}

    /**
     * Reads the key with an empty-string default, so a missing key and a stored empty string both
     * give defaultEnv. Any other text goes to Environment.fromString, and that result is returned
     * as is, with no further check against defaultEnv.
     */
    private static Environment getEnvironment(String fromPrefsStr, Environment defaultEnv) {
        String envStr = HSNPrefs.getStringPrefernce(fromPrefsStr, "");
        if (!GenHlpr.isStringEmpty(envStr)) {
            return Environment.fromString(envStr);
        }
        return defaultEnv;
    }
}
