/*
 * Names three product display modes: None, Gallery and List.
 */
package com.obvodex.android.library.enumerator;

public enum ProductDisplayType {
	None,
	Gallery,
	List
}
