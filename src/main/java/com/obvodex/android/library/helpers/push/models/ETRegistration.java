/*
 * Holds a device's push registration details and serializes them to a JSON object through the
 * static getJSONObj. It follows the same pattern as the message notification model, but reports
 * the platform "ANDROID", has no message id or seconds-in-app, and adds a push-enabled flag that
 * the constructor sets to true. Callers set the fields, then call getJSONObj once they are
 * complete.
 */
package com.obvodex.android.library.helpers.push.models;

import com.obvodex.android.library.helpers.log.HSNLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ETRegistration {
	
	final private static String LOG_TAG = "LOG_TAG";
	
	String _platformVersion;
	String _deviceId;
	String _etAppId;
	String _subscriberKey;
	String _deviceToken;
	String _isDst;
	
	String _platform = "ANDROID";
	ArrayList<String> _tags;
	
	/**
	 * Must stay non-null for getJSONObj, which unboxes it in a negation; the constructor starts it
	 * at true.
	 */
	private Boolean _pushEnabled;
	
	
	public ETRegistration() {
		_pushEnabled = true;
	}
	
	
	public String getPlatform() {
		return _platform;
	}
	public String getPlatformVersion() {
		return _platformVersion;
	}
	public void setPlatformVersion(String platformVersion) {
		_platformVersion = platformVersion;
	}
	public String getDeviceId() {
		return _deviceId;
	}
	public void setDeviceId(String deviceId) {
		_deviceId = deviceId;
	}
	public String getEtAppId() {
		return _etAppId;
	}
	public void setEtAppId(String etAppId) {
		_etAppId = etAppId;
	}
	public String getDeviceToken() {
		return _deviceToken;
	}
	public void setDeviceToken(String deviceToken) {
		_deviceToken = deviceToken;
	}
	public String getIsDst() {
		return _isDst;
	}
	public void setIsDst(String isDst) {
		_isDst = isDst;
	}
	public ArrayList<String> getTags() {
		return _tags;
	}
	public void setTags(ArrayList<String> tags) {
		_tags = tags;
	}
	
	public String getSubscriberKey() {
		return _subscriberKey;
	}
	public void setSubscriberKey(String subKey) {
		_subscriberKey = subKey;
	}
	
	
	public Boolean getPushEnabled() {
		return _pushEnabled;
	}
	public void setPushEnabled(Boolean pushEnabled) {
		_pushEnabled = pushEnabled;
	}
	
	
	
	/* JSON */
	
	private static final String JSON_PLATFORM_VERSION = "platform_version";
	private static final String JSON_DEVICE_ID = "deviceID";
	private static final String JSON_ET_APPID = "etappid";
	private static final String JSON_DEVICE_TOKEN = "device_token";
	private static final String JSON_DST = "dst";
	private static final String JSON_PLATFORM = "platform";
	private static final String JSON_TAGS = "tags";
	private static final String JSON_SUBSCRIBERKEY = "SubscriberKey";
	private static final String JSON_PUSH_ENABLED = "push_enabled";
	
	/**
	 * 
	 * @param etReg
	 * @return JSONObject object containing ET registration data
	 */
	public static JSONObject getJSONObj(ETRegistration etReg) {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put(JSON_PLATFORM_VERSION, etReg.getPlatformVersion());
			jsonObj.put(JSON_DEVICE_ID, etReg.getDeviceId());
			jsonObj.put(JSON_ET_APPID, etReg.getEtAppId());
			jsonObj.put(JSON_DEVICE_TOKEN, etReg.getDeviceToken());
			jsonObj.put(JSON_DST, etReg.getIsDst());
			jsonObj.put(JSON_PLATFORM, etReg.getPlatform());
			jsonObj.put(JSON_SUBSCRIBERKEY, etReg.getSubscriberKey());
			// push_enabled is written only when push is off, so the default true state leaves the
			// key out and only false ever appears in the JSON.
			if(!etReg.getPushEnabled()) {
				jsonObj.put(JSON_PUSH_ENABLED, etReg.getPushEnabled());
			}
			
			// The tags list must be non-null, since it is iterated directly; each tag becomes one
			// string in the "tags" array.
			JSONArray jsonArray = new JSONArray();
			ArrayList<String> tagsList = etReg.getTags();
			for(String tag : tagsList) {
				jsonArray.put(tag);
			}
			jsonObj.put(JSON_TAGS, jsonArray);
		} catch(JSONException ex) {
			// Errors are logged and swallowed; the object built so far is returned.
			HSNLog.logErrorMessage2(LOG_TAG, ex);
		}
		
		return jsonObj;
	}
	
	
}
