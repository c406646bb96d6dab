/*
 * Turns a JSON brand group into a name plus an ordered list of BreadBoxLink entries, and lets the
 * result travel between Android components as a Parcelable. parseJSON hands each array element to
 * BreadBoxLink.parseJSON. writeToParcel and readFromParcel must keep the same field order, group
 * name first and link array second, because a Parcel is read back in sequence.
 */
package com.obvodex.android.library.models.PageLayout;

import android.os.Parcel;
import android.os.Parcelable;

import com.obvodex.android.library.exceptions.DataException;
import com.obvodex.android.library.helpers.log.HSNLog;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrandGroup implements Parcelable {

    private static final String LOG_TAG = "PageLayoutBrandGroup";

    private static final String JSON_GROUP_NAME = "GroupName";

    private static final String JSON_LINKS = "Links";

    private String _groupName;
    /**
     * parseJSON always sets this to a list, which may be empty. writeToParcel reads its size, so
     * it must hold a list before the object is parceled.
     */
    private ArrayList<BreadBoxLink> _links;


    public String getGroupName() {
        return _groupName;
    }

    public void setGroupName(String groupName) {
        this._groupName = groupName;
    }

    public ArrayList<BreadBoxLink> getLinks() {
        return _links;
    }

    public void setLinks(ArrayList<BreadBoxLink> links) {
        this._links = links;
    }


    /**
     * parse a JSON page layout brand group object to BrandGroup.
     *
     * @param breadBoxJsonObj the JSON page layout brand group object..
     * @return the converted BrandGroup.
     * @throws DataException for JSON data parsing errors.
     */
    public static BrandGroup parseJSON(JSONObject breadBoxJsonObj) throws DataException {
        BrandGroup brandGroup = new BrandGroup();
        try {
            if (!breadBoxJsonObj.isNull(JSON_GROUP_NAME))
                brandGroup.setGroupName(breadBoxJsonObj.getString(JSON_GROUP_NAME));

            // The list is created before the key check, so a missing or JSON-null Links key gives
            // an empty list rather than null. For example, an array of three objects gives three
            // links in array order.
            ArrayList<BreadBoxLink> links = new ArrayList<BreadBoxLink>();
            if (!breadBoxJsonObj.isNull(JSON_LINKS)) {
                JSONArray jsonArray = breadBoxJsonObj.getJSONArray(JSON_LINKS);
                for (int count = 0; count < jsonArray.length(); count++)
                    links.add(BreadBoxLink.parseJSON(jsonArray.getJSONObject(count)));
            }
            brandGroup.setLinks(links);
            return brandGroup;
        } catch (JSONException ex) {
            // Any JSONException, such as Links not being an array, is logged under this class's
            // tag and rethrown wrapped in DataException.
            HSNLog.logErrorMessage2(LOG_TAG, ex);
            throw new DataException(ex);
        }
    }


    public static final Parcelable.Creator<BrandGroup> CREATOR = new Parcelable.Creator<BrandGroup>() {
        public BrandGroup createFromParcel(Parcel in) {
            return new BrandGroup(in);
        }

        public BrandGroup[] newArray(int size) {
            return new BrandGroup[size];
        }
    };

    public BrandGroup(Parcel in) {
        readFromParcel(in);
    }

    public BrandGroup() {
    }


    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Copies the list into a typed BreadBoxLink array sized to the list, which
     * writeParcelableArray accepts as a Parcelable[].
     */
    private Parcelable[] getBreadBoxLinkArray() {
        BreadBoxLink[] links = new BreadBoxLink[_links.size()];
        links = _links.toArray(links);
        return links;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_groupName);
        dest.writeParcelableArray(getBreadBoxLinkArray(), flags);
    }

    @SuppressWarnings("unchecked")
    private void readFromParcel(Parcel in) {
        _groupName = in.readString();
        Parcelable[] breadBoxLinkArray = in.readParcelableArray(BreadBoxLink.class.getClassLoader());
        // the parcel returns a Parcelable[], so the list is built without an array cast
        _links = new ArrayList(Arrays.asList(breadBoxLinkArray));
    }

}
