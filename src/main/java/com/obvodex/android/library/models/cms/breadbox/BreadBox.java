/*
 * Reads one bread box from JSON: the name is copied when present, and each element of "Items"
 * becomes a BreadBoxItem through BreadBoxItem.parseJSON, in array order. A JSONException is
 * logged, and the box built so far is returned.
 */
package com.obvodex.android.library.models.cms.breadbox;

import com.obvodex.android.library.helpers.log.HSNLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A named section of links in a CMS widget; the name "BRAND" or "BRANDS" makes it a brand-link row.
 * Name and items stay null when absent.
 */
public class BreadBox {
    private static final String LOG_TAG = "BreadBox";
    private static final String JSON_NAME = "Name";
    private static final String JSON_ITEMS = "Items";

    private String _name;
    private ArrayList<BreadBoxItem> _items;

    public String getName() { return _name; }
    public ArrayList<BreadBoxItem> getItems() { return _items; }

    public static BreadBox parseJSON(JSONObject breadBoxJSONObject) {
        BreadBox breadBox = new BreadBox();
        try {
            if (!breadBoxJSONObject.isNull(JSON_NAME))
                breadBox._name = breadBoxJSONObject.getString(JSON_NAME);
            if (!breadBoxJSONObject.isNull(JSON_ITEMS)) {
                JSONArray itemsArray = breadBoxJSONObject.getJSONArray(JSON_ITEMS);
                // Created only when "Items" holds a value, so an absent key leaves null while an
                // empty array gives an empty list; a non-object element stops the loop, keeping
                // the earlier items.
                breadBox._items = new ArrayList<BreadBoxItem>();
                for (int i = 0; i < itemsArray.length(); i++)
                    breadBox._items.add(BreadBoxItem.parseJSON(itemsArray.getJSONObject(i)));
            }
        } catch (JSONException ex) {
            HSNLog.logErrorMessage2(LOG_TAG, ex);
        }
        return breadBox;
    }
}
