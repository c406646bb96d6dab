/*
 * Extends the web view intent helper with a sent date and a message ID for pushed messages. Each
 * is stored as a string extra and read back through getNonNullStringExtra.
 */
package com.obvodex.android.library.intents;

import android.content.Intent;

public class PushWebViewIntentHelper extends WebViewIntentHelper {

	public PushWebViewIntentHelper(Intent intent) {
		super(intent);
	}

	/**
	 * These keys are protected so subclasses can reach the same extras. The sent date is a string,
	 * so callers must pass it already formatted.
	 */
	protected final static String PUSHWEBVIEW_INTENT_CONSTANT_SENT_DATE = "WEBVIEW::IC::SENT_DATE";
	protected final static String PUSHWEBVIEW_INTENT_CONSTANT_MESSAGE_ID = "WEBVIEW::IC::MESSAGE_ID";

	public String getSentDate() {
		return getNonNullStringExtra(PUSHWEBVIEW_INTENT_CONSTANT_SENT_DATE);
	}

	public void setSentDate(String sentDate) {
		getIntent().putExtra(PUSHWEBVIEW_INTENT_CONSTANT_SENT_DATE, sentDate);
	}

	public String getMessageId() {
		return getNonNullStringExtra(PUSHWEBVIEW_INTENT_CONSTANT_MESSAGE_ID);
	}

	public void setMessageId(String messageId) {
		getIntent().putExtra(PUSHWEBVIEW_INTENT_CONSTANT_MESSAGE_ID, messageId);
	}
}
