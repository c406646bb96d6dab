package com.obvodex.android.library.models.refinements;

import android.content.Intent;

import com.obvodex.android.library.helpers.log.HSNLog;
import com.obvodex.android.library.models.products.Products;
import com.obvodex.android.library.models.products.SimpleProduct;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product-list response: the Products keys at the top level plus the term, breadcrumbs and nav
 * groups. A default-constructed object is usable (empty lists and products), since a blank
 * response body returns it unchanged.
 */
public class SearchResponse {
    private static final String LOG_TAG = "SearchResponse";
    private static final String JSON_TERM = "Term";
    private static final String JSON_BREADCRUMBS = "Breadcrumbs";
    private static final String JSON_NAV_GROUPS = "NavGroups";

    private Products _products = new Products();
    /**
     * A list of its own, not the one in _products, so pages can be appended to it.
     */
    private ArrayList<SimpleProduct> _simpleProducts = new ArrayList<SimpleProduct>();
    private ArrayList<Breadcrumb> _breadcrumbs = new ArrayList<Breadcrumb>();
    private ArrayList<NavGroup> _navGroups = new ArrayList<NavGroup>();
    private String _term;
    /**
     * Client side only: the intent the search was made from.
     */
    private Intent _searchIntent;

    public Products getProducts() { return _products; }
    public void setProducts(Products products) { _products = products; }

    public ArrayList<SimpleProduct> getSimpleProducts() { return _simpleProducts; }

    public ArrayList<Breadcrumb> getBreadcrumbs() { return _breadcrumbs; }

    public ArrayList<NavGroup> getNavGroups() { return _navGroups; }

    public String getTerm() { return _term; }

    public Intent getSearchIntent() { return _searchIntent; }
    public void setSearchIntent(Intent searchIntent) { _searchIntent = searchIntent; }

    /**
     * Products reads its keys from this same object, so product keys and search keys sit side by
     * side at the top level. A response is always returned, holding whatever was read before any
     * failure.
     */
    public static SearchResponse parseJSON(JSONObject searchResponseJSONObject) {
        SearchResponse searchResponse = new SearchResponse();
        searchResponse._products = Products.parseJSON(searchResponseJSONObject);
        // Copies the first page into this response's own list, so later pages can be appended here
        // without changing _products.
        searchResponse._simpleProducts.addAll(searchResponse._products.getSimpleProducts());
        try {
            // Term stays null when the key is absent or JSON null.
            if (!searchResponseJSONObject.isNull(JSON_TERM))
                searchResponse._term = searchResponseJSONObject.getString(JSON_TERM);
            // A missing or null array leaves its list empty, never null. Breadcrumbs and NavGroups
            // share one try, so an exception in Breadcrumbs also leaves NavGroups unread.
            if (!searchResponseJSONObject.isNull(JSON_BREADCRUMBS)) {
                JSONArray breadcrumbsArray = searchResponseJSONObject.getJSONArray(JSON_BREADCRUMBS);
                for (int i = 0; i < breadcrumbsArray.length(); i++)
                    searchResponse._breadcrumbs.add(Breadcrumb.parseJSON(breadcrumbsArray.getJSONObject(i)));
            }
            if (!searchResponseJSONObject.isNull(JSON_NAV_GROUPS)) {
                JSONArray navGroupsArray = searchResponseJSONObject.getJSONArray(JSON_NAV_GROUPS);
                for (int i = 0; i < navGroupsArray.length(); i++)
                    searchResponse._navGroups.add(NavGroup.parseJSON(navGroupsArray.getJSONObject(i)));
            }
        } catch (JSONException ex) {
            HSNLog.logErrorMessage2(LOG_TAG, ex);
        }
        return searchResponse;
    }
}
