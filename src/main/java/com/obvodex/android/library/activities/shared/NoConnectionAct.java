/*
 * Covers the app while there is no network, listening for connectivity broadcasts from onCreate
 * until onDestroy. When the network comes back, or the user touches the screen, it clears
 * _closeApp, reloads the settings and finishes. Any other pause leaves _closeApp true, so onPause
 * starts the home activity with the close-app extra before finishing.
 */
package com.obvodex.android.library.activities.shared;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.MotionEvent;

import com.obvodex.android.library.HSNShopApp2;
import com.obvodex.android.library.R;
import com.obvodex.android.library.helpers.network.HSNNetwork;
import com.obvodex.android.library.helpers.settings.HSNSettings;

public class NoConnectionAct extends Activity {

	private final static String LOG_TAG = NoConnectionAct.class.getSimpleName();

	/**
	 * Has to be cleared before each recovery finish() call, because finishing also triggers
	 * onPause, which would otherwise close the app.
	 */
	private boolean _closeApp = true;
	private BroadcastReceiver _networkReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				checkConnectivity();
			}
		}
	};

	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		setContentView(R.layout.no_connection_act_layout);
		// This is the same action as ConnectivityManager.CONNECTIVITY_ACTION, which onReceive
		// checks for.
		registerReceiver(_networkReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
	}

	public void onDestroy() {
		super.onDestroy();

		unregisterReceiver(_networkReceiver);
	}

	public void onPause() {
		super.onPause();

		if (_closeApp) {
			HSNShopApp2 myApp = (HSNShopApp2) getApplicationContext();
			Intent intent = new Intent(this, myApp.getAppNewActivityListener2().getHomeAct());
			// CLEAR_TOP removes any activities above the home activity when it is already in the
			// task.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("INTENT_BOOLEAN_CLOSE_APP", true);
			startActivity(intent);
		}
		// Finishes on every pause, whichever branch ran.
		finish();
	}

	private void checkConnectivity() {
		boolean hasNet = HSNNetwork.hasNetwork();
		// Broadcasts that report the network is still down do nothing, so the screen stays up.
		if (hasNet) {
			_closeApp = false;
			HSNSettings.refreshSettings2();
			finish();
		}
	}

	/**
	 * The first touch event of any kind ends this screen and is consumed.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		_closeApp = false;
		HSNSettings.refreshSettings2();
		finish();
		return true;
	}
}
