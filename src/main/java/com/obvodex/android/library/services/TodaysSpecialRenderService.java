/*
 * Builds the RemoteViews for a today's special widget from one product fetched and parsed by
 * TSJsonParser. It fills the title, item name, image and price, and every one of those views opens
 * the same product screen. If no product or no name comes back, it shows the loading view and
 * broadcasts the same action string that getAlarmString returns. Any exception while fetching,
 * parsing or filling views yields the base class error view.
 */
package com.obvodex.android.library.services;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.text.Html;
import android.widget.RemoteViews;

import com.obvodex.android.library.HSNShop;
import com.obvodex.android.library.R;
import com.obvodex.android.library.activities.shared.AppWidgetProductTransitionActivity;
import com.obvodex.android.library.enumerator.ImageRecipe;
import com.obvodex.android.library.enumerator.NetworkCaller;
import com.obvodex.android.library.helpers.UrlHlpr;
import com.obvodex.android.library.helpers.api.GenHlpr;
import com.obvodex.android.library.helpers.image.HSNImageHlpr;
import com.obvodex.android.library.intents.WidgetServiceIntentHelper;
import com.obvodex.android.library.models.products.SimpleProduct;
import com.obvodex.android.library.persistance.TSJsonParser;

import java.text.DecimalFormat;

public class TodaysSpecialRenderService extends BaseAppWidgetIntentService{
	private static final String THREAD_NAME = "TodaysSpecialAppWidget";
	private static final String LOG_TAG = "BaseAppWidgetIntentService";
	
	private final int DEFAULT_LAYOUT = R.layout.appwidget_todaysspecial_layout; 
	
	public TodaysSpecialRenderService() {
		super(THREAD_NAME);
	}
	
	@Override
	protected String getLoadingText() {
		return getApplicationContext().getString(R.string.appwidget_todaysspecial_title);
	}

	@Override
	protected String getAlarmString() {
		return "HSN_ALARM_TS";
	}
	
	@Override
	protected NetworkCaller getNetworkCaller() {
		// Tablets get the tablet caller; every other device type falls through to the phone
		// caller.
		switch(HSNShop.getDeviceType()){
		case Tablet:
			return NetworkCaller.TABLET_WIDGET_TS;
		case Phone:
		default:
			return NetworkCaller.PHONE_WIDGET_TS;
		}
	}

	@Override
	protected RemoteViews getUpdatedRemoteViews(WidgetServiceIntentHelper widgetServiceIntent) {
		//instantiate remote view
		RemoteViews remoteView = new RemoteViews(getPackageName(), DEFAULT_LAYOUT);
		
		try{
			// The clear-cache flag from the triggering intent is passed to buildUrl with the
			// catalog path.
			TSJsonParser tSJsonParser = new TSJsonParser();
			//get url
			String buildUrl = tSJsonParser.buildUrl(
					UrlHlpr.addBaseBrowseApiUrl("/catalog/ts?format=json"),
					widgetServiceIntent.getClearCache());
			//parse json data
			SimpleProduct simpleProduct = tSJsonParser.parseJSON(new SimpleProduct(), buildUrl);
			//check null
			if (simpleProduct == null || GenHlpr.isStringEmpty(simpleProduct.getProductTsName())) {
				//no data returned or empty, show loading
				remoteView = getLoadingView();
				// The broadcast uses the same action string as getAlarmString, "HSN_ALARM_TS".
				sendBroadcast(new Intent("HSN_ALARM_TS"));
			} else {
				// The TDO flag only swaps the title text; every other field is filled the same
				// way.
				if(simpleProduct.getTdoFL()){
					remoteView.setTextViewText(R.id.appwidget_todaysspecial_layout_title, getString(R.string.appwidget_tdo_title));
				}
				else{
					remoteView.setTextViewText(R.id.appwidget_todaysspecial_layout_title, getString(R.string.appwidget_todaysspecial_title));
				}
				//get the item name after parsing from HTML quasi to pretty
				String todaysSpecialItemName = Html.fromHtml(simpleProduct.getProductTsName()).toString();
				//textview copy
				String todaysSpecialTodaysPriceTv = "Today's Price: ";
				//set the item name
				remoteView.setTextViewText(R.id.appwidget_todaysspecial_layout_item_name, todaysSpecialItemName);	
				//load image url
				HSNImageHlpr.loadLazyImageUrlById_5_8_0(remoteView, R.id.appwidget_todaysspecial_layout_item_image, ImageRecipe.icn80, simpleProduct.getDefaultImageUrl(),simpleProduct.getDefaultImageName(),simpleProduct.getWebPID());
				//set today's price copy and price
				remoteView.setTextViewText(R.id.appwidget_todaysspecial_layout_today_price,todaysSpecialTodaysPriceTv);
				// The default text is the tier-1 price; the pattern "$0.00" keeps two decimals, so
				// 29.5 shows as "$29.50".
				String inDollars =  new DecimalFormat("$0.00").format(simpleProduct.getTier1().getPrice());
				//get min and max price
				double minPrice = simpleProduct.getTier1().getMinPrice();
				double maxPrice = simpleProduct.getTier1().getMaxPrice();
				// A range replaces the single price only when the minimum is positive and differs
				// from the maximum: min 19.99 and max 24.99 give "$19.99 - $24.99", while a min of
				// 0 keeps the tier price.
				if(minPrice > 0 && minPrice != maxPrice){
					inDollars = (new DecimalFormat("$0.00").format(minPrice)) + " - " + (new DecimalFormat("$0.00").format(maxPrice));
				}
				remoteView.setTextViewText(R.id.appwidget_todaysspecial_layout_in_dollars, inDollars);
				//create intent 
				Intent intent = new Intent(this, AppWidgetProductTransitionActivity.class);
				//unique data so the pending intent stays distinct
				intent.setData(Uri.parse("hsn://" + (SystemClock.elapsedRealtime())));    
				intent.putExtra("WebPID", simpleProduct.getWebPID());
				intent.putExtra("AppWidget", "TS");
				intent.putExtra("ProductName", simpleProduct.getProductName());
				// One PendingIntent is shared by all five views, so a tap on any of them opens the
				// same product.
				PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
				remoteView.setOnClickPendingIntent(R.id.appwidget_todaysspecial_layout_title, pendingIntent);
				remoteView.setOnClickPendingIntent(R.id.appwidget_todaysspecial_layout_item_image, pendingIntent);
				remoteView.setOnClickPendingIntent(R.id.appwidget_todaysspecial_layout_item_name, pendingIntent);
				remoteView.setOnClickPendingIntent(R.id.appwidget_todaysspecial_layout_today_price, pendingIntent);
				remoteView.setOnClickPendingIntent(R.id.appwidget_todaysspecial_layout_in_dollars, pendingIntent);
			}
		}
		catch(Exception ex){
			// The error view replaces whatever was partly set before the exception.
			remoteView = getErrorView(widgetServiceIntent, ex);
		}
		return remoteView;
	}
}
