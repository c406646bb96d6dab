/*
 * Fixed user-facing strings, network ids and a latch timeout shared by screens. Plain text values
 * are shown as they are, while the format strings need String.format with one argument.
 */
package com.obvodex.android.library.constants;

public abstract class Constants 
{

    /**
     * Constant values
     */
    public static final int COUNT_DOWN_LATCH_DEFAULT_MILLI_SECONDS = 3000;
    
    /**
     * NEW_ROA_TITLE_CONTAINS_UPPER is the upper-cased tail of NEW_ROA_TITLE_VALUE, so the
     * upper-cased form of "Items Recently Aired" contains it.
     */
    public static final String NEW_ROA_TITLE_VALUE = "Items Recently Aired";
    public static final String NEW_ROA_TITLE_CONTAINS_UPPER = "RECENTLY AIRED";
    public static final String ROA_TITLE_VALUE = "Last 15 Items";
    public static final String DEALS_TITLE_VALUE = "Today's Deals";
    
    /**
     * Network ids are kept as strings, "1" and "4", so they must be compared with equals rather
     * than as numbers.
     */
    public static final String DEFAULT_HSN_NETWORK = "1";
    public static final String DEFAULT_HSN2_NETWORK = "4";
    
    public static final String NOT_SELECTED_TAG_FORMAT = "not_selected";
    /**
     * Holds one %s placeholder, so formatting with "shop" gives "selected_shop".
     * NOT_SELECTED_TAG_FORMAT has no placeholder and needs no formatting.
     */
    public static final String SELECTED_TAG_FORMAT = "selected_%s";

    public static final String SEARCH_LOADING_DIALOG_MESSAGE = "Retrieving Top Searches"; 
    
    public static final String ON_AIR_NOW_TITLE_MESSAGE = "On Air Now";
    public static final String STORE_FRONTS_TITLE_MESSAGE = "Stores";
    public static final String REFRESH_SETTING_DIALOG_MESSAGE = "Refreshing App";
    
    /**
     * HSN Program Guide
     */
    public static final String DEFAULT_HSN_PROGRAM_GUIDE_TITLE_MESSAGE = "HSN Program Guide";
    
    /**
     * App Review messages
     */
    public static final String REVIEW_PROMPT_TITLE_MESSAGE = "Rate HSN";
    public static final String REVIEW_PROMPT_BODY_MESSAGE = "If you enjoy using the HSN app, would you mind taking a moment to rate it? It won't take more than a minute. Thanks for your support!";
    /**
     * The rate button uses the same text as the prompt title.
     */
    public static final String REVIEW_PROMPT_RATE_BUTTON_MESSAGE = "Rate HSN";
    public static final String REVIEW_PROMPT_NO_THANKS_BUTTON_MESSAGE = "No, Thanks";
    public static final String REVIEW_PROMPT_REMIND_ME_LATER_BUTTON_MESSAGE = "Remind me later";
    
    public static final String HEADER_CONSTANT = "header";
    
}
