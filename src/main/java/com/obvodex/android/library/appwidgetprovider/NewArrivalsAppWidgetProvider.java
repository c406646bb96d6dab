/*
 * Supplies the base provider with the New Arrivals tag, its NA alarm, refresh and error actions,
 * refresh-interval resource name and render service, sent on with every callback.
 */
package com.obvodex.android.library.appwidgetprovider;

import com.obvodex.android.library.constants.Actions;
import com.obvodex.android.library.services.NewArrivalsRenderService;

/**
 * The New Arrivals home-screen widget; {@link NewArrivalsRenderService} draws it.
 */
public class NewArrivalsAppWidgetProvider extends BaseAppWidgetProvider 
{
	public NewArrivalsAppWidgetProvider() 
	{
		super("NewArrivalsAppWidget", Actions.HSN_ALARM_NA, Actions.HSN_REFRESH_NA, Actions.HSN_ERROR_NA, "appwidget_newarrivals_refresh_interval", NewArrivalsRenderService.class);
	}
}
