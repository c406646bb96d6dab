package com.obvodex.android.library.activities.shared.products;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.obvodex.android.library.adapters.products.SimpleProdListViewAdpt;
import com.obvodex.android.library.adapters.products.SimpleProdsImageAdptV2;
import com.obvodex.android.library.enumerator.ImageRecipe;
import com.obvodex.android.library.enumerator.ProductViewType;
import com.obvodex.android.library.enumerator.ScreenSize;
import com.obvodex.android.library.helpers.prefs.HSNPrefsRefinement;
import com.obvodex.android.library.helpers.screen.HSNResHlpr;
import com.obvodex.android.library.intents.RefinementIntentHelper;
import com.obvodex.android.library.models.products.SimpleProduct;
import com.obvodex.android.library.widgets.product.altimages.AltImageListViewWidget;

import java.util.ArrayList;

/**
 * A Product List with user scroll customized product loading.
 */
public class SimpleProdsListImageFragment extends SimpleProdsBaseFragment
{
	
	// ============================================================
	//  Private Constants
	// ============================================================	
	
	/** Dev view design screen. */
	private static final ScreenSize VIEW_DESIGN_SIZE = ScreenSize.PHONE_BASE;

	
	// ============================================================
	//  Private Fields
	// ============================================================	
	
	/** The Fragments view. */
	private ListView _listView;
	
	/** Calculate sizes as a factor of this development screen size */
	private float _screenSizeMultiple = 1;

	
	
	// ============================================================
	//  Methods
	// ============================================================

	
	/**
	 * Factory method to generate a new fragment instance.
	 * 
	 * 
	 * @return SimpleProdsListImageFragment
	 */
	public static SimpleProdsListImageFragment newInstance()
	{
		return new SimpleProdsListImageFragment();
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
		_screenSizeMultiple = HSNResHlpr.getDesignScreenSizeMultipler2(VIEW_DESIGN_SIZE);
		// This one scaled 5 is used both as the divider height and as the padding on all four
		// sides.
		int gridSpacing = HSNResHlpr.getDensityOnlyLayoutDimenInt(5); 
		
		//
		// Create Divider
		GradientDrawable divider = new GradientDrawable();
		divider.setColor(-3487030);
		// A GradientDrawable with no size draws nothing as a divider, so the height is set
		// explicitly.
		divider.setSize(ViewGroup.LayoutParams.MATCH_PARENT, gridSpacing);
		
		//
		// Setup the list and adapter
		_listView = new AltImageListViewWidget(getActivity());
		_listView.setDivider(divider);
		_listView.setDrawSelectorOnTop(true);
		_listView.setBackgroundColor(-3487030);
		_listView.setCacheColorHint(-3487030);	
		_listView.setDrawingCacheBackgroundColor(-3487030);
		_listView.setDrawingCacheEnabled(true);
		_listView.setPadding(gridSpacing, gridSpacing, gridSpacing, gridSpacing);

		//
		// Setup an overridden widget click
		_listView.setOnItemClickListener(getOnItemClickListener());
		
		return _listView;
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
		// Choose a view and adapter
		switch (productViewType)
		{
			// Image uses the large pd300 recipe scaled again for PHONE_BASE; any other type falls
			// back to the list adapter with icn126 and the multiple cached in inflateProductView.
			case Image:
				SimpleProdAdpt =
						new SimpleProdsImageAdptV2(this.getActivity(),
								simpleProducts,
								ImageRecipe.pd300,
								HSNResHlpr.getDesignScreenSizeMultipler2(VIEW_DESIGN_SIZE));
				break;
			default:
				SimpleProdAdpt =
						new SimpleProdListViewAdpt(this.getActivity(),
								simpleProducts,
								ImageRecipe.icn126,
								_screenSizeMultiple);
				break;
		}
		
		//
		// Display the Products
		_listView.setAdapter(SimpleProdAdpt);
		
		//
		// Listen for scrolls and load more products as required
		_listView.setOnScrollListener(getOnScrollListener());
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
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{
				//
				// Check for a required Product Load
				if ((firstVisibleItem + visibleItemCount == totalItemCount)			// Scroll to last product 
						&& (priorFirst != firstVisibleItem)							// We haven't already seen this position
						&& (priorFirst == -1 || firstVisibleItem > (priorFirst + visibleItemCount)) // Prior below current
				)
				{
					priorFirst = firstVisibleItem;
					loadProductsInBackground();					
				}
			}
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				//nothing to do here
			}
		};
		
		return onScrollListener;
	}	
	
}
