package com.obvodex.android.library.enumerator;

import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;

/**
 * Each flag pairs an int code with a string. The string, not the name, is what toString and
 * fromString use. Unknown uses -1 so that it stays clear of the real codes, which start at 0.
 */
public enum ProductFlagEnum {
	Unknown(-1, "Unknown"),
	
	SoldOut(0, "SoldOut"),
	TodaysSpecial(1, "TodaysSpecial"),
	TS(2, "TS"),
	ThisDayOnly(3, "ThisDayOnly"),
	FreeShipping(4, "FreeShipping"),
	CustomerPick(5, "CustomerPick"),
	ShowStopper(6, "ShowStopper"),
	Waitlist(7, "Waitlist"),
	MoreColors(8, "MoreColors"),
	MoreOptions(9, "MoreOptions"),
	
	/**
	 * From here on the strings are lower-case and hyphenated, and fromString is case-sensitive, so
	 * input must match them exactly.
	 */
	PreSale(10, "pre-sale"),
	TSPresale(11, "tspresale"),
	DailyFix(12, "daily-fix"),
	BonusBuy(13, "bonus-buy"),
	Clearance(14, "clearance"),
	HsnEvent(15, "hsn-event"),
	
	Extras(16, "extras"),
	
	;
	
	private final int value;
	private final String string;

	private ProductFlagEnum(final int newValue, final String newString) {
		value = newValue;
		string = newString;
	}

	
	public int getValue()
	{
		return value;
	}
	
	/*Implement a toString method to simply return the string value */
	@Override
	public final String toString() {
		return string;
	}
	
	private static final Map<String, ProductFlagEnum> stringToEnum = new HashMap<String, ProductFlagEnum>();

	static { //Initialize map from string value to enum constant
		for( ProductFlagEnum op : values() ) {
			// The map is keyed on toString, which returns the custom string. Two constants with
			// the same string would overwrite each other.
			stringToEnum.put( op.toString(), op );
		}
	}

	//Returns the flag for the string, or Unknown if the string is invalid
	public static ProductFlagEnum fromString(String symbol) {
		// A null symbol finds no entry in the HashMap and falls back to Unknown rather than
		// throwing.
		ProductFlagEnum env = stringToEnum.get(symbol);
		if (env == null)
			env = ProductFlagEnum.Unknown;
		return env;
	}
		
	//Initialize a sparse array to hold values for fast int lookups
	private static final SparseArray<ProductFlagEnum> intToTypeSparseArray = new SparseArray<ProductFlagEnum>();
	
	static{
		for (ProductFlagEnum type : values()) {
			// If two constants shared an int code, the later one would replace the earlier.
			intToTypeSparseArray.put(type.value, type);
		}
	}
}
