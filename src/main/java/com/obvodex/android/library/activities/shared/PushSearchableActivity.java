package com.obvodex.android.library.activities.shared;

import android.content.Intent;
import android.os.Bundle;

import com.obvodex.android.library.helpers.push.PushHlpr;
import com.obvodex.android.library.intents.PushWebViewIntentHelper;

/**
 * This is a activity for searching and processing a intent with tracking values for Push notifications.
 * <br /><br />
 * See SearchableAct class for more information.
 *
 */
public class PushSearchableActivity extends SearchableAct {

	/**
	 * The base class handles the search first, then the push open is tracked.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		handlePushMessageTracking(this.getIntent());
	}
	
	/**
	 * A push delivered to an existing instance is tracked too, not only the one that created it.
	 */
	@Override
	protected void onHandleNewIntent(Intent intent){
		super.onHandleNewIntent(intent);
		
		handlePushMessageTracking(intent);
	}
	
	/**
	 * This will send the Push notification tracking for the received message.
	 * 
	 * @param intent The intent to get the sent date and message Id from.
	 */
	public void handlePushMessageTracking(Intent intent){
		// The sent date and message id come from the intent's push extras and are passed on to
		// PushHlpr whatever their values.
		PushWebViewIntentHelper pushTrackingIntent = new PushWebViewIntentHelper(intent);
		
		String sentDate = pushTrackingIntent.getSentDate();
		String messageId = pushTrackingIntent.getMessageId();
		
		PushHlpr.NotificationReceived(sentDate, messageId);
	}

}
