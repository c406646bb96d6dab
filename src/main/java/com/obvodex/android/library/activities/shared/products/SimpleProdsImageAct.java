package com.obvodex.android.library.activities.shared.products;

import android.os.Bundle;

import com.obvodex.android.library.R;
import com.obvodex.android.library.activities.BaseActivity;

/**
 * Present a gallery of product images.
 */
public class SimpleProdsImageAct extends BaseActivity
{

	
	@Override
	protected void attachViews()
	{
		// Nothing to do here
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		
		//
		// The layout
		setContentView(R.layout.nav_drawer);		
		
		// Only add the fragment on a fresh start, because after a restore the framework
		// re-attaches the one it saved.
		if (savedInstanceState == null) 
		{
			//
			// Set the content fragment
			getFragmentManager().beginTransaction()
					.replace(R.id.content_frame, SimpleProdsImageFragment.newInstance(), "Product_Grid")
					.commit();
		}
	}

}
