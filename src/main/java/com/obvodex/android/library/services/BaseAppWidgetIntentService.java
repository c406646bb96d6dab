package com.obvodex.android.library.services;

import android.app.IntentService;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.widget.RemoteViews;

import com.obvodex.android.library.R;
import com.obvodex.android.library.enumerator.NetworkCaller;
import com.obvodex.android.library.helpers.log.HSNLog;
import com.obvodex.android.library.helpers.network.HSNNetwork;
import com.obvodex.android.library.intents.WidgetServiceIntentHelper;

abstract public class BaseAppWidgetIntentService extends IntentService 
{
	public static final String LOG_TAG = "BaseAppWidgetIntentService";
	
	private final int ERROR_LAYOUT = R.layout.appwidget_error_layout;
	private final static String APP_WIDGET_ERROR_TEXT = "Sorry, there was an error loading this widget. Please tap the widget to attempt reloading or remove/add the widget again.";
	private final static String APP_WIDGET_NETWORK_ERROR_TEXT = "No network at the moment. The view will be refreshed upon network connectivity. Please check network settings.";
	private final int LOADING_LAYOUT = R.layout.appwidget_loading_layout;
	
	public BaseAppWidgetIntentService(String name) 
	{
		super(name);
	}
	
	@Override
	protected void onHandleIntent(Intent intent) 
	{
		WidgetServiceIntentHelper helper = new WidgetServiceIntentHelper(intent);
		Class<?> klass = null;
		
		try 
		{
			// The provider class name travels in the intent; if it cannot be loaded no widget is
			// updated.
			klass = Class.forName(helper.getProviderClassName());
		} 
		catch (ClassNotFoundException cnfEx) 
		{
			HSNLog.logErrorMessage2(LOG_TAG, cnfEx);
			return;
		}

		ComponentName cn = new ComponentName(this, klass);
		AppWidgetManager mgr = AppWidgetManager.getInstance(this);
		// The loading view is shown first so the widget changes while the slower update below
		// runs.
		mgr.updateAppWidget(cn, getLoadingView());
		mgr.updateAppWidget(cn, this.handleRemoteViews(helper));
	}
		
	private RemoteViews handleRemoteViews(WidgetServiceIntentHelper helper)
	{
		RemoteViews views = null;
		
		// check for network
		// update the widget to a error state if there is no network
		if(!HSNNetwork.hasNetwork()) 
		{
			views = getErrorView(helper, null, true);
		}
		else
		{
			// get and set widget recover, error states & updated the widget with data
			boolean recover = helper.getRecover() == 1;
			boolean error = helper.getError() == 1;
			
			if(recover)
			{						
				// Recovering shows the loading view and broadcasts the subclass action so the
				// normal refresh runs again.
				views = getLoadingView();
				
				Intent refreshIntent = new Intent(getAlarmString());
				this.sendBroadcast(refreshIntent);
			}				
			else if(error)
			{
				// getErrorView already sets a click intent on the same view; this one replaces it
				// with an identical one.
				views = getErrorView(helper, null);
				
				Intent widgetRefreshIntent = new Intent(this, this.getClass());
				WidgetServiceIntentHelper widgetHelper = new WidgetServiceIntentHelper(widgetRefreshIntent);
				// A data URI unique per elapsed time keeps PendingIntent from reusing an earlier
				// intent with other extras.
				widgetRefreshIntent.setData(Uri.parse("hsn://" + SystemClock.elapsedRealtime()));
				// Tapping the error text restarts this service with recover set, leading to the
				// recover branch above.
				widgetHelper.setRecover(1);
				widgetHelper.setProviderClassName(helper.getProviderClassName());
				PendingIntent pi = PendingIntent.getService(this, 0, widgetRefreshIntent, 0);

				views.setOnClickPendingIntent(R.id.appwidget_error_layout_error_text, pi);
			}
			else 
			{			
				views = getUpdatedRemoteViews(helper);
			}
		}
		
		return views;
	}
	
	/**
	 * Returns a {@link RemoteViews} of the widget error view
	 * @param helper helper of the intent the service was started with
	 * @param ex exception to log, may be null
	 * @return the error view
	 */
	protected RemoteViews getErrorView(WidgetServiceIntentHelper helper, Exception ex) 
	{
		// Uses the general error text, not the no-network text.
		return getErrorView(helper, ex, false);
	}
	
	/**
	 * Returns a {@link RemoteViews} of the widget error view
	 * @param helper helper of the intent the service was started with
	 * @param ex exception to log, may be null
	 * @param networkErrorView whether to show the no network text instead of the general error text
	 * @return the error view
	 */
	protected RemoteViews getErrorView(WidgetServiceIntentHelper helper, Exception ex, boolean networkErrorView) 
	{
		// Only logs when an exception is given; a null one shows the view without logging.
		if(ex != null)
			HSNLog.logErrorMessage2(LOG_TAG, "getUpdatedRemoteViews(): ", ex);		
		
		RemoteViews views = new RemoteViews(getPackageName(), ERROR_LAYOUT);
		
		if(networkErrorView)		
		{
			views.setTextViewText(R.id.appwidget_error_layout_error_text, APP_WIDGET_NETWORK_ERROR_TEXT);
			views.setTextViewText(R.id.appwidget_error_layout_label, "HSN Widget No Network");
		}
		else
		{
			views.setTextViewText(R.id.appwidget_error_layout_error_text, APP_WIDGET_ERROR_TEXT);
			views.setTextViewText(R.id.appwidget_error_layout_label, "HSN Widget Error");
		}
		
		Intent widgetRefreshIntent = new Intent(this, this.getClass());
		WidgetServiceIntentHelper widgetHelper = new WidgetServiceIntentHelper(widgetRefreshIntent);
		widgetRefreshIntent.setData(Uri.parse("hsn://" + SystemClock.elapsedRealtime()));
		widgetHelper.setRecover(1);
		widgetHelper.setProviderClassName(helper.getProviderClassName());
		PendingIntent pi = PendingIntent.getService(this, 0, widgetRefreshIntent, 0);

		views.setOnClickPendingIntent(R.id.appwidget_error_layout_error_text, pi);
		
		return views;
	}
	
	/**
	 * A method to allow subclasses to return their loading text
	 * @return the text shown in the loading view
	 */
	abstract protected String getLoadingText();
	
	/**
	 * Returns the broadcast action that is sent when the widget recovers from an error.
	 * @return the broadcast action
	 */
	abstract protected String getAlarmString();
	
	/**
	 * Returns the {@link NetworkCaller} of the subclass.
	 * @return the network caller
	 */
	abstract protected NetworkCaller getNetworkCaller();
	
	
	/**
	 * Returns an updated {@link RemoteViews} view that the {@link AppWidgetManager} will update
	 * @param helper helper of the intent the service was started with
	 * @return the updated view
	 */
	abstract protected RemoteViews getUpdatedRemoteViews(WidgetServiceIntentHelper helper);
	
	protected RemoteViews getLoadingView()
	{
		RemoteViews views = new RemoteViews(getPackageName(), LOADING_LAYOUT);
		views.setTextViewText(R.id.appwidget_loading_layout_label, getLoadingText());
		return views;
	}		
}
