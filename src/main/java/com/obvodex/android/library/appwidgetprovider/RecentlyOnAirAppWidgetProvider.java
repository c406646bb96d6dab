/*
 * Supplies the base provider with the Recently On Air tag, actions, refresh-interval resource name
 * and render service; its alarm and error actions are also On Air Now's.
 */
package com.obvodex.android.library.appwidgetprovider;

import com.obvodex.android.library.constants.Actions;
import com.obvodex.android.library.services.RecentlyOnAirRenderService;

/**
 * The Recently On Air home-screen widget; {@link RecentlyOnAirRenderService} draws it.
 */
public class RecentlyOnAirAppWidgetProvider extends BaseAppWidgetProvider 
{
	public RecentlyOnAirAppWidgetProvider() 
	{
		super("RecentlyOnAirAppWidget", Actions.HSN_ALARM_ROA, Actions.HSN_REFRESH_ROA, Actions.HSN_ERROR_ROA, "appwidget_recentlyonair_refresh_interval", RecentlyOnAirRenderService.class);
	}
}
