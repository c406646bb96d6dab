/*
 * Popup menu listing every FeaturedItem constant by its toString text. Picking one builds a new
 * intent whose refinement comes from the listener's current intent, then reports it. All_Products
 * passes the current refinement on unchanged; every other item appends "+" and its own refinement.
 * getLastSavedSelectedIndex returns -1.
 */
package com.obvodex.android.library.widgets.navigation;

import android.content.Context;
import android.content.Intent;

import com.obvodex.android.library.enumerator.FeaturedItem;
import com.obvodex.android.library.intents.RefinementIntentHelper;
import com.obvodex.android.library.interfaces.RefinementChangeListener;
import com.obvodex.android.library.widgets.popups.HSNMenuPopupWidget2;

import java.util.ArrayList;

public class HSNFeaturedWidget2 extends HSNMenuPopupWidget2
{
	public HSNFeaturedWidget2(Context ctx, HSNMenuItem featuredItem, RefinementChangeListener refinementChangeListener)
	{
		super(ctx, featuredItem, refinementChangeListener, false, false);
	}
	
	@Override
	protected int getLastSavedSelectedIndex()
	{
		return -1;
	}
	
	@Override
	protected ArrayList <String> getMenuItems()
	{
		final ArrayList <String> items = new ArrayList <String> ();
		
		for (FeaturedItem featuredItem : FeaturedItem.values())
		{
			items.add(featuredItem.toString());
		}
		
		return items;
	}
	
	@Override
	public boolean processMenuItem(String selectedMenuText, int selectedIndex)
	{
		final RefinementIntentHelper intentHelper = new RefinementIntentHelper(getRefinementChangeListener().getIntent());
		final String refinement = intentHelper.getRefinement();
		
		// A new intent is used, so the listener's current intent is left as it is and the new one
		// holds only what newHelper sets.
		final Intent newIntent = new Intent();
		final RefinementIntentHelper newHelper = new RefinementIntentHelper(newIntent);
		
		// The menu text came from toString, and fromString has to map it back to a constant.
		final FeaturedItem featuredItem = FeaturedItem.fromString(selectedMenuText);
		
		switch (featuredItem)
		{
			case All_Products:
				newHelper.setRefinement(refinement);
				break;
			default:
				// Example: a current refinement "a" and an item refinement "b" give "a+b".
				newHelper.setRefinement(refinement+"+"+featuredItem.getRefinement());
				break;
		}
		
		getRefinementChangeListener().onRefinementChange(newIntent);
		
		return true;
	}
	
	@Override
	protected String getNonDefaultItemSelected()
	{
		return "";
	}
}
