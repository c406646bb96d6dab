/*
 * Holds one outgoing request: a send type plus either a text message or a JSON payload, and a try
 * count that callers raise with incTryCount.
 */
package com.obvodex.android.library.models.samtv;

import com.obvodex.android.library.enumerator.ReqObjSendType;

import org.json.JSONObject;

public class ReqObj {
	
	private JSONObject _jsonObject = null;
	private int _tryCount = 0;
	private ReqObjSendType _sendType = ReqObjSendType.Unknown;
	private String _message = "";
	
	/**
	 * The JSON payload stays null here, while the other constructor leaves the message as the
	 * empty string.
	 */
	public ReqObj(ReqObjSendType sendType, String message, int tryCount) {
		_message = message;
		_tryCount = tryCount;
		_sendType = sendType;
	}
	
	public ReqObj(ReqObjSendType sendType, JSONObject jsonObject, int tryCount) {
		_jsonObject = jsonObject;
		_tryCount = tryCount;
		_sendType = sendType;
	}
	
	/**
	 * Adds one each call; nothing here caps or resets the count.
	 */
	public void incTryCount() {
		_tryCount++;
	}
	
	public JSONObject getJSONObject() {
		return _jsonObject;
	}
	
	public String getMessage() {
		return _message;
	}
	
	public int getTryCount() {
		return _tryCount;
	}
	
	public ReqObjSendType getSendType() {
		return _sendType;
	}

}
