/*
 * Parses a settings section from JSON into a title, two colors converted from hex text, and a list
 * of Row objects that Row.parseJSON builds from the "rows" array. getTitle gives the title
 * upper-cased, and getUncovertedTitle gives the raw text.
 */
package com.obvodex.android.library.models.settings;

import android.graphics.Color;

import com.obvodex.android.library.helpers.log.HSNLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Section {

    public static final String LOG_TAG = Section.class.getSimpleName();

    private static final String JSON_TITLE = "title";
    private static final String JSON_BG_COLOR = "bgcolor";
    private static final String JSON_FG_COLOR = "fgcolor";
    private static final String JSON_ROWS = "rows";

    String _title;
    ArrayList<Row> _rows;
    int _bgColor;
    int _fgColor;

    /**
     * Upper-cases with the default locale and needs a title to have been set first.
     */
    public String getTitle() {
        return _title.toUpperCase();
    }

    public String getUncovertedTitle() {
        return _title;
    }

    public void setTitle(String title) {
        _title = title;
    }

    public ArrayList<Row> getRows() {
        return _rows;
    }

    public void setRows(ArrayList<Row> rows) {
        _rows = rows;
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

    /**
     * Same conversion as Row.parseColor: the trimmed text gets a "#" prefix, so "80000000" becomes
     * "#80000000", which is half-transparent black read as AARRGGBB. Text that Color.parseColor
     * rejects yields 0.
     */
    private static int parseColor(String colorStr) {
        colorStr = "#" + colorStr.trim();

        int parsedColor = 0;

        try {
            parsedColor = Color.parseColor(colorStr);
        } catch (IllegalArgumentException e) {
            parsedColor = 0;
        }

        return parsedColor;
    }

    public static Section parseJSON(JSONObject jsonObj) {

        Section section = new Section();

        try {
            if (!jsonObj.isNull(JSON_TITLE)) {
                section.setTitle(jsonObj.getString(JSON_TITLE));
            }

            if (!jsonObj.isNull(JSON_BG_COLOR)) {
                section.setBgColor(Section.parseColor(jsonObj.getString(JSON_BG_COLOR)));
            }

            if (!jsonObj.isNull(JSON_FG_COLOR)) {
                section.setFgColor(Section.parseColor(jsonObj.getString(JSON_FG_COLOR)));
            }

            // The list is built locally and attached only at the end. With no "rows" key the
            // section gets an empty list, while a JSONException inside the loop skips setRows and
            // leaves _rows null.
            ArrayList<Row> rows = new ArrayList<>();
            if (!jsonObj.isNull(JSON_ROWS)) {
                JSONArray jsonArray = jsonObj.getJSONArray(JSON_ROWS);

                Row row = null;
                for (int count = 0; count < jsonArray.length(); count++) {
                    // Row.parseJSON catches its own JSONException, so a bad field inside one row
                    // never stops this loop; only an element that is not an object does.
                    row = Row.parseJSON(jsonArray.getJSONObject(count));
                    rows.add(row);
                }
            }

            section.setRows(rows);

        } catch (JSONException ex) {
            HSNLog.logErrorMessage2(LOG_TAG, ex);
        }

        return section;
    }

}
