/*
 * Finishes itself straight away in onCreate, so launching it never shows a screen of its own.
 */
package com.obvodex.android.library.activities.phone;

import android.app.Activity;
import android.os.Bundle;

public class FinishActivity extends Activity {

	@SuppressWarnings("unused")
	private static final String LOG_TAG = FinishActivity.class.getSimpleName();

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
