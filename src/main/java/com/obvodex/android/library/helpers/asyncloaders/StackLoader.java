/*
 * Loads a SearchResponse for the values in a search Intent through SearchResponseHlpr and starts
 * doing so from its constructor. A failure sets a PathUrlException or DataException on the base
 * loader and returns null.
 */
package com.obvodex.android.library.helpers.asyncloaders;

import android.content.Context;
import android.content.Intent;

import com.obvodex.android.library.exceptions.DataException;
import com.obvodex.android.library.exceptions.PathUrlException;
import com.obvodex.android.library.helpers.SearchResponseHlpr;
import com.obvodex.android.library.models.refinements.SearchResponse;

/**
 * @see HSNBaseLoader
 */
public class StackLoader extends HSNBaseLoader<SearchResponse> {
    private Intent _searchIntent = null;

    /**
     * @param searchIntent search, id, sortby, etc of search
     */
    public StackLoader(Context appCntxtSingleton, Intent searchIntent) {
        super(appCntxtSingleton);
        this._searchIntent = searchIntent;
        // The Intent is assigned first because the load is forced at this point.
        this.onForceLoad();
    }

    @Override
    public SearchResponse loadInBackground() {
        SearchResponse results = null;
        try {
            results = SearchResponseHlpr.getSearchResponse(_searchIntent);
            // Reached only on success, which is when any stored error is cleared.
            clearException();
        } catch (PathUrlException ex) {
            setPathUrlException(ex);
        } catch (DataException ex) {
            setDataException(ex);
        }// try/catch

        return results;
    }

}// StackLoader
