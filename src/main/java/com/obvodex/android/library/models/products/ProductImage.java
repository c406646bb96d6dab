/*
 * Product image model filled only from JSON, with in-memory selection and load-failure state on
 * top. parseJSON copies up to eleven optional keys into fields. _isSelected and _imageFailCount
 * are never read from JSON and change only through their own methods, so each parsed image starts
 * at false and 0. getImageFailedLoad turns the failure counter into a yes/no answer.
 */
package com.obvodex.android.library.models.products;

import com.obvodex.android.library.helpers.log.HSNLog;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductImage {

	private static final String LOG_TAG = "ProductImage";
	private static final String PRODUCT_IMAGE_DEFAULT_FL = "DefaultFL";
	private static final String PRODUCT_IMAGE_NAME = "Name";
	private static final String PRODUCT_IMAGE_RESOLUTION = "Resolution";
	private static final String PRODUCT_IMAGE_TYPE = "Type";
	private static final String PRODUCT_IMAGE_VARIANT_CD = "VariantCD";
	private static final String PRODUCT_IAMGE_VARIANT_TYPE = "VariantType";
	private static final String PRODUCT_IMAGE_WEB_PID = "WebPID";
    private static final String PRODUCT_IMAGE_PLUS_URL = "PlusUrl";
    private static final String PRODUCT_IMAGE_PLUS_NAME = "PlusName";
    private static final String PRODUCT_IMAGE_URL = "Url";
    private static final String PRODUCT_IMAGE_IS_DEFAULT = "IsDefault";

    public static final String PRODUCT_IMAGE_IMAGES = "ProductImages";

    /**
     * DefaultFL and IsDefault come from two separate JSON keys and are stored independently;
     * neither is derived from the other.
     */
    private boolean _defaultFL;
    private boolean _isDefault;
    /**
     * Held only in memory; parseJSON never sets it.
     */
    private boolean _isSelected = false;
    /**
     * Counts failures recorded through setImageFailedLoad; it only grows and nothing here resets
     * it.
     */
    private int _imageFailCount = 0;
    private String _name;
    private String _plusImageName;
    private String _plusUrl;
    private String _url;
    private int _resolution;
    private int _type;
    private String _variantCD;
    private String _variantType;
    private int _webPID;
	
	public String getUrl() { return _url; }
	public void setUrl(String url) {_url = url;}
	
	public boolean getIsDefault() { return _isDefault; }
	public void setIsDefault(boolean value) {_isDefault = value;}

    public boolean getIsSeleceted() { return _isSelected; }
    public void setIsSeleceted(boolean value) {_isSelected = value;}

	public boolean getDefaultFL() { return _defaultFL; }
	public void setDefaultFL(boolean defaultFL) {_defaultFL = defaultFL;}
	
	public String getName() { return _name; }
	public void setName(String name) {_name = name;}
	
	public int getResolution() { return _resolution; }
	public void setResolution(int resolution) {_resolution = resolution;}
	
	public int getType() { return _type; }
	public void setType(int type) {_type = type;}
	
	public String getVariantCD() { return _variantCD; }
	public void setVariantCD(String variantCD) {_variantCD = variantCD;}
	
	public String getVariantType() { return _variantType; }
	public void setVariantType(String variantType) { _variantType = variantType; }
	
	public int getWebPID() { return _webPID; }
	public void setWebPID(int webPID) {_webPID = webPID;}

    public void setPlusUrl(String url) {_plusUrl = url;}
    public String getPlusUrl() { return _plusUrl; }

    public void setPlusName(String plusImageName) {_plusImageName = plusImageName;}
    public String getPlusName() { return _plusImageName; }
	
	public static ProductImage parseJSON(JSONObject productImagetJSONObject)
	{
		ProductImage productImage = new ProductImage();
		
		// Keys are read in a fixed order, and a JSONException, such as a Resolution that is not a
		// number, stops at that key. Later keys, Type through Url, then stay unset while the
		// partly filled image is still returned.
		try {
			// getBoolean accepts a JSON boolean or the strings "true" and "false" ignoring case;
			// any other value throws.
			if(!productImagetJSONObject.isNull(PRODUCT_IMAGE_DEFAULT_FL))
				productImage.setDefaultFL(productImagetJSONObject.getBoolean(PRODUCT_IMAGE_DEFAULT_FL));

			if(!productImagetJSONObject.isNull(PRODUCT_IMAGE_NAME))
				productImage.setName(productImagetJSONObject.getString(PRODUCT_IMAGE_NAME));

			if(!productImagetJSONObject.isNull(PRODUCT_IMAGE_RESOLUTION))
				productImage.setResolution(productImagetJSONObject.getInt(PRODUCT_IMAGE_RESOLUTION));

			if(!productImagetJSONObject.isNull(PRODUCT_IMAGE_TYPE))
				productImage.setType(productImagetJSONObject.getInt(PRODUCT_IMAGE_TYPE));

			if(!productImagetJSONObject.isNull(PRODUCT_IMAGE_VARIANT_CD))
				productImage.setVariantCD(productImagetJSONObject.getString(PRODUCT_IMAGE_VARIANT_CD));

			if(!productImagetJSONObject.isNull(PRODUCT_IAMGE_VARIANT_TYPE))
				productImage.setVariantType(productImagetJSONObject.getString(PRODUCT_IAMGE_VARIANT_TYPE));

			if(!productImagetJSONObject.isNull(PRODUCT_IMAGE_WEB_PID))
				productImage.setWebPID(productImagetJSONObject.getInt(PRODUCT_IMAGE_WEB_PID));

            if(!productImagetJSONObject.isNull(PRODUCT_IMAGE_PLUS_NAME))
                productImage.setPlusName(productImagetJSONObject.getString(PRODUCT_IMAGE_PLUS_NAME));

            if(!productImagetJSONObject.isNull(PRODUCT_IMAGE_PLUS_URL))
                productImage.setPlusUrl(productImagetJSONObject.getString(PRODUCT_IMAGE_PLUS_URL));

            if(!productImagetJSONObject.isNull(PRODUCT_IMAGE_IS_DEFAULT))
                productImage.setIsDefault(productImagetJSONObject.getBoolean(PRODUCT_IMAGE_IS_DEFAULT));

            if(!productImagetJSONObject.isNull(PRODUCT_IMAGE_URL))
                productImage.setUrl(productImagetJSONObject.getString(PRODUCT_IMAGE_URL));

		} catch (JSONException ex) {
			HSNLog.logErrorMessage2(LOG_TAG, ex);
		}
		
		return productImage;
	}

    /**
     * Pre-increments the field and returns nothing, so callers check getImageFailedLoad
     * afterwards.
     */
    public void setImageFailedLoad() {
        ++_imageFailCount;
    }

    /**
     * True from the third recorded failure on: after two calls to setImageFailedLoad it is false,
     * after three or more it is true.
     */
    public boolean getImageFailedLoad() {
        return _imageFailCount >= 3;
    }
	
}
