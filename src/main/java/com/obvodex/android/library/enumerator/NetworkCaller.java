/*
 * Maps each phone or tablet app and widget caller constant to the fixed string that getCallerStr
 * returns, set once by its constructor.
 */
package com.obvodex.android.library.enumerator;

public enum NetworkCaller {
	PHONE_APP("Phone"),
	TABLET_APP("Tablet"),
	PHONE_WIDGET_NA("PhoneWidgetNA"),
	PHONE_WIDGET_OAN("PhoneWidgetOAN"),
	PHONE_WIDGET_ROA("PhoneWidgetROA"),
	PHONE_WIDGET_FB("PhoneWidgetFV"),
	PHONE_WIDGET_TS("PhoneWidgetTS"),
	
	TABLET_WIDGET_NA("TabletWidgetNA"),
	TABLET_WIDGET_OAN("TabletWidgetOAN"),
	TABLET_WIDGET_ROA("TabletWidgetROA"),
	TABLET_WIDGET_FB("TabletWidgetFB"),
	TABLET_WIDGET_TS("TabletWidgetTS"),
	;
	
	/**
	 * Every constant passes a string, so this initial value is always replaced.
	 */
	private String _str = "Unkonw";
	NetworkCaller( String str ) {
		_str = str;
	}
	
	public String getCallerStr() {
		return _str;
	}
}
