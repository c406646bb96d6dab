package com.obvodex.android.library.widgets.programguide;

import android.content.Context;
import android.content.Intent;

import com.obvodex.android.library.enumerator.LinkType;
import com.obvodex.android.library.helpers.TimeHlpr;
import com.obvodex.android.library.helpers.link.LinkHlpr;
import com.obvodex.android.library.intents.ProgramGuideIntentHelper;
import com.obvodex.android.library.widgets.navigation.HSNMenuItem;
import com.obvodex.android.library.widgets.popups.HSNMenuPopupWidget2;

import java.util.ArrayList;

/**
 * a popup menu for choosing a program guide date
 */
public class ProgGuideDateMenuWidget2 extends HSNMenuPopupWidget2 {

	/**
	 * The list is held by reference, so later changes by the caller show up in the menu.
	 */
	private final ArrayList<String> _availableDates;

	public ProgGuideDateMenuWidget2(Context ctx, HSNMenuItem dateMenuItem, ArrayList<String> availableDates) {
		super(ctx, dateMenuItem, null, false, true);
		_availableDates = availableDates;
	}

	/**
	 * gets the selected menu item, update the widget and fires the menu link
	 * @param selectedText the selected menu item
	 * @param position the index of the selected item
	 */
    @Override
	public boolean processMenuItem(String selectedText, int position) {
		Intent updateGuideIntent = new Intent();
		// The selected text is passed as both the start and end date of the guide update, with the
		// current time zone.
		new ProgramGuideIntentHelper(updateGuideIntent, null, null, selectedText,
				 selectedText, TimeHlpr.getTimeZone(), null, null);
		LinkHlpr.processLink(getContext(), LinkType.PGDateChange, false, updateGuideIntent);
		// Returns false after firing the date-change link.
		return false;
	}

    @Override
	protected ArrayList<String> getMenuItems() {
		return _availableDates;
	}

    @Override
	protected String getNonDefaultItemSelected() {
		return "";
	}

    @Override
	protected int getLastSavedSelectedIndex() {
		// -1 means no item is marked as previously selected.
		return -1;
	}
}
