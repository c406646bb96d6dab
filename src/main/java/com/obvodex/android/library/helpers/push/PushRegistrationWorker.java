package com.obvodex.android.library.helpers.push;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.obvodex.android.library.helpers.api.GenHlpr;
import com.obvodex.android.library.helpers.log.HSNLog;
import com.obvodex.android.library.helpers.prefs.HSNPrefsPush;

/**
 * Handles the registration for push notifications
 * 
 */
public class PushRegistrationWorker extends Thread {

  private final static String LOG_TAG = "PushRegistrationWorker";

  /**
   * Order matters: the GCM id must exist before the HSN subscriber key is requested, and that key
   * before the final registration step.
   */
  @Override
  public void run() {

    // user is not already registered to get push,
    // so check GCM and HSN systems individually first.
    String hsnRegId = getRegistrationId(PushHlpr.getApp());
    if (GenHlpr.isStringEmpty(hsnRegId)) {
      // user is not registered with GCM, so register
      PushGCMRegWorker pushGCMRegWorker = new PushGCMRegWorker();
      hsnRegId = pushGCMRegWorker.register();

      // Every exit clears the running flag, otherwise registration could never be retried.
      if (GenHlpr.isStringEmpty(hsnRegId)) {
        HSNLog.logErrorMessage2(LOG_TAG, "GCM Registration id not found.");
        PushHlpr.clearRegRunning();
        return;
      } else {
        // GCM Registration successful, so set in preferences
        storeRegistrationId(hsnRegId);
      }
    }

    String exactTargetSubscriberId = PushHSNRegWorker.register(true);

    if (GenHlpr.isStringEmpty(exactTargetSubscriberId)) {
      HSNLog.logErrorMessage2(LOG_TAG, "ExactTarget SubscriberKey not found.");
      PushHlpr.clearRegRunning();
    } else {
      storeExactTargetSubscriberKey(exactTargetSubscriberId);
      // Runs only after the subscriber key is saved, since this step follows a successful key
      // lookup.
      PushETRegWorker.register(true);
      PushHlpr.clearRegRunning();
    }
  }

  /**
   * Gets the GCM registration id stored in the preferences.
   * <p>
   * If result is empty, there is no valid registration.
   * 
   * @return registration id, or empty string if none is stored or the app
   *         version changed since it was stored.
   * @param context
   */
  protected static String getRegistrationId(Context context) {

    // check for current GCM reg id in preferences
    String registrationId = HSNPrefsPush.getPushRegId();
    if (GenHlpr.isStringEmpty(registrationId)) {
      HSNLog.logErrorMessage2(LOG_TAG, "Registration not found.");
      return "";
    }
    // Check if app was updated; if so, the stored id is treated as missing
    int registeredVersion = HSNPrefsPush.getPushRegVer();
    int currentVersion = getAppVersion();
    // An id stored under versionCode 41 is rejected once the app reports 42, forcing a fresh GCM
    // registration.
    if (registeredVersion != currentVersion) {
      HSNLog.logErrorMessage2(LOG_TAG, "App version changed.");
      return "";
    }

    return registrationId;
  }

  /**
   * @return Application's version code from the {@code PackageManager}.
   */
  public static int getAppVersion() {

    try {
      PackageInfo packageInfo = PushHlpr.getApp().getPackageManager().getPackageInfo(PushHlpr.getApp().getPackageName(), 0);
      return packageInfo.versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      throw new RuntimeException("Could not get package name: " + e);
    }
  }

  private void storeExactTargetSubscriberKey(String etSubKey) {

    HSNPrefsPush.setPushETSubKey(etSubKey);
  }

  /**
   * Stores the registration id and app versionCode in the push preferences.
   * 
   * @param regId
   *          registration id
   */
  private void storeRegistrationId(String regId) {

    HSNPrefsPush.setPushRegId(regId);

    // get current app version
    HSNPrefsPush.setPushRegVer(PushHlpr.getAppVersion());
  }
}
// end
