/*
 * Builds a tablet store-departments screen entirely in code: a header holding a Featured menu and
 * a breadcrumb, a one-pixel divider, and a grid with a no-results text in the same spot below the
 * header. attachViews builds the views and then calls populateGrid, which sets up a
 * SearchResponseLoader from the activity intent. The loader's completion listener either reports
 * an error or hands the response to handleSearchResponse. That method picks the DEPARTMENT nav
 * group, fills the grid adapter and switches between the grid and the empty text. Tapping a cell
 * opens a product view link with that item's refinement. An environment change clears the cached
 * response and repopulates, and a configuration change recomputes the column count.
 */
package com.obvodex.android.library.activities.tablet;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.support.v4.content.Loader.OnLoadCompleteListener;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvodex.android.library.activities.BaseActivity;
import com.obvodex.android.library.adapters.StoreDepartmentGridAdpt;
import com.obvodex.android.library.enumerator.ImageRecipe;
import com.obvodex.android.library.enumerator.LinkType;
import com.obvodex.android.library.enumerator.ProductReturnType;
import com.obvodex.android.library.helpers.asyncloaders.SearchResponseLoader;
import com.obvodex.android.library.helpers.link.LinkHlpr;
import com.obvodex.android.library.helpers.refinement.HSNRefinement;
import com.obvodex.android.library.helpers.screen.HSNResHlpr;
import com.obvodex.android.library.helpers.screen.HSNScreen;
import com.obvodex.android.library.intents.RefinementIntentHelper;
import com.obvodex.android.library.interfaces.RefinementChangeListener;
import com.obvodex.android.library.models.Items;
import com.obvodex.android.library.models.refinements.NavGroup;
import com.obvodex.android.library.models.refinements.NavItem;
import com.obvodex.android.library.models.refinements.SearchResponse;
import com.obvodex.android.library.widgets.navigation.HSNFeaturedWidget2;
import com.obvodex.android.library.widgets.navigation.HSNMenuItem;
import com.obvodex.android.library.widgets.text.SansTextView;

import java.util.ArrayList;

/**
 * Store Departments
 */
@TargetApi(11)
public class TabletStoreDepartmentAct extends BaseActivity
{
	/**
	 * Compared to nav group names without regard to case, so "Department" also matches.
	 */
	private final String NAVGROUP_DEPARTMENT = "DEPARTMENT";
	private static final String LOG_TAG = "TabletStoreDepartmentAct";
	/**
	 * View id of the header. The divider, grid and empty text all use it in BELOW rules, so the
	 * header must carry this id when it is added.
	 */
	private static final int HEADER_ID = 1;
	private static final int MDPI_BREADCRUMB_TEXT_SIZE = 20;
	private static final int NO_RESULTS_TEXT_SIZE = 30;
	private static final int BREADCRUMBS_TEXT_COLOR = Color.BLACK;
	private static final String NO_RESULTS_TEXT_MESSAGE = "No items found.";
	
	private HSNMenuItem _featuredItem = null;
	private SansTextView _breadCrumbs = null;
	private GridView _gridView = null;
	private SansTextView _emptyText = null;
	/**
	 * Read in onCreate. Scales the grid padding, spacing and margins, and is passed on to the
	 * adapter.
	 */
	private float _screenSizeMultiplier;
	private SearchResponseLoader _searchResponseLoader = null;
	private StoreDepartmentGridAdpt _storeDepartmentGridAdpt = null;
	/**
	 * The same list the adapter shows, so a click position indexes the matching item in the click
	 * listener.
	 */
	private ArrayList<NavItem> _navItems = null;
	
	@Override
	protected boolean enviromentChanged()
	{		
		// Drops the cached search response from the intent so that populateGrid sets up a fresh
		// loader.
		HSNRefinement.clearSearchResponse(this.getIntent());
					
		//reload grid with new environment
		populateGrid();
					
		return true;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		
		if(_gridView != null)
		{
			// Switches between 3 and 4 columns after rotation. The adapter is then notified so its
			// cells are redrawn at the new column width.
			_gridView.setNumColumns(getGridColumns());
		}
		
		if(_storeDepartmentGridAdpt != null)
		{
			_storeDepartmentGridAdpt.notifyDataSetChanged();
		}
	}
	
	private void inflateBreadCrumbs(RelativeLayout header)
	{
		_breadCrumbs = new SansTextView(this, true);
		_breadCrumbs.setTextColor(BREADCRUMBS_TEXT_COLOR);
		_breadCrumbs.setTextSize(MDPI_BREADCRUMB_TEXT_SIZE);
		RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		relParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		relParams.addRule(RelativeLayout.CENTER_VERTICAL);
		// Only a top margin, scaled by density from 10.
		relParams.setMargins(0, HSNResHlpr.getDensityOnlyLayoutDimenInt(10), 0,0);
		header.addView(_breadCrumbs, relParams);
		
	}
	
	private void inflateMenu2(RelativeLayout header)
	{
		_featuredItem = new HSNMenuItem(this, "Featured", true);
		RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		relParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		relParams.addRule(RelativeLayout.CENTER_VERTICAL);
		header.addView(_featuredItem, relParams);
		
		// The listener turns a chosen refinement intent into a product view link, using the menu
		// item's context.
		new HSNFeaturedWidget2(this, _featuredItem, new RefinementChangeListener()
		{
			
			@Override
			public void onRefinementChange(Intent newRefinementIntent)
			{
				LinkHlpr.processLink(
						_featuredItem.getContext(),
						LinkType.ProductsViewLink,
						false,
						newRefinementIntent);
			}
			
			@Override
			public ArrayList<NavGroup> getNavGroups()
			{
				// No nav groups are supplied to the featured widget from this activity.
				return null;
			}

			@Override
			public Intent getIntent()
			{
				// Qualified with the activity, because an unqualified getIntent() here would call
				// this same interface method and recurse without end.
				return TabletStoreDepartmentAct.this.getIntent();
			}
		});
	}
	
	@Override
	protected void attachViews()
	{
		RelativeLayout mianLayout = new RelativeLayout(this);
		mianLayout.setBackgroundColor(Color.rgb(202, 202, 202));
		RelativeLayout header = new RelativeLayout(this);
		header.setBackgroundColor(Color.rgb(239, 239, 239));
		RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The id must be set before later views reference HEADER_ID in their BELOW rules.
		header.setId(HEADER_ID);
		mianLayout.addView(header, relParams);
		
		inflateMenu2(header);
		inflateBreadCrumbs(header);

		ImageView image = new ImageView(this);
		// A 1-pixel-tall white line placed just below the header.
		RelativeLayout.LayoutParams relParams1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
		image.setBackgroundColor(Color.WHITE);
		relParams1.addRule(RelativeLayout.BELOW, HEADER_ID);
		mianLayout.addView(image, relParams1);
		
		
		
		// The grid and the empty text both sit directly below the header, and showGrid keeps only
		// one of them visible.
		inflateGridView(mianLayout);
		
		setContentView(mianLayout,
				new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT));

		// Runs last because the load result writes into _gridView and _breadCrumbs, which must
		// already exist.
		populateGrid();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		_screenSizeMultiplier = HSNResHlpr.getAppScreenSizeMultipler2();
	}

	private void populateGrid()
	{
		RefinementIntentHelper refinementIntentHelper = new RefinementIntentHelper(this.getIntent());
		// Asks for 1 product on page 1 with return type bn. These settings go onto the activity
		// intent before the loader is built from that same intent.
		refinementIntentHelper.setNumberOfProducts(1);
		refinementIntentHelper.setCurrentPageNumber(1);
		refinementIntentHelper.setReturnType(ProductReturnType.bn);
		
		_searchResponseLoader = new SearchResponseLoader(this, this.getIntent());
		_searchResponseLoader.registerListener(101, getRefinementsOnLoadCompleteListener());
	}
	
	private OnLoadCompleteListener<SearchResponse> getRefinementsOnLoadCompleteListener()
	{
		return new OnLoadCompleteListener<SearchResponse>()
		{
			@Override 
			public void onLoadComplete(Loader<SearchResponse> loader, SearchResponse data)
			{

				SearchResponseLoader srl = (SearchResponseLoader) loader;

				// On an exception, shows either a data error dialog or the network error handling,
				// depending on the loader. The grid is left untouched. Null data without an
				// exception also leaves the views as they are.
				if (srl.getHasException())
				{
					if (srl.showDataError())
					{
						showDataErrorDialog("Store Departments");
					}
					else
					{
						handleNetworkError();
					}
					
				}
				else
				{
					//grab the groups and display them in the grid
					if (data != null)
					{
						handleSearchResponse(data);
					}
				}

			} 
		};
	}
	

	
	private void showGrid(boolean showGrid)
	{
		// Shows exactly one of the two views sharing the space below the header.
		if(showGrid)
		{
			_emptyText.setVisibility(View.GONE);
			_gridView.setVisibility(View.VISIBLE);	
		}
		else
		{
			_emptyText.setVisibility(View.VISIBLE);
			_gridView.setVisibility(View.GONE);
		}
	}
	
	private void handleSearchResponse(SearchResponse searchResponse)
	{
		boolean hasResult = false;
		if(searchResponse != null)
		{
			ArrayList<NavGroup> navGroups = searchResponse.getNavGroups();
			
			Items navItems = null;
			NavGroup navGroup = null;

			// The first matching group wins because of the break. For groups [BRAND, Department],
			// the second one is used. If no group matches, hasResult stays false and the empty
			// text is shown.
			for (NavGroup loopNavGroup : navGroups)
			{
				navGroup = loopNavGroup;

				if (navGroup.getName().equalsIgnoreCase(NAVGROUP_DEPARTMENT))
				{
					// this group is what we are looking for
					navItems = navGroup.getItems();

					_navItems = navItems.getNavItems();
					_storeDepartmentGridAdpt = new StoreDepartmentGridAdpt(this, _navItems,ImageRecipe.icn165, _screenSizeMultiplier);
					_gridView.setAdapter(_storeDepartmentGridAdpt);
					// Uses the first breadcrumb's name; for example a name of "Beauty" gives "Shop
					// / Beauty".
					_breadCrumbs.setText("Shop / " + searchResponse.getBreadcrumbs().get(0).getName());
					hasResult = true;
					break;

				}
			}
		}
			
		// Runs even when the response is null, so the empty text appears in that case.
		showGrid(hasResult);
	}

	private void inflateGridView(RelativeLayout mianLayout)
	{

		_gridView = new GridView(this);
		_gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		_gridView.setNumColumns(getGridColumns());
		_gridView.setGravity(Gravity.CENTER);
		_gridView.setCacheColorHint(Color.WHITE);
		_gridView.setDrawingCacheBackgroundColor(Color.WHITE);
		_gridView.setDrawingCacheEnabled(true);
		_gridView.setDrawSelectorOnTop(true);
		// The padding base of 2 and the spacing base of 5 below are both scaled by the screen-size
		// multiplier.
		int padding = HSNResHlpr.getScreenSizeLayoutDimenInt(2, _screenSizeMultiplier);
		_gridView.setPadding(padding, padding, padding, padding);
		_gridView.setBackgroundColor(Color.rgb(202, 202, 202));
		
		int spacing = HSNResHlpr.getScreenSizeLayoutDimenInt(5, _screenSizeMultiplier);
		_gridView.setVerticalSpacing(spacing);
		_gridView.setHorizontalSpacing(spacing);
		_gridView.setOnItemClickListener(getOnItemClickListener());
		RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		int margins = HSNResHlpr.getScreenSizeLayoutDimenInt(2, _screenSizeMultiplier);
		relParams.setMargins(margins, margins, margins, margins);
		relParams.addRule(RelativeLayout.BELOW, HEADER_ID);
		mianLayout.addView(_gridView, relParams);

		_emptyText = new SansTextView(this, false);
		_emptyText.setTextSize(NO_RESULTS_TEXT_SIZE);
		_emptyText.setText(NO_RESULTS_TEXT_MESSAGE);
		// Stays hidden until handleSearchResponse decides there are no results.
		_emptyText.setVisibility(View.GONE);
		_emptyText.setBackgroundColor(Color.WHITE);
		int textColor = Color.rgb(91,86,86);
		_emptyText.setTextColor(textColor);
		_emptyText.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams relParams1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		relParams1.setMargins(margins, margins, margins, margins);
		relParams1.addRule(RelativeLayout.BELOW, HEADER_ID);
		mianLayout.addView(_emptyText,relParams1);
	
	}

	/**
	 * return the number of grid columns to support 3 colms on portrait or 4 on landscape.
	 * @return int.
	 */
	private int getGridColumns()
	{
		// Portrait or unknown orientation gives 3 columns; landscape gives 4.
		int cols = 3;
	
		// If we are in landscape display 4 columns.
		if (HSNScreen.getIsLandScape())cols = 4;
		
		return cols;	
	}
	
	protected AdapterView.OnItemClickListener getOnItemClickListener()
	{
		AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{

				// Get the refinement from the nav item and launch the product
				// view intent with that refinement
				Intent intent = new Intent();
				RefinementIntentHelper refinementIntentHelper = new RefinementIntentHelper(intent);
				// The position indexes _navItems, the list backing the adapter. The new intent
				// carries only this refinement, not the activity's other extras.
				refinementIntentHelper.setRefinement(_navItems.get(position).getRestInfo().getRefinement());
				LinkHlpr.processLink(
						view.getContext(),
						LinkType.ProductsViewLink,
						false,
						intent);
			}
		};

		return listener;
	}
}
