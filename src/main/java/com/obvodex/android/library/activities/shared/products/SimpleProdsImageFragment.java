package com.obvodex.android.library.activities.shared.products;

import android.content.res.Configuration;
import android.view.View;
import android.widget.AdapterView;

import com.obvodex.android.library.adapters.products.SimpleProdsImageAdpt;
import com.obvodex.android.library.enumerator.ImageRecipe;
import com.obvodex.android.library.enumerator.ProductViewType;
import com.obvodex.android.library.enumerator.ScreenSize;
import com.obvodex.android.library.helpers.prefs.HSNPrefsRefinement;
import com.obvodex.android.library.helpers.screen.HSNResHlpr;
import com.obvodex.android.library.helpers.screen.HSNScreen;
import com.obvodex.android.library.models.products.SimpleProduct;
import com.obvodex.android.library.widgets.FullParentWidthGalWidget;

import java.util.ArrayList;

/**
 * A Product Gallery with customized product loading.
 */
public class SimpleProdsImageFragment extends SimpleProdsBaseFragment
{
	
	// ============================================================
	//  Private Constants
	// ============================================================	
	
	/** The MDPI image size required for a gallery item. */
	private static final ImageRecipe MDPI_IMAGE_RECEIPE = ImageRecipe.pd300;
		
	/** Dev view design screen. */
	private static final ScreenSize VIEW_DESIGN_SIZE = ScreenSize.PHONE_BASE;
	
	
	// ============================================================
	//  Private Fields
	// ============================================================	
	
	/** The Fragments view. */
	private FullParentWidthGalWidget _productListGallery = null;
	
	
	
	// ============================================================
	//  Methods
	// ============================================================

	
	/**
	 * Factory method to generate a new fragment instance.
	 * 
	 * 
	 * @return SimpleProdsImageFragment
	 */
	public static SimpleProdsImageFragment newInstance()
	{
		return new SimpleProdsImageFragment();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);

		//
		// Adjust screen
		HSNScreen.onConfigurationChanged();
		
		//
		// Redraw image items
		if (SimpleProdAdpt != null)
			SimpleProdAdpt.notifyDataSetChanged();
	}
	
	@Override
	protected View inflateProductView()
	{
		//
		// Setup the gallery
		_productListGallery = new FullParentWidthGalWidget(this.getActivity());
		
		//
		// Setup an overridden widget click
		_productListGallery.setOnItemClickListener(getOnItemClickListener());		
		
		//
		// Setup an item selected click for end click position
		_productListGallery.setOnItemSelectedListener(getOnItemSelectedListener());
		
		return _productListGallery;
	}	
	
	@Override
	protected void populateProductView(ArrayList<SimpleProduct> simpleProducts)
	{
		//
		// Save to preference
		HSNPrefsRefinement.setProductView(ProductViewType.Image);
		
		//
		// Show the gallery
		if (_productListGallery != null)
		{
			//
			// Create and attach the adapter
			SimpleProdAdpt =
					new SimpleProdsImageAdpt(this.getActivity(),			// Context
					simpleProducts,											// List to show in the gallery
					MDPI_IMAGE_RECEIPE,										// Image size
					true,
					true,
					HSNResHlpr.getDesignScreenSizeMultipler2(VIEW_DESIGN_SIZE));
			
			_productListGallery.setAdapter(SimpleProdAdpt);
		}
	}
	
	public void nextClick(View view)
	{
		// The selected item id is used as a position, so stepping works only while the adapter's
		// ids equal their positions. If nothing is selected, the id is -1.
		long currentItemId = _productListGallery.getSelectedItemId();
		
		_productListGallery.setSelection((int)(currentItemId + 1));
	}
	
	public void prevClick(View view)
	{
		long currentItemId = _productListGallery.getSelectedItemId();
		
		_productListGallery.setSelection((int)(currentItemId - 1));
	}
	
	/**
	 * Setup a generic OnItemSelectedListener.
	 * 
	 * @return AdapterView.OnItemSelectedListener
	 */
	private AdapterView.OnItemSelectedListener getOnItemSelectedListener()
	{
		AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
			{
				// Reaching the last item by selection, by swipe or next, starts the next page
				// load; a count of zero never matches because no item can be selected.
				if (SimpleProdAdpt != null && pos == SimpleProdAdpt.getCount() - 1)
				{
					//
					// Run a product load
					loadProductsInBackground();
				}
			}
	
			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{
				// nothing to do
			}
		};
		
		return onItemSelectedListener;
	}	
}
