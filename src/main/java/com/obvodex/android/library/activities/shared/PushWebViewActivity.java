/*
 * Adds push-notification tracking to WebViewAct. After the parent handles the first intent in
 * onCreate, or a later one in onHandleNewIntent, the sent date and message id are read from that
 * intent and reported to PushHlpr.
 */
package com.obvodex.android.library.activities.shared;

import android.content.Intent;
import android.os.Bundle;

import com.obvodex.android.library.helpers.push.PushHlpr;
import com.obvodex.android.library.intents.PushWebViewIntentHelper;

public class PushWebViewActivity extends WebViewAct {

	@Override
	protected void onHandleNewIntent(Intent intent) {
		super.onHandleNewIntent(intent);
		
		handlePushMessageTracking(intent);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		handlePushMessageTracking(this.getIntent());
	}

	public void handlePushMessageTracking(Intent intent) {
		PushWebViewIntentHelper pushTrackingIntent = new PushWebViewIntentHelper(
				intent);

		String sentDate = pushTrackingIntent.getSentDate();
		String messageId = pushTrackingIntent.getMessageId();

		PushHlpr.NotificationReceived(sentDate, messageId);
	}

}
