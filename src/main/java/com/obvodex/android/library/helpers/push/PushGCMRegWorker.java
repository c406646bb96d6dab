/*
 * Obtains a push registration id for the configured sender through PushHlpr.getGCM(). register
 * returns that id, or null after logging when an IOException occurs.
 */
package com.obvodex.android.library.helpers.push;

import com.obvodex.android.library.helpers.log.HSNLog;

import java.io.IOException;

public class PushGCMRegWorker {

    private static final String LOG_TAG = "PushWorker";
    private static final String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";

    public PushGCMRegWorker() { }
    
    public String register() {
        String registrationId = null;
        try {
        	registrationId = PushHlpr.getGCM().register(GCM_SENDER_ID);
            String msg = "Device registered";
            HSNLog.logDebugMessage2(LOG_TAG, msg);
        } catch (IOException ex) {
        	HSNLog.logErrorMessage2(LOG_TAG, ex);
        }
		return registrationId;
    }
}
