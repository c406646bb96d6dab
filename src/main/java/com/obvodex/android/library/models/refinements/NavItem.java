/*
 * Reads one refinement choice from JSON, copying each present, non-null key into its field in a
 * fixed order and parsing "RestInfo" with RestInfo.parseJSON. The text fields stay null when
 * absent, while count and position stay 0. A JSONException is logged and ends reading at the
 * failing key. Fields after that key keep their defaults, and the partly filled item is still
 * returned to NavGroup.parseJSON.
 */
package com.obvodex.android.library.models.refinements;

import com.obvodex.android.library.helpers.log.HSNLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One refinement choice of a NavGroup (a department, brand, price range ...). Rest info is never
 * null, because a click reads its refinement directly.
 */
public class NavItem {
    private static final String LOG_TAG = "NavItem";
    private static final String JSON_ID = "Id";
    private static final String JSON_NAME = "Name";
    private static final String JSON_TITLE = "Title";
    private static final String JSON_COUNT = "Count";
    private static final String JSON_DIMENSION_ID = "DimensionId";
    private static final String JSON_PARENT_ID = "ParentId";
    private static final String JSON_POSITION = "Position";
    private static final String JSON_TYPE = "Type";
    private static final String JSON_IMAGE_URL = "ImageUrl";
    private static final String JSON_IMAGE_NAME = "ImageName";
    private static final String JSON_REST_INFO = "RestInfo";

    private String _id;
    private String _name;
    private String _title;
    private int _count;
    private String _dimensionId;
    private String _parentId;
    private int _position;
    private String _type;
    /**
     * The two image fields have no setters, so only parseJSON fills them.
     */
    private String _imageUrl;
    private String _imageName;
    /**
     * The empty default keeps getRestInfo non-null when the key is missing; setRestInfo accepts
     * null, so callers must pass a non-null value to keep that rule.
     */
    private RestInfo _restInfo = new RestInfo();

    public String getId() { return _id; }
    public void setId(String id) { _id = id; }

    public String getName() { return _name; }
    public void setName(String name) { _name = name; }

    public String getTitle() { return _title; }
    public void setTitle(String title) { _title = title; }

    public int getCount() { return _count; }
    public void setCount(int count) { _count = count; }

    public String getDimensionId() { return _dimensionId; }
    public void setDimensionId(String dimensionId) { _dimensionId = dimensionId; }

    public String getParentId() { return _parentId; }
    public void setParentId(String parentId) { _parentId = parentId; }

    // The setter's name is kept as spelled because callers depend on it.
    public int getPosition() { return _position; }
    public void setPostion(int position) { _position = position; }

    public String getType() { return _type; }
    public void setType(String type) { _type = type; }

    public String getImageUrl() { return _imageUrl; }
    public String getImageName() { return _imageName; }

    public RestInfo getRestInfo() { return _restInfo; }
    public void setRestInfo(RestInfo restInfo) { _restInfo = restInfo; }

    public static NavItem parseJSON(JSONObject navItemJSONObject) {
        NavItem navItem = new NavItem();
        try {
            if (!navItemJSONObject.isNull(JSON_ID))
                navItem.setId(navItemJSONObject.getString(JSON_ID));
            if (!navItemJSONObject.isNull(JSON_NAME))
                navItem.setName(navItemJSONObject.getString(JSON_NAME));
            if (!navItemJSONObject.isNull(JSON_TITLE))
                navItem.setTitle(navItemJSONObject.getString(JSON_TITLE));
            // getInt throws for a value that is not a number or numeric text; because "Count" is
            // read fourth, that failure leaves dimension id, parent id, position, type, both image
            // fields and rest info at their defaults.
            if (!navItemJSONObject.isNull(JSON_COUNT))
                navItem.setCount(navItemJSONObject.getInt(JSON_COUNT));
            if (!navItemJSONObject.isNull(JSON_DIMENSION_ID))
                navItem.setDimensionId(navItemJSONObject.getString(JSON_DIMENSION_ID));
            if (!navItemJSONObject.isNull(JSON_PARENT_ID))
                navItem.setParentId(navItemJSONObject.getString(JSON_PARENT_ID));
            if (!navItemJSONObject.isNull(JSON_POSITION))
                navItem.setPostion(navItemJSONObject.getInt(JSON_POSITION));
            if (!navItemJSONObject.isNull(JSON_TYPE))
                navItem.setType(navItemJSONObject.getString(JSON_TYPE));
            // Both image keys are read independently, so an item can carry a URL, a name, both or
            // neither.
            if (!navItemJSONObject.isNull(JSON_IMAGE_URL))
                navItem._imageUrl = navItemJSONObject.getString(JSON_IMAGE_URL);
            if (!navItemJSONObject.isNull(JSON_IMAGE_NAME))
                navItem._imageName = navItemJSONObject.getString(JSON_IMAGE_NAME);
            // A "RestInfo" value that is not an object throws here; since it is the last key,
            // every other field is already set by then.
            if (!navItemJSONObject.isNull(JSON_REST_INFO))
                navItem.setRestInfo(RestInfo.parseJSON(navItemJSONObject.getJSONObject(JSON_REST_INFO)));
        } catch (JSONException ex) {
            HSNLog.logErrorMessage2(LOG_TAG, ex);
        }
        return navItem;
    }
}
