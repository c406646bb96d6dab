/*
 * Reads one breadcrumb from JSON by passing each present, non-null key through its setter, with
 * "RestInfo" going to RestInfo.parseJSON. Fields callers compare start as empty strings and the
 * rest info as an empty RestInfo, while parent id and dimension id stay null when absent. A
 * JSONException is logged, and the crumb read so far is returned, so keys after the failing one
 * keep their defaults.
 */
package com.obvodex.android.library.models.refinements;

import com.obvodex.android.library.helpers.log.HSNLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One step of the search response's breadcrumb trail. Name, parent name, id, type and rest info
 * are never null, because callers compare and dereference them directly.
 */
public class Breadcrumb {
    private static final String LOG_TAG = "Breadcrumb";
    private static final String JSON_ID = "Id";
    private static final String JSON_NAME = "Name";
    private static final String JSON_PARENT_ID = "ParentId";
    private static final String JSON_PARENT_NAME = "ParentName";
    private static final String JSON_DIMENSION_ID = "DimensionId";
    private static final String JSON_POSITION = "Position";
    private static final String JSON_TYPE = "Type";
    private static final String JSON_REST_INFO = "RestInfo";

    private String _id = "";
    private String _name = "";
    /**
     * May be null, unlike the parent name.
     */
    private String _parentId;
    private String _parentName = "";
    private String _dimensionId;
    /**
     * 1-based; the crumb whose position equals the trail's size is the current page.
     */
    private int _position;
    /**
     * "3" for a category, "5" for an attribute.
     */
    private String _type = "";
    /**
     * The empty default keeps getRestInfo non-null when the key is missing or JSON null.
     */
    private RestInfo _restInfo = new RestInfo();

    public String getId() { return _id; }
    /**
     * The setters accept null, so callers must pass non-null values to keep name, parent name, id,
     * type and rest info non-null.
     */
    public void setId(String id) { _id = id; }

    public String getName() { return _name; }
    public void setName(String name) { _name = name; }

    public String getParentId() { return _parentId; }
    public void setParentId(String parentId) { _parentId = parentId; }

    public String getParentName() { return _parentName; }
    public void setParentName(String parentName) { _parentName = parentName; }

    public String getDimesionId() { return _dimensionId; }
    public void setDimesionId(String dimensionId) { _dimensionId = dimensionId; }

    public int getPostion() { return _position; }
    public void setPosition(int position) { _position = position; }

    public String getType() { return _type; }
    public void setType(String type) { _type = type; }

    public RestInfo getRestInfo() { return _restInfo; }
    public void setRestInfo(RestInfo restInfo) { _restInfo = restInfo; }

    public static Breadcrumb parseJSON(JSONObject breadcrumbJSONObject) {
        Breadcrumb breadcrumb = new Breadcrumb();
        try {
            if (!breadcrumbJSONObject.isNull(JSON_ID))
                breadcrumb.setId(breadcrumbJSONObject.getString(JSON_ID));
            if (!breadcrumbJSONObject.isNull(JSON_NAME))
                breadcrumb.setName(breadcrumbJSONObject.getString(JSON_NAME));
            if (!breadcrumbJSONObject.isNull(JSON_PARENT_ID))
                breadcrumb.setParentId(breadcrumbJSONObject.getString(JSON_PARENT_ID));
            if (!breadcrumbJSONObject.isNull(JSON_PARENT_NAME))
                breadcrumb.setParentName(breadcrumbJSONObject.getString(JSON_PARENT_NAME));
            if (!breadcrumbJSONObject.isNull(JSON_DIMENSION_ID))
                breadcrumb.setDimesionId(breadcrumbJSONObject.getString(JSON_DIMENSION_ID));
            // getInt throws for a value that is not a number or numeric text; "Type" and
            // "RestInfo" are then skipped and keep their defaults.
            if (!breadcrumbJSONObject.isNull(JSON_POSITION))
                breadcrumb.setPosition(breadcrumbJSONObject.getInt(JSON_POSITION));
            if (!breadcrumbJSONObject.isNull(JSON_TYPE))
                breadcrumb.setType(breadcrumbJSONObject.getString(JSON_TYPE));
            if (!breadcrumbJSONObject.isNull(JSON_REST_INFO))
                breadcrumb.setRestInfo(RestInfo.parseJSON(breadcrumbJSONObject.getJSONObject(JSON_REST_INFO)));
        } catch (JSONException ex) {
            HSNLog.logErrorMessage2(LOG_TAG, ex);
        }
        return breadcrumb;
    }
}
