/*
 * Turns a breadcrumb tap into a program guide change. processBreadCrumb builds an intent, has
 * ProgramGuideIntentHelper fill it from the tapped category and its position in the crumb list,
 * and hands it to the listener given at construction.
 */
package com.obvodex.android.library.widgets.programguide;

import android.content.Context;
import android.content.Intent;
import android.widget.RelativeLayout;

import com.obvodex.android.library.intents.ProgramGuideIntentHelper;
import com.obvodex.android.library.interfaces.ProgGuideChangeListener;
import com.obvodex.android.library.widgets.breadcrumbs.BreadCrumbWidget;

/**
 * the class defines the program guide breadcrumb by extending breadcrumb
 */
public class ProgramGuideBreadCrumbView extends BreadCrumbWidget {
	private final ProgGuideChangeListener _progGuideChangeListener;

	public ProgramGuideBreadCrumbView(Context ctx, RelativeLayout overallLayout, RelativeLayout header, ProgGuideChangeListener progGuideChangeListener) {
		super(ctx, overallLayout, header);
		_progGuideChangeListener = progGuideChangeListener;
	}

	public void processBreadCrumb(Context ctx, String category, int positionInCrumbList) {
		Intent updateGuideIntent = new Intent();
		new ProgramGuideIntentHelper(updateGuideIntent, category, positionInCrumbList);
		// The listener is used without a null check, so the constructor must receive a non-null
		// one.
		_progGuideChangeListener.onProgGuideChange(updateGuideIntent);
	}
}
