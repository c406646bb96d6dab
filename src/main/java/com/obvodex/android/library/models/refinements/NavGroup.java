/*
 * Reads one refinement group from JSON: scalar keys go through the setters, and each element of
 * "Items" is parsed by NavItem.parseJSON and appended to the group's Items in array order. Keys
 * that are missing or JSON null keep their defaults, which are null for id and type and 0 for
 * count and position. A JSONException is logged, and the group read so far is returned.
 */
package com.obvodex.android.library.models.refinements;

import com.obvodex.android.library.helpers.log.HSNLog;
import com.obvodex.android.library.models.Items;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A group of refinement choices of a search response, e.g. the "DEPARTMENT" group. Parsed groups
 * always have a name and items.
 */
public class NavGroup {
    private static final String LOG_TAG = "NavGroup";
    private static final String JSON_ID = "Id";
    private static final String JSON_NAME = "Name";
    private static final String JSON_COUNT = "Count";
    private static final String JSON_POSITION = "Position";
    private static final String JSON_TYPE = "Type";
    private static final String JSON_ITEMS = "Items";

    private String _id;
    private String _name = "";
    private int _count;
    private int _position;
    private String _type;
    /**
     * Created with the group so parseJSON can append straight into it; setItems replaces it, so
     * callers must pass a non-null value to keep parsed groups' items present.
     */
    private Items _items = new Items();

    public String getId() { return _id; }
    public void setId(String id) { _id = id; }

    public String getName() { return _name; }
    public void setName(String name) { _name = name; }

    public int getCount() { return _count; }
    public void setCount(int count) { _count = count; }

    public int getPosition() { return _position; }
    public void setPosition(int position) { _position = position; }

    public String getType() { return _type; }
    public void setType(String type) { _type = type; }

    public Items getItems() { return _items; }
    public void setItems(Items items) { _items = items; }

    public static NavGroup parseJSON(JSONObject navGroupJSONObject) {
        NavGroup navGroup = new NavGroup();
        try {
            if (!navGroupJSONObject.isNull(JSON_ID))
                navGroup.setId(navGroupJSONObject.getString(JSON_ID));
            if (!navGroupJSONObject.isNull(JSON_NAME))
                navGroup.setName(navGroupJSONObject.getString(JSON_NAME));
            // getInt throws for a non-numeric value; the group then keeps its defaults for
            // position, type and items.
            if (!navGroupJSONObject.isNull(JSON_COUNT))
                navGroup.setCount(navGroupJSONObject.getInt(JSON_COUNT));
            if (!navGroupJSONObject.isNull(JSON_POSITION))
                navGroup.setPosition(navGroupJSONObject.getInt(JSON_POSITION));
            if (!navGroupJSONObject.isNull(JSON_TYPE))
                navGroup.setType(navGroupJSONObject.getString(JSON_TYPE));
            if (!navGroupJSONObject.isNull(JSON_ITEMS)) {
                JSONArray itemsArray = navGroupJSONObject.getJSONArray(JSON_ITEMS);
                // A non-object element stops the loop; items before it stay in the group.
                for (int i = 0; i < itemsArray.length(); i++)
                    navGroup.getItems().getNavItems().add(NavItem.parseJSON(itemsArray.getJSONObject(i)));
            }
        } catch (JSONException ex) {
            HSNLog.logErrorMessage2(LOG_TAG, ex);
        }
        return navGroup;
    }
}
