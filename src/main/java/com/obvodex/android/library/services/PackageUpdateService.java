/*
 * Responds to package broadcast actions. On a package-replaced action it removes WebView cookies,
 * upgrades stored preferences, and clears the file cache. On API level 8 and above it also clears
 * the Api_BASE_01 cache. Added and removed actions do nothing. Any exception, including a null
 * action, is logged under the thread name.
 */
package com.obvodex.android.library.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.Build;
import android.webkit.CookieManager;

import com.obvodex.android.library.helpers.api.API_BASE_01.Api_BASE_01_FileHlpr;
import com.obvodex.android.library.helpers.api.FileHlpr;
import com.obvodex.android.library.helpers.log.HSNLog;
import com.obvodex.android.library.helpers.prefs.HSNPrefs;

public class PackageUpdateService extends IntentService 
{
	private static final String THREAD_NAME = "PackageUpdateService";
	
	public PackageUpdateService()
	{
		super(THREAD_NAME);
	}
	
	@Override
	protected void onHandleIntent(Intent intent) 
	{
		try
		{
			// Actions are compared without regard to case.
			if(intent.getAction().equalsIgnoreCase("android.intent.action.PACKAGE_ADDED"))
			{			
				
			}
			else if(intent.getAction().equalsIgnoreCase("android.intent.action.PACKAGE_REPLACED"))
			{			
				CookieManager.getInstance().removeAllCookie();
				HSNPrefs.updgradePreferences();
				
				FileHlpr cacheHlpr = FileHlpr.newInstance(this.getApplicationContext());
				cacheHlpr.clearCache();
				
				if(Build.VERSION.SDK_INT >= 8)
				{
					Api_BASE_01_FileHlpr oldCache = new Api_BASE_01_FileHlpr(this.getApplicationContext());
					oldCache.clearCache();
				}
			}
			else if(intent.getAction().equalsIgnoreCase("android.intent.action.PACKAGE_REMOVED"))
			{			
				
			}
		}
		catch(Exception ex)
		{
			HSNLog.logErrorMessage2(THREAD_NAME, ex);
		}
	}
}
