/*
 * Startup screen. It initialises settings, clears the WebView cache when an upgrade flag is set,
 * records the orientation in HSNScreen and shows the matching splash image. It then schedules a
 * timer task for 2500 ms later. The task opens the home activity with refinement "home" when there
 * is a network and settings loaded, NoSettingsAct when settings did not load, and
 * SplashNoConnectionAct when there is no network. Pausing cancels the timer and finishes the
 * activity.
 */
package com.obvodex.android.library.activities.shared;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.obvodex.android.library.HSNShopApp2;
import com.obvodex.android.library.R;
import com.obvodex.android.library.helpers.log.HSNLog;
import com.obvodex.android.library.helpers.network.HSNNetwork;
import com.obvodex.android.library.helpers.prefs.HSNPrefs;
import com.obvodex.android.library.helpers.screen.HSNScreen;
import com.obvodex.android.library.helpers.settings.HSNSettings;
import com.obvodex.android.library.intents.RefinementIntentHelper;

import java.util.Timer;
import java.util.TimerTask;

public class SplashAct extends Activity {
	@SuppressWarnings("unused")
	private static final String LOG_TAG = "LoadingAct";
	private static final int SPLASH_SHOW_TIMER_MS = 2500;
	private ImageView _spashImage = null;
	private Timer _timer = new Timer();
	private boolean _timerScheduled = false;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Settings start here, well before the timer task waits on them.
        HSNSettings.init(); 
        
        if(HSNPrefs.getIsUpgradeWebViewCacheClear()){
        	// Clear the WebView cache after an upgrade
			WebView w = new WebView(getApplicationContext());
			w.clearCache(true);
			// Clearing the flag limits the cache wipe to one run per time the flag is set.
			HSNPrefs.clearUpgradeWebViewCacheClear();
        }
        
        // This must run before displaySplashImg, which picks the drawable from
        // HSNScreen.getIsLandScape.
        updateDisplayDimen();
        
        _spashImage = new ImageView(this);
        setContentView(_spashImage, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        
        displaySplashImg();
    }
    
    

    private void displaySplashImg() {
    	_spashImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    	
    	try{
    		if(HSNScreen.getIsLandScape())
		    	_spashImage.setImageResource(R.drawable.splash_landscape);
    		else
    			_spashImage.setImageResource(R.drawable.splash_portrait);
    	}catch(OutOfMemoryError err){
    		// An OutOfMemoryError while loading the drawable is logged and the activity finishes.
    		HSNLog.logErrorMessage2(LOG_TAG, err.getMessage());
    		finish();
    	}
    	
    	ShowSplashTask task = new ShowSplashTask();
    	// The task runs once, 2500 ms after this call, on the Timer's own thread rather than the
    	// UI thread.
    	_timer.schedule(task, SPLASH_SHOW_TIMER_MS);
    	_timerScheduled = true;
    }
	
    private void updateDisplayDimen(){
    	if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
    		HSNScreen.setIsLandScape(true);
    	else
    		HSNScreen.setIsLandScape(false);
    }
    
    @Override
	public void onConfigurationChanged(Configuration newConfig){
		super.onConfigurationChanged(newConfig);
		// the activity is not recreated on orientation change, so the splash image is redrawn here
		updateDisplayDimen();
		displaySplashImg();
	}
	
	
    /**
     * Runs on the Timer thread. Network is checked before settings, so without a network
     * NoSettingsAct is never chosen.
     */
    class ShowSplashTask extends TimerTask {
		@Override
		public void run() {
			if(HSNNetwork.hasNetwork()){
				
				HSNSettings.waitForSettings();
				
				if(HSNSettings.getIsSettingsLoaded()){
					Intent refinement = new Intent(SplashAct.this.getApplication(), ((HSNShopApp2)SplashAct.this.getApplication()).getAppNewActivityListener2().getHomeAct());
					RefinementIntentHelper rih = new RefinementIntentHelper(refinement);
					rih.setRefinement("home");
					startActivity(refinement);
				}else{
					startActivity(new Intent(SplashAct.this.getApplication(), NoSettingsAct.class));
				}
				
			}else{
				startActivity(new Intent(SplashAct.this.getApplication(), SplashNoConnectionAct.class));
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		// Timer.cancel drops any task still pending, so no navigation happens if the splash is
		// left within 2500 ms.
		if(_timerScheduled)
			_timer.cancel();
		
		// Finishing here means the splash is never returned to, including when the next activity
		// covers it.
		finish();
	}

}
