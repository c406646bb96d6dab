/*
 * Carries a list of BrandGroup parcelables in an intent under one key, written by setBrandsWidget
 * and read back by getBrandGroups.
 */
package com.obvodex.android.library.intents;

import android.content.Intent;

import com.obvodex.android.library.models.PageLayout.BrandGroup;

import java.util.ArrayList;

public class BrandsLinkIntentHelper extends BaseIntentHelper {

	protected static final String INTENT_CONSTANT_BRAND_GROUPS = "IC::BRANDGROUPS";
	
	public BrandsLinkIntentHelper(Intent intent) {
		super(intent);
	}
	
	public ArrayList<BrandGroup> getBrandGroups(){
		// getExtras returns null when the intent has no extras, so this throws
		// NullPointerException if nothing was ever put on it.
		ArrayList<BrandGroup> widget = this.getIntent().getExtras().getParcelableArrayList(INTENT_CONSTANT_BRAND_GROUPS);
		return widget;
	}
	
	public void setBrandsWidget(ArrayList<BrandGroup> brandGroups){
		getIntent().putExtra(INTENT_CONSTANT_BRAND_GROUPS, brandGroups);
	}
}
