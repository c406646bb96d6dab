package com.obvodex.android.library.helpers.api.API_HONEYCOMB_11;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.view.View;
import android.widget.SearchView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.obvodex.android.library.R;
import com.obvodex.android.library.helpers.api.API_BASE_01.Api_BASE_01_ActionbarHelper;
import com.obvodex.android.library.helpers.screen.HSNScreen;

/**
 * Action bar helper for API 11+, using the platform SearchView.
 */
@TargetApi(11)
public class Api_HONEYCOMB_11_ActionbarHelper extends Api_BASE_01_ActionbarHelper
	{
	private static final String LOG_TAG = "Api_HONEYCOMB_11_ActionbarHelper";

	public Api_HONEYCOMB_11_ActionbarHelper(Context ctx, ActionBar actionBar)
		{
		super(ctx, actionBar);
		}

	@Override
	protected void handleSearchView(Context ctx, Menu menu, SearchManager searchManager)
		{
		// Assumes the menu already holds the search item with a platform SearchView as its action
		// view; a missing item or another view type throws here.
		SearchView searchView = (SearchView) menu.findItem(R.id.options_menu_search).getActionView();
		// Casts the context to Activity to get its component name, so the caller must pass an
		// Activity.
		searchView.setSearchableInfo(searchManager.getSearchableInfo(((Activity) ctx).getComponentName()));
		// When focus leaves, the view collapses back to its icon; when focus returns, the current
		// query is set again without submitting it.
		searchView.setOnQueryTextFocusChangeListener(getOnFocusChangeListener());
		searchView.setQueryHint(ctx.getResources().getString(R.string.search_hint_value));

		//Make it only have an icon.
		searchView.setIconifiedByDefault(true);

		//Set the background to transparent.
		searchView.setBackgroundColor(0);
		}

	private static View.OnFocusChangeListener getOnFocusChangeListener()
		{
		return new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus)
				{
				// Losing focus collapses the view only if it is expanded, so an already collapsed
				// view is left alone.
				if (!hasFocus)
					{
					if (!((SearchView) v).isIconified())
						{
						((SearchView) v).setIconified(true);
						}
					}
				else
					{
					// Passing false sets the query text without submitting a search.
					String query = ((SearchView) v).getQuery().toString();
					((SearchView) v).setQuery(query, false);
					}
				}
		};
		}

	/**
	 * Sets the search hint on the current SearchView, if there is one.
	 */
	@Override
	protected void handleInitSearchHint(String hint)
		{
		SearchView searchView = getSearchView();
		if (searchView != null)
			{
			searchView.setQueryHint(hint);
			}
		}

	private SearchView getSearchView()
		{
		SearchView searchView = null;

		// Returns null when the options menu or the search item is absent, so every caller checks
		// for null.
		if (this.getOptionsMenu() != null)
			{
			MenuItem menuItem = this.getOptionsMenu().findItem(R.id.options_menu_search);
			if (menuItem != null)
				{
				searchView = (SearchView) menuItem.getActionView();
				// Each call registers the search and close listeners again, replacing the ones set
				// before.
				searchView.setOnSearchClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
						{
						//Also run this when we're < 1024 and we're expanding it
						if (HSNScreen.getMDPIUsableDisplayWidth2() < 1024)
							{
							showShoWatchPlay(false);
							}
						}
				});
				searchView.setOnCloseListener(new SearchView.OnCloseListener()
				{
					@Override
					public boolean onClose()
						{
						//Show shop watch play again when the search view is closed
						if (getIsShopWatchPlayHidden())
							{
							showShoWatchPlay(true);
							}
						// Returning false lets the SearchView run its default close handling as
						// well.
						return false;
						}
				});
				}
			}
		return searchView;
		}

	/**
	 * While the search view is expanded, hides shop watch play on screens narrower than 1024
	 * and shows it again otherwise.
	 */
	@Override
	public void handleSearchOnConfigChanged()
		{
		SearchView searchView = getSearchView();
		if (searchView != null)
			{
			if (!searchView.isIconified())
				{
				// Only an expanded view changes shop watch play: it is hidden under 1024 wide, and
				// otherwise shown again if it was hidden.
				if ((HSNScreen.getMDPIUsableDisplayWidth2() < 1024) && (!this.getIsShopWatchPlayHidden()))
					{
					this.showShoWatchPlay(false);
					}
				else if ((HSNScreen.getMDPIUsableDisplayWidth2() >= 1024) && this.getIsShopWatchPlayHidden())
					{
					this.showShoWatchPlay(true);
					}
				}
			}
		}

	/**
	 * Clears the query and collapses the search view.
	 */
	@Override
	protected void handleClearSearchView()
		{
		SearchView searchView = getSearchView();
		if (searchView != null)
			{
			// The query is cleared before collapsing, and false means the empty query is not
			// submitted.
			searchView.setQuery("", false);
			searchView.setIconified(true);
			}
		}
	}
