/*
 * Holds a rating's average and count and fills them from a JSON object in parseJSON, turning any
 * JSON error into a DataException.
 */
package com.obvodex.android.library.models.PageLayout;

import com.obvodex.android.library.exceptions.DataException;
import com.obvodex.android.library.helpers.log.HSNLog;

import org.json.JSONException;
import org.json.JSONObject;

public class Rating {

    public static final String LOG_TAG = "PageLayoutRating";

    private static final String JSON_AVERAGE = "Average";
    private static final String JSON_COUNT = "Count";

    /**
     * Primitives, so a missing or null Average or Count leaves 0, and a real zero cannot be told
     * apart from an absent value.
     */
    private double _average;
    private int _count;

    public double getAverage() {
        return _average;
    }

    public void setAverage(double average) {
        this._average = average;
    }

    public int getCount() {
        return _count;
    }

    public void setCount(int count) {
        this._count = count;
    }

    /**
     * Reads each key only when isNull is false. A non-numeric value makes getDouble or getInt
     * throw, which is passed to HSNLog and rethrown as DataException.
     */
    public static Rating parseJSON(JSONObject pageLayoutRatingJsonObj) throws DataException {

        Rating pageLayoutRating = new Rating();
        try {

            if (!pageLayoutRatingJsonObj.isNull(JSON_AVERAGE)) {
                pageLayoutRating.setAverage(pageLayoutRatingJsonObj.getDouble(JSON_AVERAGE));
            }
            if (!pageLayoutRatingJsonObj.isNull(JSON_COUNT)) {
                pageLayoutRating.setCount(pageLayoutRatingJsonObj.getInt(JSON_COUNT));
            }
            return pageLayoutRating;
        } catch (JSONException ex) {
            HSNLog.logErrorMessage2(LOG_TAG, ex);
            throw new DataException(ex);
        }
    }

}
