package com.obvodex.android.library.enumerator;

import java.util.HashMap;
import java.util.Map;

/**
 * Constant names double as the lookup keys in fromString, so renaming a constant changes which
 * strings it matches.
 */
public enum PageLayoutWidgetType {
	Unknown,
	BlankHtml,
	BreadBox,
	ProductCardCarouselPrice,
	ProductCardCarouselTagLine,
	ProductCardCarouselRating,
	ProductCardCarouselRatingVert,
	ProductCardCarouselPromoBadgeVert,
	ProductCardCarouselPriceVert,
	ProductCardCarouselTagLineVert,
	/**
	 * Differs from the constant above only in letter case, so both upper-case to the same key; the
	 * later one wins the map slot and fromString can never return the earlier one.
	 */
	ProductCardCarouselTaglineVert,
	;
	
	private static final Map<String, PageLayoutWidgetType> stringToEnum = new HashMap<String, PageLayoutWidgetType>();
	
	static { //Initialize map from upper-cased constant name to enum constant
		for( PageLayoutWidgetType op : values() ) {
			// Keys are upper-cased so that fromString can match without regard to case.
			stringToEnum.put( op.toString( ).toUpperCase( ), op );
		}
	}

	//Returns the widget type for the string (case-insensitive), or Unknown if the string is invalid
	public static PageLayoutWidgetType fromString(String symbol) {
		// symbol must not be null, because calling toUpperCase on null throws.
		PageLayoutWidgetType widgetType = stringToEnum.get( symbol.toUpperCase( ) );
		
		if( widgetType == null ) {
			widgetType = PageLayoutWidgetType.Unknown;
		}
		
		return widgetType;
	}
}
