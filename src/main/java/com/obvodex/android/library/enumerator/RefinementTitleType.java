/*
 * Two plain constants: a refinement title is either supplied or absent.
 */
package com.obvodex.android.library.enumerator;

public enum RefinementTitleType {
	SuppliedTitle,
	NoTitle,
	;
}
