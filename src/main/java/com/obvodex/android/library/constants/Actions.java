/*
 * Shared identifiers for navigation and message routing. There are two separate integer numberings
 * for navigation drawer entries, and string action names that the sender and the receiver must
 * spell identically for a message to match.
 */
package com.obvodex.android.library.constants;

public abstract class Actions {
	/**
	 * Drawer positions run from 0 to 7 with no gaps or repeats, one per entry.
	 */
	public static final int NAVDRAWER_SHOP = 0;
	public static final int NAVDRAWER_WATCH = 1;
	public static final int NAVDRAWER_ARCADE = 2;
	public static final int NAVDRAWER_BAG = 3;
	public static final int NAVDRAWER_ACCOUNT = 4;
	public static final int NAVDRAWER_HELP = 5;
	public static final int NAVDRAWER_ABOUT = 6;
	public static final int NAVDRAWER_EXIT = 7;

	/**
	 * This numbering starts at 4 and has no bag, about or exit entry, so its values overlap the
	 * scale above. For example, API_NAVDRAWER_SHOP and NAVDRAWER_ACCOUNT are both 4, so never
	 * compare one set against the other.
	 */
	public static final int API_NAVDRAWER_SHOP = 4;
	public static final int API_NAVDRAWER_WATCH = 5;
	public static final int API_NAVDRAWER_ARCADE = 6;
	public static final int API_NAVDRAWER_ACCOUNT = 7;	
	public static final int API_NAVDRAWER_HELP = 8;

    /**
     * Each value equals its field name. The NA, TS and ROA groups each pair an error, an alarm and
     * a refresh action.
     */
    public static final String HSN_ERROR_NA = "HSN_ERROR_NA";
    public static final String HSN_ALARM_NA = "HSN_ALARM_NA";
    public static final String HSN_REFRESH_NA = "HSN_REFRESH_NA";
    
    public static final String HSN_ERROR_TS = "HSN_ERROR_TS";
    public static final String HSN_ALARM_TS = "HSN_ALARM_TS";
    public static final String HSN_ALARM_TS_MIDNIGHT = "HSN_ALARM_TS_MIDNIGHT";
    public static final String HSN_REFRESH_TS = "HSN_REFRESH_TS";
    
    public static final String HSN_ERROR_ROA = "HSN_ERROR_ROA";
    public static final String HSN_ALARM_ROA = "HSN_ALARM_ROA";
    public static final String HSN_REFRESH_ROA = "HSN_REFRESH_ROA";    
    
    public static final String HSN_REFRESH_OAN = "HSN_REFRESH_OAN";
    public static final String HSN_REFRESH_ALL = "HSN_REFRESH_ALL";
    
    public static final String HSN_SCREEN_CHANGE = "HSN_SCREEN_CHANGE";
    
    /**
     * Unlike the others, these three values carry a dotted package-style prefix, so a string built
     * from the short name alone will not equal them.
     */
    public static final String HSN_ALARM_SOCIAL = "com.obvodex.android.library.settings.Actions.HSN_ALARM_SOCIAL";
    public static final String HSN_ERROR_SOCIAL = "com.obvodex.android.library.settings.Actions.HSN_ERROR_SOCIAL";
    public static final String HSN_REFRESH_SOCIAL = "com.obvodex.android.library.settings.Actions.HSN_REFRESH_SOCIAL";
    
    public static final String HSN_XMPP_RECIEVE_MESSAGE = "HSN_XMPP_RECIEVE_MESSAGE";
    public static final String HSN_XMPP_SEND_MESSAGE = "HSN_XMPP_SEND_MESSAGE";
    
}
