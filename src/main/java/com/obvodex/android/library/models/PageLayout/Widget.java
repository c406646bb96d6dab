/*
 * Represents one page-layout section parsed from JSON, along with the content nested inside it.
 * Billboards are themselves Widgets parsed recursively, while products, links, brand groups and
 * the three breadbox link lists are built by their own parseJSON methods. Scalar fields are set
 * only when their keys are present and non-null, while every list and the Link always receive a
 * value, empty or freshly constructed when absent. Once all lists are in place, a widget whose
 * Type is breadbox, ignoring case, gets a breadbox height computed from its departments, brand
 * groups and shop-by links. Any JSONException aborts the parse and surfaces as DataException.
 */
package com.obvodex.android.library.models.PageLayout;

import com.obvodex.android.library.exceptions.DataException;
import com.obvodex.android.library.helpers.log.HSNLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Widget {

    private static final String LOG_TAG = "PageLayoutWidget";
    /**
     * Added once for each non-empty department list and once for each non-empty shop-by list in
     * the breadbox height sum. The brand section does not use it.
     */
    private static final int headerHeight = 1;

    private static final String JSON_NAME = "Name";
    private static final String JSON_TYPE = "Type";
    private static final String JSON_TITLE = "Title";
    private static final String JSON_ALL_LINK = "ShopAll";
    private static final String JSON_BILLBOARDS = "Billboards";
    private static final String JSON_PRODUCTS = "Products";
    private static final String JSON_LINK = "Link";
    private static final String JSON_FEATURED_LINKS = "FeaturedLinks";
    private static final String JSON_DEPARTMENTS = "Departments";
    private static final String JSON_BRAND_GROUPS = "BrandGroups";
    private static final String JSON_SHOP_BY_LINKS = "ShopByLinks";
    private static final String JSON_TOTAL_PRODUCT_COUNT = "TotalProductCount";
    private static final String JSON_SORT = "Sort";
    private static final String JSON_NEXT_SKIP = "NextSkip";
    private static final String JSON_NEXT_TAKE = "NextTake";

    private String _name;
    private String _type;
    private String _title;
    /**
     * Each element is a full Widget, so billboards nest as deep as the JSON nests them, and each
     * one runs the same breadbox check on its own Type.
     */
    private ArrayList<Widget> _billboards;
    private ArrayList<ProductWidget> _productWidgets;
    private Link _link;
    private String _allLink;
    private ArrayList<BreadBoxLink> _featuredLinks;
    private ArrayList<BreadBoxLink> _departments;
    private ArrayList<BrandGroup> _brandGroups;
    private ArrayList<BreadBoxLink> _shopByLinks;
    /**
     * Boxed, like the skip and take fields below, so null means the key was missing or null, which
     * is distinct from 0.
     */
    private Long _totalProductCount;
    private String _sort;
    private Integer _nextSkip;
    private Integer _nextTake;
    /**
     * Set only by parseJSON for widgets of type breadbox; for every other Type it stays null
     * unless a caller sets it.
     */
    private Integer _breadBoxHeight;

    public String getName() {
        return _name;
    }

    public void setName(String name) {
        this._name = name;
    }

    public String getType() {
        return _type;
    }

    public void setType(String type) {
        this._type = type;
    }

    public String getTitle() {
        return _title;
    }

    public void setTitle(String title) {
        this._title = title;
    }

    public ArrayList<Widget> getBillboards() {
        return _billboards;
    }

    public void setBillboards(ArrayList<Widget> billboards) {
        this._billboards = billboards;
    }

    public ArrayList<ProductWidget> getProductWidgets() {
        return _productWidgets;
    }

    public void setProductWidgets(ArrayList<ProductWidget> productWidgets) {
        this._productWidgets = productWidgets;
    }

    public Link getLink() {
        return _link;
    }

    public void setLink(Link link) {
        this._link = link;
    }

    public String getAllLink() {
        return _allLink;
    }

    public void setAllLink(String allLink) {
        this._allLink = allLink;
    }

    public ArrayList<BreadBoxLink> getFeaturedLinks() {
        return _featuredLinks;
    }

    public void setFeaturedLinks(ArrayList<BreadBoxLink> featuredLinks) {
        this._featuredLinks = featuredLinks;
    }

    public ArrayList<BreadBoxLink> getDepartments() {
        return _departments;
    }

    public void setDepartments(ArrayList<BreadBoxLink> departments) {
        this._departments = departments;
    }

    public ArrayList<BrandGroup> getBrandGroups() {
        return _brandGroups;
    }

    public void setBrandGroups(ArrayList<BrandGroup> brandGroups) {
        this._brandGroups = brandGroups;
    }

    public ArrayList<BreadBoxLink> getShopByLinks() {
        return _shopByLinks;
    }

    public void setShopByLinks(ArrayList<BreadBoxLink> shopByLinks) {
        this._shopByLinks = shopByLinks;
    }

    public Long getTotalProductCount() {
        return _totalProductCount;
    }

    public void setTotalProductCount(Long totalProductCount) {
        this._totalProductCount = totalProductCount;
    }


    public String getSort() {
        return _sort;
    }

    public void setSort(String sort) {
        this._sort = sort;
    }


    public Integer getNextSkip() {
        return _nextSkip;
    }

    public void setNextSkip(Integer nextSkip) {
        this._nextSkip = nextSkip;
    }

    public Integer getNextTake() {
        return _nextTake;
    }

    public void setNextTake(Integer nextTake) {
        this._nextTake = nextTake;
    }

    public Integer getBreadBoxHeight() {
        return _breadBoxHeight;
    }

    public void setBreadBoxHeight(Integer breadBoxHeight) {
        this._breadBoxHeight = breadBoxHeight;
    }

    /**
     * Builds the widget in one pass, reading the keys in a fixed order. Billboards call back into
     * this method, so a deep billboard tree means deep recursion, and an error in any nested
     * object fails the outermost call.
     */
    public static Widget parseJSON(JSONObject widgetJsonObj) throws DataException {

        Widget widget = new Widget();
        try {

            if (!widgetJsonObj.isNull(JSON_NAME)) {
                widget.setName(widgetJsonObj.getString(JSON_NAME));
            }

            if (!widgetJsonObj.isNull(JSON_TYPE)) {
                widget.setType(widgetJsonObj.getString(JSON_TYPE));
            }

            if (!widgetJsonObj.isNull(JSON_TITLE)) {
                widget.setTitle(widgetJsonObj.getString(JSON_TITLE));
            }

            if (!widgetJsonObj.isNull(JSON_ALL_LINK)) {
                widget.setAllLink(widgetJsonObj.getString(JSON_ALL_LINK));
            }

            ArrayList<Widget> billboards = new ArrayList<Widget>();
            if (!widgetJsonObj.isNull(JSON_BILLBOARDS)) {
                JSONArray jsonArray = widgetJsonObj.getJSONArray(JSON_BILLBOARDS);
                for (int count = 0; count < jsonArray.length(); count++) {
                    // Recursive call. A JSONException inside a billboard is logged and rethrown by
                    // the inner call, so the parent receives it as a DataException, not through
                    // its own catch.
                    billboards.add(Widget.parseJSON(jsonArray.getJSONObject(count)));
                }
            }
            widget.setBillboards(billboards);

            ArrayList<ProductWidget> products = new ArrayList<ProductWidget>();
            if (!widgetJsonObj.isNull(JSON_PRODUCTS)) {
                JSONArray jsonArray = widgetJsonObj.getJSONArray(JSON_PRODUCTS);
                for (int count = 0; count < jsonArray.length(); count++) {
                    // Products keep their array order. Each one comes back with non-null image,
                    // sharing, price and rating objects, as ProductWidget.parseJSON guarantees.
                    products.add(ProductWidget.parseJSON(jsonArray.getJSONObject(count)));
                }
            }
            widget.setProductWidgets(products);

            // The default keeps getLink non-null when the Link key is absent or null.
            Link link = new Link();
            if (!widgetJsonObj.isNull(JSON_LINK)) {
                link = Link.parseJSON(widgetJsonObj.getJSONObject(JSON_LINK));
            }
            widget.setLink(link);

            //breadbox related details
            ArrayList<BreadBoxLink> featuredLinks = new ArrayList<BreadBoxLink>();
            // Featured links are stored, but unlike the next three lists they play no part in the
            // breadbox height.
            if (!widgetJsonObj.isNull(JSON_FEATURED_LINKS)) {
                JSONArray jsonArray = widgetJsonObj.getJSONArray(JSON_FEATURED_LINKS);
                for (int count = 0; count < jsonArray.length(); count++) {
                    featuredLinks.add(BreadBoxLink.parseJSON(jsonArray.getJSONObject(count)));
                }
            }
            widget.setFeaturedLinks(featuredLinks);

            ArrayList<BreadBoxLink> departments = new ArrayList<BreadBoxLink>();
            if (!widgetJsonObj.isNull(JSON_DEPARTMENTS)) {
                JSONArray jsonArray = widgetJsonObj.getJSONArray(JSON_DEPARTMENTS);
                for (int count = 0; count < jsonArray.length(); count++) {
                    departments.add(BreadBoxLink.parseJSON(jsonArray.getJSONObject(count)));
                }
            }
            widget.setDepartments(departments);

            ArrayList<BrandGroup> brandGroup = new ArrayList<BrandGroup>();
            if (!widgetJsonObj.isNull(JSON_BRAND_GROUPS)) {
                JSONArray jsonArray = widgetJsonObj.getJSONArray(JSON_BRAND_GROUPS);
                for (int count = 0; count < jsonArray.length(); count++) {
                    // Each brand group counts toward the breadbox height only as part of a single
                    // shared row, whatever the size of this list.
                    brandGroup.add(BrandGroup.parseJSON(jsonArray.getJSONObject(count)));
                }
            }
            widget.setBrandGroups(brandGroup);

            ArrayList<BreadBoxLink> shopByLinks = new ArrayList<BreadBoxLink>();
            if (!widgetJsonObj.isNull(JSON_SHOP_BY_LINKS)) {
                JSONArray jsonArray = widgetJsonObj.getJSONArray(JSON_SHOP_BY_LINKS);
                for (int count = 0; count < jsonArray.length(); count++) {
                    shopByLinks.add(BreadBoxLink.parseJSON(jsonArray.getJSONObject(count)));
                }
            }
            widget.setShopByLinks(shopByLinks);

            if (!widgetJsonObj.isNull(JSON_TOTAL_PRODUCT_COUNT)) {
                // Read as a long so counts beyond the int range are kept; a non-numeric value
                // throws.
                widget.setTotalProductCount(widgetJsonObj.getLong(JSON_TOTAL_PRODUCT_COUNT));
            }

            if (!widgetJsonObj.isNull(JSON_SORT)) {
                widget.setSort(widgetJsonObj.getString(JSON_SORT));
            }

            // NextSkip and NextTake are copied exactly as given; nothing here checks them against
            // TotalProductCount or against the number of products parsed.
            if (!widgetJsonObj.isNull(JSON_NEXT_SKIP)) {
                widget.setNextSkip(widgetJsonObj.getInt(JSON_NEXT_SKIP));
            }

            if (!widgetJsonObj.isNull(JSON_NEXT_TAKE)) {
                widget.setNextTake(widgetJsonObj.getInt(JSON_NEXT_TAKE));
            }

            //Bread Box related calculations
            if ("breadbox".equalsIgnoreCase(widget.getType())) {

                // Each section with no entries contributes 0.
                Integer deptHeight = 0, brandHeight = 0, shopByHeight = 0;
                if (widget.getDepartments() != null && widget.getDepartments().size() > 0) {
                    // One row per department plus one header row, so 3 departments give 4.
                    deptHeight = widget.getDepartments().size() + headerHeight;
                }

                if (widget.getBrandGroups() != null && widget.getBrandGroups().size() > 0) {
                    // Brand groups add a single row however many groups there are, so 1 group and
                    // 6 groups both give 1.
                    brandHeight = 1;
                }

                if (widget.getShopByLinks() != null && widget.getShopByLinks().size() > 0) {
                    // Same rule as departments: 4 shop-by links give 4 + 1 = 5.
                    shopByHeight = widget.getShopByLinks().size() + headerHeight;
                }

                // Example: 3 departments, 2 brand groups and 4 shop-by links give 4 + 1 + 5 = 10.
                // A breadbox with all three lists empty gets 0, not null.
                Integer breadBoxHeight = deptHeight + brandHeight + shopByHeight;
                widget.setBreadBoxHeight(breadBoxHeight);
            }

            return widget;
        } catch (JSONException ex) {
            // Logs under this class's own tag before rethrowing, so nested failures are logged
            // once per level they pass through as JSONException.
            HSNLog.logErrorMessage2(LOG_TAG, ex);
            throw new DataException(ex);
        }

    }
}
