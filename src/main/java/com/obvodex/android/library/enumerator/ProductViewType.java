package com.obvodex.android.library.enumerator;

import android.util.SparseArray;

import com.obvodex.android.library.HSNShop;

import java.util.HashMap;
import java.util.Map;

/**
 * The int codes 0 to 3 follow declaration order.
 */
public enum ProductViewType {
	Grid(0, "Grid"),
	List(1, "List"),
	Gallery(2, "Gallery"),
	Image(3, "Image"),
	
	;
	
	private final int value;
	private final String string;

	private ProductViewType(final int newValue, final String newString) {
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
	
	private static final Map<String, ProductViewType> stringToEnum = new HashMap<String, ProductViewType>();

	static { //Initialize map from string value to enum constant
		for( ProductViewType op : values() ) {
			stringToEnum.put( op.toString(), op );
		}
	}

	//Returns the view type for the string, or List if the string is invalid
	public static ProductViewType fromString(String symbol) {
		// A null symbol or an unmatched string falls through to the fallback below.
		ProductViewType type = stringToEnum.get( symbol );
		if( type == null ) {
			// Both branches assign List, so the result does not depend on the device type.
			if( HSNShop.getDeviceType() == DeviceType.Phone ) {
				type = ProductViewType.List;
			}
			else {
				type = ProductViewType.List;
			}
		}
		
		return type;
	}
	
	/**
	 * Returns List for every device type.
	 */
	public static ProductViewType getDefault() {
		ProductViewType defaultType = ProductViewType.List;
		if( HSNShop.getDeviceType() == DeviceType.Phone ) {
			defaultType = ProductViewType.List;
		}
		else {
			defaultType = ProductViewType.List;
		}
		
		return defaultType;
	}
		
	//Initialize a sparse array to hold values for fast int lookups
	private static final SparseArray<ProductViewType> intToTypeSparseArray = new SparseArray<ProductViewType>();
	
	static{
		for (ProductViewType type : values()) {
			intToTypeSparseArray.put(type.value, type);
		}
	}
}
