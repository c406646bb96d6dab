/*
 * Holds three values, a display code string, an integer value and a seconds-to-midnight count.
 * They are filled either by Simple XML from child elements or by parseJSON from a JSON object, and
 * both paths use the same name constants. Every element and key is optional, so anything absent
 * keeps its default of null or 0.
 */
package com.obvodex.android.library.models.products;

import com.obvodex.android.library.helpers.log.HSNLog;

import org.json.JSONException;
import org.json.JSONObject;
import org.simpleframework.xml.Element;

public class TSInventroy {
    public static final String LOG_TAG = "TSInventroy";
    public static final String TSINVENTORY_DISPLAYCODE = "DisplayCode";
    public static final String TSINVENTORY_VALUE = "Value";
    public static final String TSINVENTORY_SECONDSTOMIDNIGHT = "SecondsToMidnight";

    @Element(name=TSINVENTORY_DISPLAYCODE, required=false)
    private String _displayCode;

    @Element(name=TSINVENTORY_VALUE, required=false)
    private int _value;

    @Element(name=TSINVENTORY_SECONDSTOMIDNIGHT, required=false)
    private int _secondsToMidnight;

    public String getDisplayCode() {
        return _displayCode;
    }

    public void setDisplayCode(String displayCode) {
        this._displayCode = displayCode;
    }

    public int getValue() {
        return _value;
    }

    public void setValue(int value) {
        this._value = value;
    }

    public int getSecondsToMidnight() {
        return _secondsToMidnight;
    }

    public void setSecondsToMidnight(int secondsToMidnight) {
        this._secondsToMidnight = secondsToMidnight;
    }

    /**
     * Copies each key that is present and non-null, so {"DisplayCode":"A","Value":5} gives value 5
     * and seconds-to-midnight 0. A non-numeric Value throws, the exception goes to
     * HSNLog.logErrorMessage2, and later keys are not read.
     */
    public static TSInventroy parseJSON(JSONObject tsInventroyJSONObject) {
        TSInventroy tsInventroy = new TSInventroy();

        try {
            if (!tsInventroyJSONObject.isNull(TSInventroy.TSINVENTORY_DISPLAYCODE)) {
                tsInventroy.setDisplayCode(tsInventroyJSONObject.getString(TSInventroy.TSINVENTORY_DISPLAYCODE));
            }
            if (!tsInventroyJSONObject.isNull(TSInventroy.TSINVENTORY_VALUE)) {
                tsInventroy.setValue(tsInventroyJSONObject.getInt(TSInventroy.TSINVENTORY_VALUE));
            }
            if (!tsInventroyJSONObject.isNull(TSInventroy.TSINVENTORY_SECONDSTOMIDNIGHT)) {
                tsInventroy.setSecondsToMidnight(tsInventroyJSONObject.getInt(TSInventroy.TSINVENTORY_SECONDSTOMIDNIGHT));
            }
        } catch (JSONException ex) {
            HSNLog.logErrorMessage2(LOG_TAG, ex);
        }

        return tsInventroy;
    }
}
