package com.obvodex.android.library.models.refinements;

import com.obvodex.android.library.helpers.log.HSNLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The refinement and term of the next product-list request, as given by a breadcrumb, nav item or
 * bread box item.
 */
public class RestInfo {
    private static final String LOG_TAG = "RestInfo";
    private static final String JSON_REFINEMENT = "Refinement";
    private static final String JSON_TERM = "Term";

    /**
     * Refinement ids joined with "+", e.g. "123+45".
     */
    private String _refinement;
    /**
     * May be URL-encoded.
     */
    private String _term;

    public String getRefinement() { return _refinement; }
    public void setRefinement(String refinement) { _refinement = refinement; }

    public String getTerm() { return _term; }
    public void setTerm(String term) { _term = term; }

    /**
     * A missing or JSON-null key leaves that field null. The object is always returned; if parsing
     * throws, the error is logged and any field already set keeps its value.
     */
    public static RestInfo parseJSON(JSONObject restInfoJSONObject) {
        RestInfo restInfo = new RestInfo();
        try {
            if (!restInfoJSONObject.isNull(JSON_REFINEMENT))
                restInfo.setRefinement(restInfoJSONObject.getString(JSON_REFINEMENT));
            if (!restInfoJSONObject.isNull(JSON_TERM))
                restInfo.setTerm(restInfoJSONObject.getString(JSON_TERM));
        } catch (JSONException ex) {
            // The exception is logged and not rethrown, so callers cannot tell a failed parse from
            // a sparse one.
            HSNLog.logErrorMessage2(LOG_TAG, ex);
        }
        return restInfo;
    }
}
