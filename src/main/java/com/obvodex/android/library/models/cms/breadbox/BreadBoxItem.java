/*
 * Reads one bread-box link from JSON: its title and, when the key holds a value, a RestInfo parsed
 * by RestInfo.parseJSON; either key may be missing.
 */
package com.obvodex.android.library.models.cms.breadbox;

import com.obvodex.android.library.helpers.log.HSNLog;
import com.obvodex.android.library.models.refinements.RestInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One link of a CMS bread box; its rest info gives the refinement to open.
 */
public class BreadBoxItem {
    private static final String LOG_TAG = "BreadBoxItem";
    private static final String JSON_TITLE = "Title";
    private static final String JSON_REST_INFO = "RestInfo";

    private String _title;
    /**
     * The empty default keeps getRestInfo non-null when "RestInfo" is missing or JSON null, or
     * when reading the title fails first.
     */
    private RestInfo _restInfo = new RestInfo();

    public String getTitle() { return _title; }
    public void setTitle(String title) { _title = title; }

    public RestInfo getRestInfo() { return _restInfo; }

    public static BreadBoxItem parseJSON(JSONObject breadBoxItemJSONObject) {
        BreadBoxItem breadBoxItem = new BreadBoxItem();
        try {
            if (!breadBoxItemJSONObject.isNull(JSON_TITLE))
                breadBoxItem.setTitle(breadBoxItemJSONObject.getString(JSON_TITLE));
            if (!breadBoxItemJSONObject.isNull(JSON_REST_INFO))
                breadBoxItem._restInfo = RestInfo.parseJSON(breadBoxItemJSONObject.getJSONObject(JSON_REST_INFO));
        } catch (JSONException ex) {
            // Only logged; the item is returned with whatever was read before the failure.
            HSNLog.logErrorMessage2(LOG_TAG, ex);
        }
        return breadBoxItem;
    }
}
