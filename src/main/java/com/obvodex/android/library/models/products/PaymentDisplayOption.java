/*
 * Payment option value object that can be bound from XML elements by the Simple XML annotations
 * and passed between Android components as a Parcelable. A Parcel carries no field names, so
 * writeToParcel and readFromParcel must handle fields in the same order. The Parcel constructor
 * and CREATOR both route unparcelling through readFromParcel.
 */
package com.obvodex.android.library.models.products;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;
import org.simpleframework.xml.Element;

public class PaymentDisplayOption implements Parcelable {

    @Element(name="IsExtraFlex", required=false)
    private boolean _isExtraFlex;
    public boolean getIsExtraFlex() { return _isExtraFlex; }
    public void setIsExtraFlex(boolean value) { _isExtraFlex = value; }

    @Element(name="IsSelected", required=false)
    private boolean _isSelected;
    public boolean getIsSelected() { return _isSelected; }
    public void setIsSelected(boolean value) { _isSelected = value; }

    @Element(name="Name", required=false)
    private String _name;
    public String getName() { return _name; }
    public void setName(String value) { _name = value; }

    @Element(name="Price", required=false)
    private double _price;
    public double getPrice() { return _price; }
    public void setPrice(double value) { _price = value; }

    @Element(name="Quantity", required=false)
    private int _quantity;
    public int getQuantity() { return _quantity; }
    public void setQuantity(int value) { _quantity = value; }

    @Element(name="Value", required=false)
    private String _value;
    public String getValue() { return _value; }
    public void setValue(String value) { _value = value; }

    public PaymentDisplayOption(){}

    public PaymentDisplayOption parseJSON(JSONObject paymentDisplayOptionJSONObject)
    {
        PaymentDisplayOption paymentDisplayOption = new PaymentDisplayOption();

        return paymentDisplayOption;
    }

    /** Parcelable Integration **/
    public PaymentDisplayOption(Parcel in) {
        readFromParcel(in);
    }

    public static final Creator<PaymentDisplayOption> CREATOR = new Creator<PaymentDisplayOption>() {
        public PaymentDisplayOption createFromParcel(Parcel in) {
            return new PaymentDisplayOption(in);
        }

        public PaymentDisplayOption[] newArray(int size) {
            return new PaymentDisplayOption[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans travel as strings: true is written as "true" and read back by Boolean.valueOf,
        // which gives true only for that text ignoring case and false for anything else, including
        // a null string.
        dest.writeString(String.valueOf(_isExtraFlex));
        dest.writeString(String.valueOf(_isSelected));
        dest.writeString(_name);
        // Price and quantity use typed writes, so readFromParcel must call readDouble and then
        // readInt at the same positions.
        dest.writeDouble(_price);
        dest.writeInt(_quantity);
        dest.writeString(_value);
    }

    /**
     * Reads in exactly the write order: two booleans, name, price, quantity, value; a new field
     * has to go at the same spot in both methods.
     */
    private void readFromParcel(Parcel in){

        _isExtraFlex = Boolean.valueOf(in.readString());
        _isSelected = Boolean.valueOf(in.readString());
        _name = in.readString();
        _price = in.readDouble();
        _quantity = in.readInt();
        _value = in.readString();

    }

}
