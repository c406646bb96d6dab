/*
 * Reads a TV info reply: parseJSON overrides the no-op in SamTvResponse, finds the nested
 * "widgetInfo" object and hands it to WidgetInfo.parseJSON, keeping the result for getWidgetInfo.
 */
package com.obvodex.android.library.models.samtv;

import com.obvodex.android.library.helpers.log.HSNLog;

import org.json.JSONException;
import org.json.JSONObject;

public class Info extends SamTvResponse {
    public static final String LOG_TAG = Info.class.getSimpleName();

    private WidgetInfo _widgetInfo;

    public WidgetInfo getWidgetInfo() {
        return _widgetInfo;
    }

    public void setWidgetInfo(WidgetInfo value) {
        _widgetInfo = value;
    }


    @Override
    public void parseJSON(JSONObject samsungTVInfotJSONObject) {
        try {
            // isNull is true for both a missing key and JSON null. In either case, or when
            // getJSONObject throws because the value is not an object, _widgetInfo keeps whatever
            // it held before, since nothing here resets it.
            if (!samsungTVInfotJSONObject.isNull(WidgetInfo.WIDGET_INFO)) {
                JSONObject widgetInfoJsonObj = samsungTVInfotJSONObject.getJSONObject(WidgetInfo.WIDGET_INFO);
                _widgetInfo = WidgetInfo.parseJSON(widgetInfoJsonObj);
            }

        } catch (JSONException ex) {
            HSNLog.logErrorMessage2(LOG_TAG, ex);
        }
    }

}
