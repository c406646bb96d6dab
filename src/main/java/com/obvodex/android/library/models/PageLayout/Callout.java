package com.obvodex.android.library.models.PageLayout;

import com.obvodex.android.library.exceptions.DataException;
import com.obvodex.android.library.helpers.log.HSNLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callout holding only a type string taken from page layout JSON.
 */
public class Callout {

    public static final String LOG_TAG = "PageLayoutCallout";

    private static final String JSON_TYPE = "Type";

    private String _type;


    public String getType() {
        return _type;
    }

    public void setType(String type) {
        this._type = type;
    }


    /**
     * parse a JSON page layout callout object to Callout.
     *
     * @param pageLayoutCalloutJsonObj the JSON page layout callout object..
     * @return the converted Callout.
     * @throws DataException for JSON data parsing errors.
     */
    public static Callout parseJSON(JSONObject pageLayoutCalloutJsonObj) throws DataException {
        Callout callout = new Callout();
        try {
            // The type stays null when "Type" is absent or JSON null.
            if (!pageLayoutCalloutJsonObj.isNull(JSON_TYPE))
                callout.setType(pageLayoutCalloutJsonObj.getString(JSON_TYPE));
            return callout;
        } catch (JSONException ex) {
            HSNLog.logErrorMessage2(LOG_TAG, ex);
            throw new DataException(ex);
        }
    }

}
