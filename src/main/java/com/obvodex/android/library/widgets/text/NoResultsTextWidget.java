/*
 * A centered black message view with fixed "no results" text that starts hidden (GONE), so its
 * owner must make it visible. Its size goes through the SansTextView sizing rules.
 */
package com.obvodex.android.library.widgets.text;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

public class NoResultsTextWidget extends SansTextView {

	private static final int NO_RESULTS_FOUND_TEXT_COLOR = 0xff000000;

	public NoResultsTextWidget(Context context, boolean densityOnly) {
		super(context, densityOnly);
		
		inflateView(context);
	}
	
	private void inflateView(Context ctx) {

		this.setText("Unable to retrieve any results");
		this.setVisibility(View.GONE);
		this.setTextColor(NO_RESULTS_FOUND_TEXT_COLOR);
		// This calls the overridden SansTextView.setTextSize, so with densityOnly true it becomes
		// 14sp as is, and with false it is first scaled by HSNResHlpr.
		this.setTextSize(14);
		this.setGravity(Gravity.CENTER);
	}

}
