/*
 * Reads a CMS page from JSON, taking each key only when it is present and not null. All keys share
 * one try, so a malformed value logs the error and stops the reading, and the page comes back with
 * the fields read so far; parseJSON never returns null.
 */
package com.obvodex.android.library.models.cms;

import com.obvodex.android.library.helpers.log.HSNLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A CMS mobile page (home page or store front): title, theme colour, billboards, promos and list
 * widgets. The lists stay null when absent.
 */
public class CMSPage {
    private static final String LOG_TAG = "CMSPage";
    private static final String JSON_STORE_FRONT_TITLE = "StoreFrontTitle";
    private static final String JSON_THEME_COLOR = "ThemeColor";
    private static final String JSON_BILLBOARD_LAYOUTS = "BillboardLayouts";
    private static final String JSON_TABLET_PROMO_LAYOUTS = "TabletPromoLayouts";
    private static final String JSON_WIDGET_LAYOUTS = "WidgetLayouts";

    /**
     * The title defaults to empty, while the colour and the lists default to null.
     */
    private String _storeFrontTitle = "";
    /**
     * "#" plus the hex the CMS sends, ready for Color.parseColor.
     */
    private String _themeColor;
    private ArrayList<BillboardLayout> _billboardLayouts;
    private ArrayList<WidgetLayout> _tabletPromoLayouts;
    private ArrayList<WidgetLayout> _widgetLayouts;

    public String getStoreFrontTitle() { return _storeFrontTitle; }
    public String getThemeColor() { return _themeColor; }
    public ArrayList<BillboardLayout> getBillboardLayouts() { return _billboardLayouts; }
    public ArrayList<WidgetLayout> getTabletPromoLayouts() { return _tabletPromoLayouts; }
    public ArrayList<WidgetLayout> getWidgetLayouts() { return _widgetLayouts; }

    public static CMSPage parseJSON(JSONObject cmsPageJSONObject) {
        return parseJSON(new CMSPage(), cmsPageJSONObject);
    }

    /**
     * Fills the given page, so subclasses share the keys.
     */
    protected static CMSPage parseJSON(CMSPage cmsPage, JSONObject cmsPageJSONObject) {
        try {
            if (!cmsPageJSONObject.isNull(JSON_STORE_FRONT_TITLE))
                cmsPage._storeFrontTitle = cmsPageJSONObject.getString(JSON_STORE_FRONT_TITLE);
            if (!cmsPageJSONObject.isNull(JSON_THEME_COLOR))
                cmsPage._themeColor = "#" + cmsPageJSONObject.getString(JSON_THEME_COLOR).trim();
            // Keys are read in this order, so a failure in the billboards leaves the promo and
            // widget lists null.
            if (!cmsPageJSONObject.isNull(JSON_BILLBOARD_LAYOUTS)) {
                JSONArray billboardsArray = cmsPageJSONObject.getJSONArray(JSON_BILLBOARD_LAYOUTS);
                // The list is stored before its elements are parsed, so a failing element leaves
                // it holding the elements before it.
                cmsPage._billboardLayouts = new ArrayList<BillboardLayout>();
                for (int i = 0; i < billboardsArray.length(); i++)
                    cmsPage._billboardLayouts.add(BillboardLayout.parseJSON(billboardsArray.getJSONObject(i)));
            }
            // These lists are assigned only after the whole array parses, so a failing element
            // leaves the field null; an empty array gives an empty list.
            if (!cmsPageJSONObject.isNull(JSON_TABLET_PROMO_LAYOUTS))
                cmsPage._tabletPromoLayouts = parseWidgetLayouts(cmsPageJSONObject.getJSONArray(JSON_TABLET_PROMO_LAYOUTS));
            if (!cmsPageJSONObject.isNull(JSON_WIDGET_LAYOUTS))
                cmsPage._widgetLayouts = parseWidgetLayouts(cmsPageJSONObject.getJSONArray(JSON_WIDGET_LAYOUTS));
        } catch (JSONException ex) {
            HSNLog.logErrorMessage2(LOG_TAG, ex);
        }
        // The same object that was passed in, filled as far as the reading got.
        return cmsPage;
    }

    /**
     * Throws instead of catching, so an error reaches the caller's single catch.
     */
    private static ArrayList<WidgetLayout> parseWidgetLayouts(JSONArray widgetLayoutsArray) throws JSONException {
        ArrayList<WidgetLayout> widgetLayouts = new ArrayList<WidgetLayout>();
        for (int i = 0; i < widgetLayoutsArray.length(); i++)
            widgetLayouts.add(WidgetLayout.parseJSON(widgetLayoutsArray.getJSONObject(i)));
        return widgetLayouts;
    }
}
