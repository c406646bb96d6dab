/*
 * Static helpers on the application object: they hand out the activity classes and class names
 * that the host app supplies through HSNShopApp2, count WebView popups, and refresh the server
 * session. The session refresh keeps a single static expiry time. When that time has passed, it
 * re-arms the expiry, loads the mobile init page in a hidden WebView so that its cookies are
 * stored, and then notifies the caller.
 */
package com.obvodex.android.library.helpers.act;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obvodex.android.library.HSNShopApp2;
import com.obvodex.android.library.helpers.UrlHlpr;
import com.obvodex.android.library.helpers.api.WebViewHlpr;
import com.obvodex.android.library.helpers.base.HSNBase;
import com.obvodex.android.library.helpers.cookie.HSNCookie;
import com.obvodex.android.library.helpers.log.HSNLog;
import com.obvodex.android.library.helpers.settings.HSNSettings;

import java.util.Calendar;
import java.util.TimeZone;

public class HSNAct extends HSNBase {

  public static String getFullScreenVideoActivtiyClassName() {
    // getApp() must be an HSNShopApp2, otherwise the cast throws ClassCastException; the same
    // holds for the two methods below.
    return ((HSNShopApp2)getApp()).getFullScreenVideoActivtiyClassName2();
  }

  public static String getPGActivtiyClassName() {
    return ((HSNShopApp2)getApp()).getPGActivtiyClassName2();
  }

  public static AppNewActivityListener getAppNewActivityListener() {
    return ((HSNShopApp2)getApp()).getAppNewActivityListener2();
  }

  /**
   * Lets the host app choose the concrete Activity class for each screen; some methods receive the
   * new Intent, so the choice can depend on it.
   */
  public static interface AppNewActivityListener
  {
    Class<?> getHomeAct();

    Class<?> getPageLayoutAct();

    Class<?> getBrandsAct();

    Class<?> getDepartmentsAct();

    Class<?> getVideoAct(Intent newIntent);

    Class<?> getProgGuideDetailAct();

    Class<?> getProgramGuideAct();

    Class<?> getTabletWatchAct();

    Class<?> getPdWebViewAct();

    Class<?> getPDVariantLinkAct();

    Class<?> getProdsViewAct(Intent newIntent);

    Class<?> getProdVideoAct(Intent newIntent);

    Class<?> getProdZoomAct();

    Class<?> getChangeImageSizeAct();

    Class<?> getPageLayoutOrGridActivity();

    Class<?> getContentPageActivity();

    Class<?> getStoreFrontAct();

    Class<?> getStoreDepartmentAct();

  }


  private static final  String LOG_TAG = "HSNAct";
  /**
   * A process-wide counter that is only ever incremented.
   */
  private static int _webViewPopupCount = 0;

  public static void incWebViewPopupCount() {
    _webViewPopupCount++;
  }

  public static int getWebViewPopupCount() {
    return _webViewPopupCount;
  }

  //Session Timeout
  private static Calendar _sessionTimout = null;

  public static interface SessionListener {
    public void onDone();
  }

  public static void handleSessionCountTimeout(SessionListener listener) {
    Calendar currentTime = Calendar.getInstance(TimeZone.getTimeZone("EDT"));

    // Comparisons use getTime() instants, so the calendar time zones don't affect the outcome. The
    // refresh runs when no expiry exists yet or the expiry is now or past; otherwise nothing
    // happens and the listener is not called.
    if (_sessionTimout == null ||
        currentTime.getTime().after(_sessionTimout.getTime()) ||
        currentTime.getTime().equals(_sessionTimout.getTime())) {
      // The expiry is re-armed before loading, so calls made inside the new window return at once.
      setSessionCountTimeout();
      WebView webView = new WebView(getApp());

      WebViewHlpr webViewHelper = WebViewHlpr.newInstance(webView);
      webView.setWebViewClient(new WebViewClient() {

        public void onPageFinished(WebView view, String url) {
          // Each finished page load copies that URL's cookies into the app cookie store.
          HSNCookie.updateUrlCookieStore(url);
        }

        public void onReceivedError(WebView view, int errorCode,
                              String description, String failingUrl) {
          if (failingUrl.toUpperCase().contains("HSN://")) {
            //this is OK
          }
          else {
            HSNLog.logErrorMessage2(LOG_TAG, String.format("CookieHlpr: WebView (%s) Received Error: %s (%s), url: %s",view.getId(), description,errorCode, failingUrl));
          }
        }

      });

      webViewHelper.loadUrl(UrlHlpr.addBaseMobileApiUrl("/m/init"));

      //wait, so this has time to happen
      try {
        // The listener fires after a fixed 100 ms pause on the calling thread, not when the page
        // finishes loading.
        Thread.sleep(100);
      }
      catch (InterruptedException ie) {
        HSNLog.logErrorMessage2(LOG_TAG,ie);
      }

      if (listener != null) {
        listener.onDone();
      }
    }
  }

  private static final String SESSION_TIMEOUT_KEY = "SessionTimeout";
  private static final int DEFAULT_SESSION_TIMEOUT_KEY = 15;
  /**
   * Used until settings are loaded: the expiry is set 15 minutes from now.
   */
  private static void setFirstSessionCountTimeout() {
    _sessionTimout = Calendar.getInstance();
    _sessionTimout.add(Calendar.MINUTE, DEFAULT_SESSION_TIMEOUT_KEY);
  }

  private static void setSessionCountTimeout() {
    if (HSNSettings.getIsSettingsLoaded()) {
      _sessionTimout = Calendar.getInstance();

      int timeoutToUse;
      try {
        // The "SessionTimeout" setting gives minutes. For example, "30" sets the expiry to now
        // plus 30 minutes, while a non-numeric value is logged and replaced by 15.
        timeoutToUse = Integer.valueOf(HSNSettings.getSettingValue(SESSION_TIMEOUT_KEY,true));
      }
      catch (NumberFormatException nfe) {
        HSNLog.logErrorMessage2(LOG_TAG,nfe);
        timeoutToUse = DEFAULT_SESSION_TIMEOUT_KEY;
      }

      _sessionTimout.add(Calendar.MINUTE, timeoutToUse);
    }
    else {
      setFirstSessionCountTimeout();
    }
  }

}
