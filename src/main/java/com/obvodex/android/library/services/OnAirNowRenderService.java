/*
 * Renders the On Air Now widget by fetching the single product currently on air from the catalog
 * onair endpoint, honouring the intent's clear-cache flag. It shows the product's name, price
 * label, price or price range, and image. Tapping any of those four views opens the product
 * transition activity. The live TV button is hidden when live video is unsupported and otherwise
 * opens the full-screen video activity. Any exception while building replaces the result with the
 * base class's error view.
 */
package com.obvodex.android.library.services;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.text.Html;
import android.view.View;
import android.widget.RemoteViews;

import com.obvodex.android.library.HSNShop;
import com.obvodex.android.library.R;
import com.obvodex.android.library.activities.shared.AppWidgetProductTransitionActivity;
import com.obvodex.android.library.enumerator.ImageRecipe;
import com.obvodex.android.library.enumerator.NetworkCaller;
import com.obvodex.android.library.helpers.UrlHlpr;
import com.obvodex.android.library.helpers.act.HSNAct;
import com.obvodex.android.library.helpers.api.VideoHlpr;
import com.obvodex.android.library.helpers.image.HSNImageHlpr;
import com.obvodex.android.library.helpers.prefs.HSNPrefsVideo;
import com.obvodex.android.library.intents.VideoIntentHelper;
import com.obvodex.android.library.intents.WidgetServiceIntentHelper;
import com.obvodex.android.library.models.products.SimpleProduct;
import com.obvodex.android.library.persistance.OANJsonParser;

import java.text.DecimalFormat;

public class OnAirNowRenderService extends BaseAppWidgetIntentService 
{
	private static final String THREAD_NAME = "OnAirNowAppWidget";
	
	//Sets the default layout to use for OAN AppWidget
	private final int DEFAULT_LAYOUT = R.layout.appwidget_onairnow_layout;
		
	
	public OnAirNowRenderService()
	{
		super(THREAD_NAME);
	}
	
			
	@Override
	protected String getLoadingText() 
	{
		return this.getApplicationContext().getString(R.string.appwidget_onairnow_title);
	}
		
	
	@Override
	protected String getAlarmString() 
	{
		// Differs from the New Arrivals widget's "HSN_ALARM_NA", which keeps the two widgets'
		// values apart.
		return "HSN_ALARM_ROA";
	}

	
	@Override
	protected NetworkCaller getNetworkCaller() 
	{
	    NetworkCaller networkCaller = NetworkCaller.PHONE_WIDGET_OAN;

	    // Same device rule as New Arrivals: the tablet caller for tablets, and the phone caller
	    // for phones and any other type.
	    switch (HSNShop.getDeviceType()) 
	    {
	        case Tablet:            
	            networkCaller = NetworkCaller.TABLET_WIDGET_OAN;
	            break;
	        case Phone:         
	            networkCaller = NetworkCaller.PHONE_WIDGET_OAN;
	            break;
	        default:                        
	            networkCaller = NetworkCaller.PHONE_WIDGET_OAN;
	            break;      
	    }
	    
	    return networkCaller;
	}
	
	
	@Override
	protected RemoteViews getUpdatedRemoteViews(WidgetServiceIntentHelper widgetServiceIntent) 
	{		
       RemoteViews updateViews = new RemoteViews(this.getPackageName(), DEFAULT_LAYOUT);       
        
       VideoHlpr videoHelper = null;
       
       try
       {
    	   
           //if this device does not support playing the live video, hide the on air live tv button
           videoHelper = VideoHlpr.newInstance();
           if(!videoHelper.supportsLiveVideo())
           {
               // The button is hidden here, and its click handler further down is set only under
               // the same check, so an unsupported device gets neither.
               updateViews.setViewVisibility(R.id.appwidget_onairnow_layout_oan_live_tv, View.GONE);
           }
           
           //create a new json manager and point it to our base widget api
           OANJsonParser oanJsonParser = new OANJsonParser();
           
   		   //build the path to request the on air now data
           String requestPath_new = oanJsonParser.buildUrl(UrlHlpr.addBaseBrowseApiUrl("/catalog/onair/1?format=json"), widgetServiceIntent.getClearCache());
	
           //Make the call to the oan api and store it as a simple product
           SimpleProduct simpleProduct = oanJsonParser.parseJSON(new SimpleProduct(), requestPath_new);
                      
           
           //Display the product name        
           String productName = Html.fromHtml(simpleProduct.getProductName()).toString();
           // Shows the HTML-decoded name, so entities in the feed's name appear as plain
           // characters.
           updateViews.setTextViewText(R.id.appwidget_onairnow_layout_item_name, productName);
   
           // The label and the price both come from the product's first price tier.
           String priceLabel = simpleProduct.getTier1().getLabel();
           updateViews.setTextViewText(R.id.appwidget_onairnow_layout_item_price_label, priceLabel);
           
           //Display the product price
           String productPrice = String.format("%s", new DecimalFormat("$0.00").format(simpleProduct.getTier1().getPrice()));
           
           // Prices are formatted as dollars with two decimals, so 19.5 becomes "$19.50".
           double minPrice = simpleProduct.getTier1().getMinPrice();
           double maxPrice = simpleProduct.getTier1().getMaxPrice();
           
           // A range replaces the single price only when a positive minimum differs from the
           // maximum. Min 10 and max 25 gives "$10.00 - $25.00"; a min of 0, or a min equal to the
           // max, keeps the tier price.
           if(minPrice > 0 && minPrice != maxPrice)
           {
	           productPrice = String.format("%s", new DecimalFormat("$0.00").format(minPrice)) +
	           			      String.format(" - %s", new DecimalFormat("$0.00").format(maxPrice));
           }
           
           updateViews.setTextViewText(R.id.appwidget_onairnow_layout_item_price, productPrice);                   
           
            
           HSNImageHlpr.loadLazyImageUrlById_5_8_0(updateViews, R.id.appwidget_onairnow_layout_item_image, ImageRecipe.icn80, simpleProduct.getDefaultImageUrl(), simpleProduct.getDefaultImageName(), simpleProduct.getWebPID());           
           
	        //Set up the intent to launch the product details page.
           Intent clickIntent = new Intent(this, AppWidgetProductTransitionActivity.class);
           // The time-based URI makes this intent differ from the one built on the previous
           // render. With flags 0, getActivity would otherwise hand back the earlier PendingIntent
           // with its old extras.
           clickIntent.setData(Uri.parse("hsn://" + ((SystemClock.elapsedRealtime()))));
           clickIntent.putExtra("WebPID", simpleProduct.getWebPID());
           clickIntent.putExtra("AppWidget", "OAN");
           clickIntent.putExtra("ProductName", simpleProduct.getProductName());		            
		    PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, clickIntent, 0);
   
		    //Set up the click intents for the following views
		    updateViews.setOnClickPendingIntent(R.id.appwidget_onairnow_layout_item_image, pendingIntent);
		    // One PendingIntent serves all four product views, so each of them opens the same
		    // product.
		    updateViews.setOnClickPendingIntent(R.id.appwidget_onairnow_layout_item_name, pendingIntent);
		    updateViews.setOnClickPendingIntent(R.id.appwidget_onairnow_layout_item_price, pendingIntent);
		    updateViews.setOnClickPendingIntent(R.id.appwidget_onairnow_layout_item_price_label, pendingIntent);
           
           
       
            //live video button
            if(videoHelper.supportsLiveVideo())
            {
                // The activity class is resolved by name at runtime. If it cannot be loaded, the
                // exception reaches the catch below and the whole widget shows the error view.
                Intent videoIntent = new Intent(this, Class.forName(HSNAct.getFullScreenVideoActivtiyClassName()));
                VideoIntentHelper videoIntentHelper = new VideoIntentHelper(videoIntent);
                videoIntentHelper.setAppWidgetTag("OAN");         
                
                HSNPrefsVideo.UserVideoPrefs uvp = HSNPrefsVideo.getUserVideoPrefs();
                // Live video type "1" is set together with the user's stored video preferences.
                videoIntentHelper.setLiveVideoType("1", uvp);
                              
                
                // FLAG_CANCEL_CURRENT drops any earlier PendingIntent for this data-less intent,
                // so the button gets one built from the current preferences.
                PendingIntent videoPendingIntent = PendingIntent.getActivity(this, 0, videoIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                updateViews.setOnClickPendingIntent(R.id.appwidget_onairnow_layout_oan_live_tv, videoPendingIntent);                
            }
       
		}
        catch(Exception ex)
		{			
            updateViews = getErrorView(widgetServiceIntent, ex);
		}
        
        return updateViews;		
	}
}
