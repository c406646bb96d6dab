/*
 * Parses a JSON price object into a Price holding two tier strings, Tier1 and Tier2.
 */
package com.obvodex.android.library.models.PageLayout;

import com.obvodex.android.library.exceptions.DataException;
import com.obvodex.android.library.helpers.log.HSNLog;

import org.json.JSONException;
import org.json.JSONObject;

public class Price {

    public static final String LOG_TAG = "PageLayoutPrice";

    private static final String JSON_TIER_1 = "Tier1";
    private static final String JSON_TIER_2 = "Tier2";

    /**
     * Kept as the strings that getString returns, so a JSON number here becomes its string form.
     * An absent or JSON-null tier stays null.
     */
    private String _tier1;
    private String _tier2;


    public String getTier1() {
        return _tier1;
    }

    public void setTier1(String tier1) {
        this._tier1 = tier1;
    }

    public String getTier2() {
        return _tier2;
    }

    public void setTier2(String tier2) {
        this._tier2 = tier2;
    }


    /**
     * parse a JSON page layout price object to Price.
     *
     * @param pageLayoutPriceJsonObj the JSON page layout price object..
     * @return the converted Price.
     * @throws DataException for JSON data parsing errors.
     */
    public static Price parseJSON(JSONObject pageLayoutPriceJsonObj) throws DataException {
        Price pageLayoutPrice = new Price();
        try {
            if (!pageLayoutPriceJsonObj.isNull(JSON_TIER_1))
                pageLayoutPrice.setTier1(pageLayoutPriceJsonObj.getString(JSON_TIER_1));
            if (!pageLayoutPriceJsonObj.isNull(JSON_TIER_2))
                pageLayoutPrice.setTier2(pageLayoutPriceJsonObj.getString(JSON_TIER_2));
            return pageLayoutPrice;
        } catch (JSONException ex) {
            // Logs the JSONException under the PageLayoutPrice tag and rethrows it wrapped in
            // DataException, the same way the other parseJSON methods in this package report JSON
            // errors.
            HSNLog.logErrorMessage2(LOG_TAG, ex);
            throw new DataException(ex);
        }
    }

}
