/*
 * Resolves relative paths against base URLs read from preferences (image server, browse API,
 * mobile API), fills the #uuid, #version and #device placeholders, and classifies URLs for
 * navigation, such as whether they are commerce pages, whether they belong to the mobile site and
 * whether a page should stay in history. addBaseMobileApiUrl and checkNativeUrl work as a pair:
 * after prefixing, the result is passed to checkNativeUrl, which only fills placeholders once the
 * URL contains "HTTP". All checks compare upper-cased copies, so matching ignores case.
 */
package com.obvodex.android.library.helpers;

import android.os.Build;
import android.provider.Settings;

import com.obvodex.android.library.HSNShop;
import com.obvodex.android.library.enumerator.Environment;
import com.obvodex.android.library.exceptions.PathUrlException;
import com.obvodex.android.library.helpers.api.GenHlpr;
import com.obvodex.android.library.helpers.log.HSNLog;
import com.obvodex.android.library.helpers.prefs.HSNPrefsEnv;
import com.obvodex.android.library.helpers.prefs.HSNPrefsUrl;
import com.obvodex.android.library.helpers.settings.HSNSettings;

public class UrlHlpr {

  private final static String COMMERCE = "/COMMERCE/";
  private final static String BROWSEAPI_APP_ID_FORMAT = "%s&appid=%s";
  private final static String BROWSEAPI_APP_ID_MISSING_VALUE = "3";

  public static String getHSNDebugMenuUrl() throws PathUrlException {
    return "http://m.shop.example/m/article/333?format=xml";
  }

  public static String getHSNLogUrl() throws PathUrlException {
    Environment mobileApiENV = HSNPrefsEnv.getMobileApiEnvrioment();
    // Production and Development both log to one fixed HTTPS endpoint; every other environment
    // derives the endpoint from the mobile API base and forces HTTPS.
    if (mobileApiENV == Environment.Production || mobileApiENV == Environment.Development) {
      //works for production and beta(development)
      return "https://mqa2.shop.example/Crash/Log/";
    }
    else {
      String urlValue = UrlHlpr.addBaseMobileApiUrl("/Crash/Log/");
      return getHTTPSUrl(urlValue);
    }
  }

  /**
   * Throws when "HTTP" appears nowhere in the URL, checked without regard to case, so relative
   * paths are rejected rather than upgraded.
   */
  private static String getHTTPSUrl(String url) throws PathUrlException {
    String returnValue = url;
    String upperUrl = url.toUpperCase();
    if (!upperUrl.contains("HTTP")) {
      throw new PathUrlException("Url NOT valid. Url does NOT contain HTTP/HTTPS");
    }

    if (upperUrl.indexOf("HTTPS:") == 0)
    { //good
    }
    else //not https yet
    {
      StringBuilder sb = new StringBuilder();
      sb.append("https")
        .append(url.substring(4)); //Substring cuts off "http"
      returnValue = sb.toString();
    }

    return returnValue;
  }

  public static boolean isMobileHSNLink(String url) {

    String upperUrl = url.toUpperCase();
    // Case-insensitive substring test against the configured mobile API base.
    String mobileUrl = HSNPrefsUrl.getMobileApiUrl();
    mobileUrl = mobileUrl.toUpperCase();

    //Strip off http :// since we can mix it up a little
    mobileUrl = mobileUrl.replace("HTTP://", "");

    if (upperUrl.contains(mobileUrl)) {
      return true;
    }
    else {
      return false;
    }
  }

  public static boolean getRememberHistoryForCommercePages(String url, String currentUrl) {
    //We do NOT want to remember the commerce landing pages AND
    //We do NOT want to remember the commerce pages

   String upperUrl = url.toUpperCase();
   String upperCurrentUrl = currentUrl.toUpperCase();
   boolean returnValue = true;

   //Both of these do NOT save commerce
   if (upperUrl.contains("HSNREWARDS") || upperUrl.contains("HSNCHAT")) {
     return false;
   }

   // The history is only suppressed when both pages are under /COMMERCE/. For example, moving from
   // /Commerce/Cart to /Commerce/Shipping returns false, while moving from /Commerce/Cart to
   // /Commerce/Buy/1 returns true. Non-commerce pages fall through to true.
   if (upperUrl.contains(COMMERCE) && upperCurrentUrl.contains(COMMERCE)) {

     if (upperUrl.contains("/BUY/") ||
         upperUrl.contains("/ORDERREVIEW") ||
         upperCurrentUrl.contains("/ORDERSTATUS")) {
       //ALWAYS saving the BUY page
       returnValue = true;
     }
     else {
       returnValue = false;
     }
   }
   return returnValue;

  }

  public static boolean getIsCommerce(String url) {
    String upperUrl = url.toUpperCase();
    if (upperUrl.contains(COMMERCE)) {
      return true;
    }
    else {
      return false;
    }
  }

  //Adds the mobile API base to relative urls and fills in the native app parameters
  public static String checkNativeUrl(String url) {
    String urlToUse = url;
    // Absolute URLs skip prefixing; placeholders are filled either way.
    if (!urlToUse.toUpperCase().contains("HTTP")) {
      urlToUse = addBaseMobileApiUrl(urlToUse);
    }
    return setNativeAppUrlParameters(urlToUse);
  }

  public static String addBaseImageServerUrl(String url) {
    String urlToUse = url;

    // The "%v=" marker is stripped only from URLs on this image host.
    if (urlToUse.contains("dyn-images.shop-img.example")) {
      //remove the %v= from these urls
      urlToUse = urlToUse.replace("%v=", "");
    }

    String upperUrl = urlToUse.toUpperCase();
    // Only a URL containing "HTTP:" or "HTTPS:" counts as absolute; anything else gets the image
    // server base prepended as is, with no slash added.
    if (upperUrl.contains("HTTP:") || upperUrl.contains("HTTPS:")) {
      //good to go
    }
    else {
      StringBuilder sb = new StringBuilder();
      sb.append(HSNPrefsUrl.getImageServerUrl())
        .append(urlToUse);
      urlToUse = sb.toString();
    }
    return urlToUse;
  }

  public static String addBaseBrowseApiUrl(String url) {
    String urlToUse = url;

    if (urlToUse.contains("dyn-images.shop-img.example")) {
      //remove the %v= from these urls
      urlToUse = urlToUse.replace("%v=", "");
    }

    String upperUrl = urlToUse.toUpperCase();
    if (upperUrl.contains("HTTP:") || upperUrl.contains("HTTPS:")) {
      //good to go
    }
    else {
      //append base

      StringBuilder sb = new StringBuilder();
      sb.append(HSNPrefsUrl.getBrowseApiUrl())
        .append(urlToUse);
      urlToUse = sb.toString();

      //Add the ApId on the end
      String browseApiAppId = BROWSEAPI_APP_ID_MISSING_VALUE;
      switch (HSNShop.getDeviceType()) {
        case Phone:
        {
          browseApiAppId = HSNSettings.getSettingValue("AndroidBrowseApiAppId", BROWSEAPI_APP_ID_MISSING_VALUE);
          break;
        }
        case Tablet:
        {
          browseApiAppId = HSNSettings.getSettingValue("AndroidTabletBrowseApiAppId", BROWSEAPI_APP_ID_MISSING_VALUE);
          break;
        }
        default:
        {
          browseApiAppId = HSNSettings.getSettingValue("AndroidBrowseApiAppId", BROWSEAPI_APP_ID_MISSING_VALUE);
        }
      }
      // Appends "&appid=<id>" only to URLs that had the base prepended; absolute URLs come back
      // without it.
      urlToUse = String.format(BROWSEAPI_APP_ID_FORMAT, urlToUse, browseApiAppId);
    }
    return urlToUse;
  }

  //Prepends the mobile API base url to relative urls
  public static String addBaseMobileApiUrl(String url)
  {
    String urlToUse = url;

    if (urlToUse.contains("dyn-images.shop-img.example")) {
      //remove the %v= from these urls
      urlToUse = urlToUse.replace("%v=", "");
    }

    String upperUrl = urlToUse.toUpperCase();
    if (upperUrl.contains("HTTP:") || upperUrl.contains("HTTPS:")) {
      //good to go
    }
    else {
      //Put the SLASH in the middle....
      if (urlToUse.charAt(0) == '/') {
        StringBuilder sb = new StringBuilder();
        sb.append(HSNPrefsUrl.getMobileApiUrl())
           .append(urlToUse);
        urlToUse = sb.toString();
        // Placeholders are filled only on the prefixed branch; absolute URLs passed here keep any
        // #uuid, #version or #device tokens.
        urlToUse = checkNativeUrl(urlToUse);
      }
      else {
        urlToUse = String.format("%s/%s",HSNPrefsUrl.getMobileApiUrl(),urlToUse);
        urlToUse = checkNativeUrl(urlToUse);
      }
    }

    return urlToUse;
  }

  public static String getMyAccountUrl() {
    String urlToUse = UrlHlpr.addBaseMobileApiUrl(String.format("/Commerce/MyAccount", getDevice(), getVersion(), getUUID()));
    return urlToUse;
  }

  /**
   * Each token is replaced at every occurrence, in the order uuid, version, device.
   */
  public static String setNativeAppUrlParameters(String url) {
    String urlToUse = url;
    if (urlToUse.contains("#uuid")) {
      urlToUse = urlToUse.replace("#uuid", getUUID());
    }

    if (urlToUse.contains("#version")) {
      urlToUse = urlToUse.replace("#version", getVersion());
    }

    if (urlToUse.contains("#device")) {
      urlToUse = urlToUse.replace("#device", getDevice());
    }

    return urlToUse;
  }

  /**
   * Gets the UUID
   * @return the UUID
   */
  private static String getUUID() {
    String uuid = Settings.Secure.getString(HSNShop.getApp().getContentResolver(),
      Settings.Secure.ANDROID_ID);

    // An empty string stands in for a null ANDROID_ID, so String.replace in
    // setNativeAppUrlParameters never receives null.
    if (uuid == null) {
      uuid = "";
    }
    return uuid;
  }

  //Used In #device
  //Returns "Android, <model>, v<release>", url encoded
  private static String getDevice() {
    String strToReturn = String.format("Android, %s, v%s", android.os.Build.MODEL, Build.VERSION.RELEASE);
    // Encoded so that the commas and spaces survive as a query value.
    strToReturn = UrlEncodingHlpr.addUrlEncoding(strToReturn);
    return strToReturn;
  }

  private static String getVersion() {
    return HSNLog.getBuildNumber();
  }



  /**
   * Returns -1 for an empty URL, for a URL with no /PRODUCT/ segment, or for a segment that is not
   * an integer.
   */
  public static int getWebPID(String url) {
    int returnValue = -1;
    String slashProd = "/PRODUCT/";

    if (GenHlpr.isStringEmpty(url)) {
      return -1;
    }

    if (url.toUpperCase().contains(slashProd)) {
       // Takes the text after the first "/PRODUCT/", cut at the next "/" or, failing that, at "?".
       // For example, ".../Product/12345?x=1" yields "12345" and returns 12345.
       String str = url.substring(url.toUpperCase().indexOf(slashProd) + slashProd.length());
       int loc = str.indexOf("/");
       if (loc == -1) {
         //Check for question mark
         loc = str.indexOf("?");
       }
       if (loc != -1) {
         str = str.substring(0, loc);
       }

       try {
         int strNumber = Integer.valueOf(str);
         returnValue = strNumber;
       }
       catch (NumberFormatException nfe) {
         //do nothing
       }
    }
    return returnValue;
  }
}
