/*
 * Holds a patch's width and height as plain mutable values, which the constructor sets through the
 * setters; no range checks are made.
 */
package com.obvodex.android.library.widgets.quiltview;

public class QuiltViewPatch {

	private int _patchWidth;
	private int _patchHeight;
	
	public QuiltViewPatch(int patchWidth, int patchHeight) {
		setPatchWidth(patchWidth);
		setPatchHeight(patchHeight);
	}

	public int getPatchHeight() {
		return _patchHeight;
	}

	public void setPatchHeight(int _patchHeight) {
		this._patchHeight = _patchHeight;
	}

	public int getPatchWidth() {
		return _patchWidth;
	}

	public void setPatchWidth(int _patchWidth) {
		this._patchWidth = _patchWidth;
	}
	
}
