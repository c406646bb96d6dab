/*
 * Holds a video's key, type and URL as strings, filled by parseJSON from the "Key", "Type" and
 * "Url" JSON keys. An absent or null key leaves its field null.
 */
package com.obvodex.android.library.models.products;

import com.obvodex.android.library.helpers.log.HSNLog;

import org.json.JSONException;
import org.json.JSONObject;

public class Video {
    public static final String VIDEO_KEY_VALUE_DRESS = "dress";
    public static final String VIDEO_KEY_VALUE_LOW = "low";
    public static final String VIDEO_KEY_VALUE_HIGH = "high";
    public static final String LOG_TAG = "Video";
    private static final String JSON_KEY = "Key";
    private static final String JSON_TYPE = "Type";
    private static final String JSON_URL = "Url";

    private String _key;
    private String _type;
    private String _url;

    public String getKey() {
        return _key;
    }

    public void setKey(String key) {
        this._key = key;
    }

    public String getType() {
        return _type;
    }

    public void setType(String type) {
        this._type = type;
    }

    public String getUrl() {
        return _url;
    }

    public void setUrl(String url) {
        this._url = url;
    }

    /**
     * The JSONException is caught and a partly filled Video is returned. A caller therefore cannot
     * tell a failed parse from one whose keys were simply missing, since both leave null fields.
     */
    public static Video parseJSON(JSONObject jsonObj) {
        Video video = new Video();

        try {
            if (!jsonObj.isNull(Video.JSON_KEY)) {
                video.setKey(jsonObj.getString(Video.JSON_KEY));
            }

            if (!jsonObj.isNull(Video.JSON_TYPE)) {
                video.setType(jsonObj.getString(Video.JSON_TYPE));
            }

            if (!jsonObj.isNull(Video.JSON_URL)) {
                video.setUrl(jsonObj.getString(Video.JSON_URL));
            }
        } catch (JSONException jEx) {
            HSNLog.logErrorMessage2(LOG_TAG, jEx);
        }

        return video;
    }

}
