/*
 * Static push-notification controller: on first use it reads a settings flag chosen by market and
 * device type to decide whether push is enabled, and creates the GoogleCloudMessaging instance
 * only when it is. It then launches registration, unregistration and notification-handling work on
 * separate worker threads. All state is static and shared. Each kind of worker has a running flag
 * that is set here before its thread starts and cleared by the worker through the clear methods
 * when it finishes, so a new request is ignored while one of the same kind is still marked
 * running.
 */
package com.obvodex.android.library.helpers.push;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.obvodex.android.library.HSNShop;
import com.obvodex.android.library.enumerator.DeviceType;
import com.obvodex.android.library.helpers.MarketHlpr;
import com.obvodex.android.library.helpers.api.GenHlpr;
import com.obvodex.android.library.helpers.base.HSNBase;
import com.obvodex.android.library.helpers.settings.HSNSettings;
import com.obvodex.android.library.helpers.threads.ThreadHlpr;

public class PushHlpr extends HSNBase {

  // Push variables
  private static final String ANDROID_PUSH_KEY = "AndroidEnablePush";
  private static final String ATAB_PUSH_KEY = "ATabEnablePush";
  private static final String KINDLE_PUSH_KEY = "KindleEnablePush";
  private static final String KINDLE_TABLET_PUSH_KEY = "KindleTabletEnablePush";
  private static final String NOOK_PUSH_KEY = "NookEnablePush";
  private static final String NOOK_TABLET_KEY = "NookTabletdEnablePush";
  /**
   * Pipe-separated list searched with String.contains, so a model string matching any part of it,
   * such as BNTV250, counts as unsupported.
   */
  private static final String NOOK_MODELS_NOT_SUPPORTING_PUSH = "BNRV200|NOOKcolor|BARNES&NOBLE|BNTV250|BNTV250A";

  /**
   * Stays null when push is disabled, so getGCM can return null.
   */
  private static GoogleCloudMessaging _gcm;
  private static boolean _isEnabled = false;
  private static boolean _isInit = false;
  /**
   * Each running flag is true from the moment its worker is launched until that worker calls the
   * matching clear method; while it is true, new requests of that kind are dropped, not queued.
   */
  private static boolean _isRegRunning = false;
  private static boolean _isUnRegRunning = false;
  private static boolean _isNotificationRunning = false;
  private static PushRegistrationWorker _pushRegWorker = null;
  private static PushUnregistrationWorker _pushUnregWorker = null;
  private static PushNotificationWorker _pushNotificationWorker = null;

  // --------------------------------------------------------------------------

  public static GoogleCloudMessaging getGCM()
  {

    if (_isInit == false)
    {
      init();
    }

    return _gcm;
  }

  // -----------------------------------------------------------------------------------------

  public static void clearRegRunning()
  {

    // The registration worker calls this at the end of each of its outcomes; if it were skipped,
    // later checkRegistration calls would never start another worker.
    _isRegRunning = false;
  }

  // -----------------------------------------------------------------------------------------

  public static void clearUnregRunning()
  {

    _isUnRegRunning = false;
  }

  // -----------------------------------------------------------------------------------------

  public static void clearNotificationRunning()
  {

    _isNotificationRunning = false;
  }

  // -----------------------------------------------------------------------------------------

  /**
   * Initialize settings and GCM classes
   */
  public static void init()
  {

    checkEnabled();

    if (_isEnabled)
    {
      _gcm = GoogleCloudMessaging.getInstance(getApp());
    }

    // Set even when push is disabled, so the settings flag is read only once; a later change to
    // the setting is picked up only by calling init again directly.
    _isInit = true;
  }

  // -----------------------------------------------------------------------------------------

  public static boolean isRegistered()
  {
    if (_isInit == false)
    {
      init();
    }

    // Always reports not registered; its only effect is the lazy init.
    return false;
  }

  // -----------------------------------------------------------------------------------------

  public static void checkRegistration()
  {

    if (_isInit == false)
    {
      init();
    }

    if (_isEnabled)
    {
      runRegistrationWorker();
    }
  }

  // -----------------------------------------------------------------------------------------

  public static void unRegister()
  {

    if (_isInit == false)
    {
      init();
    }

    if (_isEnabled)
    {
      runUnregistrationWorker();
    }
  }

  // -----------------------------------------------------------------------------------------

  public static void NotificationReceived(String sentDate, String messageId)
  {

    // Unlike the other entry points this does not call init, so before init has run _isEnabled is
    // still false and the notification is ignored; one arriving while the previous worker is still
    // flagged as running is also dropped.
    if (_isEnabled && !_isNotificationRunning)
    {
      if (_pushNotificationWorker != null)
      {
        ThreadHlpr.stopThread(_pushNotificationWorker);
      }

      _isNotificationRunning = true;

      _pushNotificationWorker = new PushNotificationWorker(sentDate, messageId);

      ThreadHlpr.startThread(_pushNotificationWorker);
    }
  }

  // -----------------------------------------------------------------------------------------

  private static void runUnregistrationWorker()
  {
    if (!_isUnRegRunning)
    {
      if (_pushUnregWorker != null)
      {
        ThreadHlpr.stopThread(_pushUnregWorker);
      }

      // init running flag for push unregister
      _isUnRegRunning = true;

      // start new thread to un-register
      _pushUnregWorker = new PushUnregistrationWorker();

      ThreadHlpr.startThread(_pushUnregWorker);
    }
  }

  // -----------------------------------------------------------------------------------------

  private static void runRegistrationWorker()
  {

    if (!_isRegRunning)
    {
      if (_pushRegWorker != null)
      {
        // Only reached after the previous worker cleared the flag, so the old thread has normally
        // finished; it is still handed to stopThread before the reference is replaced.
        ThreadHlpr.stopThread(_pushRegWorker);
      }

      // init running flag for push register
      _isRegRunning = true;

      // start new thread for registration.
      _pushRegWorker = new PushRegistrationWorker();

      ThreadHlpr.startThread(_pushRegWorker);
    }
  }

  // -----------------------------------------------------------------------------------------

  private static void checkEnabled()
  {

    String strVal = "";
    // Default key; it stays in effect for Nook models in the unsupported list and for any device
    // type other than Phone or Tablet.
    String strKey = ANDROID_PUSH_KEY;
    DeviceType devType = HSNShop.getDeviceType();
    // check what platform this is
    switch (MarketHlpr.getMarket())
    {
      case NOOK:
        // check version of android/nook they are using
        if (!NOOK_MODELS_NOT_SUPPORTING_PUSH.contains(GenHlpr.newInstance().getManufacturerModelUpperCase()))
        {
          switch(devType){
            case Phone:
              strKey = NOOK_PUSH_KEY;
              break;
            case Tablet:
              strKey = NOOK_TABLET_KEY;
              break;
          }
        }
        break;
      case KINDLE:
        switch (devType){
          case Phone:
            strKey = KINDLE_PUSH_KEY;
            break;
          case Tablet:
            strKey = KINDLE_TABLET_PUSH_KEY;
            break;
        }
        break;
      default:
        switch (devType){
          case Phone:
            strKey = ANDROID_PUSH_KEY;
            break;
          case Tablet:
            strKey = ATAB_PUSH_KEY;
            break;
        }
        break;
    }

    strVal = HSNSettings.getSettingValue(strKey, true);
    // parseBoolean yields true only for the text true in any letter case; null, empty or any other
    // value disables push.
    _isEnabled = Boolean.parseBoolean(strVal);
  }

  // -----------------------------------------------------------------------------------------

  public static boolean isEnabled()
  {
    if (_isInit == false)
    {
      init();
    }

    return _isEnabled;
  }

  // -----------------------------------------------------------------------------------------

  /**
   * @return Application's version code from the {@code PackageManager}.
   */
  public static int getAppVersion()
  {
    try
    {
      // Flag 0 requests no extra package details and only versionCode is read; the registration
      // worker stores it beside the GCM id, so after an app update the stored id counts as
      // missing.
      PackageInfo packageInfo = getApp().getPackageManager().getPackageInfo(getApp().getPackageName(), 0);
      return packageInfo.versionCode;
    } catch (PackageManager.NameNotFoundException e)
    {
      // The checked exception is rethrown unchecked, so callers get no fallback version value.
      throw new RuntimeException("Could not get package name: " + e);
    }
  }

  // -----------------------------------------------------------------------------------------
}
// end
