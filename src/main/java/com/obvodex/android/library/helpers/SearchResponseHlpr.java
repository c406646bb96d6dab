/*
 * Produces a parsed SearchResponse for a refinement intent. When the intent carries a URL, that
 * URL is used, with the browse API base prepended to relative paths. Otherwise a catalog list URL
 * is built from the intent's refinement fields. The response is always tagged with the intent it
 * came from.
 */
package com.obvodex.android.library.helpers;

import android.content.Intent;

import com.obvodex.android.library.enumerator.ProductReturnType;
import com.obvodex.android.library.enumerator.SortType;
import com.obvodex.android.library.exceptions.DataException;
import com.obvodex.android.library.exceptions.PathUrlException;
import com.obvodex.android.library.intents.RefinementIntentHelper;
import com.obvodex.android.library.models.refinements.SearchResponse;
import com.obvodex.android.library.persistance.SearchResponseJsonParser;

public class SearchResponseHlpr {

    public static SearchResponse getSearchResponse(Intent refinementIntent) throws PathUrlException, DataException {
        SearchResponse searchResponse;
        SearchResponseJsonParser searchResponseJsonParser = new SearchResponseJsonParser();
        RefinementIntentHelper refinementIntentHelper = new RefinementIntentHelper(refinementIntent);
        String url = refinementIntentHelper.getUrl();

        // The URL must be non-null; an empty URL selects the field-based request.
        if (!url.equalsIgnoreCase("")) {
            if (!url.toUpperCase().contains("HTTP")) {
                url = UrlHlpr.addBaseBrowseApiUrl(url);
            }
            searchResponse = searchResponseJsonParser.parseJSON(new SearchResponse(), url);
        } else {
            searchResponse = getSearchResponse(refinementIntentHelper.getRefinement(), refinementIntentHelper.getSearchTermValue(), refinementIntentHelper.getNumberOfProducts(), refinementIntentHelper.getCurrentPageNumber(), refinementIntentHelper.getSort(), refinementIntentHelper.getReturnType());
        }

        // Ties the response to its request intent for callers such as ProductHlpr's count
        // redirect.
        searchResponse.setSearchIntent(refinementIntent);
        return searchResponse;
    }

    private static SearchResponse getSearchResponse(String refinement, String searchTerm, int numberOfProducts, int pageNumber, SortType sort, ProductReturnType returnType) throws PathUrlException, DataException {
        SearchResponseJsonParser searchResponseJsonParser = new SearchResponseJsonParser();
        // The template has six %s slots, filled in order by refinement, term, product count, page
        // number, sort and return type.
        return searchResponseJsonParser.parseJSON(new SearchResponse(), searchResponseJsonParser.buildUrl(UrlHlpr.addBaseBrowseApiUrl("/catalog/list/%s/%s/%s/%s/%s/?tmp=%s&format=json"), refinement, searchTerm, numberOfProducts, pageNumber, sort, returnType));
    }
}
