/*
 * Label made of a class string and a text, filled from JSON by parseJSON, from XML elements by the
 * Simple XML binder, or from a Parcel. Both fields are strings, and either may be null when its
 * key is missing.
 */
package com.obvodex.android.library.models.products;

import android.os.Parcel;
import android.os.Parcelable;

import com.obvodex.android.library.helpers.log.HSNLog;

import org.json.JSONException;
import org.json.JSONObject;
import org.simpleframework.xml.Element;

public class ProductLabel implements Parcelable {

    public static final String LOG_TAG = "ProductLabel";

    public static final String PRODUCT_LABEL_CLASS = "Class";
    public static final String PRODUCT_LABEL_TEXT = "Text";

    /**
     * Exposed through getStrClass and setStrClass; a getClass method could not be declared here
     * because Object.getClass is final.
     */
    @Element(name=PRODUCT_LABEL_CLASS, required=false)
    private String _class;
    public String getStrClass() { return _class; }
    public void setStrClass(String value) { _class = value; }

    @Element(name=PRODUCT_LABEL_TEXT, required=false)
    private String _text;
    public String getText() { return _text; }
    public void setText(String value) { _text = value; }

    public static ProductLabel parseJSON(JSONObject productLabelJSONObject)
    {
        ProductLabel specialTypeLabel = new ProductLabel();

        // A missing or null key leaves that field null; a caught JSONException is only logged and
        // the partly filled label is still returned.
        try {
            if(!productLabelJSONObject.isNull(PRODUCT_LABEL_CLASS))
                specialTypeLabel.setStrClass(productLabelJSONObject.getString(PRODUCT_LABEL_CLASS));
            if(!productLabelJSONObject.isNull(PRODUCT_LABEL_TEXT))
                specialTypeLabel.setText(productLabelJSONObject.getString(PRODUCT_LABEL_TEXT));


        } catch (JSONException ex) {
            HSNLog.logErrorMessage2(LOG_TAG, ex);
        }

        return specialTypeLabel;
    }

    public ProductLabel(){}

    /** Parcelable Integration **/
    public ProductLabel(Parcel in) {
        readFromParcel(in);
    }

    public static final Creator<ProductLabel> CREATOR = new Creator<ProductLabel>() {
        public ProductLabel createFromParcel(Parcel in) {
            return new ProductLabel(in);
        }

        public ProductLabel[] newArray(int size) {
            return new ProductLabel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so a label with missing fields round-trips with its nulls
        // intact; readFromParcel must read class and then text in this order.
        dest.writeString(_class);
        dest.writeString(_text);
    }

    private void readFromParcel(Parcel in){
        _class = in.readString();
        _text = in.readString();
    }
}
