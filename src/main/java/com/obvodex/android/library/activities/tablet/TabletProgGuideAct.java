/*
 * Shows the tablet program guide as a fragment inside the nav drawer layout and passes work on to
 * it: new intents, back key presses and tasks after resume. Each handler finds the fragment again
 * by its container id instead of keeping it in a field. Failures in that fragment work are caught
 * and ignored, except for the back key.
 */
package com.obvodex.android.library.activities.tablet;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.obvodex.android.library.R;
import com.obvodex.android.library.activities.BaseActivity;
import com.obvodex.android.library.activities.fragments.TabletProgGuideFragment;
import com.obvodex.android.library.helpers.UIHelper;
import com.obvodex.android.library.helpers.screen.HSNScreen;
import com.obvodex.android.library.helpers.search.HSNSearch;

@TargetApi(11)
public class TabletProgGuideAct extends BaseActivity
{
	/**
	 * Tag the fragment is added under. Later lookups use the content_frame container id instead of
	 * this tag.
	 */
	private static final String FRAGMENT_PROGRAM_GUIDE = "program_guide";

	@Override
	protected void attachViews()
	{
		// The layout is set in onCreate.
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.nav_drawer);

		// Small usable displays get their screen orientation set explicitly
		if(HSNScreen.getMDPIUsableDisplayHeight() < 700 || HSNScreen.getMDPIUsableDisplayWidth2() < 700)
		{
			UIHelper.setScreenOrientation(this);
		}
		
		// The fragment is added only on a fresh start. After recreation the fragment manager
		// restores it, and calling replace again would throw away the restored instance and its
		// state.
		if (savedInstanceState == null)
		{			
			getFragmentManager().beginTransaction().replace(R.id.content_frame, TabletProgGuideFragment.newInstance(), FRAGMENT_PROGRAM_GUIDE).commit();
		}
	}
	@Override
	public void setSearchHint()
	{
		String hint = getResources().getString(R.string.search_hint_program_guide);
		// The hint is applied only when an action bar helper exists.
		if(getActionBarHelper() != null)
		{
			getActionBarHelper().initSearchHint(hint);
		}
		
	}
	

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
	}
	
	@Override
	protected void setSearchOverride()
	{
		// Passes the runtime class, so a subclass registers itself rather than TabletProgGuideAct.
		HSNSearch.setSearchRedirectAct(this.getClass());
	}

	@Override
	protected void onHandleNewIntent(Intent intent)
	{
		try
		{
			// The cast assumes a TabletProgGuideFragment is in content_frame. If any other
			// fragment is there, the cast throws, the catch below takes it, and the intent is
			// dropped without notice.
			TabletProgGuideFragment fragment = (TabletProgGuideFragment)getFragmentManager().findFragmentById(R.id.content_frame);
			if(fragment != null)
			{
				boolean clearSearchView = fragment.onHandleNewIntent(intent);
	
				// clearSearchView if true should clear the search view on the actionbar
				if(clearSearchView)
				{
					if(getActionBarHelper() != null)
					{
						getActionBarHelper().clearSearchView();
					}
					
				}
			}
		}
		catch(Exception ex)
		{
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean handled = false;
		try
		{
			// The fragment gets the back key first. If it returns true, the base activity never
			// sees the key. If there is no fragment, or it returns false, the key falls through to
			// super.onKeyDown.
			if (keyCode == KeyEvent.KEYCODE_BACK) // Back button pressed
			{
				TabletProgGuideFragment fragment = (TabletProgGuideFragment)getFragmentManager().findFragmentById(R.id.content_frame);
				if(fragment != null)
				{
					if ( fragment.onBack() )
					{
						handled = true;
					}
				}
			}
			
			if(!handled)
			{
				handled = super.onKeyDown(keyCode, event);
			}
		
		}
		catch(Exception ex)
		{
			// the key event counts as consumed when handling fails
			handled = true;
		}
		
		return handled;
	}

	@Override
	protected void afterResumeUITasks()
	{
		try
		{
			// Forwards the resume work to the fragment, if there is one. Any exception is ignored.
			TabletProgGuideFragment fragment = (TabletProgGuideFragment)getFragmentManager().findFragmentById(R.id.content_frame);
			if(fragment != null)
			{
				fragment.afterResumeUITasks();
			}
		}
		catch(Exception ex)
		{
		}
	}
}
