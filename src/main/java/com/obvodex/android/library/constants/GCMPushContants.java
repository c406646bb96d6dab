/*
 * Payload keys for push messages, plus the type value that marks a web view push.
 */
package com.obvodex.android.library.constants;

/**
 * Constants for GCM push messages.
 *
 */
public class GCMPushContants {
    public static final String PUSH_MESSAGE_ID = "_m";
    public static final String PUSH_MESSAGE_TEXT = "alert";

    /**
     * Lookups by these two-letter keys are exact and case-sensitive, so each key must equal what
     * the sender puts in the payload.
     */
    public static final String PUSH_MESSAGE_ACTION_TYPE = "TY";
    public static final String PUSH_MESSAGE_TERM = "TM";
    public static final String PUSH_MESSAGE_SORT = "ST";
    public static final String PUSH_MESSAGE_NAVIGATION = "NV";
    public static final String PUSH_MESSAGE_URL = "UL";
    public static final String PUSH_SENT_DATE = "DT";
    
    // Web View Values
    public static final String PUSH_TYPE_WEBVIEW = "WebView";
}
