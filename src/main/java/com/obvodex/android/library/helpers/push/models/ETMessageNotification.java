/*
 * Carries the device, subscriber and message details of a push message notification and turns them
 * into a JSON object for sending. Callers fill the fields through setters, then pass the instance
 * to the static getJSONObj, which copies each getter's value under a fixed key and writes the tags
 * as a JSON array. Platform and seconds-in-app have no setters, so they keep their initial values
 * "ANDROID OS" and "1" unless code in this package assigns the fields directly.
 */
package com.obvodex.android.library.helpers.push.models;

import com.obvodex.android.library.helpers.log.HSNLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ETMessageNotification {
	
	final private static String LOG_TAG = "LOG_TAG";
	
	String _platformVersion;
	String _deviceId;
	String _etAppId;
	String _subscriberKey;
	String _deviceToken;
	String _isDst;
	
	String _messageId;
	
	String _platform = "ANDROID OS";
	ArrayList<String> _tags;
	
	/**
	 * Held as a string, so the JSON value is the string "1" and not a number.
	 */
	String _secondsInApp = "1";
	
	public String getPlatform() {
		return _platform;
	}
	public String getSecondsInApp() {
		return _secondsInApp;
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
	
	public String getMessageId() {
		return _messageId;
	}
	public void setMessageId(String messageId) {
		_messageId = messageId;
	}
	
	
	
	/* JSON */
	
	private static final String JSON_PLATFORM_VERSION = "platform_version";
	/**
	 * JSON keys are case-sensitive, so mixed spellings such as deviceID and SubscriberKey go out
	 * exactly as written here.
	 */
	private static final String JSON_DEVICE_ID = "deviceID";
	private static final String JSON_ET_APPID = "etappid";
	private static final String JSON_DEVICE_TOKEN = "device_token";
	private static final String JSON_DST = "dst";
	private static final String JSON_PLATFORM = "platform";
	private static final String JSON_TAGS = "tags";
	private static final String JSON_SUBSCRIBERKEY = "SubscriberKey";
	private static final String JSON_MESSAGE_ID = "message_id";
	private static final String JSON_SECONDS_IN_APP = "seconds_in_app";
	
	/**
	 * 
	 * @param etMessageNotifcation
	 * @return JSONObject object containing ET message notifcation data
	 */
	public static JSONObject getJSONObj(ETMessageNotification etMessageNotifcation) {
		JSONObject jsonObj = new JSONObject();
		try {
			// On Android's org.json, putting a null value removes the key, so a field that was
			// never set is left out of the object instead of being written as null.
			jsonObj.put(JSON_PLATFORM_VERSION, etMessageNotifcation.getPlatformVersion());
			jsonObj.put(JSON_DEVICE_ID, etMessageNotifcation.getDeviceId());
			jsonObj.put(JSON_ET_APPID, etMessageNotifcation.getEtAppId());
			jsonObj.put(JSON_DEVICE_TOKEN, etMessageNotifcation.getDeviceToken());
			jsonObj.put(JSON_DST, etMessageNotifcation.getIsDst());
			jsonObj.put(JSON_PLATFORM, etMessageNotifcation.getPlatform());
			jsonObj.put(JSON_SUBSCRIBERKEY, etMessageNotifcation.getSubscriberKey());
			jsonObj.put(JSON_MESSAGE_ID, etMessageNotifcation.getMessageId());
			jsonObj.put(JSON_SECONDS_IN_APP, etMessageNotifcation.getSecondsInApp());
			
			// Tags must be set before this call, because the loop reads the list directly; an
			// empty list still yields an empty "tags" array.
			JSONArray jsonArray = new JSONArray();
			ArrayList<String> tagsList = etMessageNotifcation.getTags();
			for(String tag : tagsList) {
				jsonArray.put(tag);
			}
			jsonObj.put(JSON_TAGS, jsonArray);
		} catch(JSONException ex) {
			// A JSONException is only logged, and the object built so far is returned, so a caller
			// can receive a partly filled object.
			HSNLog.logErrorMessage2(LOG_TAG, ex);
		}
		
		return jsonObj;
	}
	
	
}
