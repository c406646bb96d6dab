/*
 * Builds page-layout API URLs on the stored HSN API base URL. The home page uses the "home"
 * taxonomy, and getContentPageLayoutUrl("42") yields "<base>/api/page-layout/ID.42".
 */
package com.obvodex.android.library.helpers;

import com.obvodex.android.library.helpers.prefs.HSNPrefsUrl;

public class HSNApiPathHelper {

    public static String getHomePageUrl() {
        return String.format("%s/api/page-layout/%s", HSNPrefsUrl.getHSNApiUrl(), CoreMetricsHlpr.REFFER_HOME);
    }

    public static String getPageLayoutUrl(String taxonomy) {
        return String.format("%s/api/page-layout/%s", HSNPrefsUrl.getHSNApiUrl(), taxonomy);
    }

    public static String getContentPageLayoutUrl(String contentId) {
        return String.format("%s/api/page-layout/ID.%s", HSNPrefsUrl.getHSNApiUrl(), contentId);
    }

}
