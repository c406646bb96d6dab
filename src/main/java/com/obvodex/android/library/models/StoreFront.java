package com.obvodex.android.library.models;

import org.json.JSONObject;

/**
 * One element of the "StoreFronts" list. No member of it is read anywhere, so it keeps no key.
 */
public class StoreFront {

    public static StoreFront parseJSON(JSONObject storeFrontJSONObject) {
        // Every element gives an empty object; the JSON is never read.
        return new StoreFront();
    }
}
