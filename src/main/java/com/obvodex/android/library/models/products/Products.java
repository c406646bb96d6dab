/*
 * Builds a paged product listing from a JSON object. parseJSON reads the paging fields (count,
 * page, sort key and direction, totals, description) and turns each element of the "ListProducts"
 * array into a SimpleProduct, which also receives that element's raw JSON text. A field is set
 * only when its key is present and non-null, so a missing key leaves the Java default of 0 or
 * null. A JSONException stops parsing part way, and the partly filled object is still returned.
 */
package com.obvodex.android.library.models.products;

import com.obvodex.android.library.helpers.log.HSNLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Products {
    public static final String LOG_TAG = "Products";
    public static final String PRODUCTS_COUNT = "Count";
    public static final String PRODUCTS_PAGE = "Page";
    public static final String PRODUCTS_SORT_KEY = "SortKey";
    public static final String PRODUCTS_SORT_DIRECTION = "SortDirection";
    public static final String PRODUCTS_TOTAL_COUNT = "TotalCount";
    public static final String PRODUCTS_TOTAL_PAGES = "TotalPages";
    public static String PRODUCTS_DESCRIPTION = "Description";
    /**
     * JSON key of the product array that parseJSON reads; it is "ListProducts", not the "Products"
     * held in PRODUCTS_PRODUCTS.
     */
    public static String PRODUCTS_SIMPLE_PRODUCTS = "ListProducts";
    public static final String PRODUCTS_PRODUCTS = "Products";

    private int _count;
    private String _description;
    private int _page;
    private String _sortKey;
    private String _sortDirection;
    private int _totalCount;
    private int _totalPages;
    private ArrayList<SimpleProduct> _simpleProducts;

    public int getCount() {
        return _count;
    }

    public void setCount(int count) {
        _count = count;
    }

    public int getTotalCount() {
        return _totalCount;
    }

    public void setTotalCount(int totalCount) {
        _totalCount = totalCount;
    }

    public int getPage() {
        return _page;
    }

    public void setPage(int page) {
        _page = page;
    }

    public int getTotalPages() {
        return _totalPages;
    }

    public void setTotalPages(int totalPages) {
        _totalPages = totalPages;
    }

    public String getSortKey() {
        return _sortKey;
    }

    public void setSortKey(String sortKey) {
        _sortKey = sortKey;
    }

    public String getSortDirection() {
        return _sortDirection;
    }

    public void setSortDirection(String sortDirection) {
        _sortDirection = sortDirection;
    }

    public String getDescription() {
        return _description;
    }

    public void setDescription(String description) {
        _description = description;
    }

    /**
     * Never returns null. If the list was never set, for example because parsing failed before
     * setSimpleProducts ran, each call returns a new empty list, and items added to it are not
     * kept.
     */
    public ArrayList<SimpleProduct> getSimpleProducts() {
        return (_simpleProducts != null) ? _simpleProducts : new ArrayList<>();
    }

    public void setSimpleProducts(ArrayList<SimpleProduct> simpleProducts) {
        _simpleProducts = simpleProducts;
    }

    public static Products parseJSON(JSONObject productsJSONObject) {
        Products products = new Products();
        try {
            // isNull is true both for an absent key and for an explicit JSON null, so either case
            // leaves the field at its default, while a value of the wrong type, such as
            // "Count":"abc", makes getInt throw.
            if (!productsJSONObject.isNull(Products.PRODUCTS_COUNT)) {
                products.setCount(productsJSONObject.getInt(Products.PRODUCTS_COUNT));
            }
            if (!productsJSONObject.isNull(Products.PRODUCTS_DESCRIPTION)) {
                products.setDescription(productsJSONObject.getString(Products.PRODUCTS_DESCRIPTION));
            }
            if (!productsJSONObject.isNull(Products.PRODUCTS_PAGE)) {
                products.setPage(productsJSONObject.getInt(Products.PRODUCTS_PAGE));
            }
            if (!productsJSONObject.isNull(Products.PRODUCTS_SORT_KEY)) {
                products.setSortKey(productsJSONObject.getString(Products.PRODUCTS_SORT_KEY));
            }
            if (!productsJSONObject.isNull(Products.PRODUCTS_SORT_DIRECTION)) {
                products.setSortDirection(productsJSONObject.getString(Products.PRODUCTS_SORT_DIRECTION));
            }
            if (!productsJSONObject.isNull(Products.PRODUCTS_TOTAL_COUNT)) {
                products.setTotalCount(productsJSONObject.getInt(Products.PRODUCTS_TOTAL_COUNT));
            }
            if (!productsJSONObject.isNull(Products.PRODUCTS_TOTAL_PAGES)) {
                products.setTotalPages(productsJSONObject.getInt(Products.PRODUCTS_TOTAL_PAGES));
            }
            // Items are collected locally and attached only after the loop ends. If any element
            // fails, say the second of two is not an object, the exception skips setSimpleProducts
            // and even the first parsed item is dropped.
            ArrayList<SimpleProduct> simpleProdutcs = new ArrayList<SimpleProduct>();
            if (!productsJSONObject.isNull(Products.PRODUCTS_SIMPLE_PRODUCTS)) {
                JSONArray simpleProductsArray = productsJSONObject.getJSONArray(Products.PRODUCTS_SIMPLE_PRODUCTS);
                for (int simpleProductsCount = 0; simpleProductsCount < simpleProductsArray.length(); simpleProductsCount++) {
                    JSONObject simpleProductJsonObject = simpleProductsArray.getJSONObject(simpleProductsCount);
                    SimpleProduct simpleProduct = SimpleProduct.parseJSON(simpleProductJsonObject);
                    // Hands the element's own JSON text to the product through setJSON.
                    simpleProduct.setJSON(simpleProductJsonObject.toString());
                    simpleProdutcs.add(simpleProduct);
                }
            }
            products.setSimpleProducts(simpleProdutcs);
        } catch (JSONException ex) {
            HSNLog.logErrorMessage2(LOG_TAG, ex);
        }
        return products;
    }
}
