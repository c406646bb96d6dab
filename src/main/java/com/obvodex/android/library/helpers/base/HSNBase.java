/*
 * Holds one process-wide Application that subclasses read through getApp. Only the first init call
 * stores it; later calls log an error and keep the first value.
 */
package com.obvodex.android.library.helpers.base;

import android.app.Application;
import android.util.Log;

/**
 * The common base HSN class. Gives access to the Application.
 */
public abstract class HSNBase {

    @SuppressWarnings("unused")
    private static final String LOG_TAG = "HSNBase";

    /**
     * Stays null until init runs, so getApp returns null before then.
     */
    private static Application _application = null;

    public static void init(Application app) {
        if (_application != null) {
            Log.e(LOG_TAG, "HSNBase#init called more than once. Won't do anything more.");
            return;
        }
        _application = app;
    }

    public static Application getApp() {
        return _application;
    }

}
