package com.obvodex.android.library.receivers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.obvodex.android.library.services.GcmIntentService;

/**
 * Receives GCM push messages and hands each one to {@link GcmIntentService}, holding a partial
 * wake lock until the service calls completeWakefulIntent.
 */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver 
{
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		// The received intent, with its extras, becomes the service intent.
		intent.setClass(context, GcmIntentService.class);
		// This takes a partial wake lock before starting the service. The service must call
		// completeWakefulIntent with this intent, or the lock stays held.
		startWakefulService(context, intent);
		// This only has an effect for ordered broadcasts.
		setResultCode(Activity.RESULT_OK);
	}
}
