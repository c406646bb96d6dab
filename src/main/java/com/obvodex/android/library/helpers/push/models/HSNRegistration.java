/*
 * Reads a registration reply from JSON into a small model that holds one subscriber key, through
 * the static parseJSON.
 */
package com.obvodex.android.library.helpers.push.models;

import com.obvodex.android.library.exceptions.DataException;
import com.obvodex.android.library.helpers.log.HSNLog;

import org.json.JSONException;
import org.json.JSONObject;

public class HSNRegistration {

	final private static String LOG_TAG = "LOG_TAG";
	
	String _etSubscriberKey;
	
	
	public String getETSubscriberKey() {
		return _etSubscriberKey;
	}
	
	public void setETSubscriberKey(String etSubKey) {
		_etSubscriberKey = etSubKey;
	}
	
	
	
	/* JSON */
	
	private final static String JSON_EXACTTARGET_SUBSCRIBERKEY = "subscriberKey";
	
	/**
	 * 
	 * @param jsonObject
	 * @return HSNRegistration object
	 * @throws DataException 
	 */
	public static HSNRegistration parseJSON(JSONObject jsonObject)  throws DataException {
		HSNRegistration regObj = new HSNRegistration();
		try {
			// A missing key or a JSON null leaves the subscriber key null instead of failing; any
			// other value is read with getString.
			if(!jsonObject.isNull(JSON_EXACTTARGET_SUBSCRIBERKEY)) {
				regObj.setETSubscriberKey(jsonObject.getString(JSON_EXACTTARGET_SUBSCRIBERKEY));
			}
		} catch(JSONException ex) {
			HSNLog.logErrorMessage2(LOG_TAG, ex);
			// Parse errors are logged and then rethrown as DataException, so callers must handle
			// the failure.
			throw new DataException(ex);
		}
		
		return regObj;
	}
	
	
	
}
