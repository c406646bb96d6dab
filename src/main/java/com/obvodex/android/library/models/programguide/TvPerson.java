package com.obvodex.android.library.models.programguide;

import com.obvodex.android.library.helpers.log.HSNLog;
import com.obvodex.android.library.models.products.Products;
import com.obvodex.android.library.models.products.SimpleProduct;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A host, guest, model or set of a show, with the products shown with it. The name is never null.
 */
public class TvPerson {
    private static final String LOG_TAG = "TvPerson";
    private static final String JSON_NAME = "Name";
    private static final String JSON_THUMBNAIL_PATH = "ThumbnailPath";

    /**
     * The empty default keeps the name non-null for persons without "Name".
     */
    private String _name = "";
    /**
     * "/ShowHost/<image name>.jpg", or null.
     */
    private String _thumbnailPath;
    private ArrayList<SimpleProduct> _simpleProducts = new ArrayList<SimpleProduct>();

    public String getName() { return _name; }
    public String getThumbnailPath() { return _thumbnailPath; }
    public ArrayList<SimpleProduct> getSimpleProducts() { return _simpleProducts; }

    /**
     * The products are read from the person's own "ListProducts" array, as Products reads it.
     */
    public static TvPerson parseJSON(JSONObject tvPersonJSONObject) {
        TvPerson tvPerson = new TvPerson();
        try {
            if (!tvPersonJSONObject.isNull(JSON_NAME))
                tvPerson._name = tvPersonJSONObject.getString(JSON_NAME);
            if (!tvPersonJSONObject.isNull(JSON_THUMBNAIL_PATH))
                tvPerson._thumbnailPath = tvPersonJSONObject.getString(JSON_THUMBNAIL_PATH);
        } catch (JSONException ex) {
            HSNLog.logErrorMessage2(LOG_TAG, ex);
        }
        // Runs outside the try, so products are still read when the name or thumbnail fails. The
        // whole person object is passed, so "ListProducts" sits at this level.
        tvPerson._simpleProducts = Products.parseJSON(tvPersonJSONObject).getSimpleProducts();
        return tvPerson;
    }

    /**
     * Parses an array of persons; an element that is not an object ends the list there.
     */
    public static ArrayList<TvPerson> parseJSON(JSONArray tvPersonsJSONArray) {
        ArrayList<TvPerson> tvPersons = new ArrayList<TvPerson>();
        try {
            // The first non-object element throws and ends the loop, so persons before it are
            // returned and later ones dropped.
            for (int i = 0; i < tvPersonsJSONArray.length(); i++)
                tvPersons.add(parseJSON(tvPersonsJSONArray.getJSONObject(i)));
        } catch (JSONException ex) {
            HSNLog.logErrorMessage2(LOG_TAG, ex);
        }
        return tvPersons;
    }

    /**
     * Writes the name and thumbnail path (not the products), as a saved reminder needs them.
     */
    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put(JSON_NAME, _name);
            // put with a null value leaves the key out, and parseJSON treats a missing key like
            // null, so a null thumbnail reads back as null.
            json.put(JSON_THUMBNAIL_PATH, _thumbnailPath);
        } catch (JSONException ex) {
            HSNLog.logErrorMessage2(LOG_TAG, ex);
        }
        return json;
    }
}
