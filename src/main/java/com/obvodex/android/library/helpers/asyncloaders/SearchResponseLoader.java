/*
 * Fetches a SearchResponse in the background for the search, id, sort and other values carried in
 * an Intent, using SearchResponseHlpr. A failure is stored on the base loader as a
 * PathUrlException or DataException, and null is returned. Loading starts from the constructor.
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
public class SearchResponseLoader extends HSNBaseLoader<SearchResponse> {
    private Intent _refinementIntent = null;

    /**
     * @param refinementIntent search, id, sortby, etc of search
     */
    public SearchResponseLoader(Context appCntxtSingleton, Intent refinementIntent) {
        super(appCntxtSingleton);
        this._refinementIntent = refinementIntent;
        this.onForceLoad();
    }

    /**
     * Returns the Intent the constructor received, letting a caller match a result to its request.
     */
    public Intent getRefinementIntent() {
        return _refinementIntent;
    }

    @Override
    public SearchResponse loadInBackground() {
        SearchResponse results = null;
        try {
            results = SearchResponseHlpr.getSearchResponse(_refinementIntent);
            // Cleared only after a successful fetch, so an error stored by an earlier run does not
            // outlive a good result.
            clearException();
        } catch (PathUrlException ex) {
            setPathUrlException(ex);
        } catch (DataException ex) {
            setDataException(ex);
        }// try/catch

        return results;
    }

}// SearchResponseLoader
