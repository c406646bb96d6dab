/*
 * Static helpers for environment checks, string tests and search-term formatting, plus a factory
 * whose subclass supplies the manufacturer name according to API level.
 */
package com.obvodex.android.library.helpers.api;

import com.obvodex.android.library.HSNShop;
import com.obvodex.android.library.enumerator.Environment;
import com.obvodex.android.library.enumerator.NetworkCaller;
import com.obvodex.android.library.helpers.api.API_BASE_01.Api_BASE_01_GenHlpr;
import com.obvodex.android.library.helpers.api.API_DONUT_04.Api_DONUT_04_GenHlpr;
import com.obvodex.android.library.helpers.prefs.HSNPrefsEnv;
import com.obvodex.android.library.helpers.search.SearchHlpr;

public abstract class GenHlpr {

	protected abstract String getManufacturer(); 
	
	public static GenHlpr newInstance() {
		
		// API levels below 4 get the base subclass, and 4 and up get the Donut one.
		if (android.os.Build.VERSION.SDK_INT < 4)
			return new Api_BASE_01_GenHlpr();
		else 
			return new Api_DONUT_04_GenHlpr();
	}

	
	public String getManufacturerModelUpperCase() 
	{
		// Joins manufacturer and model with a bar and upper-cases the result, so "abc" and "d5"
		// become "ABC|D5".
		String returnValue = getManufacturer() + "|" + android.os.Build.MODEL;
		return returnValue.toUpperCase();
	}

	 public static boolean getIsProdEnviroment() {

	        return 
	        		((HSNPrefsEnv.getBrowseApiEnviroment() == Environment.Production) &&
	        		(HSNPrefsEnv.getMobileApiEnvrioment() == Environment.Production));
	 }

	 	public static boolean isStringEmpty(String str)
		{
	    	return (str == null || str.length() == 0);
		}

	public static String getNonNullStr(String value) {
		return (value == null ? "" : value);
	}

	public static NetworkCaller getNetworkCaller() {

		NetworkCaller networkCaller;

		// Any device type other than Tablet, including Phone, maps to the phone caller.
		switch (HSNShop.getDeviceType()) {
			case Phone:
				networkCaller = NetworkCaller.PHONE_APP;
				break;
			case Tablet:
				networkCaller = NetworkCaller.TABLET_APP;
				break;
			default:
				networkCaller = NetworkCaller.PHONE_APP;
				break;
		}

		return networkCaller;
	}

	public static boolean isNumber(String s) {
		// make sure that it is a number
		boolean isNumber = false;
		// Null or empty input is not a number. Signs and decimal points fail the digit test, so
		// "-1" and "1.5" return false.
		if (isStringEmpty(s))
			return isNumber;

		char[] strArray = s.toCharArray();

		// every character must be a digit
		for (int index = 0; index < s.length(); ++index) {
			if (Character.isDigit(strArray[index]) == false) {
				return isNumber;
			}
		}

		return true;
	}

	public static String getApiSearchTerm(String term) {
		term = term.trim();
		// A term equal to "none" in any case is returned trimmed only. Otherwise, after
		// special-character parsing, all but ASCII letters, digits and spaces is dropped and each
		// space becomes %20, so "red shoes!" becomes "red%20shoes" if the parse leaves it
		// unchanged.
		if (!term.equalsIgnoreCase("none")) {
			CharSequence seq = SearchHlpr.parseSpecialCharTerm(term);
			term = seq.toString();
			term = term.replaceAll("[^a-zA-Z0-9 ]+", "");
			term = term.replace(" ", "%20");
		}
		return term;
	}

	public static String RemoveWhitespace(String sText) {

		String result = sText.replaceAll("\\s+", "");

		return result;

	} // end RemoveWhitespace
}
