/*
 * Fetches one SimpleProduct from the catalog "ts" JSON endpoint on the browse API and parses it
 * with TSJsonParser. Loading starts in the constructor. On a path or data error the exception is
 * stored on the base loader and null is returned.
 */
package com.obvodex.android.library.helpers.asyncloaders;

import android.content.Context;

import com.obvodex.android.library.exceptions.DataException;
import com.obvodex.android.library.exceptions.PathUrlException;
import com.obvodex.android.library.helpers.UrlHlpr;
import com.obvodex.android.library.models.products.SimpleProduct;
import com.obvodex.android.library.persistance.TSJsonParser;

/**
 * @see HSNBaseLoader
 */
public class TSLoader extends HSNBaseLoader<SimpleProduct> {

    public TSLoader(Context appCntxtSingleton) {
        super(appCntxtSingleton);
        this.onForceLoad();
    }

    @Override
    public SimpleProduct loadInBackground() {
        SimpleProduct simpleProduct = null;
        TSJsonParser parser = new TSJsonParser();

        try {
            // The parser fills the fresh SimpleProduct from the browse API path
            // "/catalog/ts?format=json".
            simpleProduct = parser.parseJSON(new SimpleProduct(), UrlHlpr.addBaseBrowseApiUrl("/catalog/ts?format=json"));
            clearException();
        } catch (PathUrlException ex) {
            setPathUrlException(ex);
        } catch (DataException ex) {
            setDataException(ex);
        }// try/catch

        return simpleProduct;
    }

}// TSLoader
