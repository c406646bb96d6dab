/*
 * Color description built only from JSON: parseJSON reads four optional string keys into private
 * fields that callers read back through the getters, and a missing or null key leaves its field
 * null.
 */
package com.obvodex.android.library.models.products;

import com.obvodex.android.library.helpers.log.HSNLog;

import org.json.JSONException;
import org.json.JSONObject;

public class Color {

    public static final String LOG_TAG = "Color";

    /**
     * Key names used only by parseJSON; unlike the other models here they are private and have no
     * XML annotation counterpart.
     */
    private static final String JSON_NAME = "Name";
    private static final String JSON_SWATCH_NAME = "SwatchName";
    private static final String JSON_IMAGE_NAME = "ImageName";
    private static final String JSON_IMAGE_URL = "ImageUrl";

    private String _name;
    private String _swatchName;
    private String _imageName;
    private String _imageUrl;

    public String getImageUrl() {
        return _imageUrl;
    }

    public void setImageUrl(String mImageUrl) {
        this._imageUrl = mImageUrl;
    }

    public String getName() {
        return _name;
    }

    public void setName(String mColorName) {
        this._name = mColorName;
    }

    public String getSwatchName() {
        return _swatchName;
    }

    public void setSwatchName(String mSwatchName) {
        this._swatchName = mSwatchName;
    }

    public String getImageName() {
        return _imageName;
    }

    public void setImageName(String mImageName) {
        this._imageName = mImageName;
    }

    public static Color parseJSON(JSONObject jsonObj)
    {
        Color color = new Color();

        // A JSONException from getString stops the remaining reads and is only logged, so the
        // caller still gets the Color with whatever fields were set before the failure and must
        // cope with any of them being null.
        try {

            if(!jsonObj.isNull(JSON_NAME))
                color.setName(jsonObj.getString(JSON_NAME));

            if(!jsonObj.isNull(JSON_SWATCH_NAME))
                color.setSwatchName(jsonObj.getString(JSON_SWATCH_NAME));

            if(!jsonObj.isNull(JSON_IMAGE_NAME))
                color.setImageName(jsonObj.getString(JSON_IMAGE_NAME));

            if(!jsonObj.isNull(JSON_IMAGE_URL))
                color.setImageUrl(jsonObj.getString(JSON_IMAGE_URL));

        } catch (JSONException ex) {
            HSNLog.logErrorMessage2(LOG_TAG, ex);
        }

        return color;
    }

}
