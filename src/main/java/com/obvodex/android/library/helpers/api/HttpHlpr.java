/*
 * Sends HTTP GET, form-pair POST and JSON POST requests through a subclass chosen by SDK level,
 * and returns each response as a buffered stream. Each public overload passes a logging flag,
 * defaulting to false, to a private method. That method escapes spaces in the URL and calls the
 * matching abstract *Api method, which the subclass implements along with HttpClient setup and
 * teardown. Callers can turn a returned stream into text with convertStreamToString, which reads
 * it as UTF-8 and closes it. getHeaders builds the request header map from the OS release, the
 * configured app version, the device type and live video support.
 */
package com.obvodex.android.library.helpers.api;

import android.os.Build;

import com.obvodex.android.library.HSNShop;
import com.obvodex.android.library.exceptions.PathUrlException;
import com.obvodex.android.library.helpers.api.API_BASE_01.Api_BASE_01_HttpHlpr;
import com.obvodex.android.library.helpers.api.API_GINGERBREAD_09.Api_GINGERBREAD_09_HttpHlpr;
import com.obvodex.android.library.helpers.log.HSNLog;
import com.obvodex.android.library.settings.FeatureConfig;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.json.JSONObject;

public abstract class HttpHlpr {

	private static final String LOG_TAG="HttpHlpr";
	
	/**
	 * Filled with FeatureConfig.APP_CODE_VERSION_VALUE, so a version value v becomes "Android:v".
	 */
	private static final String HSN_NATIVE_APP_HEADER_FORMAT = "Android:%s";
	/**
	 * Filled with the DeviceType enum name with no separator, so DeviceType.Tablet becomes
	 * "AndroidTablet".
	 */
	private static final String HSN_DEVICE_TYPE_HEADER_FORMAT = "Android%s";

	private static final String HSN_NATIVE_APP_HEADER_NAME_VALUE = "HSN-Native";
	/**
	 * Sent alongside HSN_NATIVE_APP_HEADER_NAME_VALUE with the same value, so the app string goes
	 * out under both header names.
	 */
	private static final String HSN_NATIVE_APP_HEADER_NAME_OLD_VALUE = "Hsnnativeapp";
	private static final String HSN_DEVICE_TYPE_HEADER_NAME_VALUE = "HSN-Device-Type";
	private static final String HSN_SUPPORTS_VIDEO_HEADER_NAME_VALUE = "HSN-Supports-Video";
	private static final String HSN_GAP_CAPABILITIES_VALUE = "GAP-CAP";
	private static final String HSN_GAP_CAP_STR = "23";
	private static final String HSN_NATIVE_APP_VERSION_NAME_VALUE="hsn-native-app-version";
	private static final String HSN_NATIVE_APP_HIDE="hsn-native-app-hide";
	
	/**
	 * Closes the client with logging turned off.
	 */
	public void closeClient() {
		closeClient(false);
	}
	
	public abstract void closeClient(boolean isLogging);
	public BufferedInputStream getData(String urlString, boolean isLogging) throws PathUrlException {
		return httpCallGet(urlString,isLogging);
	}
	public BufferedInputStream getData(String urlString) throws PathUrlException {
		return httpCallGet(urlString,false);
	}
	private BufferedInputStream httpCallGet(String uri, boolean isLogging) throws PathUrlException {
		// Only spaces are escaped, so "a b?x=1 2" becomes "a%20b?x=1%202" and every other
		// character passes unchanged; the POST paths below apply the same rewrite.
		String uriStr = uri.replace(" ", "%20");
		return httpCallGetApi(uriStr, isLogging);
	}
	protected abstract BufferedInputStream httpCallGetApi(String uri, boolean isLogging) throws PathUrlException;
	
	
	public BufferedInputStream postDataFormPair(String postUrl, List<NameValuePair> postMsg, boolean isLogging) throws PathUrlException {
		return httpCallPostFormPair(postUrl, postMsg, isLogging);
	}
	public BufferedInputStream postDataFormPair(String postUrl, List<NameValuePair> postMsg) throws PathUrlException {
		return httpCallPostFormPair(postUrl, postMsg, false);
	}
	private BufferedInputStream httpCallPostFormPair(String postUrl, List<NameValuePair> postMsg, boolean isLogging) throws PathUrlException {
		String uriStr = postUrl.replace(" ", "%20");
		return httpCallPostFormPairsApi(uriStr, postMsg, isLogging);
	}
	protected abstract BufferedInputStream httpCallPostFormPairsApi(String uri, List<NameValuePair> postMsg, boolean isLogging) throws PathUrlException;

	public BufferedInputStream postDataJSON(String postUrl, JSONObject jsonObj, boolean isLogging) throws PathUrlException {
		return httpCallPostJSON(postUrl, jsonObj, isLogging);
	}
	public BufferedInputStream postDataJSON(String postUrl, JSONObject jsonObj) throws PathUrlException {
		return httpCallPostJSON(postUrl, jsonObj, false);
	}
	private BufferedInputStream httpCallPostJSON(String postUrl, JSONObject jsonObj, boolean isLogging) throws PathUrlException {
		String uriStr = postUrl.replace(" ", "%20");
		return httpCallPostJSONApi(uriStr, jsonObj, isLogging);
	}
	protected abstract BufferedInputStream httpCallPostJSONApi(String uri, JSONObject jsonObj, boolean isLogging) throws PathUrlException;
	
	protected abstract HttpClient getDefaultHttpClient();
	protected abstract void closeDefaultHttpClient(HttpClient httpClient);
	
	
	/**
	 * A new object is built on each call: SDK levels below 9 get the BASE_01 implementation, and 9
	 * and above get the GINGERBREAD_09 one.
	 */
	public static HttpHlpr newInstance() {
		HttpHlpr httpHlpr;
		if (Build.VERSION.SDK_INT < 9){
			httpHlpr = new Api_BASE_01_HttpHlpr();
		} else {
			httpHlpr = new Api_GINGERBREAD_09_HttpHlpr();
		}
		return httpHlpr;
	}
	
	public static String convertStreamToString(InputStream inputStr) throws PathUrlException {
		// A null stream yields an empty string rather than an exception.
		String str="";
		if (inputStr != null) {
			try {
				Writer writer = new StringWriter();

				// The stream is read in chunks of up to 1024 chars, and only the n chars actually
				// read are written, so a short final chunk copies no stale buffer contents.
				char[] buffer = new char[1024];

				try {
					Reader reader = new BufferedReader(new InputStreamReader(inputStr,
							"UTF-8"));
					int n;
					while ((n = reader.read(buffer)) != -1) {
						writer.write(buffer, 0, n);
					}
				} finally {
					// Runs in finally, so the input stream is closed even when reading fails; an
					// IOException from either the read or the close reaches the outer catch, is
					// logged, and is rethrown wrapped in PathUrlException.
					inputStr.close();
				}
				str = writer.toString();
			} catch (IOException ex) {
				HSNLog.logErrorMessage2(LOG_TAG, ex, false);
				throw new PathUrlException(ex);
			}
		}
		return str;
	}
	
	/**
	 * This function returns a Map for use in HTTP GET and POST calls. Contains header info.
	 * @return Map<String,String>
	 */
	public static Map<String, String> getHeaders() {
		// A fresh HashMap on each call, so callers may change it, and the header order is not
		// fixed.
		Map<String, String> headerMap = new HashMap<String, String>();
		
		// For example, an OS release of "2.3" gives "Android 2.3" under the key "UserAgent".
		String userAgentVal = String.format("Android %s", Build.VERSION.RELEASE);
		headerMap.put("UserAgent", userAgentVal);
		
		String appNameVal = String.format(HSN_NATIVE_APP_HEADER_FORMAT, FeatureConfig.APP_CODE_VERSION_VALUE);
		headerMap.put(HSN_NATIVE_APP_HEADER_NAME_VALUE, appNameVal);
		headerMap.put(HSN_NATIVE_APP_HEADER_NAME_OLD_VALUE, appNameVal);
		
	    String appDeviceTypeVal = String.format(HSN_DEVICE_TYPE_HEADER_FORMAT,HSNShop.getDeviceType().name());
	    headerMap.put(HSN_DEVICE_TYPE_HEADER_NAME_VALUE,appDeviceTypeVal);
	    // Builds a VideoHlpr for the current SDK on each call and sends its answer as the string
	    // "true" or "false".
	    headerMap.put(HSN_SUPPORTS_VIDEO_HEADER_NAME_VALUE, String.valueOf(VideoHlpr.newInstance().supportsLiveVideo()));
	    
	    // A fixed constant, not derived from the device.
	    headerMap.put(HSN_GAP_CAPABILITIES_VALUE, HSN_GAP_CAP_STR);
	    // The bare version value, without the "Android:" prefix used in the two app headers above.
	    headerMap.put(HSN_NATIVE_APP_VERSION_NAME_VALUE, FeatureConfig.APP_CODE_VERSION_VALUE);
		return headerMap;
	}

}
