package com.obvodex.android.library.models;

import com.obvodex.android.library.models.refinements.NavItem;

import java.util.ArrayList;

/**
 * The items of a NavGroup; the list is never null.
 */
public class Items {
    private ArrayList<NavItem> _navItems = new ArrayList<NavItem>();

    public ArrayList<NavItem> getNavItems() { return _navItems; }
    /**
     * Pass a list, not null, so that getNavItems stays never null.
     */
    public void setNavItems(ArrayList<NavItem> navItems) { _navItems = navItems; }
}
