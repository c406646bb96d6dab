/*
 * Builds the RemoteViews for a recently-on-air home screen widget that shows three products per
 * page with previous and next arrows. Each run either refetches the product list and caches it
 * through HSNWidgets, or moves a 1-based sortStart by three with wraparound. It then points the
 * arrows at PendingIntents that start this same service again, carrying the new sortStart and a
 * direction, so every click leads to another getUpdatedRemoteViews pass. Product slots open
 * AppWidgetProductTransitionActivity. Fewer than three products yield the loading view, and any
 * exception yields the error view.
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
import com.obvodex.android.library.activities.shared.WebViewAct;
import com.obvodex.android.library.enumerator.ImageRecipe;
import com.obvodex.android.library.enumerator.NetworkCaller;
import com.obvodex.android.library.helpers.IntentHlpr;
import com.obvodex.android.library.helpers.UrlHlpr;
import com.obvodex.android.library.helpers.act.HSNAct;
import com.obvodex.android.library.helpers.image.HSNImageHlpr;
import com.obvodex.android.library.helpers.widgets.HSNWidgets;
import com.obvodex.android.library.intents.ProgramGuideIntentHelper;
import com.obvodex.android.library.intents.WidgetServiceIntentHelper;
import com.obvodex.android.library.models.products.Products;
import com.obvodex.android.library.models.products.SimpleProduct;
import com.obvodex.android.library.persistance.RecentlyOnAirJsonParser;

import java.util.ArrayList;

/**
 * 
 * Class to update the Recently On Air data non UI thread
 * Get clicks to paginate
 * 
 *
 */
public class RecentlyOnAirRenderService extends BaseAppWidgetIntentService{
	private static final String THREAD_NAME = "RecentlyOnAirAppWidget";
	
	private final int DEFAULT_LAYOUT = R.layout.appwidget_last15items_layout;
	
	/**
	 * Products per page; the slot ids appwidget_last15items_layout_roa_product1 onward are looked
	 * up by name, so this must not exceed the slots present in the layout.
	 */
	private final int MAX_ITEMS = 3;
	
	public RecentlyOnAirRenderService(){
		super(THREAD_NAME);
	}
	
	@Override
	protected String getLoadingText() {
		return getApplicationContext().getString(R.string.appwidget_recentlyonair_title);
	}

	@Override
	protected String getAlarmString() {
		return "HSN_ALARM_ROA";
	}
	
	@Override
	protected NetworkCaller getNetworkCaller() {
		// Tablets get the tablet caller; every other device type falls through to the phone
		// caller.
		switch(HSNShop.getDeviceType()){
		case Tablet:
			return NetworkCaller.TABLET_WIDGET_ROA;
		case Phone:
		default:
			return NetworkCaller.PHONE_WIDGET_ROA;
		}
	}

	@Override
	protected RemoteViews getUpdatedRemoteViews(WidgetServiceIntentHelper widgetServiceIntent) {
		// sortStart is the 1-based position of the first product on the page (itemOffset below is
		// sortStart - 1); pageAction 0 means refresh, negative means left, positive means right.
		int sortStart = widgetServiceIntent.getSortStart();
		int pageAction = widgetServiceIntent.getPageAction();
		RemoteViews remoteView = new RemoteViews(getPackageName(), DEFAULT_LAYOUT);
		
		try{
			ArrayList<SimpleProduct> simpleProducts = HSNWidgets.getWidgetROASimpleProducts();

			// On a refetch sortStart is kept exactly as received, so a value of 0 or 1 still lands
			// on the first page through the offset clamp further down.
			if(pageAction == 0 || simpleProducts == null || simpleProducts.size() == 0){
				//load the recently on air products
				RecentlyOnAirJsonParser recentlyOnAirJsonParser = new RecentlyOnAirJsonParser();
				
				// The count from appwidget_recentlyonair_count is passed to buildUrl with the
				// path; if that resource is not numeric, parseInt throws and the catch shows the
				// error view.
				Products products = recentlyOnAirJsonParser.parseJSON(
						new Products(), 
						recentlyOnAirJsonParser.buildUrl(
								UrlHlpr.addBaseBrowseApiUrl("/catalog/roa/1/25?format=json"),
								Integer.parseInt(getString(R.string.appwidget_recentlyonair_count))));
				
				simpleProducts = products.getSimpleProducts();

				// Caching the list lets later arrow clicks page through the same products without
				// another fetch.
				HSNWidgets.setWidgetROASimpleProducts(simpleProducts);
			}
			else if(pageAction < 0){
				//page left, wrapping around to the last page
				if(sortStart - MAX_ITEMS < 0){
					// Left wraps to the last page: with 9 products, 1 - 3 < 0, so sortStart
					// becomes 9 + 1 - 3 = 7, showing items 7 to 9.
					sortStart = simpleProducts.size() + 1 - MAX_ITEMS;
				}
				else{
					sortStart -= MAX_ITEMS;
				}
			}
			else if(sortStart >= simpleProducts.size() - MAX_ITEMS){
				//page right past the end, wrap around to the first page
				sortStart = 1;
			}
			else{
				// Right moves forward three: with 9 products, 1 becomes 4 and 4 becomes 7, while 7
				// is at least 9 - 3 and so wraps back to 1 in the branch above.
				sortStart += MAX_ITEMS;
			}
			// The arrows and slots are wired only when at least one full page exists.
			if(simpleProducts.size() >= MAX_ITEMS){
				//create intent
				Intent callRecentlyOnAir = new Intent(this,this.getClass());
				WidgetServiceIntentHelper intentHelper = new WidgetServiceIntentHelper(callRecentlyOnAir);
				// PendingIntent matching compares intent data but not extras, and flags 0 keep an
				// existing match's old extras, so these timestamp URIs (one millisecond apart)
				// give each arrow its own intent carrying the current sortStart.
				callRecentlyOnAir.setData(Uri.parse("hsn://" + (SystemClock.elapsedRealtime() - 1)));    
				//update the action property
				intentHelper.setSortStart(sortStart);
				// Both arrows carry the already-moved sortStart; the next run applies its
				// direction to that value.
				intentHelper.setPageAction(-1);//left
				// The provider class name and clear-cache flag are passed through unchanged to the
				// next run.
				intentHelper.setProviderClassName(widgetServiceIntent.getProviderClassName());
				intentHelper.setClearCache(widgetServiceIntent.getClearCache());

				PendingIntent pendingLeftIntent = PendingIntent.getService(this, 0, callRecentlyOnAir, 0);
				remoteView.setOnClickPendingIntent(R.id.appwidget_last15items_layout_prev, pendingLeftIntent);
				
				//create intent
				Intent callRecentlyOnAir1 = new Intent(this,this.getClass());
				WidgetServiceIntentHelper intentHelper1 = new WidgetServiceIntentHelper(callRecentlyOnAir1);
				callRecentlyOnAir1.setData(Uri.parse("hsn://" + SystemClock.elapsedRealtime()));    
				//update the action property
				intentHelper1.setSortStart(sortStart);
				intentHelper1.setPageAction(1);//right
				intentHelper1.setProviderClassName(widgetServiceIntent.getProviderClassName());
				intentHelper1.setClearCache(widgetServiceIntent.getClearCache());
				PendingIntent pendingRightIntent = PendingIntent.getService(this, 0, callRecentlyOnAir1, 0);
				remoteView.setOnClickPendingIntent(R.id.appwidget_last15items_layout_next, pendingRightIntent);
				
				Intent pgIntent;
				PendingIntent pendingRecentlyOnAirPg;
				// Device types other than Phone and Tablet leave the program guide button unwired.
				switch(HSNShop.getDeviceType()){
				case Phone:
					//Program Guide Intent
					pgIntent = IntentHlpr.getProgramGuideWebViewIntent();
					pgIntent.setClass(this, WebViewAct.class);
					pendingRecentlyOnAirPg = PendingIntent.getActivity(this, 0, pgIntent, 0);
					remoteView.setOnClickPendingIntent(R.id.appwidget_last15items_layout_roa_program_guide, pendingRecentlyOnAirPg);	
					break;
				case Tablet:
					// The activity class is resolved by name at runtime; if the name does not
					// resolve, Class.forName throws and the error view is shown.
					pgIntent = new Intent(this, Class.forName(HSNAct.getPGActivtiyClassName()));
					ProgramGuideIntentHelper programGuideIntentHelper = new ProgramGuideIntentHelper(pgIntent);
					programGuideIntentHelper.setAppWidgetTag("ROA");
					pendingRecentlyOnAirPg = PendingIntent.getActivity(this, 0, pgIntent, 0);
					remoteView.setOnClickPendingIntent(R.id.appwidget_last15items_layout_roa_program_guide, pendingRecentlyOnAirPg);	
					break;
				}
				//get the correct item offset
				int itemOffset = sortStart - 1;
				// Clamp to the first page: sortStart 0 gives -1, and sortStart 8 with 9 products
				// gives 7 > 6, so both restart at item 0.
				if (itemOffset > simpleProducts.size() - MAX_ITEMS || itemOffset < 0) {
					//start at the first item
					itemOffset = 0;
				} 

				// Exclusive end index, capped at the list size.
				int lastnext15offset = itemOffset + MAX_ITEMS;
				if (lastnext15offset > simpleProducts.size()){
					//do not go past the last item
					lastnext15offset = simpleProducts.size();
				}
				// The counter numbers the layout slots 1 to 3, independent of the list index.
				int counter = 1;//used for PendingPage
				for (int i = itemOffset; i < lastnext15offset; i++) {
					//get the image src
					SimpleProduct simpleProduct = simpleProducts.get(i);
					//get the correct id for each image view in the layout
					String imageViewName = "appwidget_last15items_layout_roa_product" + counter; 
					// getIdentifier returns 0 when no such id exists; that slot is skipped, but
					// the counter still advances.
					int resID = getBaseContext().getResources().getIdentifier(imageViewName, "id", getPackageName());
					if(resID > 0){
						//create intent 
						Intent intent = new Intent(this, AppWidgetProductTransitionActivity.class);
						//unique data so each pending intent stays distinct
						intent.setData(Uri.parse("hsn://" + SystemClock.elapsedRealtime() + "/" + counter));    
						intent.putExtra("WebPID", simpleProduct.getWebPID());
						// Tags the launching widget so the transition activity can tell this
						// source from the "TS" widget.
						intent.putExtra("AppWidget", "ROA");
						intent.putExtra("ProductName", simpleProduct.getProductName());
						PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
						remoteView.setOnClickPendingIntent(resID, pendingIntent);
						HSNImageHlpr.loadLazyImageUrlById_5_8_0(remoteView, resID, ImageRecipe.icn80, simpleProduct.getDefaultImageUrl(), simpleProduct.getDefaultImageName(),simpleProduct.getWebPID());
					}
					//increase the remoteviews index
					counter++;
				}
			}
			else{
				//not enough products to show, show the loading view
				remoteView = getLoadingView();
			}
		}
		catch(Exception ex){
			// Replaces any partly built view with the base class error view.
			remoteView = getErrorView(widgetServiceIntent, ex);
		}
		return remoteView;
	}
}
