/*
 * Relative JSON endpoint paths for catalog, search and program-guide data, with no scheme or host.
 * Each %s is filled by position, as String.format does, and every path already ends with
 * format=json as its query. Paths with no %s need no formatting.
 */
package com.obvodex.android.library.constants.path;

/**
 * Browse API for the app.
 */
public class BrowseApi {
    public static final String BA_SUGGESTIVE_SEARCH_JSON_URL_FORMAT                        = "/suggestive/%s/%s?format=json";
    /**
     * Takes six arguments in order: five path segments, then the tmp query value.
     */
    public static final String BA_SEARCH_RESPONSE_JSON_URL_FORMAT                          = "/catalog/list/%s/%s/%s/%s/%s/?tmp=%s&format=json";

    public static final String BA_PROGRAM_GUIDE_DETAIL_JSON_URL_FORMAT                     = "/show/detail/%s/%s/%s/%s/%s?format=json";
    public static final String BA_PROGRAM_GUIDE_SEARCH_JSON_URL_FORMAT                     = "/show/search/%s/%s/%s/%s?format=json";
    /**
     * Takes three arguments, and the trailing 0/23 segments are fixed, so String.format(this, "a",
     * "b", "c") yields /show/list/a/b/c/0/23?format=json.
     */
    public static final String BA_PROGRAM_GUIDE_JSON_URL_FORMAT                            = "/show/list/%s/%s/%s/0/23?format=json";

    public static final String BA_PRODUCT_IMAGES_JSON_URL_FORMAT                           = "/catalog/Product/%s?format=json";

    public static final String BA_OAN_JSON_URL_FORMAT                                      = "/catalog/onair/1?format=json";

    /**
     * No placeholders, so this path is a complete value as written, like the ROA path below.
     */
    public static final String BA_DEALS_JSON_URL_VALUE                                     = "/catalog/DealOfTheHour/100/s?format=json";
    public static final String BA_TS_JSON_URL_FORMAT                                       = "/catalog/ts?format=json";
    public static final String BA_STORE_FRONTS_JSON_URL_FORMAT                             = "/catalog/storefronts?format=json";
    public static final String BA_ROA_JSON_URL_VALUE                                       = "/catalog/roa/1/25?format=json";

}
