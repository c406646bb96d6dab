/*
 * Builds one CMS widget from its JSON object by copying each key that is present and not JSON null
 * into a field, leaving the field's default otherwise. Link type and view style go through their
 * enums' fromString, product entries through SimpleProduct.parseJSON, and bread boxes through
 * BreadBox.parseJSON, which in turn reads BreadBoxItem and RestInfo. All keys are read in a fixed
 * order inside one try block, so a JSONException stops reading at the failing key. Fields read
 * before it keep their values, later ones keep their defaults, and the half-filled widget is still
 * returned once the error is logged.
 */
package com.obvodex.android.library.models.cms;

import com.obvodex.android.library.enumerator.CMSLinkType;
import com.obvodex.android.library.enumerator.CMSMobileViewStyle;
import com.obvodex.android.library.helpers.log.HSNLog;
import com.obvodex.android.library.models.cms.breadbox.BreadBox;
import com.obvodex.android.library.models.products.SimpleProduct;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One CMS widget (a promo, list cell, product stack or HTML cell) with the link it opens. The link
 * is never null; bread boxes stay null for widgets that have none.
 */
public class WidgetLayout {
    /**
     * The constants below must match the CMS key names exactly; a misspelled key reads as missing,
     * so its field quietly keeps its default.
     */
    private static final String LOG_TAG = "WidgetLayout";
    private static final String JSON_LINK_TYPE = "LinkType";
    private static final String JSON_LINK = "Link";
    private static final String JSON_TITLE = "Title";
    private static final String JSON_SORT = "Sort";
    private static final String JSON_SPECIAL_PRODUCT_PATH = "SpecialProductPath";
    private static final String JSON_VIEW_STYLE = "ViewStyle";
    private static final String JSON_TITLE_FONT_SIZE = "TitleFontSize";
    private static final String JSON_TITLE_COLOR = "TitleColor";
    private static final String JSON_IMAGE_NAME = "ImageName";
    private static final String JSON_HTML_CONTENT = "HtmlContent";
    private static final String JSON_MOBILE_PRODUCTS = "MobileProducts";
    private static final String JSON_SHOW_SAVING = "ShowSaving";
    private static final String JSON_BREAD_BOXES = "BreadBoxes";

    /**
     * Starts as None so a widget without "LinkType" still has a non-null type for callers to
     * switch on.
     */
    private CMSLinkType _linkType = CMSLinkType.None;
    /**
     * A refinement, WebPID, URL or phone number, depending on the link type.
     */
    private String _link = "";
    private String _title;
    private String _sort;
    private String _specialProductPath;
    private CMSMobileViewStyle _viewStyle = CMSMobileViewStyle.None;
    /**
     * Integer text, e.g. "18".
     */
    private String _titleFontSize;
    /**
     * Hex without the leading '#'.
     */
    private String _titleColor;
    /**
     * A full image URL.
     */
    private String _imageName;
    private String _htmlContent;
    /**
     * Created up front so the getter never returns null; parsing appends to this list rather than
     * replacing it.
     */
    private ArrayList<SimpleProduct> _mobileProducts = new ArrayList<SimpleProduct>();
    private boolean _showSaving;
    /**
     * Stays null, not empty, when "BreadBoxes" is absent or JSON null, so callers must check for
     * null; an empty JSON array gives an empty list instead.
     */
    private ArrayList<BreadBox> _breadBoxes;

    public CMSLinkType getLinkType() { return _linkType; }
    public String getLink() { return _link; }
    public String getTitle() { return _title; }
    public String getSort() { return _sort; }
    public String getSpecialProductPath() { return _specialProductPath; }
    public CMSMobileViewStyle getViewStyle() { return _viewStyle; }
    public String getTitleFontSize() { return _titleFontSize; }
    public String getTitleColor() { return _titleColor; }
    public String getImageName() { return _imageName; }
    public String getHtmlContent() { return _htmlContent; }
    public ArrayList<SimpleProduct> getMobileProducts() { return _mobileProducts; }
    public boolean getShowSaving() { return _showSaving; }
    public ArrayList<BreadBox> getBreadBoxes() { return _breadBoxes; }

    /**
     * Hands a new widget to the protected overload, so each call returns a fresh object with empty
     * defaults.
     */
    public static WidgetLayout parseJSON(JSONObject widgetLayoutJSONObject) {
        return parseJSON(new WidgetLayout(), widgetLayoutJSONObject);
    }

    /**
     * Fills the given widget, so subclasses share the keys.
     */
    protected static WidgetLayout parseJSON(WidgetLayout widgetLayout, JSONObject widgetLayoutJSONObject) {
        try {
            // isNull is true both for a missing key and for an explicit JSON null, so either case
            // keeps the default, whereas getString alone would throw for a missing key.
            if (!widgetLayoutJSONObject.isNull(JSON_LINK_TYPE))
                widgetLayout._linkType = CMSLinkType.fromString(widgetLayoutJSONObject.getString(JSON_LINK_TYPE));
            if (!widgetLayoutJSONObject.isNull(JSON_LINK))
                widgetLayout._link = widgetLayoutJSONObject.getString(JSON_LINK);
            if (!widgetLayoutJSONObject.isNull(JSON_TITLE))
                widgetLayout._title = widgetLayoutJSONObject.getString(JSON_TITLE);
            if (!widgetLayoutJSONObject.isNull(JSON_SORT))
                widgetLayout._sort = widgetLayoutJSONObject.getString(JSON_SORT);
            if (!widgetLayoutJSONObject.isNull(JSON_SPECIAL_PRODUCT_PATH))
                widgetLayout._specialProductPath = widgetLayoutJSONObject.getString(JSON_SPECIAL_PRODUCT_PATH);
            if (!widgetLayoutJSONObject.isNull(JSON_VIEW_STYLE))
                widgetLayout._viewStyle = CMSMobileViewStyle.fromString(widgetLayoutJSONObject.getString(JSON_VIEW_STYLE));
            if (!widgetLayoutJSONObject.isNull(JSON_TITLE_FONT_SIZE))
                widgetLayout._titleFontSize = widgetLayoutJSONObject.getString(JSON_TITLE_FONT_SIZE);
            if (!widgetLayoutJSONObject.isNull(JSON_TITLE_COLOR))
                widgetLayout._titleColor = widgetLayoutJSONObject.getString(JSON_TITLE_COLOR);
            if (!widgetLayoutJSONObject.isNull(JSON_IMAGE_NAME))
                widgetLayout._imageName = widgetLayoutJSONObject.getString(JSON_IMAGE_NAME);
            if (!widgetLayoutJSONObject.isNull(JSON_HTML_CONTENT))
                widgetLayout._htmlContent = widgetLayoutJSONObject.getString(JSON_HTML_CONTENT);
            // getBoolean throws for a value that is neither a boolean nor boolean text, which ends
            // parsing here and leaves the product list empty and the bread boxes null.
            if (!widgetLayoutJSONObject.isNull(JSON_SHOW_SAVING))
                widgetLayout._showSaving = widgetLayoutJSONObject.getBoolean(JSON_SHOW_SAVING);
            if (!widgetLayoutJSONObject.isNull(JSON_MOBILE_PRODUCTS)) {
                // A "MobileProducts" value that is not an array throws here, so the bread boxes
                // are skipped as well.
                JSONArray productsArray = widgetLayoutJSONObject.getJSONArray(JSON_MOBILE_PRODUCTS);
                for (int i = 0; i < productsArray.length(); i++) {
                    // Each element must be an object; a non-object element throws, so products
                    // before it stay in the list while the rest, and all bread boxes, are dropped.
                    JSONObject simpleProductJsonObject = productsArray.getJSONObject(i);
                    // Keeps the raw JSON text alongside the parsed fields, as Products does.
                    SimpleProduct simpleProduct = SimpleProduct.parseJSON(simpleProductJsonObject);
                    simpleProduct.setJSON(simpleProductJsonObject.toString());
                    widgetLayout._mobileProducts.add(simpleProduct);
                }
            }
            if (!widgetLayoutJSONObject.isNull(JSON_BREAD_BOXES)) {
                JSONArray breadBoxesArray = widgetLayoutJSONObject.getJSONArray(JSON_BREAD_BOXES);
                // The list is assigned before the loop, so a failing element leaves a partial list
                // rather than null.
                widgetLayout._breadBoxes = new ArrayList<BreadBox>();
                for (int i = 0; i < breadBoxesArray.length(); i++)
                    widgetLayout._breadBoxes.add(BreadBox.parseJSON(breadBoxesArray.getJSONObject(i)));
            }
        } catch (JSONException ex) {
            // Errors are only logged; the caller gets the widget back either way and cannot tell a
            // partial parse from a full one.
            HSNLog.logErrorMessage2(LOG_TAG, ex);
        }
        return widgetLayout;
    }
}
