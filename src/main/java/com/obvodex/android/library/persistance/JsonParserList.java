package com.obvodex.android.library.persistance;

import com.obvodex.android.library.exceptions.DataException;
import com.obvodex.android.library.exceptions.PathUrlException;
import com.obvodex.android.library.helpers.log.HSNLog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a JSON response whose named array holds the records. Each element goes through the
 * subclass's parseJSON(JSONObject) hook, and the results are appended to a list the caller
 * supplies. The fetch is inherited from JsonParser, so the URL comes from the inherited url field
 * and is rewritten to request JSON.
 */
public abstract class JsonParserList<T> extends JsonParser<T> {
    //#region ===static variables===
    public static final String LOG_TAG = "JsonParserList";
    //#endregion

    //#region ===variables===
    private String _arrayJSONElementName = "";
    //#endregion

    public JsonParserList(String arrayJSONElementName) {
        super();

        _arrayJSONElementName = arrayJSONElementName;
    }

    //#region ===public methods===

    public ArrayList<T> parseJSON(ArrayList<T> list, String url)
            throws PathUrlException, DataException {
        this.url = url;
        list = parseJSON(list);
        return list;
    }

    public ArrayList<T> parseJSON(ArrayList<T> list) throws PathUrlException, DataException {
        try {
            JSONObject jsonObject = null;
            String jsonString = null;
            List<NameValuePair> nvps = null;
            jsonString = getJsonString(nvps, null);

            // An empty body or a missing array name throws JSONException, which is reported as
            // DataException.
            jsonObject = new JSONObject(jsonString.toString());

            JSONArray jsonArray = jsonObject.getJSONArray(_arrayJSONElementName);

            // An empty array leaves the list unchanged. Elements are added after any existing
            // entries, in array order, and null results from the hook are added too.
            for (int i = 0; i < jsonArray.length(); ++i) {
                JSONObject item = jsonArray.getJSONObject(i);
                T obj = parseJSON(item);

                list.add(obj);
            }
        } catch (JSONException e) {
            if (HSNLog.LOG_ERROR) {
                HSNLog.logErrorMessage2(JsonParserList.LOG_TAG, String.format("Url: %s", url), e);
            }
            throw new DataException(e);
        }

        return list;
    }

    //#endregion

}
