/*
 * Base Application class whose onCreate runs HSNShop.init before any activity starts. It also
 * keeps a background flag. Callers pair startActivityTransitionTimer, which sets the flag after
 * ten seconds, with stopActivityTransitionTimer, which cancels that pending task and clears the
 * flag. Subclasses supply the device type, activity class names, search authority and new-activity
 * listener, which library code reads by casting the Application, as HSNShop.getDeviceType does.
 */
package com.obvodex.android.library;

import android.app.Application;

import com.obvodex.android.library.enumerator.DeviceType;
import com.obvodex.android.library.helpers.act.HSNAct;

import java.util.Timer;
import java.util.TimerTask;

public abstract class HSNShopApp2 extends Application {

    /**
     * Starts true, so wasInBackground reports true until the first stop call.
     */
    private boolean _wasInBackground = true;
    private Timer mActivityTransitionTimer;
    private TimerTask mActivityTransitionTimerTask;
    private final long MAX_ACTIVITY_TRANSITION_TIME_MS = 10000;

    @Override
    public void onCreate() {
        super.onCreate();

        // init core
        HSNShop.init(this);
    }

    public void startActivityTransitionTimer() {
        this.mActivityTransitionTimer = new Timer();
        this.mActivityTransitionTimerTask = new TimerTask() {
            public void run() {
                HSNShopApp2.this._wasInBackground = true;
            }
        };

        this.mActivityTransitionTimer.schedule(mActivityTransitionTimerTask,
                MAX_ACTIVITY_TRANSITION_TIME_MS);
    }

    public void stopActivityTransitionTimer() {
        if (this.mActivityTransitionTimerTask != null) {
            this.mActivityTransitionTimerTask.cancel();
        }

        if (this.mActivityTransitionTimer != null) {
            this.mActivityTransitionTimer.cancel();
        }

        this._wasInBackground = false;
    }

    public boolean wasInBackground() {
        return this._wasInBackground;
    }

    abstract public String getSearchSuggestionProviderAuthority2();
    abstract public String getFullScreenVideoActivtiyClassName2();
    abstract public DeviceType getDeviceType2();
    abstract public String getPGActivtiyClassName2();
    public abstract HSNAct.AppNewActivityListener getAppNewActivityListener2();
}
