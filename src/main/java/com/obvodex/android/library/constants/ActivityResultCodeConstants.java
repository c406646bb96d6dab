/*
 * Request codes 5475 to 5477 are distinct from each other and from the result code 6400, so a
 * result handler can tell them apart.
 */
package com.obvodex.android.library.constants;

public class ActivityResultCodeConstants {

	public static final int PROG_GUIDE_ALARM_INTENT_REQUEST_CODE = 5477;
	
    public static final int HSN_WEBVIEW_REQUEST_CODE_RELOAD_CURRENT_URL = 5475;
    public static final int HSN_WEBVIEW_REQUEST_CODE_UPDATE_STACK = 5476;
    public static final int HSN_WEBVIEW_RESULT_CODE_STACK_GO_BACK = 6400;
    
}
