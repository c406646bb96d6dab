/*
 * Reads a JSON link object's Uri and Type strings into a Link, leaving either one null when its
 * key is absent or JSON null.
 */
package com.obvodex.android.library.models.PageLayout;

import com.obvodex.android.library.exceptions.DataException;
import com.obvodex.android.library.helpers.log.HSNLog;

import org.json.JSONException;
import org.json.JSONObject;

public class Link {

    public static final String LOG_TAG = "PageLayoutLink";

    private static final String JSON_URI = "Uri";
    private static final String JSON_TYPE = "Type";

    private String _uri;
    private String _type;


    public String getUri() {
        return _uri;
    }

    public void setUri(String uri) {
        this._uri = uri;
    }

    public String getType() {
        return _type;
    }

    public void setType(String type) {
        this._type = type;
    }


    /**
     * parse a JSON page layout link object to Link.
     *
     * @param pageLayoutLinkJsonObj the JSON page layout link object..
     * @return the converted Link.
     * @throws DataException for JSON data parsing errors.
     */
    public static Link parseJSON(JSONObject pageLayoutLinkJsonObj) throws DataException {
        // Both keys are applied to this one object. The method returns it or throws, and never
        // returns null.
        Link pageLayoutLink = new Link();
        try {
            if (!pageLayoutLinkJsonObj.isNull(JSON_URI))
                pageLayoutLink.setUri(pageLayoutLinkJsonObj.getString(JSON_URI));
            if (!pageLayoutLinkJsonObj.isNull(JSON_TYPE))
                pageLayoutLink.setType(pageLayoutLinkJsonObj.getString(JSON_TYPE));
            return pageLayoutLink;
        } catch (JSONException ex) {
            // A JSONException from getString is logged under this class's tag and rethrown wrapped
            // in DataException.
            HSNLog.logErrorMessage2(LOG_TAG, ex);
            throw new DataException(ex);
        }
    }

}
