/*
 * Picks the screen to open for a refinement by loading its page layout as JSON. onCreate reads the
 * refinement from the launching intent, builds a PageLayoutLoader scoped to that taxonomy id or
 * unscoped, and registers a completion listener on it. When the result arrives, a Layout.Id of
 * "defaultgrid" forwards the refinement, sort, search term and forget flag to SearchableAct. Any
 * other non-empty Id passes the refinement and the whole JSON to PageLayoutActivity. Loader
 * exceptions go first to the loader's own data-error display and then to the base listener.
 */
package com.obvodex.android.library.activities.shared;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.Loader;

import com.obvodex.android.library.activities.BaseActivity;
import com.obvodex.android.library.helpers.asyncloaders.PageLayoutLoader;
import com.obvodex.android.library.helpers.log.HSNLog;
import com.obvodex.android.library.intents.PageLayoutIntentHelper;
import com.obvodex.android.library.intents.RefinementIntentHelper;
import com.obvodex.android.library.interfaces.BaseActListener;

import org.json.JSONException;
import org.json.JSONObject;

public class PageLayoutOrGridActivity extends BaseActivity{

	private static final String LOG_TAG = "PageLayoutOrGrid";
	private PageLayoutLoader _pageLayoutLoader = null;
	
	/**
	 * Starts as this activity, so the load callback reaches handleNetworkError through this field
	 * unless something replaces it.
	 */
	protected BaseActListener baseActListener = this;
	@Override
	protected void attachViews() {
	}
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		final PageLayoutIntentHelper plih = new PageLayoutIntentHelper(getIntent());
		String taxonomyId = plih.getRefinement();
		// An empty id and "all" in any case, such as "ALL", both take the unscoped loader.
		if(taxonomyId != null && !taxonomyId.equalsIgnoreCase("") && !taxonomyId.equalsIgnoreCase("all")){
			_pageLayoutLoader = new PageLayoutLoader(this, taxonomyId);
		}else{
			_pageLayoutLoader = new PageLayoutLoader(this);
		}
		
		
		_pageLayoutLoader.registerListener(109, new Loader.OnLoadCompleteListener<JSONObject>() {
			@Override
			public void onLoadComplete(Loader<JSONObject> loader, JSONObject result) {
				PageLayoutLoader pageLoader = (PageLayoutLoader)loader;
				if(pageLoader.getHasException()){
					// handleNetworkError runs only when showDataError returns false.
					if(!pageLoader.showDataError())
						baseActListener.handleNetworkError();
				}else{
				
					try {
						// getJSONObject and getString throw JSONException when "Layout" or "Id" is
						// missing, so such a result only logs below and opens nothing.
						if(result != null && result.getJSONObject("Layout") != null && !result.getJSONObject("Layout").getString("Id").equalsIgnoreCase("")){
							if(result.getJSONObject("Layout").getString("Id").equalsIgnoreCase("defaultgrid")){
								
								Intent searchIntent = new Intent();
								RefinementIntentHelper ssih = new RefinementIntentHelper(searchIntent);
								
								ssih.setRefinement(plih.getRefinement());
								ssih.setSort(plih.getSort());
								ssih.setSearchTerm(plih.getSearchTermValue());
								ssih.setForget(plih.getForget());
								
								// A non-empty URL from the intent replaces the search term set
								// just above.
								if(plih.getUrl() != null && !plih.getUrl().equalsIgnoreCase("")){
									ssih.setSearchTerm(plih.getUrl());
								}
								
								searchIntent.setClass(getApplicationContext(), SearchableAct.class);
								
								startActivity(searchIntent);
								
								finish();
								
							}else{
							
								Intent pageIntent = new Intent();
								PageLayoutIntentHelper pih = new PageLayoutIntentHelper(pageIntent);
								
								pih.setRefinement(plih.getRefinement());
								pih.setPageLayoutJSON(result.toString());

								pageIntent.setClass(getApplicationContext(), PageLayoutActivity.class);

								startActivity(pageIntent);
								finish();
							}
						}
					} catch (JSONException e) {
						HSNLog.logErrorMessage2(LOG_TAG, e);
					}
				}
				
			}
		});
		
		finish();
	}
	
}
