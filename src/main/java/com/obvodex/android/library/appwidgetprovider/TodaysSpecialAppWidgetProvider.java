/*
 * Supplies the base provider with the Today's Special tag, its own TS alarm, refresh and error
 * actions, refresh-interval resource name and render service for every callback.
 */
package com.obvodex.android.library.appwidgetprovider;

import com.obvodex.android.library.constants.Actions;
import com.obvodex.android.library.services.TodaysSpecialRenderService;

/**
 * The Today's Special home-screen widget; {@link TodaysSpecialRenderService} draws it.
 */
public class TodaysSpecialAppWidgetProvider extends BaseAppWidgetProvider 
{
	public TodaysSpecialAppWidgetProvider() 
	{
		super("TodaysSpecialAppWidget", Actions.HSN_ALARM_TS, Actions.HSN_REFRESH_TS, Actions.HSN_ERROR_TS, "appwidget_todaysspecial_refresh_interval", TodaysSpecialRenderService.class);
	}
}
