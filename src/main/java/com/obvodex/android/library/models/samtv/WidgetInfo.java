/*
 * Parses the widget details nested under "widgetInfo" into plain string fields for id, version,
 * status and widget name. Info finds that object through WIDGET_INFO and passes it to the static
 * parseJSON, which fills a fresh instance.
 */
package com.obvodex.android.library.models.samtv;

import com.obvodex.android.library.helpers.log.HSNLog;

import org.json.JSONException;
import org.json.JSONObject;

public class WidgetInfo {
    public static final String LOG_TAG = WidgetInfo.class.getSimpleName();

    public static final String WIDGET_INFO = "widgetInfo";

    // widgetInfo
    private static final String ID = "ID";
    private static final String VERSION = "Version";
    private static final String STATUS = "Status";
    /**
     * org.json key lookups are case-sensitive, so this all-lowercase key must match the JSON
     * exactly, unlike the capitalized keys above.
     */
    private static final String WIDGET_NAME = "widgetname";

    /**
     * Status text that a value from getStatus() can be compared with using equals.
     */
    public static final String WIDGET_INFO_TERMINATED = "TERMINATED";

    private String _id;
    private String _version;
    private String _status;
    private String _widgetName;

    public String getId() {
        return _id;
    }

    public String getVersion() {
        return _version;
    }

    public String getStatus() {
        return _status;
    }

    public String getWidgetName() {
        return _widgetName;
    }

    public void setId(String id) {
        _id = id;
    }

    public void setVersion(String version) {
        _version = version;
    }

    public void setStatus(String status) {
        _status = status;
    }

    public void setWidgetName(String widgetName) {
        _widgetName = widgetName;
    }

    /**
     * Each key is read only if present and not JSON null, so absent keys leave null fields. A
     * JSONException stops reading at that key and keeps the fields set before it, and the partly
     * filled object is still returned.
     */
    public static WidgetInfo parseJSON(JSONObject widgetInfoJSONObject) {

        WidgetInfo widgetInfo = new WidgetInfo();

        try {

            if (!widgetInfoJSONObject.isNull(ID)) {
                widgetInfo.setId(widgetInfoJSONObject.getString(ID));
            }

            if (!widgetInfoJSONObject.isNull(VERSION)) {
                widgetInfo.setVersion(widgetInfoJSONObject.getString(VERSION));
            }

            if (!widgetInfoJSONObject.isNull(STATUS)) {
                widgetInfo.setStatus(widgetInfoJSONObject.getString(STATUS));
            }

            if (!widgetInfoJSONObject.isNull(WIDGET_NAME)) {
                widgetInfo.setWidgetName(widgetInfoJSONObject.getString(WIDGET_NAME));
            }

        } catch (JSONException ex) {
            HSNLog.logErrorMessage2(LOG_TAG, ex);
        }

        return widgetInfo;

    }

}
