/*
 * Simple XML model for one attribute entry carrying a BrandId; an absent attribute leaves the int
 * at 0.
 */
package com.obvodex.android.library.models.personalization;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root
public class PersonalizationAttribute {

    @Attribute(name="BrandId", required=false)
    private int _brandId;

    public int getBrandId() {
        return _brandId;
    }

    public void setBrandId(int brandId) {
        _brandId = brandId;
    }
}
