/*
 * Turns incoming GCM messages into a status-bar notification whose tap opens a screen chosen by
 * the message's push type. onHandleIntent reads the message extras, passes them to
 * handlePushAction to build a PendingIntent, and hands the result to sendNotification.
 * sendNotification falls back to the home activity when no PendingIntent was built. The
 * GcmBroadcastReceiver wake lock is released at the end of every call, including when the bundle
 * is empty or the message is not a regular one. handlePushAction is public and static, so it can
 * be called with any Context, not only from this service.
 */
package com.obvodex.android.library.services;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.obvodex.android.library.HSNShop;
import com.obvodex.android.library.R;
import com.obvodex.android.library.activities.shared.PushWebViewActivity;
import com.obvodex.android.library.activities.shared.SearchableAct;
import com.obvodex.android.library.activities.shared.WebViewAct;
import com.obvodex.android.library.enumerator.DeviceType;
import com.obvodex.android.library.enumerator.ProductViewType;
import com.obvodex.android.library.enumerator.SortType;
import com.obvodex.android.library.helpers.IntentHlpr;
import com.obvodex.android.library.helpers.act.HSNAct;
import com.obvodex.android.library.helpers.log.HSNLog;
import com.obvodex.android.library.intents.PushRefinementIntentHelper;
import com.obvodex.android.library.intents.PushWebViewIntentHelper;
import com.obvodex.android.library.receivers.GcmBroadcastReceiver;

/**
 * This {@code IntentService} does the actual handling of the GCM message.
 * {@code GcmBroadcastReceiver} (a {@code WakefulBroadcastReceiver}) holds a
 * partial wake lock for this service while the service does its work. When the
 * service is finished, it calls {@code completeWakefulIntent()} to release the
 * wake lock.
 */
public class GcmIntentService extends IntentService {
    /**
     * A single fixed id, so each new notification replaces the one already shown instead of
     * stacking beside it.
     */
    public static final int NOTIFICATION_ID = 1;
    private static final String LOG_TAG = "GcmIntentService";
    NotificationCompat.Builder builder;
    /**
     * Fetched again on every sendNotification call.
     */
    private NotificationManager mNotificationManager;

    public GcmIntentService() {
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        
        String action = intent.getAction();
       
        HSNLog.logDebugMessage2(LOG_TAG, "Action... " + action);
        
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        // The getMessageType() intent parameter must be the intent you received
        // in your BroadcastReceiver.
        String messageType = gcm.getMessageType(intent);
        
        // With an empty bundle no notification is posted, and control goes straight to releasing
        // the wake lock.
        if (!extras.isEmpty()) { // has effect of unparcelling Bundle
            /*
             * Filter messages based on message type; send errors, deleted
             * messages and unknown types are ignored.
             */
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
            	// If it's a regular GCM message, do some work.
                HSNLog.logDebugMessage2(LOG_TAG, "Bundle... " + extras);
            	
            	PendingIntent pendIntent = null;
            	
            	String title = null;
            	        	
            	// Any exception while reading extras or building the intent is logged and leaves
            	// pendIntent null; a missing TY value, for example, makes pushType.trim throw.
            	// title keeps whatever was read before the failure, and the notification is still
            	// posted.
            	try {
            		title = extras.getString("alert");
            		
            		String pushType = extras.getString("TY");
            		String url = extras.getString("UL");
            		String tm = extras.getString("TM");
            		String nv = extras.getString("NV");
            		String st = extras.getString("ST");
                    String messageId = extras.getString("_m");            		
                    String sentDate = extras.getString("DT");            		
            		
            		pendIntent = handlePushAction(this, pushType, url, tm, nv, st, messageId, sentDate);
            	} catch (Exception ex) {
            		HSNLog.logErrorMessage2(LOG_TAG, ex);
            	}
            	
                HSNLog.logDebugMessage2(LOG_TAG, "Message... " + title);
                
                HSNLog.logDebugMessage2(LOG_TAG, "Completed work @ " + SystemClock.elapsedRealtime());
                
                // Post notification of received message.
                sendNotification(title, pendIntent);
            }
        }
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    // Put the message into a notification and post it.
    private void sendNotification(String message, PendingIntent pendIntent) {
    	mNotificationManager = (NotificationManager) this
                .getSystemService(Context.NOTIFICATION_SERVICE);
    	
    	PendingIntent contentIntent = null;
    	
    	// A null pendIntent opens the home activity given by HSNAct's listener instead. This
    	// happens for an unknown push type, a phone storefront message without nv, or a failure in
    	// handlePushAction.
    	if (pendIntent != null) {
    		contentIntent = pendIntent;
    	} else {
    		contentIntent = PendingIntent.getActivity(this, 0,
    				new Intent(this, HSNAct.getAppNewActivityListener().getHomeAct()), 0);

    	}

        // The title is fixed text. The message, null if alert was absent, serves as both the
        // collapsed text and the expanded big text, and auto-cancel removes the notification once
        // it is tapped.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
        .setSmallIcon(R.drawable.icon)
        .setContentTitle("Store Push Notification")
        .setStyle(new NotificationCompat.BigTextStyle()
        .bigText(message))
        .setAutoCancel(true)
        .setContentText(message);
    	mBuilder.setContentIntent(contentIntent);
        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
    }
    
    /**
     * Returns null for any push type not matched below. Only the webview test trims pushType; the
     * other branches compare it as given, ignoring case, so webviewpopup, search and storefront
     * match only without surrounding spaces.
     */
    public static PendingIntent handlePushAction(Context ctx, String pushType, String url, String tm, String nv, String st, String messageId, String sentDate) { 
   		PendingIntent pendIntent = null;
    	
   		// pushType must be non-null: trim on null throws here, and the catch in onHandleIntent
   		// turns that into a null PendingIntent.
   		HSNLog.logDebugMessage2(LOG_TAG, "PushType... " + pushType.trim().toLowerCase());
    	
   		if (pushType.trim().equalsIgnoreCase("webview")) {
   			Intent intentPush = IntentHlpr.getPushWebViewIntent(url, true);
    		
    		PushWebViewIntentHelper intentPushHelper = new PushWebViewIntentHelper(intentPush);
    		
    		// Only this branch attaches the message id and sent date to the intent. The popup
    		// branch sends the same URL to WebViewAct without them.
    		intentPushHelper.setMessageId(messageId);
    		intentPushHelper.setSentDate(sentDate);
    		
    		intentPush.setClass(ctx, PushWebViewActivity.class);
    		// Every branch uses request code 0. With FLAG_UPDATE_CURRENT, an existing matching
    		// PendingIntent has its extras replaced by this intent's, and FLAG_ONE_SHOT lets it
    		// fire only once.
    		pendIntent = PendingIntent.getActivity(ctx, 0, intentPush, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
    	} else if (pushType.toLowerCase().equalsIgnoreCase("webviewpopup")) {
    		Intent intentWebViewPopup = IntentHlpr.getPushWebViewIntent(url, true);
    		intentWebViewPopup.setClass(ctx, WebViewAct.class);
    		pendIntent = PendingIntent.getActivity(ctx, 0, intentWebViewPopup, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
    	} else if (pushType.toLowerCase().equalsIgnoreCase("search")) {
    		// Defaults for missing or blank values: an empty refinement, the default sort and the
    		// search term none.
    		String nvValue = "";
    		SortType stValue = SortType.getDefault();
    		String tmValue = "none";
    		
    		Intent intentPushRefinement = new Intent();
    		PushRefinementIntentHelper intentRefinementHelper = new PushRefinementIntentHelper(intentPushRefinement);
    		intentRefinementHelper.setIsPopup(false);

    		// An empty st keeps the default sort, while a whitespace-only st is still passed to
    		// SortType.fromSort. tm and nv, by contrast, treat blank text as missing.
    		if (st != null && !st.equalsIgnoreCase("")) {
    			stValue = SortType.fromSort(st);
    		} 
    			
    		if (tm != null && tm.trim().length() > 0) {
    			tmValue = tm;
    		}

    		if (nv != null && nv.trim().length() > 0) {
    			nvValue = nv;
    		}
    		
    		
    		intentRefinementHelper.setSort(stValue);
    		intentRefinementHelper.setSearchTerm(tmValue);
    		intentRefinementHelper.setRefinement(nvValue);
    		    		
    		// A non-empty url replaces the search term set just above, so tm shoes with url boots
    		// searches for boots.
    		if (url != null && !url.equalsIgnoreCase("")) {
    			intentRefinementHelper.setSearchTerm(url);
    		}
    		
    		intentPushRefinement.setClass(ctx, SearchableAct.class);
    		// This branch uses FLAG_ONE_SHOT alone, so an already existing matching PendingIntent
    		// keeps its earlier extras.
    		pendIntent = PendingIntent.getActivity(ctx, 0, intentPushRefinement, PendingIntent.FLAG_ONE_SHOT);
    	} else if (pushType.toLowerCase().equals("storefront") ) {
    		// On a phone the storefront opens as a web page at /shop/store/ plus nv, so nv 123
    		// gives /shop/store/123. With no nv nothing is built, and the notification falls back
    		// to home.
    		if (HSNShop.getDeviceType() == DeviceType.Phone) {
    			if (nv != null && nv.trim().length() > 0) {
    				Intent intentPush = IntentHlpr.getPushWebViewIntent("/shop/store/" + nv, false);
	    			
	    			intentPush.setClass(ctx, PushWebViewActivity.class);
					pendIntent = PendingIntent.getActivity(ctx, 0, intentPush, PendingIntent.FLAG_UPDATE_CURRENT);
    			}
			} else {
    			// Any other device type opens the app's storefront activity with nv as the
    			// refinement, tm as the title, list view and the default sort. nv and tm are
    			// passed unchecked and may be null.
    			Intent intentPushRefinement = new Intent();
    			PushRefinementIntentHelper intentRefinementHelper = new PushRefinementIntentHelper(intentPushRefinement);
    
    			intentRefinementHelper.setRefinement(nv);
    			intentRefinementHelper.setTitle(tm);
    			intentRefinementHelper.setProductView(ProductViewType.List);
    			intentRefinementHelper.setSort(SortType.getDefault());
    			
    			intentPushRefinement.setClass(ctx, HSNAct.getAppNewActivityListener().getStoreFrontAct());
    			pendIntent = PendingIntent.getActivity(ctx, 
    					0, 
    					intentPushRefinement, 
    					PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
    		}
    	}
    	
    	return pendIntent;
    }
}
