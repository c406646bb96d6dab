/*
 * Constants name each non-empty combination of the letters b, n and p, in that order.
 */
package com.obvodex.android.library.enumerator;

public enum ProductReturnType {
	b,
	n,
	p,
	bn,
	bp,
	np,
	bnp
}
