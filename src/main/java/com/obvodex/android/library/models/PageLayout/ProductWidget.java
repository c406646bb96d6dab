/*
 * Builds a product entry from one JSON object and keeps its values for later reads through the
 * getters. parseJSON copies the scalar keys only when they are present and non-null. It hands the
 * image link, sharing link, price, rating and each callout to those types' own parseJSON. When one
 * of those nested keys is missing, it stores a freshly constructed object or an empty list
 * instead, so after parsing those five getters return non-null values. A JSONException anywhere
 * stops the whole parse and comes back to the caller as a DataException.
 */
package com.obvodex.android.library.models.PageLayout;

import com.obvodex.android.library.exceptions.DataException;
import com.obvodex.android.library.helpers.log.HSNLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductWidget {

    public static final String LOG_TAG = "PageLayoutCallout";

    private static final String JSON_IDENTITY = "Identity";
    private static final String JSON_TOP_LINE = "TopLine";
    private static final String JSON_TAG_LINE = "TagLine";
    private static final String JSON_FLAG_NAME = "FlagName";
    private static final String JSON_IMAGE_LINK = "ImageLink";
    private static final String JSON_SHARING = "Sharing";
    private static final String JSON_PRICE = "Pricing";
    private static final String JSON_RATING = "Rating";
    private static final String JSON_CALLOUTS = "Callouts";

    /**
     * Boxed so that a missing or null Identity leaves it null rather than 0. The three strings
     * below likewise stay null when their keys are absent.
     */
    private Integer _identity;
    private String _topLine;
    private String _tagLine;
    private String _flagName;
    private Link _imageLink;
    private Link _sharing;
    private Price _price;
    private Rating _rating;
    private ArrayList<Callout> _callouts;

    public Integer getIdentity() {
        return _identity;
    }

    public void setIdentity(Integer identity) {
        this._identity = identity;
    }

    public String getTopLine() {
        return _topLine;
    }

    public void setTopLine(String topLine) {
        this._topLine = topLine;
    }

    public String getTagLine() {
        return _tagLine;
    }

    public void setTagLine(String tagLine) {
        this._tagLine = tagLine;
    }

    public String getFlagName() {
        return _flagName;
    }

    public void setFlagName(String flagName) {
        this._flagName = flagName;
    }

    public Link getImageLink() {
        return _imageLink;
    }

    public void setImageLink(Link imageLink) {
        this._imageLink = imageLink;
    }

    public Link getSharing() {
        return _sharing;
    }

    public void setSharing(Link sharing) {
        this._sharing = sharing;
    }

    public Price getPrice() {
        return _price;
    }

    public void setPrice(Price price) {
        this._price = price;
    }

    public Rating getRating() {
        return _rating;
    }

    public void setRating(Rating rating) {
        this._rating = rating;
    }

    public ArrayList<Callout> getCallouts() {
        return _callouts;
    }

    public void setCallouts(ArrayList<Callout> callouts) {
        this._callouts = callouts;
    }

    /**
     * Returns a new instance on each call. isNull is true both for a missing key and for an
     * explicit JSON null, so either case skips that key. A value of the wrong kind still throws,
     * for example a number under ImageLink makes getJSONObject fail.
     */
    public static ProductWidget parseJSON(JSONObject productWidgetJsonObj) throws DataException {

        ProductWidget productWidget = new ProductWidget();
        try {

            if (!productWidgetJsonObj.isNull(JSON_IDENTITY)) {
                // getInt accepts a number or a numeric string; any other value throws
                // JSONException and ends the parse.
                productWidget.setIdentity(productWidgetJsonObj.getInt(JSON_IDENTITY));
            }
            if (!productWidgetJsonObj.isNull(JSON_TOP_LINE)) {
                productWidget.setTopLine(productWidgetJsonObj.getString(JSON_TOP_LINE));
            }
            if (!productWidgetJsonObj.isNull(JSON_TAG_LINE)) {
                productWidget.setTagLine(productWidgetJsonObj.getString(JSON_TAG_LINE));
            }

            if (!productWidgetJsonObj.isNull(JSON_FLAG_NAME)) {
                productWidget.setFlagName(productWidgetJsonObj.getString(JSON_FLAG_NAME));
            }

            // The default is assigned before the check so that a missing ImageLink still yields a
            // non-null Link. Sharing, Pricing and Rating follow the same pattern.
            Link imageLink = new Link();
            if (!productWidgetJsonObj.isNull(JSON_IMAGE_LINK)) {
                imageLink = Link.parseJSON(productWidgetJsonObj
                        .getJSONObject(JSON_IMAGE_LINK));
            }
            productWidget.setImageLink(imageLink);

            Link sharingLink = new Link();
            if (!productWidgetJsonObj.isNull(JSON_SHARING)) {
                sharingLink = Link.parseJSON(productWidgetJsonObj
                        .getJSONObject(JSON_SHARING));
            }
            productWidget.setSharing(sharingLink);

            Price price = new Price();
            if (!productWidgetJsonObj.isNull(JSON_PRICE)) {
                price = Price.parseJSON(productWidgetJsonObj
                        .getJSONObject(JSON_PRICE));
            }
            productWidget.setPrice(price);

            Rating rating = new Rating();
            if (!productWidgetJsonObj.isNull(JSON_RATING)) {
                rating = Rating.parseJSON(productWidgetJsonObj
                        .getJSONObject(JSON_RATING));
            }
            productWidget.setRating(rating);

            // Callouts keep their JSON array order, and an absent key gives an empty list. One
            // malformed element fails the whole product rather than being skipped.
            ArrayList<Callout> callouts = new ArrayList<Callout>();
            if (!productWidgetJsonObj.isNull(JSON_CALLOUTS)) {
                JSONArray jsonArray = productWidgetJsonObj.getJSONArray(JSON_CALLOUTS);
                for (int count = 0; count < jsonArray.length(); count++) {
                    callouts.add(Callout.parseJSON(jsonArray
                            .getJSONObject(count)));
                }
            }
            productWidget.setCallouts(callouts);

            return productWidget;
        } catch (JSONException ex) {
            // Passes the tag and the exception to HSNLog before rethrowing, so callers deal with
            // DataException rather than JSONException.
            HSNLog.logErrorMessage2(LOG_TAG, ex);
            throw new DataException(ex);
        }
    }

}
