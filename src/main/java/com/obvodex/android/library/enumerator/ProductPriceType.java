package com.obvodex.android.library.enumerator;

import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;

/**
 * Unknown is -1 and is the fallback for unmatched strings; Price and Sale use codes 0 and 1.
 */
public enum ProductPriceType {
	Unknown(-1, "Unknown"),
	
	Price(0, "Price"),
	Sale(1, "Sale"),
	
	;
	
	private final int value;
	private final String string;
	
	private ProductPriceType(final int newValue, final String newString) {
		value = newValue;
		string = newString;
	}
	
	/*Implement a toString method to simply return the string value */
	@Override
	public final String toString() {
		return string;
	}
	
	/**
	 * The map is keyed on the custom string, which here equals the constant name.
	 */
	private static final Map<String, ProductPriceType> stringToEnum = new HashMap<String, ProductPriceType>();

	static { //Initialize map from string value to enum constant
		for( ProductPriceType op : values() ) {
			stringToEnum.put( op.toString(), op );
		}
	}

	//Returns the price type for the string, or Unknown if the string is invalid
	public static ProductPriceType fromString(String symbol) {
		// Matching is exact and case-sensitive, so "sale" gives Unknown. A null symbol also gives
		// Unknown.
		ProductPriceType env = stringToEnum.get(symbol);
		if (env == null)
			env = ProductPriceType.Unknown;
		return env;
	}
		
	//Initialize a sparse array to hold values for fast int lookups
	private static final SparseArray<ProductPriceType> intToTypeSparseArray = new SparseArray<ProductPriceType>();
	
	static{
		for (ProductPriceType type : values()) {
			intToTypeSparseArray.put(type.value, type);
		}
	}
}
