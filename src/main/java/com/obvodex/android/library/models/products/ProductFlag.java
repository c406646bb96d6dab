/*
 * Product flag holding an id, label and priority read from JSON, XML elements or a Parcel, plus an
 * enum derived from the label. parseJSON and readFromParcel both call enumForLabel, so the enum
 * follows the label, and compareTo orders flags by that enum's getValue. The enum itself is never
 * parcelled; only id, label and priority are written.
 */
package com.obvodex.android.library.models.products;

import android.os.Parcel;
import android.os.Parcelable;

import com.obvodex.android.library.enumerator.ProductFlagEnum;
import com.obvodex.android.library.helpers.log.HSNLog;

import org.json.JSONException;
import org.json.JSONObject;
import org.simpleframework.xml.Element;

/**
 * Instances sort by the enum's value, not by _priority.
 */
public class ProductFlag implements Parcelable, Comparable<ProductFlag> {

    public static final String LOG_TAG = "ProductFlag";

    public static final String PRODUCT_FLAG_ID = "Id";
    public static final String PRODUCT_FLAG_LABEL = "Label";
    public static final String PRODUCT_FLAG_PRIORITY = "Priority";

    /**
     * This is set by parseJSON when a label is present, and looked up again from the label when a
     * flag is read from a Parcel; a flag without a label keeps Unknown.
     */
    private ProductFlagEnum _productFlagEnum = ProductFlagEnum.Unknown;

    public ProductFlagEnum getProductFlagEnum() {
        return _productFlagEnum;
    }
    public void setProductFlagEnum(ProductFlagEnum value) {
        _productFlagEnum = value;
    }

    @Element(name=PRODUCT_FLAG_ID, required=false)
    private int _id;
    public int getId() { return _id; }
    public void setId(int value) { _id = value; }

    @Element(name=PRODUCT_FLAG_LABEL, required=false)
    private String _label;
    public String getLabel() { return _label; }
    public void setLabel(String value) { _label = value; }

    @Element(name=PRODUCT_FLAG_PRIORITY, required=false)
    private int _priority;
    public int getPriority() { return _priority; }
    public void setPriority(int value) { _priority = value; }

    public static ProductFlag parseJSON(JSONObject productFlagJSONObject)
    {
        ProductFlag productFlag = new ProductFlag();

        try {

            // Keys are read in id, label, priority order, and a JSONException on one stops the
            // rest; a non-numeric Id, for example, leaves label, enum and priority at their
            // defaults.
            if(!productFlagJSONObject.isNull(PRODUCT_FLAG_ID)) {
                productFlag.setId(productFlagJSONObject.getInt(PRODUCT_FLAG_ID));
            }
            if(!productFlagJSONObject.isNull(PRODUCT_FLAG_LABEL)) {
                productFlag.setLabel(productFlagJSONObject.getString(PRODUCT_FLAG_LABEL));
                // The enum is set right after the label so the two agree; setLabel on its own does
                // not update the enum.
                productFlag.setProductFlagEnum(enumForLabel(productFlag.getLabel()));
            }
            if(!productFlagJSONObject.isNull(PRODUCT_FLAG_PRIORITY)) {
                productFlag.setPriority(productFlagJSONObject.getInt(PRODUCT_FLAG_PRIORITY));
            }

        } catch (JSONException ex) {
            HSNLog.logErrorMessage2(LOG_TAG, ex);
        }

        return productFlag;
    }

    public ProductFlag(){}

    /** Parcelable Integration **/
    public ProductFlag(Parcel in) {
        readFromParcel(in);
    }

    public static final Creator<ProductFlag> CREATOR = new Creator<ProductFlag>() {
        public ProductFlag createFromParcel(Parcel in) {
            return new ProductFlag(in);
        }

        public ProductFlag[] newArray(int size) {
            return new ProductFlag[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order id, label, priority must match readFromParcel.
        dest.writeInt(_id);
        dest.writeString(_label);
        dest.writeInt(_priority);

    }

    private void readFromParcel(Parcel in){

        _id = in.readInt();
        _label = in.readString();
        _priority = in.readInt();
        // A null label skips the lookup, since enumForLabel calls replace on its argument.
        if (_label != null) {
            _productFlagEnum = enumForLabel(_label);
        }

    }

    // enum is looked up by the label without spaces and apostrophes
    private static ProductFlagEnum enumForLabel(String label) {
        // For example, a label "Kid's Pick Up" becomes "KidsPickUp" before fromString is called.
        return ProductFlagEnum.fromString(label.replace(" ", "").replace("'",""));
    }

    @Override
    public int compareTo(ProductFlag another) {

        // Returns -1, 0 or 1 by direct comparison rather than subtraction; flags with equal enum
        // values compare as 0 whatever their ids or priorities, and values 2 and 5 give -1.
        return _productFlagEnum.getValue() < another.getProductFlagEnum().getValue() ? -1 : _productFlagEnum.getValue() > another.getProductFlagEnum().getValue() ? 1 : 0;
    }
}
