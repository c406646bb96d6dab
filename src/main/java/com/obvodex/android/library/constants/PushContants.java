/*
 * The sender id and the prompt text asking the user to turn on push notifications. The message
 * uses \n\n for paragraph breaks.
 */
package com.obvodex.android.library.constants;

public class PushContants {
    
    public static final String C2DM_USERID = "push-sender@mail.example";
    
    public static final String PUSH_ENABLE_ALERT_TITLE = "Enable HSN Push Notification";
    public static final String PUSH_ENABLE_ALERT_MESSAGE = "Would you like to enable HSN push Notifications?\n\nHSN will send out exclusive mobile offers and deals.\n\nThis can be disabled from the menu at any time.";
    
}
