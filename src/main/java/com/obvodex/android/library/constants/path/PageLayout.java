package com.obvodex.android.library.constants.path;

/**
 * Used for the Page Layout content calls.
 */
public class PageLayout {
    /**
     * First %s is the base URL, second is the layout key appended after the path.
     */
    public static final String PAGE_LAYOUT_URL_FORMAT                                       = "%s/api/page-layout/%s";
    /**
     * Same as above but the key is prefixed with "ID." in the path.
     */
    public static final String PAGE_LAYOUT_CONTENT_PAGE_URL_FORMAT                          = "%s/api/page-layout/ID.%s";

}
