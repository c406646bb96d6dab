/*
 * Forwards each screen-state broadcast to ScreenChangeService through an explicit intent that
 * carries only the received action; extras and data are not copied.
 */
package com.obvodex.android.library.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obvodex.android.library.services.ScreenChangeService;

/**
 * Helper class for listening on broadcasts of screen state changes.
 */
public class ScreenChangeReceiver extends BroadcastReceiver 
{	
	@Override
	public void onReceive(Context context, Intent intent) 
	{			
		Intent hsnIntent = new Intent(context, ScreenChangeService.class);
		hsnIntent.setAction(intent.getAction()); 
		context.startService(hsnIntent);
	}
}
