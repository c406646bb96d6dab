/*
 * Builds mobile-page API URLs on the stored mobile API base URL; with base "B" and store code "x",
 * the storefront URL is "B/api/mobilepage/store/x".
 */
package com.obvodex.android.library.helpers;

import com.obvodex.android.library.helpers.prefs.HSNPrefsUrl;

public class CMSHelper {

    public static String getHomePageUrl() {
        return String.format("%s/api/mobilepage/", HSNPrefsUrl.getMobileApiUrl());
    }

    public static String getStroreFrontURL(String storeCode) {
        return String.format("%s/api/mobilepage/store/%s", HSNPrefsUrl.getMobileApiUrl(), storeCode);
    }

}
