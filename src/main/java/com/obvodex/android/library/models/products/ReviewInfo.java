/*
 * Holds review summary figures: an average rating, counts, a page number, and review and rating
 * data kept as strings. An instance can be filled three ways: Simple XML binds the annotated
 * fields from attributes, parseJSON copies keys from a JSON object, and the Parcelable methods
 * copy all six fields through an Android Parcel. parseJSON never sets the page, so an object built
 * from JSON keeps page 0, while the parcel path carries it.
 */
package com.obvodex.android.library.models.products;

import android.os.Parcel;
import android.os.Parcelable;

import com.obvodex.android.library.helpers.log.HSNLog;

import org.json.JSONException;
import org.json.JSONObject;
import org.simpleframework.xml.Attribute;

public class ReviewInfo implements Parcelable {
    public static final String LOG_TAG = "ReviewInfo";
    private static final String REVIEW_INFO_AVERAGE_RATING = "AverageRating";
    private static final String REVIEW_INFO_COUNT = "Count";
    private static final String REVIEW_INFO_REVIEW_RATINGS = "ReviewRatings";
    private static final String REVIEW_INFO_REVIEWS = "Reviews";
    private static final String JSON_TOTAL_COUNT = "TotalCount";

    public ReviewInfo() {
    }

    /**
     * Each attribute is optional (required = false), so a missing attribute leaves the Java
     * default of 0, 0.0 or null.
     */
    @Attribute(name = "Page",
                    required = false)
    private int _page;

    @Attribute(name = "AverageRating",
                    required = false)
    private double _averageRating;

    @Attribute(name = "Count",
                    required = false)
    private int _count;

    @Attribute(name = "TotalCount",
                    required = false)
    private int _totalCount;

    @Attribute(name = "Reviews",
                    required = false)
    private String _reviews;

    @Attribute(name = "ReviewRatings",
                    required = false)
    private String _reviewRatings;

    public int getPage() {
        return _page;
    }

    public void setPage(int _page) {
        this._page = _page;
    }

    public double getAverageRating() {
        return _averageRating;
    }

    public void setAverageRating(double averageRating) {
        this._averageRating = averageRating;
    }

    public int getCount() {
        return _count;
    }

    public void setCount(int count) {
        this._count = count;
    }

    public int getTotalCount() {
        return _totalCount;
    }

    public void setTotalCount(int totalCount) {
        this._totalCount = totalCount;
    }

    public String getReviews() {
        return _reviews;
    }

    public void setReviews(String reviews) {
        this._reviews = reviews;
    }

    public String getReviewRatings() {
        return _reviewRatings;
    }

    public void setReviewRatings(String reviewRatings) {
        this._reviewRatings = reviewRatings;
    }

    /**
     * Reads five keys and skips any that are absent or null; "Page" is not among them. A
     * JSONException stops at the failing key: {"AverageRating":4.5,"Count":"many","Reviews":"r"}
     * yields average 4.5, while count stays 0 and reviews stays null, and the partly filled object
     * is still returned.
     */
    public static ReviewInfo parseJSON(JSONObject reviewInfoJSONObject) {
        ReviewInfo reviewInfo = new ReviewInfo();
        try {
            if (!reviewInfoJSONObject.isNull(ReviewInfo.REVIEW_INFO_AVERAGE_RATING)) {
                reviewInfo.setAverageRating(reviewInfoJSONObject.getDouble(ReviewInfo.REVIEW_INFO_AVERAGE_RATING));
            }
            if (!reviewInfoJSONObject.isNull(ReviewInfo.REVIEW_INFO_COUNT)) {
                reviewInfo.setCount(reviewInfoJSONObject.getInt(ReviewInfo.REVIEW_INFO_COUNT));
            }
            if (!reviewInfoJSONObject.isNull(ReviewInfo.REVIEW_INFO_REVIEW_RATINGS)) {
                reviewInfo.setReviewRatings(reviewInfoJSONObject.getString(ReviewInfo.REVIEW_INFO_REVIEW_RATINGS));
            }
            if (!reviewInfoJSONObject.isNull(ReviewInfo.REVIEW_INFO_REVIEWS)) {
                reviewInfo.setReviews(reviewInfoJSONObject.getString(ReviewInfo.REVIEW_INFO_REVIEWS));
            }
            if (!reviewInfoJSONObject.isNull(ReviewInfo.JSON_TOTAL_COUNT)) {
                reviewInfo.setTotalCount(reviewInfoJSONObject.getInt(ReviewInfo.JSON_TOTAL_COUNT));
            }
        } catch (JSONException ex) {
            HSNLog.logErrorMessage2(LOG_TAG, ex);
        }

        return reviewInfo;

    }

    /**
     * Used by CREATOR to rebuild an instance from a parcel written by writeToParcel.
     */
    public ReviewInfo(Parcel in) {
        this.readFromParcel(in);
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(_averageRating);
        dest.writeInt(_count);
        dest.writeInt(_totalCount);
        dest.writeString(_reviews);
        dest.writeString(_reviewRatings);
        dest.writeInt(_page);
    }

    /**
     * Android uses this to recreate single ReviewInfo objects and arrays of them from parcels.
     */
    public static final Parcelable.Creator<ReviewInfo> CREATOR = new Parcelable.Creator<ReviewInfo>() {

        @Override
        public ReviewInfo createFromParcel(Parcel source) {
            return new ReviewInfo(source);
        }

        @Override
        public ReviewInfo[] newArray(int size) {
            return new ReviewInfo[size];
        }
    };

    /**
     * A string written as null reads back as null, so both review fields round-trip unchanged,
     * null included.
     */
    private void readFromParcel(Parcel in) {
        _averageRating = in.readDouble();
        _count = in.readInt();
        _totalCount = in.readInt();
        _reviews = in.readString();
        _reviewRatings = in.readString();
        _page = in.readInt();
    }

}
