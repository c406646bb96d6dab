/*
 * Plain hide-option constants with no attached values or lookup.
 */
package com.obvodex.android.library.enumerator;

public enum PdHideOption {
	hdr,
	topline,
	specchar,
	info,
	vid,
	desc,
	rev, //Ratings & Reviews tab
	share,
	tabs,
	more,
	branda,
	brandw,
	expanddesc,
	vav,
	recv,
	allrec,
	pdimg,
	;
}
