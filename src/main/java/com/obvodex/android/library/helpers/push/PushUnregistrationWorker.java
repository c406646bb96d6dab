package com.obvodex.android.library.helpers.push;

import com.obvodex.android.library.helpers.api.GenHlpr;
import com.obvodex.android.library.helpers.log.HSNLog;

/**
 * Reuses the parent's stored-id lookup but runs the HSN and ExactTarget steps with false instead
 * of true.
 */
public class PushUnregistrationWorker extends PushRegistrationWorker {

  private final static String LOG_TAG = "PushRegistrationWorker";;

  @Override
  public void run() {

    // user is not already register to get push,
    // so check GCM and HSN systems individually first.
    String registrationId = getRegistrationId(PushHlpr.getApp());
    // An id is still obtained before unregistering; a fresh one is not stored here.
    if (GenHlpr.isStringEmpty(registrationId)) {
      // user is not registered with GCM, so register
      PushGCMRegWorker pushGCMRegWorker = new PushGCMRegWorker();
      registrationId = pushGCMRegWorker.register();
      if (GenHlpr.isStringEmpty(registrationId)) {
        HSNLog.logErrorMessage2(LOG_TAG, "GCM Registration id not found.");
        PushHlpr.clearUnregRunning();
        return;
      }
    }

    PushHSNRegWorker.register(false);
    PushETRegWorker.register(false);
    PushHlpr.clearUnregRunning();
  }
}
// end
