/*
 * Hosts a VideoFragment in the nav drawer layout, then hides the action bar and passes itself to
 * UIHelper for its screen orientation. The fragment is added only on a fresh start, while the
 * action bar and orientation steps run on every onCreate, including recreation.
 */
package com.obvodex.android.library.activities.phone;

import android.os.Bundle;

import com.obvodex.android.library.R;
import com.obvodex.android.library.activities.BaseActivity;
import com.obvodex.android.library.activities.fragments.VideoFragment;
import com.obvodex.android.library.helpers.UIHelper;

public class VideoActivity extends BaseActivity {

	@SuppressWarnings("unused")
	private static final String LOG_TAG = VideoActivity.class.getSimpleName();

	private static final String FRAGMENT_LIVE_VIDEO = "live_video";

	@Override
	protected void attachViews() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.nav_drawer);
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction().replace(R.id.content_frame, VideoFragment.newInstance(), FRAGMENT_LIVE_VIDEO).commit();
		}

		// Runs after setContentView, so the action bar it hides belongs to the layout that was
		// just set.
		getSupportActionBar().hide();

		UIHelper.setScreenOrientation(this);
	}

}
