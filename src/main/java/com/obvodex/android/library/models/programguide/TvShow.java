/*
 * parseJSON copies start time, end time and title as text and hands the "Hosts" array to
 * TvPerson.parseJSON, while toJSON writes the same four keys and serializes each host through
 * TvPerson.toJSON. compareTo pulls the epoch millis out of each start time with getMillis, so
 * sorting a list needs every show to carry a start time in that form.
 */
package com.obvodex.android.library.models.programguide;

import com.obvodex.android.library.helpers.log.HSNLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One show of the program guide. Times keep the API's "/Date(<epoch ms>)/" form; shows sort by
 * start time. toJSON writes the keys parseJSON reads, so saved reminders read back the same.
 */
public class TvShow implements Comparable<TvShow> {
    private static final String LOG_TAG = "TvShow";
    private static final String JSON_START_TIME = "StartTime";
    private static final String JSON_END_TIME = "EndTime";
    private static final String JSON_TITLE = "Title";
    private static final String JSON_HOSTS = "Hosts";

    private String _startTime;
    private String _endTime;
    private String _title;
    /**
     * Not null after construction or parsing, because TvPerson.parseJSON returns a list even when
     * it fails; toJSON iterates this list directly.
     */
    private ArrayList<TvPerson> _hosts = new ArrayList<TvPerson>();
    /**
     * UI state only, never read from or written to JSON.
     */
    private boolean _isSelected = false;

    public String getStartTime() { return _startTime; }
    public void setStartTime(String startTime) { _startTime = startTime; }

    public String getEndTime() { return _endTime; }
    public void setEndTime(String endTime) { _endTime = endTime; }

    public String getTitle() { return _title; }
    public void setTitle(String title) { _title = title; }

    public ArrayList<TvPerson> getHosts() { return _hosts; }
    public void setHosts(ArrayList<TvPerson> hosts) { _hosts = hosts; }

    public boolean getIsSeleceted() { return _isSelected; }
    public void setIsSeleceted(boolean isSelected) { _isSelected = isSelected; }

    @Override
    public int compareTo(TvShow another) {
        long start = getMillis(_startTime);
        long anotherStart = getMillis(another._startTime);
        // Uses explicit branches instead of returning the long difference cast to int, which for
        // times far apart could overflow and flip the sign of the result.
        return (start < anotherStart) ? -1 : ((start == anotherStart) ? 0 : 1);
    }

    // "/Date(1388577600000)/" gives 1388577600000.
    private static long getMillis(String dateStr) {
        // 6 is the length of "/Date(" and 2 the length of ")/"; for the 21-character example the
        // substring runs from index 6 to 18, the 13 digits. A null or differently shaped start
        // time throws here, so both compared shows need one.
        return Long.parseLong(dateStr.substring(6, dateStr.length() - 2));
    }

    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            // With org.json, putting a null value removes the key, so an unset field is left out,
            // and parseJSON reads it back as null.
            json.put(JSON_START_TIME, _startTime);
            json.put(JSON_END_TIME, _endTime);
            json.put(JSON_TITLE, _title);
            JSONArray hostsArray = new JSONArray();
            for (TvPerson host : _hosts)
                hostsArray.put(host.toJSON());
            // Hosts are always written, with an empty list giving an empty array.
            json.put(JSON_HOSTS, hostsArray);
        } catch (JSONException ex) {
            HSNLog.logErrorMessage2(LOG_TAG, ex);
        }
        return json;
    }

    public static TvShow parseJSON(JSONObject tvShowJSONObject) {
        return parseJSON(new TvShow(), tvShowJSONObject);
    }

    /**
     * Fills the given show, so subclasses share the keys.
     */
    protected static TvShow parseJSON(TvShow tvShow, JSONObject tvShowJSONObject) {
        try {
            if (!tvShowJSONObject.isNull(JSON_START_TIME))
                tvShow.setStartTime(tvShowJSONObject.getString(JSON_START_TIME));
            if (!tvShowJSONObject.isNull(JSON_END_TIME))
                tvShow.setEndTime(tvShowJSONObject.getString(JSON_END_TIME));
            if (!tvShowJSONObject.isNull(JSON_TITLE))
                tvShow.setTitle(tvShowJSONObject.getString(JSON_TITLE));
            if (!tvShowJSONObject.isNull(JSON_HOSTS))
                tvShow.setHosts(TvPerson.parseJSON(tvShowJSONObject.getJSONArray(JSON_HOSTS)));
        } catch (JSONException ex) {
            HSNLog.logErrorMessage2(LOG_TAG, ex);
        }
        return tvShow;
    }
}
