package com.obvodex.android.library.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.obvodex.android.library.receivers.ScreenChangeReceiver;

/**
 * Service to register and unregister the screen change receiver
 * The OnStart will be used to broadcast the change from the service
 * 
 */
public class ScreenChangeService  extends Service{
	public static final String LOG_TAG = "ScreenChangeService";
	
	private final String SCREEN_ON = "android.intent.action.SCREEN_ON";
	private final String SCREEN_OFF = "android.intent.action.SCREEN_OFF";
	
	BroadcastReceiver _receiver = null;
	
	@Override
	public void onCreate() {
		super.onCreate();
		//register the receiver in code
		IntentFilter screenChangeIntentFilter = new IntentFilter(SCREEN_ON);
		screenChangeIntentFilter.addAction(SCREEN_OFF);
		_receiver = new ScreenChangeReceiver();
		// The screen on and off broadcasts are registered here in code and removed in onDestroy.
		registerReceiver(_receiver, screenChangeIntentFilter);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only a receiver that onCreate registered is unregistered.
		if(_receiver != null){
			unregisterReceiver(_receiver);
		}
	}
	@Override
	public void onStart(Intent intent, int startId) {
		String action = intent != null ? intent.getAction() : null;
		// The action is compared without regard to case; other actions and a null action are
		// ignored.
		if(action != null && (action.equalsIgnoreCase(SCREEN_ON) || action.equalsIgnoreCase(SCREEN_OFF))){
			//broadcast the new screen state
			Intent intentBroadcast = new Intent("HSN_SCREEN_CHANGE");
			// The screen state is sent as 1 for on and 0 for off.
			intentBroadcast.putExtra("SCREEN_STATE", action.equalsIgnoreCase(SCREEN_ON) ? 1 : 0);
			sendBroadcast(intentBroadcast);
		}
	}
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
