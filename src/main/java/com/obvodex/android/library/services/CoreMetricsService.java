/*
 * Sends tracking hits as HTTP GET requests, one per incoming intent, on the IntentService worker
 * thread. onCreate runs before any intent is handled and fills the shared client-ID and
 * device-type fields that every request builder reads. onHandleIntent wraps the intent in
 * CoreMetricsIntentHelper and picks a builder by its tag. That builder fills one of the
 * query-string formats positionally with String.format, URL-encoding most values, and fetches the
 * result through a new HttpHlpr. Failures are logged and dropped, and a failed hit is not retried.
 */
package com.obvodex.android.library.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.obvodex.android.library.HSNShop;
import com.obvodex.android.library.enumerator.DeviceType;
import com.obvodex.android.library.helpers.UrlEncodingHlpr;
import com.obvodex.android.library.helpers.api.HttpHlpr;
import com.obvodex.android.library.helpers.log.HSNLog;
import com.obvodex.android.library.helpers.prefs.HSNPrefsEnv;
import com.obvodex.android.library.helpers.prefs.HSNPrefsUrl;
import com.obvodex.android.library.intents.CoreMetricsIntentHelper;

import java.util.Calendar;
import java.util.TimeZone;

public class CoreMetricsService extends IntentService {
	private static final String THREAD_NAME = "CoreMetricsService";
	/**
	 * Prefixed to Build.MODEL for the pv_a14 value, so a device model X is sent as Android|X
	 * before encoding.
	 */
	private final String ANDROID_VALUE = "Android|";
	/**
	 * Thirteen %s slots, filled in order: base URL, tid, ci, st, pi, cg, sw, sh, tz, ul, pv_a13,
	 * pv_a14, pv_a15. The integer screen-size and offset values print through %s as plain
	 * decimals.
	 */
	private String _coreMetricsUrlFormat = "%s/cm?tid=%s&ci=%s&vn2=mobile&st=%s&vn1=4.1.1&ec=UTF-8&pi=%s&cg=%s&pc=Y&je=n&sw=%s&sh=%s&pd=32&tz=%s&ul=%s&pv_a13=%s&pv_a14=%s&pv_a15=%s";
	/**
	 * Same as the plain format with se and sr appended.
	 */
	private String _coreMetricsSearchUrlFormat = "%s/cm?tid=%s&ci=%s&vn2=mobile&st=%s&vn1=4.1.1&ec=UTF-8&pi=%s&cg=%s&pc=Y&je=n&sw=%s&sh=%s&pd=32&tz=%s&ul=%s&pv_a13=%s&pv_a14=%s&pv_a15=%s&se=%s&sr=%s";
	/**
	 * Eight slots, filled in order: base URL, tid, ci, st, ul, rl, pi, cg. No screen or device
	 * details go out with this form.
	 */
	private String _coreMetricsPageViewFormat = "%s/cm?tid=%s&ci=%s&vn2=mobile&st=%s&vn1=4.1.1&ec=UTF-8&ul=%s&rl=%s&pi=%s&cg=%s";
	/**
	 * Same as the page-view format, with a ninth slot for pv_al2 at the end.
	 */
	private String _coreMetricsProductListPageViewFormat = "%s/cm?tid=%s&ci=%s&vn2=mobile&st=%s&vn1=4.1.1&ec=UTF-8&ul=%s&rl=%s&pi=%s&cg=%s&pv_al2=%s";
	/**
	 * Ten slots, filled in order: base URL, tid, ci, st, pi, ti, nm, ul, rl, hr.
	 */
	private String _coreMetricsManualLinkFormat = "%s/cm?tid=%s&ci=%s&vn2=mobile&st=%s&vn1=4.1.1&ec=UTF-8&pi=%s&ti=%s&nm=%s&ul=%s&rl=%s&hr=%s";
	/**
	 * Five slots. The last one lands inside the fixed ul value, between the Push marker and -_-NA,
	 * while rf and pc are literal.
	 */
	private String _coreMetricsPushMessageFormat = "%s/cm?tid=%s&ci=%s&vn2=mobile&st=%s&vn1=4.1.1&ec=UTF-8&ul=http://m.store.example?cm_mmc=Mobile-_-Push-_-%s-_-NA&rf=&pc=Y";
	/**
	 * Read from HSNPrefsEnv in onCreate. The plain and page-view builders send it alone as ci,
	 * without URL encoding.
	 */
	private String _coreMetricsClientID = "";
	/**
	 * Set to PHONEAPP or TABLETAPP in onCreate and stays null for any other device type, in which
	 * case String.format writes it as the text null.
	 */
	private String _deviceType;
	/**
	 * Client ID and device type joined by a pipe: client ID 123 on a phone gives 123|PHONEAPP. The
	 * search, manual-link and push builders send it as ci.
	 */
	private String _coreMetricsCID = "";
	private final String _coreMetricsManualClickTID = "8";
	
	public CoreMetricsService() {
		super(THREAD_NAME);
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		_coreMetricsClientID = HSNPrefsEnv.getCoreMetricsClientId();
		
		if (HSNShop.getDeviceType() == DeviceType.Phone) {
			_deviceType = "PHONEAPP";
		} else if (HSNShop.getDeviceType() == DeviceType.Tablet) {
			_deviceType = "TABLETAPP";
		}
		
		// Built only after _deviceType is chosen, so the pair stays fixed for the life of this
		// service instance.
		_coreMetricsCID = String.format("%s|%s", _coreMetricsClientID, _deviceType);
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {			
		CoreMetricsIntentHelper coreMetricsHelper = new CoreMetricsIntentHelper(intent);
		
		// Each tag value selects one builder: 3 search, 4 plain, 0 page view, 1 product list, 2
		// manual link and 10 push message. Any other tag sends nothing, and the tag is read again
		// for every comparison.
		if (coreMetricsHelper.getCoreMetricsTag() == 3) {			
			recordCoreMetricsSearchWorker(coreMetricsHelper.getCoreMetricsTid(), 
					coreMetricsHelper.getCoreMetricsPi(), 
					coreMetricsHelper.getCoreMetricsCg(), 
					coreMetricsHelper.getCoreMetricsSe(), 
					coreMetricsHelper.getCoreMetricsSr());
		} else if(coreMetricsHelper.getCoreMetricsTag() == 4) {
			recordCoreMetricsWorker(coreMetricsHelper.getCoreMetricsTid(),
					coreMetricsHelper.getCoreMetricsPi(),
					coreMetricsHelper.getCoreMetricsCg());
		} else if (coreMetricsHelper.getCoreMetricsTag() == 0) {
			recordCoreMetricsPageViewWorker(coreMetricsHelper.getCoreMetricsTid(),
					coreMetricsHelper.getCoreMetricsPi(),
					coreMetricsHelper.getCoreMetricsCg(),
					coreMetricsHelper.getCoreMetricsUl(),
					coreMetricsHelper.getCoreMetricsRL());
		} else if (coreMetricsHelper.getCoreMetricsTag() == 1) {
			recordCoreMetricsProductsDisplayPageViewWorker(coreMetricsHelper.getCoreMetricsTid(),
					coreMetricsHelper.getCoreMetricsPi(),
					coreMetricsHelper.getCoreMetricsCg(),
					coreMetricsHelper.getCoreMetricsUl(),
					coreMetricsHelper.getCoreMetricsRL(),
					coreMetricsHelper.getCoreMetricsPV_AL2());
		} else if (coreMetricsHelper.getCoreMetricsTag() == 2) {
			recordCoreMetricsManualLinkWorker(coreMetricsHelper.getCoreMetricsTid(),
					coreMetricsHelper.getCoreMetricsPi(), 
					coreMetricsHelper.getCoreMetricsCg(), 
					coreMetricsHelper.getCoreMetricsUl(), 
					coreMetricsHelper.getCoreMetricsRL(), 
					coreMetricsHelper.getCoreMetricsNM(), 
					coreMetricsHelper.getCoreMetricsHR(), 
					coreMetricsHelper.getCoreMetricsCM_RE());
		} else if (coreMetricsHelper.getCoreMetricsTag() == 10) {
			recordCoreMetricsPushMessageWorker(coreMetricsHelper.getCoreMetricsTid(),
			coreMetricsHelper.getCoreMetricsDateSent());
		}
	}
	
	/**
	 * Besides the plain fields, this builder prefixes pi with the device type, so pi shop on a
	 * phone becomes PHONEAPP|shop. It adds se encoded and sr as given, without URL encoding, in
	 * the last two slots.
	 */
	private void recordCoreMetricsSearchWorker(String tid, String pi, String cg, String se, String sr) {			
		Calendar cal = Calendar.getInstance();
		
		// Local offset from UTC in whole hours, including daylight saving. For example,
		// ZONE_OFFSET -18000000 ms plus DST_OFFSET 3600000 ms is -14400000 ms; / 60000 gives -240
		// minutes and / 60 gives -4. Integer division drops the fraction toward zero, so a +5:30
		// zone (330 minutes) is sent as 5.
		int mGMTOffset = (cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET)) / (60 * 1000) / 60 ;			
		
	    // Only getTimeInMillis is used from this Calendar, and that epoch millisecond count is the
	    // same whatever time zone the Calendar carries.
	    Calendar easternDateTime = Calendar.getInstance(TimeZone.getTimeZone("EDT"));
	    
	    // Width and height in pixels of the default display, sent as sw and sh.
	    DisplayMetrics mDisplayMetrics = new DisplayMetrics();
	    WindowManager wm = (WindowManager)this.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
	    wm.getDefaultDisplay().getMetrics(mDisplayMetrics);
	    
	    // Fifteen arguments fill the search format positionally; reordering either list shifts
	    // every later field.
	    String str = String.format(_coreMetricsSearchUrlFormat,
	    		HSNPrefsUrl.getCoreMetricsUrl(),
	    		UrlEncodingHlpr.addUrlEncoding(tid),
	    		UrlEncodingHlpr.addUrlEncoding(_coreMetricsCID),
	    		UrlEncodingHlpr.addUrlEncoding(String.valueOf(easternDateTime.getTimeInMillis())),
	    		UrlEncodingHlpr.addUrlEncoding(String.format("%s|%s", _deviceType, pi)),
	    		UrlEncodingHlpr.addUrlEncoding(cg),
	    		mDisplayMetrics.widthPixels,
	    		mDisplayMetrics.heightPixels,
	    		mGMTOffset,
	    		UrlEncodingHlpr.addUrlEncoding("http://b.store.example/sending"),
	    		UrlEncodingHlpr.addUrlEncoding(HSNLog.getBuildNumber()),
	    		UrlEncodingHlpr.addUrlEncoding(ANDROID_VALUE + Build.MODEL),
	    		UrlEncodingHlpr.addUrlEncoding(Build.VERSION.RELEASE),
	    		UrlEncodingHlpr.addUrlEncoding(se),
	    		sr);
	    
	    // Each request gets a new helper. closeClient in the finally block runs whether getData
	    // succeeds or throws, and the exception is logged, not rethrown, so one failed hit does
	    // not stop the intents queued after it.
	    HttpHlpr hlpr = HttpHlpr.newInstance();
	    
	    try {    
		    hlpr.getData(str, false);
	    } catch(Exception e) {
	        HSNLog.logErrorMessage2(THREAD_NAME, e);	    
	    } finally {
	        hlpr.closeClient();	    	
	    }
	}
	
	/**
	 * Follows the same steps as the search builder, with three differences: ci is the bare client
	 * ID with no encoding, pi and cg go out without the device-type prefix, and no se or sr is
	 * added.
	 */
	private void recordCoreMetricsWorker(String tid, String pi, String cg) {					
		
		Calendar cal = Calendar.getInstance();
		
		int mGMTOffset = (cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET)) / (60 * 1000) / 60 ;			
		
	    Calendar easternDateTime = Calendar.getInstance(TimeZone.getTimeZone("EDT"));
	    
	    DisplayMetrics mDisplayMetrics = new DisplayMetrics();
	    WindowManager wm = (WindowManager)this.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
	    wm.getDefaultDisplay().getMetrics(mDisplayMetrics);
	    
	    String str = String.format(_coreMetricsUrlFormat,
	    		HSNPrefsUrl.getCoreMetricsUrl(),
	    		UrlEncodingHlpr.addUrlEncoding(tid),
	    		_coreMetricsClientID,
	    		UrlEncodingHlpr.addUrlEncoding(String.valueOf(easternDateTime.getTimeInMillis())),
	    		UrlEncodingHlpr.addUrlEncoding(pi),
	    		UrlEncodingHlpr.addUrlEncoding(cg),
	    		mDisplayMetrics.widthPixels,
	    		mDisplayMetrics.heightPixels,
	    		mGMTOffset,
	    		UrlEncodingHlpr.addUrlEncoding("http://b.store.example/sending"),
	    		UrlEncodingHlpr.addUrlEncoding(HSNLog.getBuildNumber()),
	    		UrlEncodingHlpr.addUrlEncoding(ANDROID_VALUE + Build.MODEL),
	    		UrlEncodingHlpr.addUrlEncoding(Build.VERSION.RELEASE));
	    
	    HttpHlpr hlpr = HttpHlpr.newInstance();
	    
	    try {    
		    hlpr.getData(str, false);
	    } catch(Exception e) {
	        HSNLog.logErrorMessage2(THREAD_NAME, e);	    
	    } finally {
	        hlpr.closeClient();	    	
	    }
	}
	
	/**
	 * Builds the short page-view form, with no clock offset or screen size. ci is the bare
	 * unencoded client ID, and ul and rl are encoded values taken from the intent.
	 */
	private void recordCoreMetricsPageViewWorker(String tid, String pi, String cg, String ul, String rl) {
	    Calendar easternDateTime = Calendar.getInstance(TimeZone.getTimeZone("EDT"));
	    
	    String str = String.format(_coreMetricsPageViewFormat,
	    		HSNPrefsUrl.getCoreMetricsUrl(),
	    		UrlEncodingHlpr.addUrlEncoding(tid),
	    		_coreMetricsClientID,
	    		UrlEncodingHlpr.addUrlEncoding(String.valueOf(easternDateTime.getTimeInMillis())),
	    		UrlEncodingHlpr.addUrlEncoding(ul),
	    		UrlEncodingHlpr.addUrlEncoding(rl),
	    		UrlEncodingHlpr.addUrlEncoding(pi),
	    		UrlEncodingHlpr.addUrlEncoding(cg));
	    
	    HttpHlpr hlpr = HttpHlpr.newInstance();
	    
	    try {    
		    hlpr.getData(str, false);
	    } catch(Exception e) {
	        HSNLog.logErrorMessage2(THREAD_NAME, e);	    
	    } finally {
	        hlpr.closeClient();	    	
	    }		
	}
	
	/**
	 * Unlike the plain page view, ci here is the client ID joined to the device type. pi is
	 * prefixed with the device type, giving PHONEAPP|pi on a phone, and pv_al2 fills the final
	 * slot.
	 */
	private void recordCoreMetricsProductsDisplayPageViewWorker(String tid, String pi, String cg, String ul, String rl, String pv_al2) {
	    Calendar easternDateTime = Calendar.getInstance(TimeZone.getTimeZone("EDT"));
	    
	    String str = String.format(_coreMetricsProductListPageViewFormat,
	    		HSNPrefsUrl.getCoreMetricsUrl(),
	    		UrlEncodingHlpr.addUrlEncoding(tid),
	    		UrlEncodingHlpr.addUrlEncoding(String.format("%s|%s", _coreMetricsClientID, _deviceType)),
	    		UrlEncodingHlpr.addUrlEncoding(String.valueOf(easternDateTime.getTimeInMillis())),
	    		UrlEncodingHlpr.addUrlEncoding(ul),
	    		UrlEncodingHlpr.addUrlEncoding(rl),
	    		UrlEncodingHlpr.addUrlEncoding(String.format("%s|%s", _deviceType, pi)),
	    		UrlEncodingHlpr.addUrlEncoding(cg),
	    		UrlEncodingHlpr.addUrlEncoding(pv_al2));
	    
	    HttpHlpr hlpr = HttpHlpr.newInstance();
	    
	    try {    
		    hlpr.getData(str, false);
	    } catch(Exception e) {
	        HSNLog.logErrorMessage2(THREAD_NAME, e);	    
	    } finally {
	        hlpr.closeClient();	    	
	    }		
	}
	
	/**
	 * ti gets the same timestamp as st, both taken from one Calendar. hr is the encoded hr
	 * followed directly by the encoded cm_re, so hr a and cm_re b send ab, with each half escaped
	 * on its own.
	 */
	private void recordCoreMetricsManualLinkWorker(String tid, String pi, String cg, String ul, 
			String rl, String nm, String hr, String cm_re) { 		
	    Calendar easternDateTime = Calendar.getInstance(TimeZone.getTimeZone("EDT"));
	    
	    String str = String.format(_coreMetricsManualLinkFormat,
	    		HSNPrefsUrl.getCoreMetricsUrl(),
	    		UrlEncodingHlpr.addUrlEncoding(tid),
	    		UrlEncodingHlpr.addUrlEncoding(_coreMetricsCID),
	    		UrlEncodingHlpr.addUrlEncoding(String.valueOf(easternDateTime.getTimeInMillis())),
	    		UrlEncodingHlpr.addUrlEncoding(String.format("%s|%s", _deviceType, pi)),
	    		UrlEncodingHlpr.addUrlEncoding(String.valueOf(easternDateTime.getTimeInMillis())),
	    		UrlEncodingHlpr.addUrlEncoding(nm),
	    		UrlEncodingHlpr.addUrlEncoding(ul),
	    		UrlEncodingHlpr.addUrlEncoding(rl),
	    		UrlEncodingHlpr.addUrlEncoding(hr) + UrlEncodingHlpr.addUrlEncoding(cm_re));
	    
	    HttpHlpr hlpr = HttpHlpr.newInstance();
	    
	    try {    
		    hlpr.getData(str, false);
	    } catch(Exception e) {
	        HSNLog.logErrorMessage2(THREAD_NAME, e);	    
	    } finally {
	        hlpr.closeClient();	    	
	    }
	}

	/**
	 * sentDate is encoded and placed inside the fixed ul value of the push format. Apart from it,
	 * only tid, ci and st vary from hit to hit.
	 */
	private void recordCoreMetricsPushMessageWorker(String tid, String sentDate) { 		
	    Calendar easternDateTime = Calendar.getInstance(TimeZone.getTimeZone("EDT"));
	    
	    String str = String.format(_coreMetricsPushMessageFormat,
	    		HSNPrefsUrl.getCoreMetricsUrl(),
	    		UrlEncodingHlpr.addUrlEncoding(tid),
	    		UrlEncodingHlpr.addUrlEncoding(_coreMetricsCID),
	    		UrlEncodingHlpr.addUrlEncoding(String.valueOf(easternDateTime.getTimeInMillis())),
	    		UrlEncodingHlpr.addUrlEncoding(sentDate));
	    
	    HttpHlpr hlpr = HttpHlpr.newInstance();
	    
	    try {    
		    hlpr.getData(str, false);
	    } catch(Exception e) {
	        HSNLog.logErrorMessage2(THREAD_NAME, e);	    
	    } finally {
	        hlpr.closeClient();	    	
	    }
	}


}
