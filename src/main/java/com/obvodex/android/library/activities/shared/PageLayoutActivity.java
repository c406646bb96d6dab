/*
 * Reads the page layout JSON from the launching Intent through PageLayoutIntentHelper and gives it
 * to a new PageLayoutFragment as the "pageLayout" argument. Unlike the other fragment hosts, it
 * builds and swaps in the fragment on every onCreate, including after recreation.
 */
package com.obvodex.android.library.activities.shared;

import android.content.Intent;
import android.os.Bundle;

import com.obvodex.android.library.R;
import com.obvodex.android.library.activities.BaseActivity;
import com.obvodex.android.library.activities.fragments.PageLayoutFragment;
import com.obvodex.android.library.helpers.asyncloaders.PageLayoutLoader;
import com.obvodex.android.library.intents.PageLayoutIntentHelper;
import com.obvodex.android.library.interfaces.BaseActListener;

public class PageLayoutActivity extends BaseActivity {

	@SuppressWarnings("unused")
	private static final String LOG_TAG = PageLayoutActivity.class.getSimpleName();

	private static final String FRAGMENT_PAGELAYOUT = "pagelayout";

	/**
	 * Holds this same activity, typed as BaseActListener.
	 */
	protected BaseActListener baseActListener = this;
	private PageLayoutLoader _pageLayoutLoader = null;

	@Override
	protected void attachViews() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Runs even when savedInstanceState is non-null, so a new fragment replaces any restored
		// one.
		handlePageLayout(getIntent());
	}

	private void handlePageLayout(Intent intent) {
		// The content view must be set first, so R.id.content_frame exists when the transaction
		// commits.
		setContentView(R.layout.nav_drawer);

		// get all required info
		PageLayoutIntentHelper helper = new PageLayoutIntentHelper(intent);
		String pageLayout = helper.getPageLayoutJSON();

		// hand the page layout JSON to the fragment
		PageLayoutFragment pageLayoutFragment = new PageLayoutFragment();
		Bundle data = new Bundle();
		data.putString("pageLayout", pageLayout);
		// Because the arguments are attached to the fragment, the fragment manager keeps the JSON
		// with it across recreation.
		pageLayoutFragment.setArguments(data);
		getFragmentManager().beginTransaction().replace(R.id.content_frame, pageLayoutFragment, FRAGMENT_PAGELAYOUT).commit();
	}
}
