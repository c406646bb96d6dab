package com.obvodex.android.library.interfaces;

import android.content.Intent;

/**
 * Receives the intent for a program guide change raised inside the guide widget.
 */
public interface ProgGuideChangeListener {
	/**
	 * The intent carries the guide that the change asks for.
	 */
	public void onProgGuideChange(Intent newProgGuideIntent);
}
