/*
 * Shows a HomePageLayoutFragment inside the nav drawer layout. onCreate adds it only on a fresh
 * start, and attachViews adds nothing.
 */
package com.obvodex.android.library.activities.shared;

import android.os.Bundle;

import com.obvodex.android.library.R;
import com.obvodex.android.library.activities.BaseActivity;
import com.obvodex.android.library.activities.fragments.HomePageLayoutFragment;

public class HomePageActivity extends BaseActivity {

	private static final String FRAGMENT_PAGELAYOUT = "pagelayout";

	@Override
	protected void attachViews() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.nav_drawer);
		// When the bundle is non-null the fragment manager has already brought back the earlier
		// fragment, so adding it again would duplicate it.
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction().replace(R.id.content_frame, HomePageLayoutFragment.newInstance(), FRAGMENT_PAGELAYOUT).commit();
		}
	}

}
