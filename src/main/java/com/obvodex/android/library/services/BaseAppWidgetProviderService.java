package com.obvodex.android.library.services;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;

import com.obvodex.android.library.appwidgetprovider.NewArrivalsAppWidgetProvider;
import com.obvodex.android.library.appwidgetprovider.OnAirNowAppWidgetProvider;
import com.obvodex.android.library.appwidgetprovider.RecentlyOnAirAppWidgetProvider;
import com.obvodex.android.library.appwidgetprovider.TodaysSpecialAppWidgetProvider;
import com.obvodex.android.library.enumerator.WidgetOnHandle;
import com.obvodex.android.library.helpers.api.API_FROYO_08.Api_FROYO_08_ActivityManagerHlpr;
import com.obvodex.android.library.helpers.log.HSNLog;
import com.obvodex.android.library.helpers.prefs.HSNPrefsAppWidget;
import com.obvodex.android.library.intents.WidgetServiceIntentHelper;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * IntentService that handles every appwidget provider callback on one worker thread, one intent at
 * a time. Each intent carries an OnHandle value saying which provider callback it stands for, and
 * the tag, alarm action and class names come from the intent, so one service serves every
 * provider.
 */
public class BaseAppWidgetProviderService extends IntentService {
	// ====================================================================================================
	// Thread References
	// ----------------------------------------------------------------------------------------------------
	private static final String THREAD_NAME = "BaseAppWidgetProviderService";
	// ====================================================================================================
	// 
	// ////////////////////////////////////////////////////////////////
	// private
	// ////////////////////////////////////////////////////////////////
	// 
	// ====================================================================================================
	// Service State Variables
	// ----------------------------------------------------------------------------------------------------
	private boolean _stoppingService = false;
	// ====================================================================================================
	// 
	// END private
	// 
	// ////////////////////////////////////////////////////////////////
	// public
	// ////////////////////////////////////////////////////////////////
	// 
	// ====================================================================================================
	// Constructor(s)
	// ----------------------------------------------------------------------------------------------------
	public BaseAppWidgetProviderService() {
		// The name passed to super names the worker thread, and the same constant is the tag used
		// when logging.
		super(THREAD_NAME);
	}
	// ====================================================================================================
	// 
	// END public
	// 
	// ////////////////////////////////////////////////////////////////
	// protected
	// ////////////////////////////////////////////////////////////////
	// 
	// ====================================================================================================
	// Overridable Methods
	// ----------------------------------------------------------------------------------------------------
	@Override
	protected void onHandleIntent(final Intent intent) {
		// >>>>>BEGIN - SERVICE PROCESS INTENT
		// Create Decorator Class for an Intent
		final WidgetServiceIntentHelper serviceIntent = new WidgetServiceIntentHelper(intent);
		// An OnHandle value with no case here is dropped without any work. OnEnabled and OnDeleted
		// reach handlers with empty bodies.
		switch (serviceIntent.getOnHandle()) {
		case OnReceive:
			// >>>>>BEGIN - SERVICE PROCESS ON RECEIVE INTENT
			handleOnReceive(serviceIntent);
			// The flag is only set by handleOnDisabled, so an OnReceive intent handled after a
			// disable stops the service explicitly. IntentService would also stop itself once its
			// queue is empty.
			if (this._stoppingService) this.stopSelf();
			// <<<<<<<END - SERVICE PROCESS ON RECEIVE INTENT
			break;
		case OnDisabled:
			// >>>>>BEGIN - SERVICE PROCESS ON DISABLED INTENT
			handleOnDisabled(serviceIntent);
			// <<<<<<<END - SERVICE PROCESS ON DISABLED INTENT
			break;
		case OnEnabled:
			// >>>>>BEGIN - SERVICE PROCESS ON ENABLED INTENT
			handleOnEnabled(serviceIntent);
			// <<<<<<<END - SERVICE PROCESS ON ENABLED INTENT
			break;
		case OnUpdate:
			// >>>>>BEGIN - SERVICE PROCESS ON UPDATE INTENT
			handleOnUpdate(serviceIntent);
			// <<<<<<<END - SERVICE PROCESS ON UPDATE INTENT
			break;
		case OnDeleted:
			// >>>>>BEGIN - SERVICE PROCESS ON DELETED INTENT
			handleOnDeleted(serviceIntent);
			// <<<<<<<END - SERVICE PROCESS ON DELETED INTENT
			break;
		}
		// <<<<<<<END - SERVICE PROCESS INTENT
	}
	// ====================================================================================================
	// 
	// END protected
	// 
	// ////////////////////////////////////////////////////////////////
	// private
	// ////////////////////////////////////////////////////////////////
	// 
	// ====================================================================================================
	// Helper Methods
	// ----------------------------------------------------------------------------------------------------
	private void handleOnDeleted(final WidgetServiceIntentHelper wSIH) {}
	// ----------------------------------------------------------------------------------------------------
	private void handleOnUpdate(final WidgetServiceIntentHelper wSIH) {
		// >>>>>BEGIN - SCHEDULE REPEATING ALARM TO REFRESH APPWIDGET DATA
		this.scheduleAlarm(wSIH.getTag(), wSIH.getRefreshIdentifier(), wSIH.getAlarmAction(), true);
		// <<<<<<<END - SCHEDULE REPEATING ALARM TO REFRESH APPWIDGET DATA
		this.startService(new Intent(this, ScreenChangeService.class));
	}
	// ----------------------------------------------------------------------------------------------------
	private void handleOnEnabled(final WidgetServiceIntentHelper wSIH) {}
	// ----------------------------------------------------------------------------------------------------
	private void handleOnDisabled(final WidgetServiceIntentHelper wSIH) {
		// >>>>>BEGIN - DECLARE CLASS FOR APPWIDGETPROVIDER
		Class<?> providerClass;
		// If the provider class cannot be loaded, the handler returns at once. The alarm then
		// stays scheduled and no services are killed.
		try {
			providerClass = Class.forName(wSIH.getProviderClassName());
		}
		catch (ClassNotFoundException e) {
			HSNLog.logErrorMessage2(THREAD_NAME, e);
			return;
		}
		// <<<<<<<END - DECLARE CLASS FOR APPWIDGETPROVIDER
		// >>>>>BEGIN - DECLARE APPWIDGET COUNT VARIABLE
		int awCount;
		// <<<<<<<END - DECLARE APPWIDGET COUNT VARIABLE
		// >>>>>BEGIN - GET APPWIDGET COUNT BASED ON PROVIDER TYPE
		final String tag = wSIH.getTag();
		// Recently On Air and On Air Now widgets are counted together, so the shared alarm is
		// cancelled only when neither kind is left. Every other tag counts only its own provider.
		if ("RecentlyOnAirAppWidget".equals(tag) || "OnAirNowAppWidget".equals(tag)) {
			awCount = this.getTotalRoaAppWidgetCount();
		}
		else awCount = this.getActiveCount(providerClass);
		// <<<<<<<END - GET APPWIDGET COUNT BASED ON PROVIDER TYPE
		if (awCount < 1) {
			// >>>>>BEGIN - CANCEL THE REPEATING ALARM
			this.cancelAlarm(wSIH.getAlarmAction());
			// <<<<<<<END - CANCEL THE REPEATING ALARM
			this._stoppingService = true;
		}
		// >>>>>BEGIN - KILL ALL PACKAGE RELATED SERVICES
		if (this.getTotalAppWidgetCount() < 1) this.killRunningPackageServices();
		// <<<<<<<END - KILL ALL PACKAGE RELATED SERVICES
	}
	// ----------------------------------------------------------------------------------------------------
	private void handleOnReceive(final WidgetServiceIntentHelper wSIH) {
		// >>>>>BEGIN - GET THE APPWIDGETPROVIDER ACTION
		final String action = wSIH.getAction();
		// <<<<<<<END - GET THE APPWIDGETPROVIDER ACTION
		if (action == null) return;
		// >>>>>BEGIN - DECLARE NECESSARY LOCAL VARIABLES
		final String tag = wSIH.getTag();
		// The alarm action identifies the repeating broadcast. The same string is used to schedule
		// the alarm, to cancel it, and to tell alarm ticks apart from other actions.
		final String alarmAction = wSIH.getAlarmAction();
		Class<?> providerClass;
		Class<?> refreshClass;
		// Both classes must load, or nothing is done for this intent. The refresh class is loaded
		// even on the screen-change path, which never uses it.
		try {
			providerClass = Class.forName(wSIH.getProviderClassName());
			refreshClass = Class.forName(wSIH.getRefreshClassName());
		}
		catch (ClassNotFoundException e) {
			HSNLog.logErrorMessage2(THREAD_NAME, e);
			return;
		}
		// <<<<<<<END - DECLARE NECESSARY LOCAL VARIABLES
		if (action.equals("HSN_SCREEN_CHANGE")) {
			// >>>>>BEGIN - DETECT IF APPWIDGET(S) ARE PRESENT
			final ComponentName provider = new ComponentName(this, providerClass);
			final AppWidgetManager awm = AppWidgetManager.getInstance(this);
			// getAppWidgetIds can return null. In the screen-change branch a null result is
			// treated as widgets being present.
			final int[] ids = awm.getAppWidgetIds(provider);
			// <<<<<<<END - DETECT IF APPWIDGET(S) ARE PRESENT
			if (ids == null || ids.length > 0) {
				// >>>>>BEGIN - SCREEN STATE IS A BOOLEAN
				boolean screenOn = (wSIH.getScreenState() == 1);
				// <<<<<<<END - SCREEN STATE IS A BOOLEAN
				if (!screenOn) this.cancelAlarm(alarmAction);
				else this.scheduleAlarm(tag, wSIH.getRefreshIdentifier(), alarmAction, false);
			}
		}
		else {
			// >>>>>BEGIN - SPAWN PRIVATE SERVICE IN RECOVERY MODE
			if (wSIH.getRecover() == 1) {
				// In recovery mode the refresh service is started before and apart from the normal
				// refresh check below. It is started even when no widgets are placed.
				final Intent recoveryIntent = new Intent(this, refreshClass);
				final WidgetServiceIntentHelper recoveryServiceIntent = new WidgetServiceIntentHelper(recoveryIntent);
				// The data URI differs on each call because it uses the elapsed-realtime millis.
				// This keeps the recovery intent from matching an earlier one by
				// Intent.filterEquals.
				recoveryIntent.setData(Uri.parse("hsn://" + SystemClock.elapsedRealtime()));
				recoveryServiceIntent.setProviderClassName(wSIH.getProviderClassName());
				recoveryServiceIntent.setRecover(1);
				this.startService(recoveryIntent);
			}
			// <<<<<<<END - SPAWN PRIVATE SERVICE IN RECOVERY MODE
			// >>>>>BEGIN - DETERMINE TYPE OF APPWIDGET UPDATE REQUEST
			if (action.equals(wSIH.getRefreshAction()) || action.equals("HSN_REFRESH_ALL") || action.equals(alarmAction) || action.equals(wSIH.getErrorAction())) {
				// >>>>>BEGIN - RECORD APPWIDGET SESSION
				this.recordAppWidgetSession(tag);
				// <<<<<<<END - RECORD APPWIDGET SESSION
				// >>>>>BEGIN - DETECT IF APPWIDGET(S) ARE PRESENT
				int count = 0;
				final ComponentName provider = new ComponentName(this, providerClass);
				final AppWidgetManager awm = AppWidgetManager.getInstance(this);
				final int[] ids = awm.getAppWidgetIds(provider);
				// Here a null result counts as zero widgets, so no refresh is requested. The
				// screen-change branch above treats null the other way.
				if (ids != null) count = ids.length;
				// <<<<<<<END - DETECT IF APPWIDGET(S) ARE PRESENT
				if (count != 0) {
					final Intent requestIntent = new Intent(this, refreshClass);
					final WidgetServiceIntentHelper requestServiceIntent = new WidgetServiceIntentHelper(requestIntent);
					// The error flag is set only when the action equals the error action. This
					// branch is entered for the refresh action, HSN_REFRESH_ALL, the alarm action
					// or the error action.
					requestServiceIntent.setError(action.equals(wSIH.getErrorAction()) ? 1 : 0);
					requestServiceIntent.setSortStart(wSIH.getSortStart());
					requestServiceIntent.setPageAction(wSIH.getPageAction());
					requestServiceIntent.setClearCache(wSIH.getClearCache());
					requestServiceIntent.setProviderClassName(wSIH.getProviderClassName());
					this.startService(requestIntent);
				}
			}
			// <<<<<<<END - DETERMINE TYPE OF APPWIDGET UPDATE REQUEST
		}
	}
	// ----------------------------------------------------------------------------------------------------
	private void scheduleAlarm(final String tag, final String refreshIdentifier, final String alarmAction, final boolean forceTrigger) {
		/*
		 * AppWidget alarms are configured to fire every X milliseconds (read from a string resource)
		 * to automate fetching and updating the AppWidget data.
		 */
		// >>>>>BEGIN - SCHEDULE NEXT RECURRING ALARM
		// >>>>>BEGIN - BUILD REPEATING ALARM MANAGER
		final Calendar cal = Calendar.getInstance();
		// The interval is read from a string resource found by name and parsed as milliseconds. A
		// missing resource gives id 0, and getString then throws. Text that is not an integer
		// throws NumberFormatException.
		final int refreshInterval = Integer.parseInt(this.getResources().getString(this.getResources().getIdentifier(refreshIdentifier, "string", this.getPackageName())));
		// The intent has only an action, and the PendingIntent uses request code 0. So every call
		// with the same action resolves to the same PendingIntent, and cancelAlarm can find it.
		final Intent alarmService = new Intent(alarmAction);
		// >>>>>>>BEGIN - CREATE THE BROADCAST INTENT FOR THE ALARM ACTION
		final PendingIntent pending = PendingIntent.getBroadcast(this, 0, alarmService, PendingIntent.FLAG_UPDATE_CURRENT);
		// <<<<<<<END - CREATE THE BROADCAST INTENT FOR THE ALARM ACTION
		final AlarmManager alarm = (AlarmManager) this.getSystemService(ALARM_SERVICE);
		// Cancelling first leaves only one repeating alarm for this action. Rescheduling on each
		// update or screen-on replaces the old alarm and does not add a second one.
		alarm.cancel(pending);
		// The first trigger is the current wall-clock time, so the alarm fires at once and then
		// every refreshInterval ms. RTC does not wake the device, so ticks while asleep are held
		// until it wakes.
		alarm.setRepeating(AlarmManager.RTC, cal.getTimeInMillis(), refreshInterval, pending);
		// <<<<<<<END - BUILD REPEATING ALARM MANAGER
		// <<<<<<<END - SCHEDULE NEXT RECURRING ALARM
	}
	// ----------------------------------------------------------------------------------------------------
	private void cancelAlarm(final String alarmAction) {
		// This must build the same intent and request code as scheduleAlarm. Otherwise the
		// PendingIntent would not match and the alarm would not be cancelled.
		final Intent alarmService = new Intent(alarmAction);
		// >>>>>BEGIN - CREATE THE BROADCAST INTENT FOR THE ALARM ACTION
		final PendingIntent pending = PendingIntent.getBroadcast(this, 0, alarmService, PendingIntent.FLAG_UPDATE_CURRENT);
		final AlarmManager alarm = (AlarmManager) this.getSystemService(ALARM_SERVICE);
		// Cancelling an alarm that was never scheduled has no effect.
		alarm.cancel(pending);
	}
	// ----------------------------------------------------------------------------------------------------
	private void recordAppWidgetSession(final String tag) {
		// >>>>>BEGIN - CHECK APPWIDGET SESSION
		Date sessionTimeout = HSNPrefsAppWidget.getAppWidgetSessionTimeout(tag.hashCode()).getTime();
		// A new timeout is written only once the stored one has passed, counting equality as
		// passed. A live session is never extended by later refreshes. Each tag's session is keyed
		// by its String.hashCode.
		Date now = new Date();
		if (now.after(sessionTimeout) || now.equals(sessionTimeout)) {
			// >>>>>BEGIN - CREATE APPWIDGET SESSION
			HSNPrefsAppWidget.setAppWidgetSessionTimeout(tag.hashCode());
			// <<<<<<<END - CREATE APPWIDGET SESSION
		}
		// <<<<<<<END - CHECK APPWIDGET SESSION
	}
	// ----------------------------------------------------------------------------------------------------
	private int getTotalRoaAppWidgetCount() {
		// >>>>>BEGIN - DECLARE ACTIVE APPWIDGET COUNT
		int totalAppWidgetCount = 0;
		// <<<<<<<END - DECLARE ACTIVE APPWIDGET COUNT
		final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
		// >>>>>BEGIN - GET ROA APPWIDGET COUNT
		final int[] roaAppWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(this, RecentlyOnAirAppWidgetProvider.class.getName()));
		// The arrays are used without a null check, unlike in handleOnReceive.
		totalAppWidgetCount += roaAppWidgetIds.length;
		// <<<<<<<END - GET ROA APPWIDGET COUNT
		// >>>>>BEGIN - GET OAN APPWIDGET COUNT
		final int[] oanAppWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(this, OnAirNowAppWidgetProvider.class.getName()));
		totalAppWidgetCount += oanAppWidgetIds.length;
		// <<<<<<<END - GET OAN APPWIDGET COUNT
		return totalAppWidgetCount;
	}
	// ----------------------------------------------------------------------------------------------------
	private int getTotalAppWidgetCount() {
		// >>>>>BEGIN - DECLARE ACTIVE APPWIDGET COUNT
		int totalAppWidgetCount = 0;
		// <<<<<<<END - DECLARE ACTIVE APPWIDGET COUNT
		final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
		// >>>>>BEGIN - GET NEWARRIVALS APPWIDGET COUNT
		int[] naAppWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(this, NewArrivalsAppWidgetProvider.class.getName()));
		totalAppWidgetCount += naAppWidgetIds.length;
		// <<<<<<<END - GET NEWARRIVALS APPWIDGET COUNT
		// >>>>>BEGIN - GET TODAYSSPEC APPWIDGET COUNT
		int[] tsAppWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(this, TodaysSpecialAppWidgetProvider.class.getName()));
		totalAppWidgetCount += tsAppWidgetIds.length;
		// <<<<<<<END - GET TODAYSSPEC APPWIDGET COUNT
		// >>>>>BEGIN - GET RECENTLYONAIR APPWIDGET COUNT
		int[] roaAppWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(this, RecentlyOnAirAppWidgetProvider.class.getName()));
		totalAppWidgetCount += roaAppWidgetIds.length;
		// <<<<<<<END - GET RECENTLYONAIR APPWIDGET COUNT
		// >>>>>BEGIN - GET ONAIRNOW APPWIDGET COUNT
		int[] oanAppWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(this, OnAirNowAppWidgetProvider.class.getName()));
		// The sum runs over the four provider types named here. Widgets of any other provider are
		// not counted when deciding to kill the package services.
		totalAppWidgetCount += oanAppWidgetIds.length;
		// <<<<<<<END - GET ONAIRNOW APPWIDGET COUNT
		return totalAppWidgetCount;
	}
	// ----------------------------------------------------------------------------------------------------
	private int getActiveCount(final Class<?> providerClass) {
		// >>>>>BEGIN - DECLARE ACTIVE APPWIDGET COUNT
		int activeCount = 0;
		// <<<<<<<END - DECLARE ACTIVE APPWIDGET COUNT
		final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
		// >>>>>BEGIN - GET ACTIVE APPWIDGET COUNT FOR THE PROVIDER CLASS
		int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(this, providerClass));
		activeCount += appWidgetIds.length;
		// <<<<<<<END - GET ACTIVE APPWIDGET COUNT FOR THE PROVIDER CLASS
		return activeCount;
	}
	// ----------------------------------------------------------------------------------------------------
	private void killRunningPackageServices() {
		// >>>>>BEGIN - DECLARE/INIT ACTIVITY MANAGER
		final ActivityManager am = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
		// <<<<<<<END - DECLARE/INIT ACTIVITY MANAGER
		final List<ActivityManager.RunningServiceInfo> runningServiceInfo = am.getRunningServices(100);
		// >>>>>BEGIN - KILL APPWIDGETPROVIDER S RELATED SERVICE
		for (ActivityManager.RunningServiceInfo info : runningServiceInfo) {
			// Only services whose process name equals the package name count. The loop stops at
			// the first one found, because a single kill call covers the whole package.
			if (!this.getPackageName().equals(info.process)) continue;
			// >>>>>BEGIN - KILL BACKGROUND PROCESS
			if (Build.VERSION.SDK_INT >= 8) Api_FROYO_08_ActivityManagerHlpr.killBackgroundProcesses(am, this);
			// <<<<<<<END - KILL BACKGROUND PROCESS
			break;
		}
		// <<<<<<<END - KILL APPWIDGETPROVIDER S RELATED SERVICE
	}
	// ====================================================================================================
	// 
	// END private
	// 
}
