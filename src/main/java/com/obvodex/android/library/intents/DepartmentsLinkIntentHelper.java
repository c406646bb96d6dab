/*
 * Carries a list of BreadBoxLink parcelables in an intent under one key, written by
 * setDeparmentsWidget and read back by getDepartments.
 */
package com.obvodex.android.library.intents;

import android.content.Intent;

import com.obvodex.android.library.models.PageLayout.BreadBoxLink;

import java.util.ArrayList;

public class DepartmentsLinkIntentHelper extends BaseIntentHelper {

	protected static final String INTENT_CONSTANT_DEPARTMENTS = "IC::DEPARTMENTS";
		
	public DepartmentsLinkIntentHelper(Intent intent) {
		super(intent);
	}
	
	public ArrayList<BreadBoxLink> getDepartments(){
		// getExtras returns null when the intent has no extras, so this throws
		// NullPointerException if nothing was ever put on it.
		ArrayList<BreadBoxLink> widget = this.getIntent().getExtras().getParcelableArrayList(INTENT_CONSTANT_DEPARTMENTS);
		return widget;
	}
	
	public void setDeparmentsWidget(ArrayList<BreadBoxLink> breadBoxLinks){
		getIntent().putExtra(INTENT_CONSTANT_DEPARTMENTS, breadBoxLinks);
	}
}
