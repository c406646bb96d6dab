package com.obvodex.android.library.enumerator;

import java.util.HashMap;
import java.util.Map;

/**
 * Constant names are the case-insensitive keys for fromString. Unknown is returned for any name
 * that does not match.
 */
public enum UrlMethod {
	Unknown,
	Goto,
	SetTitle,
	Alert,
	Confirmation,
	ProductZoom,
	Image,
	PopOverWithUrl,
	PDVariant,
	PopToRoot,
	List,
	CloseWithUrl,
	PDVideo,
	Search,
	SearchByUrl,
	GotoNoGap,
	GotoExtBrowser,
	FavoritesReset,
	GotoMarket,
	Shop,
	ProgramGuide,
	Watch,
	Watch2,
	BrowseApi,
	Spin2Win,
	Chat,
	CloseWebView,
	RemoveLoader,
	/**
	 * This constant shares its simple name with the ReviewPrompt enum; code that uses both needs
	 * qualified names.
	 */
	ReviewPrompt,
	ProductVideo,
	ChangeImageSize,
	ContentPage,
	SpecialProduct,
	Product,
	;
	
	private static final Map<String, UrlMethod> stringToEnum = new HashMap<String, UrlMethod>();
	
	
	static { //Initialize map from upper-cased constant name to enum constant
		for( UrlMethod op : values() ) {
			stringToEnum.put( op.toString().toUpperCase(), op );
		}
	}

	//Returns the url method for the string (case-insensitive), or Unknown if the string is invalid
	public static UrlMethod fromString(String symbol) {
		// symbol must not be null. For example, "goto" and "GOTO" both map to Goto.
		UrlMethod urlMethod = stringToEnum.get( symbol.toUpperCase() );
		
		if( urlMethod == null ) {
			urlMethod = UrlMethod.Unknown;
		}
		
		return urlMethod;
	}
}
