package com.obvodex.android.library.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obvodex.android.library.services.PackageUpdateService;

/**
 *	Receives broadcasts when an application is upgraded and hands the ones for 
 *	this application's own package over to {@link PackageUpdateService}.
 */
public class PackageUpdateReceiver extends BroadcastReceiver 
{
	private final static String LOG_TAG = "PackageUpdateReceiver";
	
	@Override
	public void onReceive(Context ctx, Intent pkgIntent) 
	{
		// Package broadcasts carry data of the form "package:<name>", so this matches only this
		// app's own package.
		String packageName = "package:" + ctx.getPackageName();
		
		// make sure we receive only the intents we are interested in
		if(pkgIntent.getDataString().equals(packageName)) 
		{
			// The original intent, with its action and data, is forwarded to the service.
			pkgIntent.setClass(ctx, PackageUpdateService.class);
			ctx.startService(pkgIntent);
		}
	}
}
