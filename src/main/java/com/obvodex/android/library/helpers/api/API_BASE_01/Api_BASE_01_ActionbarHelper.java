/*
 * Supplies the base-API version of the action bar helper: it passes the context and action bar to
 * the parent and makes every search-view hook do nothing, so search setup, hints, clearing and
 * configuration changes have no effect here.
 */
package com.obvodex.android.library.helpers.api.API_BASE_01;

import android.app.SearchManager;
import android.content.Context;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.obvodex.android.library.helpers.api.ActionBarHelper;

public class Api_BASE_01_ActionbarHelper extends ActionBarHelper
{
    //Public Methods
    public Api_BASE_01_ActionbarHelper(Context ctx, ActionBar actionbar)
    {
        super(ctx, actionbar);
    }

    //Protected Methods
    @Override
    protected void handleSearchView(Context ctx, Menu menu, SearchManager searchManager)
    {
    }

    @Override
    protected void handleInitSearchHint(String hint)
    {
    }

    @Override
    protected void handleClearSearchView()
    {
    }

    @Override
    public void handleSearchOnConfigChanged()
    {
    }
}
