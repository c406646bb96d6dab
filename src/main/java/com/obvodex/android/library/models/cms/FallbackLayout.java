package com.obvodex.android.library.models.cms;

import org.json.JSONObject;

/**
 * The CMS page shown when the CMS has no content, read from the JSON inside the fallback XML; it
 * has the keys of CMSPage.
 */
public class FallbackLayout extends CMSPage {

    /**
     * The cast holds only because the base parser fills and returns the instance it is given, so
     * the result is this FallbackLayout and not a new CMSPage.
     */
    public static FallbackLayout parseJSON(JSONObject fallbackLayoutJSONObject) {
        return (FallbackLayout) parseJSON(new FallbackLayout(), fallbackLayoutJSONObject);
    }
}
