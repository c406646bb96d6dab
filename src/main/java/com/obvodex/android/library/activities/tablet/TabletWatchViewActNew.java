/*
 * Shows the tablet live video fragment inside the nav drawer layout, adding it under a tag only on
 * first creation. attachViews is empty because the layout is set in onCreate.
 */
package com.obvodex.android.library.activities.tablet;

import android.annotation.TargetApi;
import android.os.Bundle;

import com.obvodex.android.library.R;
import com.obvodex.android.library.activities.BaseActivity;
import com.obvodex.android.library.activities.fragments.TabletWatchViewFragment;

@TargetApi(11)
public class TabletWatchViewActNew extends BaseActivity
{
	private static final String FRAGMENT_LIVE_VIDEO = "live_video";
	
	@Override
	protected void attachViews()
	{
		// The layout is set in onCreate.
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.nav_drawer);
				
		// On recreation the fragment manager restores the fragment, so it is not replaced again.
		if (savedInstanceState == null)
		{
			getFragmentManager().beginTransaction().replace(R.id.content_frame, TabletWatchViewFragment.newInstance(), FRAGMENT_LIVE_VIDEO).commit();
		}
	}
}
