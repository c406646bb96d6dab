/*
 * Error and alert text. The first message holds HTML line breaks and a %s for the screen name, so
 * it needs formatting and HTML rendering to show as intended.
 */
package com.obvodex.android.library.constants;

public class ErrorConstants {

    // html message
    public static final String ERROR_DEFAULT_ACTIVITY_DATA_NOT_LOADED_ALERT_MESSAGE_HTML_FORMAT = "Not able to retrieve all needed data for %s<br /><br />Tap to try again.<br />Press back key to cancel.";
    
	public static final String ERROR_ALERT_MESSAGE = "Alert";
	
    public static final String ERROR_NOT_ABLE_TO_RETREIVE_ADDITIONAL_PRODUCTS = "Not able to retrieve additional products. Please try again later.";

    /**
     * Uses plain \n breaks rather than HTML tags.
     */
    public static final String ERROR_LAZY_LOADING_IMAGE_FAIL_MESSAGE = "Unable to load image\nTry again.\nCheck you connectivity?";
    
}
