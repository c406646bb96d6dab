package com.obvodex.android.library.interfaces;

import android.content.Intent;

import com.obvodex.android.library.models.refinements.NavGroup;

import java.util.ArrayList;

/**
 * The source and target of refinement menus: they read the current intent and nav groups from it
 * and hand it the refined intent.
 */
public interface RefinementChangeListener {
	/**
	 * Gets the intent with the chosen refinement applied.
	 */
	public void onRefinementChange(Intent newRefinementIntent);

	public ArrayList<NavGroup> getNavGroups();

	/**
	 * The intent that the refinements start from.
	 */
	public Intent getIntent();
}
