/*
 * Parses one settings row from JSON into text fields for title, nav, term, sort, url, type and
 * scheme, plus two colors converted from hex text to Android color ints. Section.parseJSON calls
 * Row.parseJSON once per element of its "rows" array. A row can also be built by hand through the
 * setters.
 */
package com.obvodex.android.library.models.settings;

import android.graphics.Color;

import com.obvodex.android.library.helpers.log.HSNLog;

import org.json.JSONException;
import org.json.JSONObject;

public class Row {
    public static final String LOG_TAG = Row.class.getSimpleName();

    private static final String JSON_TITLE = "title";
    private static final String JSON_NAV = "nav";
    private static final String JSON_TERM = "term";
    private static final String JSON_SORT = "sort";
    private static final String JSON_BG_COLOR = "bgcolor";
    private static final String JSON_FG_COLOR = "fgcolor";
    private static final String JSON_URL = "url";
    private static final String JSON_TYPE = "type";
    private static final String JSON_SCHEME = "scheme";

    /**
     * These fields have package access, so other classes in this package can reach them without
     * the getters. Any key absent from the JSON leaves its field null.
     */
    String _title;
    String _nav;
    String _term;
    String _sort;
    String _url;
    String _type;
    String _scheme;

    /**
     * Packed ARGB ints as made by parseColor. When the key is absent they stay 0, the same value
     * an unparsable color gives.
     */
    int _bgColor;
    int _fgColor;

    public String getType() {
        return _type;
    }

    public void setType(String type) {
        _type = type;
    }

    public String getTitle() {
        return _title;
    }

    /**
     * Returns the stored title unchanged, exactly as getTitle does here; Section has the same pair
     * of methods, but its getTitle upper-cases.
     */
    public String getUncovertedTitle() {
        return _title;
    }

    public void setTitle(String title) {
        _title = title;
    }

    public String getNav() {
        return _nav;
    }

    public void setNav(String nav) {
        _nav = nav;
    }

    public String getTerm() {
        return _term;
    }

    public void setTerm(String term) {
        _term = term;
    }

    public String getSort() {
        return _sort;
    }

    public void setSort(String sort) {
        _sort = sort;
    }

    public String getUrl() {
        return _url;
    }

    public void setUrl(String url) {
        _url = url;
    }

    public int getBgColor() {
        return _bgColor;
    }

    public void setBgColor(int bgColor) {
        _bgColor = bgColor;
    }

    public int getFgColor() {
        return _fgColor;
    }

    public void setFgColor(int fgColor) {
        _fgColor = fgColor;
    }

    public String getScheme() {
        return _scheme;
    }

    public void setScheme(String scheme) {
        _scheme = scheme;
    }

    /**
     * Prepends "#", so the input must be bare hex digits, e.g. "FF0000" becomes "#FF0000", which
     * parses to opaque red. Unparsable text yields 0, which is fully transparent black.
     * Color.parseColor can also throw IllegalArgumentException, which is caught here and yields 0.
     */
    private static int parseColor(String colorStr) {
        // The input must not be null. trim strips surrounding spaces first, so " 00FF00 " becomes
        // "#00FF00".
        colorStr = "#" + colorStr.trim();

        int parsedColor = 0;

        try {
            parsedColor = Color.parseColor(colorStr);
        } catch (IllegalArgumentException e) {
            parsedColor = 0;
        }

        return parsedColor;
    }

    /**
     * Returns a Row even when reading fails. Keys are read in the order below. If getString throws
     * a JSONException, fields set before that key keep their values and later ones stay unset, and
     * the row is still returned after the exception goes to HSNLog.logErrorMessage2.
     */
    public static Row parseJSON(JSONObject jsonObj) {

        Row row = new Row();

        try {
            if (!jsonObj.isNull(JSON_TITLE)) {
                row.setTitle(jsonObj.getString(JSON_TITLE));
            }

            if (!jsonObj.isNull(JSON_NAV)) {
                row.setNav(jsonObj.getString(JSON_NAV));
            }

            if (!jsonObj.isNull(JSON_TERM)) {
                row.setTerm(jsonObj.getString(JSON_TERM));
            }

            if (!jsonObj.isNull(JSON_SORT)) {
                row.setSort(jsonObj.getString(JSON_SORT));
            }

            // A bad color string never reaches the catch below: parseColor turns it into 0, and
            // reading goes on with the next key.
            if (!jsonObj.isNull(JSON_BG_COLOR)) {
                row.setBgColor(Row.parseColor(jsonObj.getString(JSON_BG_COLOR)));
            }

            if (!jsonObj.isNull(JSON_FG_COLOR)) {
                row.setFgColor(Row.parseColor(jsonObj.getString(JSON_FG_COLOR)));
            }

            if (!jsonObj.isNull(JSON_URL)) {
                row.setUrl(jsonObj.getString(JSON_URL));
            }

            if (!jsonObj.isNull(JSON_TYPE)) {
                row.setType(jsonObj.getString(JSON_TYPE));
            }

            if (!jsonObj.isNull(JSON_SCHEME)) {
                row.setScheme(jsonObj.getString(JSON_SCHEME));
            }

        } catch (JSONException ex) {
            HSNLog.logErrorMessage2(LOG_TAG, ex);
        }

        return row;

    }

}
