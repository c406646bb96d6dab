/*
 * Simple XML model for one product entry carrying a WebPId; an absent attribute leaves the int at
 * 0.
 */
package com.obvodex.android.library.models.personalization;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root
public class PersonalizationProduct {

    @Attribute(name="WebPId", required=false)
    private int _webPId;

    public int getWebPId() {
        return _webPId;
    }

    public void setWebPId(int webPId) {
        _webPId = webPId;
    }
}
