/*
 * Three plain constants, with Unknown first so its ordinal is zero.
 */
package com.obvodex.android.library.enumerator;

public enum ReqObjSendType {
	Unknown,
	ShareVideo,
	Key,
	;
}
