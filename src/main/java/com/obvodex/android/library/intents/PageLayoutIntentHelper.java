/*
 * Adds one string extra, holding page layout JSON, to the intent handling inherited from
 * RefinementIntentHelper.
 */
package com.obvodex.android.library.intents;

import android.content.Intent;

public class PageLayoutIntentHelper extends
		RefinementIntentHelper {

	private static final String PAGE_LAYOUT_INTENT_CONSTANT_PAGE_LAYOUT_JSON = "PAGELAYOUT::IC::PAGE_LAYOUT";

	public PageLayoutIntentHelper(Intent intent) {
		super(intent);
	}

	public String getPageLayoutJSON() {
		// A missing layout comes back as an empty string, not null, so callers test for emptiness
		// before parsing.
		return this
				.getNonNullStringExtra(PAGE_LAYOUT_INTENT_CONSTANT_PAGE_LAYOUT_JSON);
	}

	public void setPageLayoutJSON(String pageLayoutJSON) {
		this.getIntent().putExtra(
				PAGE_LAYOUT_INTENT_CONSTANT_PAGE_LAYOUT_JSON, pageLayoutJSON);
	}
}
