/*
 * Format strings whose first %s takes a base URL; the store-front path takes a second argument
 * after store/.
 */
package com.obvodex.android.library.constants.path;

/**
 * Used for CMS content calls.
 */
public class CMS {
    public static final String CMS_HOME_PAGE_URL_FORMAT                                    = "%s/api/mobilepage/";
    public static final String CMS_STORE_FRONT_URL_FORMAT                                  = "%s/api/mobilepage/store/%s";
}
