/*
 * Shows the home screen by placing a HomeFragment into the content frame of the nav drawer layout.
 * onCreate does all the work, and attachViews adds nothing.
 */
package com.obvodex.android.library.activities.phone;

import android.os.Bundle;

import com.obvodex.android.library.R;
import com.obvodex.android.library.activities.BaseActivity;
import com.obvodex.android.library.activities.fragments.HomeFragment;

public class HomeActivity extends BaseActivity {

	@SuppressWarnings("unused")
	private static final String LOG_TAG = HomeActivity.class.getSimpleName();

	private static final String FRAGMENT_HOME = "home";

	@Override
	protected void attachViews() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.nav_drawer);
		// On recreation the fragment manager restores the earlier fragment, so adding it only on a
		// fresh start keeps two copies from stacking.
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction().replace(R.id.content_frame, HomeFragment.newInstance(), FRAGMENT_HOME).commit();
		}
	}

}
