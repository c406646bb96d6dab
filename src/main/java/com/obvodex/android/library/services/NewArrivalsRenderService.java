/*
 * Renders the New Arrivals home-screen widget as a four-slot page of products, paging through a
 * cached product list. The base service calls getUpdatedRemoteViews with the triggering intent. A
 * page action of 0, or a missing or empty cache, fetches a fresh list and stores it through
 * HSNWidgets. A page action of -1 or +1 moves the 1-based sortStart by one page over the cached
 * list. Each render wires the previous and next buttons to service intents that carry the new
 * sortStart, so the next tap continues from this page, and wires each filled slot to a product
 * detail activity.
 */
package com.obvodex.android.library.services;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.widget.RemoteViews;

import com.obvodex.android.library.HSNShop;
import com.obvodex.android.library.R;
import com.obvodex.android.library.activities.shared.AppWidgetProductTransitionActivity;
import com.obvodex.android.library.enumerator.ImageRecipe;
import com.obvodex.android.library.enumerator.NetworkCaller;
import com.obvodex.android.library.enumerator.ProductReturnType;
import com.obvodex.android.library.enumerator.SortType;
import com.obvodex.android.library.helpers.UrlHlpr;
import com.obvodex.android.library.helpers.image.HSNImageHlpr;
import com.obvodex.android.library.helpers.widgets.HSNWidgets;
import com.obvodex.android.library.intents.WidgetServiceIntentHelper;
import com.obvodex.android.library.models.products.SimpleProduct;
import com.obvodex.android.library.models.refinements.SearchResponse;
import com.obvodex.android.library.persistance.SearchResponseJsonParser;

import java.util.ArrayList;

public class NewArrivalsRenderService extends BaseAppWidgetIntentService 
{	
	private static final String THREAD_NAME = "NewArrivalsAppWidget";
	
	private final int DEFAULT_LAYOUT = R.layout.appwidget_newarrivals_layout;
	/**
	 * Products per page, matching the four slots appwidget_newarrivals_layout_na_product1 to 4
	 * that are filled below.
	 */
	private final int MAX_ITEMS = 4;
	
	
	public NewArrivalsRenderService()
	{
		super(THREAD_NAME);
	}
	
	@Override
	protected String getLoadingText() 
	{
		return this.getApplicationContext().getString(R.string.appwidget_newarrivals_title);
	}
	
	@Override
	protected String getAlarmString() 
	{
		// Differs from the On Air Now widget's "HSN_ALARM_ROA", which keeps the two widgets'
		// values apart.
		return "HSN_ALARM_NA";
	}

	@Override
	protected NetworkCaller getNetworkCaller() 
	{
		NetworkCaller networkCaller = NetworkCaller.PHONE_WIDGET_NA;

		// Tablets get the tablet caller; phones and every other device type fall back to the phone
		// caller.
		switch (HSNShop.getDeviceType()) 
		{
		case Tablet:		
			networkCaller = NetworkCaller.TABLET_WIDGET_NA;
			break;
		case Phone:			
			networkCaller = NetworkCaller.PHONE_WIDGET_NA;
			break;
		default:						
			networkCaller = NetworkCaller.PHONE_WIDGET_NA;
			break;
		}
		
		return networkCaller;
	}
	
	@Override
	protected RemoteViews getUpdatedRemoteViews(WidgetServiceIntentHelper widgetServiceIntent)
	{
		RemoteViews updateViews = null;
		
		int sortStart = widgetServiceIntent.getSortStart();		
		int pageAction = widgetServiceIntent.getPageAction();
		
		updateViews = new RemoteViews(this.getPackageName(), DEFAULT_LAYOUT);
		
		try
		{
			ArrayList<SimpleProduct> simpleProducts = HSNWidgets.getWidgetNASimpleProducts();
			
			// A page action of 0 is a plain refresh, so sortStart from the intent is kept as is
			// and only the list is reloaded. A missing or empty cache also forces the fetch, even
			// when paging.
			if(pageAction == 0 || simpleProducts == null || simpleProducts.size() == 0)
			{
				// Requests up to 20 new-arrival products from the catalog list endpoint, using
				// page 1 and the default sort. The result replaces the cached list, so later page
				// taps skip the network.
				SearchResponseJsonParser searchResponseJsonParser = new SearchResponseJsonParser();		
				
				String pathUrlString = "/catalog/list/%s/%s/%s/%s/%s/?tmp=%s&format=json";
				
				//build the refinement path from the new json manager
				String refinementPath = searchResponseJsonParser.buildUrl(UrlHlpr.addBaseBrowseApiUrl(pathUrlString), "na", "none", 20, 1, SortType.getDefault(), ProductReturnType.p);						
				
				
				//create a new search response from the new json manager
				SearchResponse searchResponse = searchResponseJsonParser.parseJSON(new SearchResponse(), refinementPath);

				
				
				simpleProducts = searchResponse.getSimpleProducts();
				HSNWidgets.setWidgetNASimpleProducts(simpleProducts);
			}
			else
			{   //we are paging forward or back through the products.
				if(pageAction < 0)
				{					
					// Going back wraps to the last full page. With 20 items and sortStart 1, 1 - 4
					// < 0 gives 20 + 1 - 4 = 17, which shows items 17 to 20.
					if(sortStart - MAX_ITEMS < 0)
						sortStart = simpleProducts.size() + 1 - MAX_ITEMS;						
					else
						sortStart -= MAX_ITEMS;										
				}
				else
				{   //pageAction > 0
					// Going forward wraps to the first page once the current page reaches the end.
					// With 20 items, sortStart 17 is >= 16 and becomes 1, while 13 becomes 17.
					if(sortStart >= simpleProducts.size() - MAX_ITEMS)
						sortStart = 1;
					else
						sortStart += MAX_ITEMS;						
				}
			}
						
			Intent clickIntent = null;
			WidgetServiceIntentHelper widgetServiceIntentHelper = null;
			
			//Set up home intent to go left one page
			clickIntent = new Intent(this, this.getClass());
			widgetServiceIntentHelper = new WidgetServiceIntentHelper(clickIntent);
			// Subtracting 1 keeps this URI different from the next button's URI, which is read
			// later. PendingIntents with request code 0 are matched on intent data, so identical
			// URIs would let the second FLAG_CANCEL_CURRENT cancel this one.
			clickIntent.setData(Uri.parse("hsn://" + (SystemClock.elapsedRealtime() - 1)));
			// Both buttons carry the same current sortStart and differ only in page action, which
			// the next render applies.
			widgetServiceIntentHelper.setSortStart(sortStart);
			widgetServiceIntentHelper.setPageAction(-1);	
			widgetServiceIntentHelper.setClearCache(widgetServiceIntent.getClearCache());	
			widgetServiceIntentHelper.setProviderClassName(widgetServiceIntent.getProviderClassName());
			
			PendingIntent pendingLeftIntent = PendingIntent.getService(this, 0, clickIntent, PendingIntent.FLAG_CANCEL_CURRENT);
			updateViews.setOnClickPendingIntent(R.id.appwidget_newarrivals_layout_prev, pendingLeftIntent);
			
			
			
			//Set up home intent to go right one page
			clickIntent = new Intent(this, this.getClass());
			widgetServiceIntentHelper = new WidgetServiceIntentHelper(clickIntent);
			clickIntent.setData(Uri.parse("hsn://" + ((SystemClock.elapsedRealtime()))));
			widgetServiceIntentHelper.setSortStart(sortStart);
			widgetServiceIntentHelper.setPageAction(1);
			widgetServiceIntentHelper.setClearCache(widgetServiceIntent.getClearCache());
			widgetServiceIntentHelper.setProviderClassName(widgetServiceIntent.getProviderClassName());
			
			PendingIntent pendingRightIntent = PendingIntent.getService(this, 0, clickIntent, PendingIntent.FLAG_CANCEL_CURRENT);
			updateViews.setOnClickPendingIntent(R.id.appwidget_newarrivals_layout_next, pendingRightIntent);
			
			
			
			
			//For each simple product, set it on the view (4 simple products base)
			int resourceId = 0;
			
			int j = 1;
			
			// Converts the 1-based sortStart to a list index, then resets any index that is
			// negative or that would leave fewer than four items to 0. With 20 items, 17 becomes
			// 16 and stays; 18 becomes 17, which exceeds 16, so it resets to 0.
			sortStart = sortStart - 1;
			
			if(sortStart > simpleProducts.size() - MAX_ITEMS || sortStart < 0) sortStart = 0;
			
			int count = sortStart + MAX_ITEMS;
			
			// Short lists fill fewer slots. With 3 items, count is 3 and the fourth slot is left
			// as the layout has it.
			if(count > simpleProducts.size()) count = simpleProducts.size();
			
			for(int i = sortStart; i < count; i++)
			{
				
				String resourceName = "appwidget_newarrivals_layout_na_product" + j;
				// Slots are looked up by name. getIdentifier returns 0 when the layout lacks that
				// id, and such a slot is skipped.
				resourceId = this.getBaseContext().getResources().getIdentifier(resourceName, "id", this.getPackageName());
				
				if(i < simpleProducts.size())
				{
					SimpleProduct simpleProduct = simpleProducts.get(i);
				
					if(resourceId > 0)
					{									
						clickIntent = new Intent(this, AppWidgetProductTransitionActivity.class);
						// Appending the slot number keeps each product's URI distinct from the
						// others and from the paging URIs.
						clickIntent.setData(Uri.parse("hsn://" + SystemClock.elapsedRealtime() + "/" + j));
						clickIntent.putExtra("WebPID", simpleProduct.getWebPID());
						clickIntent.putExtra("AppWidget", "NA");
						clickIntent.putExtra("ProductName", simpleProduct.getProductName());					
						PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, clickIntent, PendingIntent.FLAG_CANCEL_CURRENT);
						updateViews.setOnClickPendingIntent(resourceId, pendingIntent);
						
									    
						HSNImageHlpr.loadLazyImageUrlById_5_8_0(updateViews, resourceId, ImageRecipe.icn80, simpleProduct.getDefaultImageUrl(), simpleProduct.getDefaultImageName(), simpleProduct.getWebPID());
					}
				}
								
				j += 1;
			}			
		}
		catch(Exception ex)
		{
			// Any failure, including a failed fetch or parse, replaces the whole widget with the
			// base class's error view.
			updateViews = getErrorView(widgetServiceIntent, ex);
		}
		
		return updateViews;
	}	
}
