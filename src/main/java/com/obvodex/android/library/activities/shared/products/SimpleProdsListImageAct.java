package com.obvodex.android.library.activities.shared.products;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.obvodex.android.library.R;
import com.obvodex.android.library.activities.BaseActivity;

/**
 * Present a list of products.
 */
public class SimpleProdsListImageAct extends BaseActivity
{
	
	@Override
	protected void attachViews()
	{
		// Nothing to do here
	}
	
	/**
	 * The fragment must already be in content_frame; it decides from its own intent whether the
	 * SearchView should be cleared.
	 */
	@Override
	protected void onNewIntent(Intent intent)
	{
		// The base class makes the new intent the activity's own before the fragment reads it.
		super.onNewIntent(intent);

		//
		// Locate our fragment
		SimpleProdsListImageFragment fragment = (SimpleProdsListImageFragment)
				getFragmentManager().findFragmentById(R.id.content_frame);
		
		// Let the fragment handle the new intent
		boolean clearSearchView = fragment.onNewIntent();
		
		//
		// We might need to clear the SearchView
		if (clearSearchView && getActionBarHelper() != null)
		{
			getActionBarHelper().clearSearchView();
		}
	}

	@Override
	protected void onHandleNewIntent(Intent intent)
	{
		super.onHandleNewIntent(intent);	
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		//
		// The layout
		setContentView(R.layout.nav_drawer);
		
		//
		// Enforce the SearchView is not on the screen
		if (getActionBarHelper() != null)
			getActionBarHelper().clearSearchView();
		
		// Replacing only on a fresh start keeps the restored fragment and its loaded products
		// after recreation.
		if (savedInstanceState == null) 
		{
			//
			// Set the content fragment
			getFragmentManager().beginTransaction()
					.replace(R.id.content_frame, SimpleProdsListImageFragment.newInstance(), "Product_Image")
					.commit();
		}
	}
	
	//
	// To give us control of the back-button, we route through to the fragment
	//
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			//
			// Tell the Fragment
			SimpleProdsListImageFragment webViewFragment = (SimpleProdsListImageFragment)
					getFragmentManager().findFragmentById(R.id.content_frame);
			
			// The fragment is notified first, and then normal back handling always runs, because
			// the return value is ignored.
			webViewFragment.onKeyDown(keyCode, event);
		}
		
		return super.onKeyDown(keyCode, event);
	}

}
