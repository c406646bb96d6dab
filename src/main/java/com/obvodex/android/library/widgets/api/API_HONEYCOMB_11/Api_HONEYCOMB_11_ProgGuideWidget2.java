/*
 * Variant of the one-by-one program guide that shares its constructor and all other behaviour. It
 * replaces only addAll, so the list is handed to the adapter in a single call.
 */
package com.obvodex.android.library.widgets.api.API_HONEYCOMB_11;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.widget.RelativeLayout;

import com.obvodex.android.library.interfaces.ProgGuideChangeListener;
import com.obvodex.android.library.models.programguide.TvShow;
import com.obvodex.android.library.widgets.api.API_BASE_01.Api_BASE_01_ProgGuideWidget2;

import java.util.ArrayList;

/**
 * Program guide on API 11 and up: the shows go into the adapter in one ArrayAdapter.addAll call.
 */
@TargetApi(11)
public class Api_HONEYCOMB_11_ProgGuideWidget2 extends Api_BASE_01_ProgGuideWidget2 {

	/**
	 * Forwards every argument unchanged, through the base-API class, to ProgGuideWidget2.
	 */
	public Api_HONEYCOMB_11_ProgGuideWidget2(Context ctx, Intent programGuideIntent, RelativeLayout header, boolean isLandScape, ProgGuideChangeListener progGuideChangeListener, boolean densityOnly, float screenSizeMultiplier) {
		super(ctx, programGuideIntent, header, isLandScape, progGuideChangeListener, densityOnly, screenSizeMultiplier);
	}

	@Override
	protected void addAll(ArrayList<TvShow> tvShows) {
		// Replaces the parent's loop entirely; the whole list is added in one call, keeping its
		// order.
		this.getProgramGuideAdapter().addAll(tvShows);
	}
}
