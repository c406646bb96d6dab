/*
 * Opened when an alarm fires and turned into live-video handling. On each resume it opens
 * NoConnectionAct if there is no network, and otherwise passes a listener to
 * VideoHlpr.handleLiveHSNVideo. The activity finishes only when that listener's handled() is
 * called. The running flag is true between onResume and onPause and is reported through
 * getIsActRunning.
 */
package com.obvodex.android.library.activities.shared;

import android.app.Activity;
import android.content.Intent;

import com.obvodex.android.library.helpers.api.VideoHlpr;
import com.obvodex.android.library.helpers.network.HSNNetwork;
import com.obvodex.android.library.interfaces.ActListener;

public class PGAlarmHandleActivity extends Activity implements ActListener {

	private boolean _isActRunning = false;

	public void onResume() {
		super.onResume();
		_isActRunning = true;

		// Without a network, this screen stays open behind NoConnectionAct and tries again on its
		// next resume.
		if (HSNNetwork.hasNetwork() == false) {
			startActivity(new Intent(this, NoConnectionAct.class));
		}else {
			handleLiveHSNVideo();
		}
		
	}

	private void handleLiveHSNVideo() {
		VideoHlpr.HandelLiveVideoListener listener = new VideoHlpr.HandelLiveVideoListener() {

			@Override
			public void handled() {
				// The only place this activity finishes itself, so it stays open until VideoHlpr
				// reports back.
				finish(); 
			}
		};
		
		VideoHlpr.handleLiveHSNVideo(this, listener, true);
	}

	@Override
	public boolean getIsActRunning() {
		return _isActRunning;
	}

	@Override
	public void onPause() {
		super.onPause();

		_isActRunning = false;
	}

}
