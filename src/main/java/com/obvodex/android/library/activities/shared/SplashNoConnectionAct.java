/*
 * Shown when there is no network. A connectivity receiver, alive from onCreate to onDestroy,
 * returns to SplashAct once HSNNetwork reports a network; a touch does the same. _closeApp decides
 * what onPause does: while true, it starts the home activity with CLEAR_TOP and the
 * INTENT_BOOLEAN_CLOSE_APP extra. Either way, onPause finishes the activity.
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

public class SplashNoConnectionAct extends Activity {
	@SuppressWarnings("unused")
	private final static String LOG_TAG = "SplashNoConnectionAct";
	/**
	 * Cleared by a reconnect or the first touch so that onPause does not send the close-app
	 * request.
	 */
	private boolean _closeApp = true;
	private BroadcastReceiver _networkReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			
			String action = intent.getAction();
			
			if(action.equals(ConnectivityManager.CONNECTIVITY_ACTION))
				checkConnectivity();
		}
	};
	
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.no_connection_act_layout);
		
		IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		this.registerReceiver(_networkReceiver, filter);
	}
	
    public void onDestroy() {
        super.onDestroy();
        
        this.unregisterReceiver(_networkReceiver);
    }
    
    @Override
    public void onPause() {
    	super.onPause();
    	
    	if(_closeApp){
    		//call home activity
    		Intent homeAct = new Intent(SplashNoConnectionAct.this, ((HSNShopApp2)getApplicationContext()).getAppNewActivityListener2().getHomeAct());
    		homeAct.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    		homeAct.putExtra("INTENT_BOOLEAN_CLOSE_APP", true);
    		startActivity(homeAct);
    	}
    	
    	finish();
    }
    

    
	private void checkConnectivity(){
		
		if(HSNNetwork.hasNetwork()){
			// Cleared before finishing so the onPause that follows skips the close-app intent.
			_closeApp = false;
			
			Intent splash = new Intent(this, SplashAct.class);
			startActivity(splash);
			
			this.finish();
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event){
		
		// After the first touch, later touches are consumed without starting SplashAct again.
		if(!_closeApp)
			return true;
		_closeApp = false;
		
		Intent splash = new Intent(this, SplashAct.class);
		startActivity(splash);
		
		return true;
	}
}
