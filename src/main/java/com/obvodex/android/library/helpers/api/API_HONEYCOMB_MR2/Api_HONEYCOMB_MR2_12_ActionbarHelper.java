/*
 * Action bar helper for API 13 that keeps the API 11 search setup as it is. handleSearchView only
 * hands off to Api_HONEYCOMB_11_ActionbarHelper, so the SearchView setup, focus handling and hint
 * all come from that class.
 */
package com.obvodex.android.library.helpers.api.API_HONEYCOMB_MR2;

import android.annotation.TargetApi;
import android.app.SearchManager;
import android.content.Context;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.obvodex.android.library.helpers.api.API_HONEYCOMB_11.Api_HONEYCOMB_11_ActionbarHelper;

@TargetApi(13)
public class Api_HONEYCOMB_MR2_12_ActionbarHelper extends Api_HONEYCOMB_11_ActionbarHelper
	{
	public Api_HONEYCOMB_MR2_12_ActionbarHelper(Context ctx, ActionBar actionBar)
		{
		super(ctx, actionBar);
		}

	@Override
	protected void handleSearchView(Context ctx, Menu menu, SearchManager searchManager)
		{
		//no further changes needed for SearchView
		super.handleSearchView(ctx, menu, searchManager);
		}
	}
