/*
 * Two-level filter popup. The top level lists the nav groups from the refinement listener, and
 * picking a group lists that group's items with their counts. getMenuItems chooses the level from
 * shared state. A non-null _navGroups with a selected index builds the item level and then clears
 * both. Any other state fetches the groups again. processMenuItem reads the same state: when
 * _navGroups is null the choice is an item and a refinement change is sent. Otherwise it stores
 * the group and refreshes into its items.
 */
package com.obvodex.android.library.widgets.navigation;

import android.content.Context;
import android.content.Intent;

import com.obvodex.android.library.helpers.prefs.HSNPrefsRefinement;
import com.obvodex.android.library.intents.RefinementIntentHelper;
import com.obvodex.android.library.interfaces.RefinementChangeListener;
import com.obvodex.android.library.models.refinements.NavGroup;
import com.obvodex.android.library.models.refinements.NavItem;
import com.obvodex.android.library.widgets.popups.HSNMenuPopupWidget2;

import java.util.ArrayList;

public class HSNFilterMenuWidget2 extends HSNMenuPopupWidget2
{
	private ArrayList<NavGroup> _navGroups = null;
	private ArrayList<NavItem> _navItems = null;
	
	/**
	 * Read once when the widget is built; processMenuItem reads the preference again instead of
	 * using this copy.
	 */
	String _filter1 = HSNPrefsRefinement.getFilter1();
	
	public HSNFilterMenuWidget2(Context ctx, HSNMenuItem filterMenuItem, RefinementChangeListener refinementChangeListener)
	{
		super(ctx, filterMenuItem, refinementChangeListener, false, false);
	}
	
	private int _subMenuSelectedIndex = -1;
	
	@Override
	protected void subMenuHandleBack()
	{
		// A null _navGroups means the item level is showing. Refreshing with no selected index
		// reloads the group level.
		if (_navGroups == null)
		{
			subMenuRefresh2();
		}
	}

	@Override
	protected int getLastSavedSelectedIndex()
	{
		return -1;
	}

	@Override
	protected ArrayList<String> getMenuItems()
	{
		final ArrayList <String> filterMenu = new ArrayList <String>();

		if (_navGroups != null  && _subMenuSelectedIndex >= 0)
		{
			final int navGroupSize = _navGroups.size();
			
			// An index past the end yields an empty list, but the state is still cleared below.
			if ( (navGroupSize > 0) && (_subMenuSelectedIndex <= (navGroupSize-1)))
			{
				_navItems = _navGroups.get(_subMenuSelectedIndex).getItems().getNavItems();
				
				for (NavItem item : _navItems)
				{
					// Produces entries such as "Red (12)". processMenuItem cuts at the first "("
					// to get the name back.
					filterMenu.add(String.format("%s (%s)", item.getName(), item.getCount()));
				}
			}
			
			_navGroups = null;
			_subMenuSelectedIndex = -1;
		}
		else
		{
			_navGroups = getRefinementChangeListener().getNavGroups();
			
			if (_navGroups != null)
			{
				for (NavGroup navGroup : _navGroups)
				{
					filterMenu.add(navGroup.getName());
				}
			}
		}
		
		return filterMenu;
	}

	@Override
	public boolean processMenuItem(String selectedMenuText, int selectedIndex)
	{
		if (_navGroups == null && selectedIndex >= 0)
		{
			if (selectedIndex <= (_navItems.size()-1))
			{
				final Intent refinementIntent = getRefinementChangeListener().getIntent();
				final RefinementIntentHelper intentHelper = new RefinementIntentHelper(refinementIntent);
				intentHelper.setFilter1(HSNPrefsRefinement.getFilter1());
				// "Red (12)" becomes "Red". This needs a "(" in the text, and a name containing
				// one is cut at that point.
				intentHelper.setFilter2(selectedMenuText.substring(0, selectedMenuText.indexOf("(")).trim());
				intentHelper.setRefinement(_navItems.get(selectedIndex).getRestInfo().getRefinement());
				// The listener's own intent is changed in place, then passed back, starting again
				// from page 1.
				intentHelper.setCurrentPageNumber(1);
				getRefinementChangeListener().onRefinementChange(refinementIntent);
			}
		}
		else
		{
			_subMenuSelectedIndex = selectedIndex;

			// The group name is saved as the first filter and read back when an item from that
			// group is picked.
			HSNPrefsRefinement.setFilter1(selectedMenuText);

			subMenuRefresh2();
		}
		return true;
	}
	
	@Override
	protected String getNonDefaultItemSelected()
	{
		return "";
	}
}
