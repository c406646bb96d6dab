/*
 * Brand record filled either from XML attributes by the Simple XML annotations or from a JSON
 * object by parseJSON, both using the same key names held in the constants. parseJSON copies each
 * non-null key into its field and returns the object even when parsing stops early.
 */
package com.obvodex.android.library.models.products;

import com.obvodex.android.library.helpers.log.HSNLog;

import org.json.JSONException;
import org.json.JSONObject;
import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root
public class Brand {

    public static final String LOG_TAG = "Brand";

    public static final String BRAND_BRANDID = "BrandID";
    public static final String BRAND_PARENTID = "ParentID";
    public static final String BRAND_NAME = "Name";
    public static final String BRAND_LEVEL = "Level";

    /**
     * Each attribute is optional for the XML binder, so a missing one leaves the field at its Java
     * default, 0 for the ints and null for the name.
     */
    @Attribute(name=BRAND_BRANDID, required=false)
    private int _brandID;
    public int getBrandID() { return _brandID; }
    public void setBrandID(int value) { _brandID = value; }

    @Attribute(name=BRAND_PARENTID, required=false)
    private int _parentID;
    public int getParentID() { return _parentID; }
    public void setParentID(int value) { _parentID = value; }

    @Attribute(name=BRAND_NAME, required=false)
    private String _name;
    public String getName() { return _name; }
    public void setName(String value) { _name = value; }

    @Attribute(name=BRAND_LEVEL, required=false)
    private int _level;
    public int getLevel() { return _level; }
    public void setLevel(int value) { _level = value; }

    public static Brand parseJSON(JSONObject brandJsonObj)
    {
        Brand brand = new Brand();
        // isNull is true for both a missing key and a JSON null, so those leave defaults; a
        // present but unconvertible value throws and ends the block, e.g. a non-numeric BrandID
        // leaves ParentID, Name and Level unset.
        try {
            if(!brandJsonObj.isNull(BRAND_BRANDID))
                brand.setBrandID(brandJsonObj.getInt(BRAND_BRANDID));
            if(!brandJsonObj.isNull(BRAND_PARENTID))
                brand.setParentID(brandJsonObj.getInt(BRAND_PARENTID));
            if(!brandJsonObj.isNull(BRAND_NAME))
                brand.setName(brandJsonObj.getString(BRAND_NAME));
            if(!brandJsonObj.isNull(BRAND_LEVEL))
                brand.setLevel(brandJsonObj.getInt(BRAND_LEVEL));

        } catch (JSONException ex) {
            HSNLog.logErrorMessage2(LOG_TAG, ex);
        }

        return brand;
    }

}
