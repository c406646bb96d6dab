/*
 * Wraps an ActionBarSherlock action bar and its options menu, with a factory that picks a subclass
 * by SDK level. setupActionBar is the entry point: it keeps the menu, inflates the options menu,
 * lets the subclass build the search view, then clears that view through updateDisplaySettings.
 * The search-hint and search-clearing calls pass through to abstract handle methods that each
 * subclass implements. The shop, watch and play header widgets are shown or hidden together, and
 * the last request is kept in a flag that subclasses can read.
 */
package com.obvodex.android.library.helpers.api;

import android.app.SearchManager;
import android.content.Context;
import android.view.View;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.obvodex.android.library.R;
import com.obvodex.android.library.helpers.api.API_BASE_01.Api_BASE_01_ActionbarHelper;
import com.obvodex.android.library.helpers.api.API_HONEYCOMB_11.Api_HONEYCOMB_11_ActionbarHelper;
import com.obvodex.android.library.helpers.api.API_HONEYCOMB_MR2.Api_HONEYCOMB_MR2_12_ActionbarHelper;
import com.obvodex.android.library.helpers.prefs.HSNPrefsPush;
import com.obvodex.android.library.helpers.push.PushHlpr;
import com.obvodex.android.library.widgets.navigation.HSNHeaderPlayWidget;
import com.obvodex.android.library.widgets.navigation.HSNHeaderShopTextWidget;
import com.obvodex.android.library.widgets.navigation.HSNHeaderShopWidget2;
import com.obvodex.android.library.widgets.navigation.HSNHeaderWatchWidget2;

public abstract class ActionBarHelper {

	public final static String INTENT_PHONE_CODE_TYPE = "INTENT_PHONE_CODE_TYPE";
	public static final String INTENT_PHONE_WATCH_CODE = "INTENT_PHONE_WATCH_CODE";
	public static final String INTENT_PHONE_ARCADE_CODE = "INTENT_PHONE_ARCADE_CODE";
	public static final String INTENT_PHONE_ACCOUNT_CODE = "INTENT_PHONE_ACCOUNT_CODE";
	public static final String INTENT_PHONE_STORE_CODE_2 = "INTENT_PHONE_STORE_CODE";

	
	private final Context _ctx;
	private final ActionBar _actionBar;
	/**
	 * Stays null until setupActionBar stores the menu it is given, so getOptionsMenu returns null
	 * before that call.
	 */
	private Menu _optionsMenu = null;
	private MenuItem _aboutMenu = null;
	
	private HSNHeaderShopWidget2 _shop = null;
	private HSNHeaderWatchWidget2 _watch = null;
	private HSNHeaderPlayWidget _play = null;
	private HSNHeaderShopTextWidget _shopText = null;
	
    private boolean _shopWatchPlayHidden = false;
	
	public Menu getOptionsMenu() {
		return _optionsMenu;
	}

	public ActionBarHelper(Context ctx, ActionBar actionBar) {
		_ctx = ctx;
		_actionBar = actionBar;
	}
	
	/**
	 * hide, show and getHeight all accept a null action bar, doing nothing or returning 0.
	 */
	public void hide() {
		if (_actionBar != null)
			_actionBar.hide();
	}
	public void show() {
		if (_actionBar != null)
			_actionBar.show();
	}
	
	public static ActionBarHelper newInstance(Context ctx, ActionBar actionBar) {
		
		// API 10 and below get the base helper, API 11 and 12 the Honeycomb helper, and API 13 and
		// up the Honeycomb MR2 helper.
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB)
			return new Api_BASE_01_ActionbarHelper(ctx, actionBar);
		else if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB_MR2) 
			return new Api_HONEYCOMB_11_ActionbarHelper(ctx, actionBar);
		else 
			return new Api_HONEYCOMB_MR2_12_ActionbarHelper(ctx, actionBar);
	}

	/**
	 * The push item is found by position in the about submenu, with the index read from an integer
	 * resource, so that resource must match the item's order in the menu.
	 */
	public void updatePushMenu() {
		
		// update the push notifications menu itme
		MenuItem item = _aboutMenu.getSubMenu().getItem(_ctx.getResources().getInteger(R.integer.options_menu_about_push_order_value));

		// The item is shown only when push is enabled, and its title then offers the opposite of
		// the user's saved preference.
		if (PushHlpr.isEnabled())
		{
			// set to visible
			item.setVisible(true);
			
			if (HSNPrefsPush.getPushUserWants())
				item.setTitle("Disable Push Notifications");
			else 
				item.setTitle("Enable Push Notifications");
			
		}else {
			item.setVisible(false);
		}
		
		
	}
	
	
	public void setupActionBar(MenuInflater menuInflater, Menu menu) {
		_optionsMenu = menu;

		if (_actionBar != null)
		{
			SearchManager searchManager = (SearchManager) _ctx.getSystemService(Context.SEARCH_SERVICE);
			
			// when pressing on main activity icon it will return to root
			_actionBar.setNavigationMode(com.actionbarsherlock.app.ActionBar.NAVIGATION_MODE_STANDARD);		
			_actionBar.setHomeButtonEnabled(true);
	
			// inflate menu
			menuInflater.inflate(R.menu.options_menu, menu);
			
			// setup search view
			handleSearchView(_ctx, menu, searchManager);		
	
			// Runs after handleSearchView, so the clearing step reaches the search view just built
			// from the inflated menu.
			updateDisplaySettings();
		}
		
	}
	
	public abstract void handleSearchOnConfigChanged();
	protected abstract void handleSearchView(final Context ctx, Menu menu, final SearchManager searchManager);
	
	protected void showShoWatchPlay(boolean visible) {
		// Showing restores shop, shop text, watch and play, while hiding sets only shop, watch and
		// play to GONE and leaves the shop-text widget as it is. Null widgets are skipped.
		if (visible)
		{
			if (_shop != null)
				_shop.setVisibility(View.VISIBLE);
			
			if (_shopText != null)
				_shopText.setVisibility(View.VISIBLE);
			
			if (_watch != null)
				_watch.setVisibility(View.VISIBLE);
			
			if (_play != null)
				_play.setVisibility(View.VISIBLE);
		}
		else 
		{
			if (_shop != null)
				_shop.setVisibility(View.GONE);
			
			if (_watch != null)
				_watch.setVisibility(View.GONE);

			if (_play != null)
				_play.setVisibility(View.GONE);
		}
		
		_shopWatchPlayHidden = !visible;
	}
	
	protected boolean getIsShopWatchPlayHidden() {
		return _shopWatchPlayHidden;
	}
	
	public int getHeight() {
		if (_actionBar != null)
			return _actionBar.getHeight();
		
		return 0;

	}
	
	public void updateDisplaySettings() {
		clearSearchView();
	}
	
	public void setSearchHint() {
		// set the hint on the search edit control
		String hint = _ctx.getResources().getString(R.string.search_hint_value);
		initSearchHint(hint);
		
	}
	public void initSearchHint(String hint) {
			handleInitSearchHint(hint);
	}
	/**
	 * The test is strictly greater than Honeycomb, so API 11 skips clearing even though it gets
	 * the Honeycomb helper. API 12 and up call the subclass.
	 */
	public void clearSearchView()
    {
		// only newer platforms need the search view cleared
		if(android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.HONEYCOMB )
			handleClearSearchView();
    }
	
	protected abstract void handleInitSearchHint(String hint);
	protected abstract void handleClearSearchView();
}
