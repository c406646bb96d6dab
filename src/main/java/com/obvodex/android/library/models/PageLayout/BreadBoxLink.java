/*
 * Maps a JSON link object with a name, a link string and an optional product count onto a
 * Parcelable model. parseJSON fills only the keys that are present and non-null. The parcel
 * methods write and read the same three fields in the same order, using a flag byte to carry the
 * nullable count.
 */
package com.obvodex.android.library.models.PageLayout;

import android.os.Parcel;
import android.os.Parcelable;

import com.obvodex.android.library.exceptions.DataException;
import com.obvodex.android.library.helpers.log.HSNLog;

import org.json.JSONException;
import org.json.JSONObject;

public class BreadBoxLink implements Parcelable {

    public static final String LOG_TAG = "PageLayoutBreadBoxLink";

    protected static final String JSON_LINK_NAME = "Name";
    protected static final String JSON_LINK = "Link";
    protected static final String JSON_PRODUCT_COUNT = "ProductCount";

    private String _linkName;
    private String _link;
    /**
     * Boxed so that a missing count stays null instead of becoming 0.
     */
    private Long _productCount;


    public String getLinkName() {
        return _linkName;
    }

    public void setLinkName(String linkName) {
        this._linkName = linkName;
    }

    public String getLink() {
        return _link;
    }

    public void setLink(String link) {
        this._link = link;
    }

    public Long getProductCount() {
        return _productCount;
    }

    public void setProductCount(Long productCount) {
        this._productCount = productCount;
    }


    /**
     * parse a JSON page layout breadboxlink object to BreadBoxLink.
     *
     * @param widgetJsonObj the JSON page layout breadbox link object..
     * @return the converted BreadBoxLink.
     * @throws DataException for JSON data parsing errors.
     */
    public static BreadBoxLink parseJSON(JSONObject widgetJsonObj) throws DataException {
        BreadBoxLink breadBoxLink = new BreadBoxLink();
        try {
            if (!widgetJsonObj.isNull(JSON_LINK_NAME))
                breadBoxLink.setLinkName(widgetJsonObj.getString(JSON_LINK_NAME));
            if (!widgetJsonObj.isNull(JSON_LINK))
                breadBoxLink.setLink(widgetJsonObj.getString(JSON_LINK));
            // getLong accepts a JSON number or a numeric string. A value it can't coerce throws
            // JSONException, which the catch below wraps.
            if (!widgetJsonObj.isNull(JSON_PRODUCT_COUNT))
                breadBoxLink.setProductCount(widgetJsonObj.getLong(JSON_PRODUCT_COUNT));
            return breadBoxLink;
        } catch (JSONException ex) {
            HSNLog.logErrorMessage2(LOG_TAG, ex);
            throw new DataException(ex);
        }
    }


    public static final Parcelable.Creator<BreadBoxLink> CREATOR = new Parcelable.Creator<BreadBoxLink>() {
        public BreadBoxLink createFromParcel(Parcel in) {
            return new BreadBoxLink(in);
        }

        public BreadBoxLink[] newArray(int size) {
            return new BreadBoxLink[size];
        }
    };

    public BreadBoxLink(Parcel in) {
        readFromParcel(in);
    }

    public BreadBoxLink() {
    }


    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_linkName);
        dest.writeString(_link);
        // presence flag, since the product count may be missing
        dest.writeByte((byte) (_productCount == null ? 0 : 1));
        // For a count of 42, the parcel gets byte 1 and then long 42. For null, it gets byte 0 and
        // nothing else, so the reader must check the byte before reading a long.
        if (_productCount != null)
            dest.writeLong(_productCount);
    }

    private void readFromParcel(Parcel in) {
        _linkName = in.readString();
        _link = in.readString();
        // Mirrors writeToParcel: the byte decides whether a long follows. Reading the long without
        // checking would shift every later read from the parcel.
        _productCount = in.readByte() != 0 ? Long.valueOf(in.readLong()) : null;
    }

}
