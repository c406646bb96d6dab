package com.obvodex.android.library.enumerator;

import android.util.SparseArray;

import com.obvodex.android.library.helpers.api.GenHlpr;

import java.util.HashMap;
import java.util.Map;

/**
 * Each sort option has three parts: an int code, a display string used by toString and fromString,
 * and a sort key used by getSort and fromSort.
 */
public enum SortType {
	HSN_Picks(0, "Featured", "default_sort"),
	Customer_Ratings(1, "Ratings", "rating_sort"),
	/**
	 * The display strings contain "$" and spaces. fromString matches them exactly, including case
	 * and spacing.
	 */
	Price_Low_To_High(2, "$ Low-High", "price(a)"),
	Price_High_To_Low(3, "$ High-Low", "price(d)"),
	Best_Sellers(4, "Bestselling", "best_sellers"),
	New_Arrivals(5, "Newest", "new_arrivals"),
	
	;
	
	
	
	private final int value;
	private final String string;
	private final String sort;

	private SortType(final int newValue, final String newString, final String newSort) {
		value = newValue;
		string = newString;
		sort = newSort;
	}

	
	public String getSort()
	{
		return sort;
	}
	public int getValue()
	{
		return value;
	}
	
	/**
	 * This is the same constant that both fromString and fromSort fall back to.
	 */
	public static SortType getDefault() {
		return HSN_Picks;
	}
	
	/*Implement a toString method to simply return the string value */
	@Override
	public final String toString() {
		return string;
	}
	
	private static final Map<String, SortType> stringToEnum = new HashMap<String, SortType>();

	static { //Initialize map from string value to enum constant
		for( SortType op : values() ) {
			// The map is keyed on the display string, not on the sort key. Use fromSort to look up
			// by sort key.
			stringToEnum.put( op.toString(), op );
		}
	}

	//Returns SortType for the display string, or the default HSN_Picks if empty or invalid
	public static SortType fromString(String symbol) {
		SortType type = HSN_Picks;
		// An empty symbol skips the lookup and returns HSN_Picks.
		if( !GenHlpr.isStringEmpty( symbol ) ) { 
			type = stringToEnum.get(symbol);
			if (type == null) {
				type = SortType.HSN_Picks;
			}
		}
		
		return type;
	}
	
	//Returns SortType for the input sort value, if not found then it returns the Default HSN_Picks
	public static SortType fromSort( String sort ) {
		SortType sortType = HSN_Picks;
		if( !GenHlpr.isStringEmpty( sort ) ) {
			// This is a linear scan in declaration order, and the first match is returned.
			for( SortType op : values() ) {
				if( op.getSort().equals( sort ) ) {
					sortType = op;
					break;
				}
			}
		}
		
		
		return sortType;
	}
		
	//Initialize a sparse array to hold values for fast int lookups
	private static final SparseArray<SortType> intToTypeSparseArray = new SparseArray<SortType>();
	
	static{
		for (SortType type : values()) {
			intToTypeSparseArray.put(type.value, type);
		}
	}
}
