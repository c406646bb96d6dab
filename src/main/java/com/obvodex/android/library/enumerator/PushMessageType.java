package com.obvodex.android.library.enumerator;

import java.util.HashMap;
import java.util.Map;

/**
 * Unknown is the fallback in fromString and also has its own key, "UNKNOWN".
 */
public enum PushMessageType {
	WebView,
	Search,
	StoreFront,
	WebViewPopup,
	Unknown
	;
	
	
	private static final Map<String, PushMessageType> stringToEnum = new HashMap<String, PushMessageType>();
	
	
	static { //Initialize map from upper-cased constant name to enum constant
		for( PushMessageType op : values() ) {
			stringToEnum.put( op.toString().toUpperCase(), op );
		}
	}

	//Returns the push type for the string (case-insensitive), or Unknown if the string is invalid
	public static PushMessageType fromString(String symbol) {
		// symbol must not be null. Input such as "webview" matches WebView.
		PushMessageType pushType = stringToEnum.get( symbol.toUpperCase() );
		
		if( pushType == null ) {
			pushType = PushMessageType.Unknown;
		}
		
		return pushType;
	}
}
