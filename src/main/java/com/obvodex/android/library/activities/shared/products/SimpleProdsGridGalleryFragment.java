package com.obvodex.android.library.activities.shared.products;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;

import com.obvodex.android.library.HSNShop;
import com.obvodex.android.library.adapters.products.SimpleProdGridGalleryAdptV2;
import com.obvodex.android.library.enumerator.DeviceType;
import com.obvodex.android.library.enumerator.ProductViewType;
import com.obvodex.android.library.helpers.prefs.HSNPrefsRefinement;
import com.obvodex.android.library.helpers.screen.HSNResHlpr;
import com.obvodex.android.library.helpers.screen.HSNScreen;
import com.obvodex.android.library.intents.RefinementIntentHelper;
import com.obvodex.android.library.models.Dimen;
import com.obvodex.android.library.models.products.SimpleProduct;
import com.obvodex.android.library.widgets.product.altimages.AltImageGridViewWidget;

import java.util.ArrayList;

/**
 * A Product Grid with user scroll customized product loading.
 */
public class SimpleProdsGridGalleryFragment extends SimpleProdsBaseFragment
{
	
	// ============================================================
	//  Private Fields
	// ============================================================	
	
	/** The Fragments view. */
	private GridView _gridView = null;
	
	/** The number of adapter columns needed for the grid view. */
	private int _numColumns = 1;
	
	/** Calculate sizes as a factor of this development screen size */
	private float _screenSizeMultiple = 1;

	
	
	// ============================================================
	//  Methods
	// ============================================================

	
	/**
	 * Factory method to generate a new fragment instance.
	 * 
	 * 
	 * @return SimpleProdsGridGalleryFragment
	 */
	public static SimpleProdsGridGalleryFragment newInstance()
	{
		return new SimpleProdsGridGalleryFragment();
	}

	@Override 
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected View inflateProductView()
	{
		//
		// Adjust design sizes
		_screenSizeMultiple = HSNResHlpr.getAppScreenSizeMultipler2();
		// The 5 here is a design size scaled for density only, and it is used for both the
		// vertical and the horizontal gap.
		int gridSpacing = HSNResHlpr.getDensityOnlyLayoutDimenInt(5);
		
		//
		// Setup the grid view
		_gridView = new AltImageGridViewWidget(getActivity());
		_gridView.setVerticalSpacing(gridSpacing);
		_gridView.setHorizontalSpacing(gridSpacing);
		_gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		_gridView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		// This is the same fill for background, cache hint and drawing cache, so scrolled and
		// cached rows match the grid gaps.
		_gridView.setBackgroundColor(-3487030);
		_gridView.setCacheColorHint(-3487030);	
		_gridView.setDrawingCacheBackgroundColor(-3487030);
		_gridView.setDrawingCacheEnabled(true);

		//
		// Setup an overridden widget click
		_gridView.setOnItemClickListener(getOnItemClickListener());
		
		return _gridView;
	}
	
	@Override
	protected void populateProductView(ArrayList<SimpleProduct> simpleProducts)
	{
		//
		// Get view
		RefinementIntentHelper hlp = new RefinementIntentHelper(this.getActivity().getIntent());
		ProductViewType productViewType = hlp.getProductView();
		
		//
		// Save to preference
		HSNPrefsRefinement.setProductView(productViewType);
		
		//
		// Set the number of columns
		int numCols = getGridColumns();
		_gridView.setNumColumns(numCols);		
		
		//
		// Define image size
		int width = HSNScreen.getUsableDisplayWidth2() / numCols;
		Dimen mdpiImageDimen = new Dimen(width, width);
		
		//
		// Cater for each possible view
		switch (productViewType)
		{
			// Gallery differs from the other view types only by the boolean passed to the adapter;
			// any other value, including Image, takes the default branch.
			case Gallery:
				SimpleProdAdpt =
						new SimpleProdGridGalleryAdptV2(this.getActivity(),
								simpleProducts,
								mdpiImageDimen,
								true,
								_screenSizeMultiple);
				
				break;
			default:
				SimpleProdAdpt =
						new SimpleProdGridGalleryAdptV2(this.getActivity(),
								simpleProducts,
								mdpiImageDimen,
								false,
								_screenSizeMultiple);

				break;
		}

		
		//
		// Display the Products
		_gridView.setAdapter(SimpleProdAdpt);
		
		//
		// Listen for scrolls and load more products as required
		_gridView.setOnScrollListener(getOnScrollListener());
	}
    
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);

		//
		// Adjust screen
		HSNScreen.onConfigurationChanged();
		
		//
		// Set the number of columns
		if (_gridView != null)
			_gridView.setNumColumns(getGridColumns());
		
		//
		// Redraw image items
		if (SimpleProdAdpt != null)
			SimpleProdAdpt.notifyDataSetChanged();
	}
	
	/**
	 * Perform a complete collection of the various
	 * possibility of grid column requirements.
	 * 
	 * @return int
	 */
	private int getGridColumns()
	{
		//
		// Our grid columns
		if (HSNScreen.getIsLandScape())
		{
			// Phones get 3 columns in landscape and 2 in portrait, and tablets get one more in
			// each, so the count is always between 2 and 4 and never zero.
			_numColumns = 3;
			
			//
			// Catter for tablets
			if (HSNShop.getDeviceType() == DeviceType.Tablet)
				_numColumns = 4;		
		}
		else // portrait
		{
			_numColumns = 2;
			
			//
			// Catter for tablets
			if (HSNShop.getDeviceType() == DeviceType.Tablet)
				_numColumns = 3;
		}
		
		return _numColumns;
	}
	
	/**
	 * Provide a scroll listeners that triggers more
	 * product loads when required.
	 * 
	 * @return AbsListView.OnScrollListener
	 */
	private AbsListView.OnScrollListener getOnScrollListener()
	{
		AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener()
		{
			//
			// Define private state
			private int priorFirst = -1;
			private boolean scrolling = false;
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{
				//
				// Check for a required Product Load
				if ((firstVisibleItem + visibleItemCount == totalItemCount)	
						&& (scrolling == true)
						&& (priorFirst != firstVisibleItem)
						&& (priorFirst == -1 || firstVisibleItem > (priorFirst + visibleItemCount))
				)
				{
					priorFirst = firstVisibleItem;
					loadProductsInBackground();

				}
			}
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				//
				// Only load more products when the user scrolls
				scrolling = true;
			}
		};
		
		return onScrollListener;
	}
}
