/*
 * Subclass of ProgGuideWidget2 that changes only how a batch of shows reaches the program guide
 * adapter, looping over the list itself; construction is passed straight to the parent.
 */
package com.obvodex.android.library.widgets.api.API_BASE_01;

import android.content.Context;
import android.content.Intent;
import android.widget.RelativeLayout;

import com.obvodex.android.library.interfaces.ProgGuideChangeListener;
import com.obvodex.android.library.models.programguide.TvShow;
import com.obvodex.android.library.widgets.api.ProgGuideWidget2;

import java.util.ArrayList;

/**
 * Program guide below API 11, where ArrayAdapter has no addAll: the shows are added one by one.
 */
public class Api_BASE_01_ProgGuideWidget2 extends ProgGuideWidget2 {

	/**
	 * All seven arguments go to ProgGuideWidget2 unchanged; this class keeps no state of its own.
	 */
	public Api_BASE_01_ProgGuideWidget2(Context ctx, Intent programGuideIntent, RelativeLayout header, boolean isLandScape, ProgGuideChangeListener progGuideChangeListener, boolean densityOnly, float screenSizeMultiplier) {
		super(ctx, programGuideIntent, header, isLandScape, progGuideChangeListener, densityOnly, screenSizeMultiplier);
	}

	@Override
	protected void addAll(ArrayList<TvShow> tvShows) {
		// Shows are added in list order. An empty list adds nothing, and a null list throws
		// NullPointerException in the for-each.
		for (TvShow tvShow : tvShows) {
			this.getProgramGuideAdapter().add(tvShow);
		}
	}
}
