package com.obvodex.android.library.models.cms;

import org.json.JSONObject;

/**
 * A billboard of a CMS page; it has the keys of WidgetLayout.
 */
public class BillboardLayout extends WidgetLayout {

    public static BillboardLayout parseJSON(JSONObject billboardLayoutJSONObject) {
        // A BillboardLayout is passed in, so the shared keys fill this subclass.
        return (BillboardLayout) parseJSON(new BillboardLayout(), billboardLayoutJSONObject);
    }
}
