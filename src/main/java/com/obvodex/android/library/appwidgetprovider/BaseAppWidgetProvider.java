package com.obvodex.android.library.appwidgetprovider;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import com.obvodex.android.library.enumerator.WidgetOnHandle;
import com.obvodex.android.library.intents.WidgetServiceIntentHelper;
import com.obvodex.android.library.services.BaseAppWidgetProviderService;

/**
 * Does no widget work itself: every callback and every broadcast is handed to
 * {@link BaseAppWidgetProviderService}, tagged with the callback it stands for and with the
 * subclass's tag, actions, refresh-interval string name and render service.
 */
public abstract class BaseAppWidgetProvider extends AppWidgetProvider 
{
	/**
	 * These are fixed for each subclass and sent unchanged with every service start.
	 */
	private final String _tag;
	private final String _alarmAction;
	private final String _refreshAction;
	private final String _errorAction;
	private final String _refreshIdentifier;
	private final Class<?> _refreshClass;
	
	/**
	 * @param refreshIdentifier name of the string resource holding the refresh interval in ms
	 * @param refreshClass the render service that builds the widget's views
	 */
	protected BaseAppWidgetProvider(String tag, String alarmAction, String refreshAction, String errorAction, String refreshIdentifier, Class<?> refreshClass) 
	{
		_tag = tag;
		_alarmAction = alarmAction;
		_refreshAction = refreshAction;
		_errorAction = errorAction;
		_refreshIdentifier = refreshIdentifier;
		_refreshClass = refreshClass;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		// The framework actions reach the callbacks below first; every action, those included,
		// then goes to the service as OnReceive.
		super.onReceive(context, intent);
		startProviderService(context, intent, WidgetOnHandle.OnReceive);
	}
	
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) 
	{
		// The callbacks build a fresh intent that holds only the framework action. The widget ids
		// and the received extras are dropped, so the service gets the helper's defaults.
		startProviderService(context, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE), WidgetOnHandle.OnUpdate);
	}
	
	@Override
	public void onEnabled(Context context) 
	{
		startProviderService(context, new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED), WidgetOnHandle.OnEnabled);
	}
	
	@Override
	public void onDisabled(Context context) 
	{
		startProviderService(context, new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED), WidgetOnHandle.OnDisabled);
	}
	
	@Override
	public void onDeleted(Context context, int[] appWidgetIds) 
	{
		startProviderService(context, new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED), WidgetOnHandle.OnDeleted);
	}
	
	private void startProviderService(Context context, Intent received, WidgetOnHandle onHandle) 
	{
		// The paging, screen-state and recovery extras of the received intent are read with the
		// helper's defaults, so HSN_SCREEN_CHANGE carries its SCREEN_STATE on to the service.
		final WidgetServiceIntentHelper receivedHelper = new WidgetServiceIntentHelper(received);
		// There is only one service for every widget. The values set below tell it which widget it
		// serves.
		final Intent serviceIntent = new Intent(context, BaseAppWidgetProviderService.class);
		// The service gets the same action that the provider received.
		serviceIntent.setAction(received.getAction());
		new WidgetServiceIntentHelper(serviceIntent).setIntentValues(receivedHelper.getSortStart(),
				receivedHelper.getScreenState(),
				receivedHelper.getRecover(),
				receivedHelper.getPageAction(),
				receivedHelper.getError(),
				receivedHelper.getClearCache(),
				_errorAction,
				_refreshAction,
				_alarmAction,
				_refreshIdentifier,
				_tag,
				_refreshClass.getName(),
				this.getClass().getName(),
				onHandle);
		context.startService(serviceIntent);
	}
}
