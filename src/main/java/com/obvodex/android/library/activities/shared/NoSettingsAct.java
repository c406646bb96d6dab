package com.obvodex.android.library.activities.shared;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import com.obvodex.android.library.HSNShopApp2;
import com.obvodex.android.library.R;
import com.obvodex.android.library.helpers.settings.HSNSettings;

/**
 * Shown when settings could not be loaded. Touching it retries through the splash screen, and
 * leaving it in any other way closes the app.
 */
public class NoSettingsAct extends Activity {

	private static final String LOG_TAG = NoSettingsAct.class.getSimpleName();

	private boolean _closeApp = true;

	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		setContentView(R.layout.no_settings_act_layout);
	}

	public void onPause() {
		super.onPause();

		if (_closeApp) {
			HSNShopApp2 myApp = (HSNShopApp2) getApplicationContext();
			Intent intent = new Intent(this, myApp.getAppNewActivityListener2().getHomeAct());
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("INTENT_BOOLEAN_CLOSE_APP", true);
			startActivity(intent);
		}
		finish();
	}

	/**
	 * The flag is cleared first so the onPause caused by starting the splash screen does not close
	 * the app. The settings load again, for the splash screen to wait on.
	 */
	public boolean onTouchEvent(MotionEvent event) {

		if (!_closeApp) {
			return true;
		}
		_closeApp = false;
		HSNSettings.refreshSettings2();
		startActivity(new Intent(this, SplashAct.class));
		return true;
	}
}
