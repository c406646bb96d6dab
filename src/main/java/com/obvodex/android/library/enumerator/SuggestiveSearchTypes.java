/*
 * Four plain constants for suggestion kinds: terms, products, top and recent search terms.
 */
package com.obvodex.android.library.enumerator;

public enum SuggestiveSearchTypes {
	Terms,
	Products,
	TopSearchTerm,
	YourRecentSearchTerm
}
