/*
 * Base for TV replies holding an Apache HttpResponse; its parseJSON does nothing, so subclasses
 * such as Info override it to read fields.
 */
package com.obvodex.android.library.models.samtv;

import org.apache.http.HttpResponse;
import org.json.JSONObject;

public class SamTvResponse {

    private HttpResponse _httpResponse = null;

    public HttpResponse getHttpResponse() {
        return _httpResponse;
    }

    public void setHttpResponse(HttpResponse httpResponse) {
        _httpResponse = httpResponse;
    }

    public void parseJSON(JSONObject samsungTVJSONObject) {

    }

}
