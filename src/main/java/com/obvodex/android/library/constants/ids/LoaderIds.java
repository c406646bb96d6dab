/*
 * Declares integer ids as public static final constants, numbered consecutively from 100 to 111
 * with no value repeated, so each id differs from every other one here.
 */
package com.obvodex.android.library.constants.ids;

public class LoaderIds
{
    //---------------------------------- Loader Ids -----------------------------------------//
    
    public static final int ALT_IMAGES_LOADER_ID       = 100;
    public static final int SEARCH_RESPONSE_LOADER_ID  = 101;
    public static final int CMS_PAGE_LOADER_ID         = 102;
    public static final int OAN_LOADER_ID              = 103;
    public static final int SHOPS_LOADER_ID            = 104;
    public static final int ARCADE_LOADER_ID           = 105;
    public static final int WATCH_LOADER_ID            = 106;
    public static final int ACCOUNT_LOADER_ID          = 107;
    public static final int HOME_PAGE_LAYOUT_LOADED_ID = 108;
    public static final int PAGE_LAYOUT_LOADER_ID      = 109;
    public static final int CONTENT_PAGE_LAYOUT_LOADED_ID = 110;
    /**
     * The highest id is 111, so a new entry given 112 stays distinct from all the others.
     */
    public static final int NAVIGATION_LOADER_ID          = 111;
}
