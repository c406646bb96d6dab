package com.obvodex.android.library.appwidgetprovider;

import com.obvodex.android.library.constants.Actions;
import com.obvodex.android.library.services.OnAirNowRenderService;

/**
 * The On Air Now home-screen widget; {@link OnAirNowRenderService} draws it.
 * It shares the Recently On Air alarm and error actions, so both widgets refresh together.
 */
public class OnAirNowAppWidgetProvider extends BaseAppWidgetProvider 
{
	public OnAirNowAppWidgetProvider() 
	{
		// Only the refresh action belongs to this widget. The alarm and error actions are the
		// Recently On Air ones.
		super("OnAirNowAppWidget", Actions.HSN_ALARM_ROA, Actions.HSN_REFRESH_OAN, Actions.HSN_ERROR_ROA, "appwidget_onairnow_refresh_interval", OnAirNowRenderService.class);
	}
}
