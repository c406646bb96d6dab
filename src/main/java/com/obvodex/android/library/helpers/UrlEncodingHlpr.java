/*
 * Wraps the JDK form-URL codec with UTF-8. If the charset is rejected, the error is logged and the
 * input is returned unchanged.
 */
package com.obvodex.android.library.helpers;

import com.obvodex.android.library.helpers.log.HSNLog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class UrlEncodingHlpr {
	
	private static final String LOG_TAG = "UrlEncodingHlpr";
	
	public static String removeUrlEncoding(String encodeString){
		try {
			encodeString = URLDecoder.decode(encodeString, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			HSNLog.logErrorMessage2(LOG_TAG,
					String.format("URLDecoder.decode: %s", encodeString));
		}
		
		return encodeString;
	}
	
	/**
	 * Form encoding turns spaces into '+' and reserved characters into %XX, so "a b&c" becomes
	 * "a+b%26c"; removeUrlEncoding reverses this.
	 */
	public static String addUrlEncoding(String decodeString){
		try {
			decodeString = URLEncoder.encode(decodeString, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			HSNLog.logErrorMessage2(LOG_TAG,
					String.format("URLEncoder.encode: %s", decodeString));
		}
		
		return decodeString;
	}
}
