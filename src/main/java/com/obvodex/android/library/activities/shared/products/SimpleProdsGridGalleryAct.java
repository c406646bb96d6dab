package com.obvodex.android.library.activities.shared.products;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.obvodex.android.library.R;
import com.obvodex.android.library.activities.BaseActivity;

/**
 * Present a grid or gallery of products.
 */
public class SimpleProdsGridGalleryAct extends BaseActivity
{
	
	@Override
	protected void attachViews()
	{
		// Nothing to do here
	}
	
	/**
	 * The fragment reads whatever it needs from the activity's intent itself, and it must already
	 * be attached to content_frame or the cast result is null.
	 */
	@Override
	protected void onNewIntent(Intent intent)
	{
		// The base class makes the new intent the activity's own before the fragment reads it.
		super.onNewIntent(intent);

		//
		// Locate our fragment
		SimpleProdsGridGalleryFragment fragment = (SimpleProdsGridGalleryFragment)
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
		// The SearchView is cleared only after the base setup, since getActionBarHelper() may be
		// null before then and is checked each time.
		super.onCreate(savedInstanceState);
		
		//
		// The layout
		setContentView(R.layout.nav_drawer);
		
		//
		// Enforce the SearchView is not on the screen
		if (getActionBarHelper() != null)
			getActionBarHelper().clearSearchView();

		
		
		// Only add the fragment on a fresh start; after a restore the framework has already
		// recreated it, and replacing it again would drop its state.
		if (savedInstanceState == null) 
		{
			//
			// Set the content fragment
			getFragmentManager().beginTransaction()
					.replace(R.id.content_frame, SimpleProdsGridGalleryFragment.newInstance(), "Product_Grid")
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
			SimpleProdsGridGalleryFragment webViewFragment = (SimpleProdsGridGalleryFragment)
					getFragmentManager().findFragmentById(R.id.content_frame);
			
			// The fragment's result is ignored, so the activity still performs its default back
			// handling afterwards.
			webViewFragment.onKeyDown(keyCode, event);
		}
		
		return super.onKeyDown(keyCode, event);
	}

}
