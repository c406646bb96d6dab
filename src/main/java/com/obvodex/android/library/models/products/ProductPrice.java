/*
 * Price model holding a label, a class string and three amounts, filled from JSON, XML elements or
 * a Parcel. parseJSON and the parcel methods use different field orders: JSON reads label, min,
 * max, price, class, while the Parcel carries class, label, max, min, price. Unset amounts stay
 * 0.0, so a zero cannot be told apart from a missing value.
 */
package com.obvodex.android.library.models.products;

import android.os.Parcel;
import android.os.Parcelable;

import com.obvodex.android.library.helpers.log.HSNLog;

import org.json.JSONException;
import org.json.JSONObject;
import org.simpleframework.xml.Element;

public class ProductPrice implements Parcelable {

    public static final String LOG_TAG = "ProductPrice";

    public static final String PRODUCT_PRICE_CLASS = "Class";
    public static final String PRODUCT_PRICE_LABEL = "Label";
    public static final String PRODUCT_PRICE_MAX_PRICE = "MaxPrice";
    public static final String PRODUCT_PRICE_MIN_PRICE = "MinPrice";
    public static final String PRODUCT_PRICE_PRICE = "Price";

    @Element(name=PRODUCT_PRICE_CLASS, required=false)
    private String _class;
    public String getStrClass() { return _class; }
    public void setStrClass(String value) { _class = value; }

    @Element(name=PRODUCT_PRICE_LABEL, required=false)
    private String _label;
    public String getLabel() { return _label; }
    public void setLabel(String value) { _label = value; }

    /**
     * Max and min are stored as given; nothing here checks that min is not above max or that price
     * lies between them.
     */
    @Element(name=PRODUCT_PRICE_MAX_PRICE, required=false)
    private double _maxPrice;
    public double getMaxPrice() { return _maxPrice; }
    public void setMaxPrice(double value) { _maxPrice = value; }

    @Element(name=PRODUCT_PRICE_MIN_PRICE, required=false)
    private double _minPrice;
    public double getMinPrice() { return _minPrice; }
    public void setMinPrice(double value) { _minPrice = value; }

    @Element(name=PRODUCT_PRICE_PRICE, required=false)
    private double _price;
    public double getPrice() { return _price; }
    public void setPrice(double value) { _price = value; }

    public static ProductPrice parseJSON(JSONObject productPriceJSONObject)
    {
        ProductPrice productPrice = new ProductPrice();

        // getDouble accepts a JSON number or a numeric string; a non-numeric MinPrice throws, so
        // MaxPrice, Price and Class stay at their defaults in the returned object.
        try {
            if(!productPriceJSONObject.isNull(PRODUCT_PRICE_LABEL))
                productPrice.setLabel(productPriceJSONObject.getString(PRODUCT_PRICE_LABEL));
            if(!productPriceJSONObject.isNull(PRODUCT_PRICE_MIN_PRICE))
                productPrice.setMinPrice(productPriceJSONObject.getDouble(PRODUCT_PRICE_MIN_PRICE));
            if(!productPriceJSONObject.isNull(PRODUCT_PRICE_MAX_PRICE))
                productPrice.setMaxPrice(productPriceJSONObject.getDouble(PRODUCT_PRICE_MAX_PRICE));
            if(!productPriceJSONObject.isNull(PRODUCT_PRICE_PRICE))
                productPrice.setPrice(productPriceJSONObject.getDouble(PRODUCT_PRICE_PRICE));
            if(!productPriceJSONObject.isNull(PRODUCT_PRICE_CLASS))
                productPrice.setStrClass(productPriceJSONObject.getString(PRODUCT_PRICE_CLASS));

        } catch (JSONException ex) {
            HSNLog.logErrorMessage2(LOG_TAG, ex);
        }

        return productPrice;
    }

    public ProductPrice(){}

    /** Parcelable Integration **/
    public ProductPrice(Parcel in) {
        readFromParcel(in);
    }

    public static final Creator<ProductPrice> CREATOR = new Creator<ProductPrice>() {
        public ProductPrice createFromParcel(Parcel in) {
            return new ProductPrice(in);
        }

        public ProductPrice[] newArray(int size) {
            return new ProductPrice[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here must mirror readFromParcel exactly; swapping the max and min writes, for
        // example, would silently swap them on the reading side because both are doubles.
        dest.writeString(_class);
        dest.writeString(_label);
        dest.writeDouble(_maxPrice);
        dest.writeDouble(_minPrice);
        dest.writeDouble(_price);
    }

    /**
     * Reads class, label, then max, min, price; if max 49.99 and min 19.99 were written, the reads
     * return them in that same order.
     */
    private void readFromParcel(Parcel in){

        _class = in.readString();
        _label = in.readString();
        _maxPrice = in.readDouble();
        _minPrice = in.readDouble();
        _price = in.readDouble();

    }
}
