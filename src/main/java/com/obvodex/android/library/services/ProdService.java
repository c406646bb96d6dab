/*
 * A bound service that holds the current product search result and answers search requests over a
 * Messenger. Clients register their reply Messenger, then send a new-search or add-search message
 * carrying a refinement Intent. The handler builds a SearchResponse from that Intent, replaces or
 * extends the stored result, and sends success or a failure code to every registered client.
 * In-process clients can instead bind through LocalBinder and read the stored result and last
 * outcome directly.
 */
package com.obvodex.android.library.services;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.widget.Toast;

import com.obvodex.android.library.exceptions.DataException;
import com.obvodex.android.library.exceptions.PathUrlException;
import com.obvodex.android.library.helpers.SearchResponseHlpr;
import com.obvodex.android.library.helpers.log.HSNLog;
import com.obvodex.android.library.models.products.SimpleProduct;
import com.obvodex.android.library.models.refinements.SearchResponse;

import java.util.ArrayList;

public class ProdService extends Service
{										
	private static final String LOG_TAG = "ProdService";
	
	private NotificationManager _notificationManager;
	
	LocalBinder _localBinder = new LocalBinder();
	
	/**
	 * onBind returns this binder, which gives in-process callers the service instance itself.
	 */
	public class LocalBinder extends Binder
	{
		public ProdService getService()
		{
			return ProdService.this;
		}
	}
	
	
	
	private final int HSN_NOTIFICATION_ID = 32423423;
		
	/**
	 * Codes 1 to 4 are requests to the service; codes 5 to 7 are replies sent to registered
	 * clients.
	 */
	public static final int MSG_REGISTER_CLIENT = 1;
	public static final int MSG_UNREGISTER_CLIENT = 2;
	public static final int MSG_NEW_SEARCH = 3;	
	public static final int MSG_ADD_SEARCH = 4;
	public static final int MSG_SEARCH_SUC = 5;
	public static final int MSG_SEARCH_FAIL_DATA = 6;
	public static final int MSG_SEARCH_FAIL_CONNECTION = 7;	
	
	public static final String REFINMENT_INTENT = "ProdService::RefinmentIntent";
			
	/**
	 * Built with the no-argument Handler constructor, so messages are handled on the looper of the
	 * thread that constructs the service.
	 */
	Messenger _messenger = new Messenger(new IncomingHandler());
	
	
	private SearchResponse _searchResponse = null;
	private boolean _lastRequestSuc = false;
	
	private ArrayList<Messenger> _serviceClients = new ArrayList<Messenger>();
	
	/**
	 * Exposes the Messenger for message-based clients, since onBind returns the local binder
	 * instead.
	 */
	public IBinder getMessengerBinder()
	{
		return _messenger.getBinder();
	}
	
	public SearchResponse getSearchResponse()
	{
		return _searchResponse;
	}
	
	public boolean getLastRequestSuc()
	{
		return _lastRequestSuc;
	}
	
	class IncomingHandler extends Handler
	{
		@Override
		public void handleMessage(Message msg) 			
		{ 								
			switch(msg.what)
			{
				case MSG_REGISTER_CLIENT:
					_serviceClients.add(msg.replyTo);
					break;
				case MSG_UNREGISTER_CLIENT:
					_serviceClients.remove(msg.replyTo);
					break;
				case MSG_NEW_SEARCH:
				case MSG_ADD_SEARCH:
					// The reply defaults to data failure, so both a missing refinement intent and
					// a DataException report MSG_SEARCH_FAIL_DATA.
					_lastRequestSuc = false;
					//init the sending msg for failure					
					Message sendMsg = Message.obtain(null, MSG_SEARCH_FAIL_DATA);
					
					//get the data from the incoming message
					Bundle bundle = msg.getData();
					// Sets this service's class loader so the parcelable Intent in the bundle can
					// be unmarshalled.
					bundle.setClassLoader(getClassLoader());
					
                    Intent refinmentIntent  = (Intent)bundle.getParcelable(REFINMENT_INTENT);
                    
                    if(refinmentIntent != null)
        			{	try 
        				{	//try to create a search response from the intent.
        					SearchResponse sr = SearchResponseHlpr.getSearchResponse(refinmentIntent);
        					//if we should be doing a new search
        					if(msg.what == MSG_NEW_SEARCH)        					
        						_searchResponse = sr;
        					else //this is a append        					
        					{
        						// An append takes the product set from the latest response but
        						// adds its simple products to the end of the stored list, so the
        						// list grows page by page. It needs an earlier new search to have
        						// set _searchResponse.
        						_searchResponse.setProducts(sr.getProducts());
        						for(SimpleProduct simpleProduct : sr.getSimpleProducts())
        							_searchResponse.getSimpleProducts().add(simpleProduct);        							        					
        					}
        					
        					_lastRequestSuc = true;
        					
        					sendMsg = Message.obtain(null, MSG_SEARCH_SUC);
        					
        				} 
        				catch (PathUrlException pue) 
						{
        					// A PathUrlException reports a connection failure instead of the
        					// default data failure.
        					sendMsg = Message.obtain(null, MSG_SEARCH_FAIL_CONNECTION);
        					HSNLog.logErrorMessage2(LOG_TAG, pue);
						} 
        				catch (DataException exc) 
        				{															
							HSNLog.logErrorMessage2(LOG_TAG, exc);
						}        			
        			}
					
										
					//Send the result message to all the clients
					for(int i = _serviceClients.size()-1; i >= 0; i--)
					{   
						try
						{		   						
							 // Each client gets its own copy through Message.obtain, because one
							 // Message cannot be sent twice. Iterating from the end lets remove(i)
							 // drop a dead client without skipping the next one.
							 _serviceClients.get(i).send(Message.obtain(sendMsg));
						}
						catch(RemoteException re)
						{							
							_serviceClients.remove(i);
							HSNLog.logErrorMessage2(LOG_TAG, re);
						}
					}
															
					break;
				default:
                    super.handleMessage(msg);
                    break;
			}
			
		}
	} 
		
	@Override
	public void onCreate() 
	{
		// Keeps the NotificationManager so onDestroy can cancel HSN_NOTIFICATION_ID.
		_notificationManager = (NotificationManager)this.getSystemService(NOTIFICATION_SERVICE);

		showNotification();
	}
	
	@Override
	public void onDestroy() {
		_notificationManager.cancel(HSN_NOTIFICATION_ID);				
		
		Toast.makeText(this,  "Prod Service Stopped", Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public IBinder onBind(Intent intent) 
	{
		return _localBinder;
	}
	
	private void showNotification()
	{			
	}
}
