/*
 * Saves alarm-marked TV shows as JSON to a file in the directory returned by the file helper's
 * getReadImageCache, and loads them back into a map keyed by start time. Both saving and loading
 * pass each show through isFutureShow, so only shows that start after the current moment are
 * written or returned. The file holds one object whose "Shows" array contains each show's toJSON
 * output, and loading rebuilds each entry with TvShow.parseJSON. I/O and JSON errors are logged,
 * not thrown, so callers still get a map back, possibly empty.
 */
package com.obvodex.android.library.persistance;

import com.obvodex.android.library.HSNShop;
import com.obvodex.android.library.helpers.TimeHlpr;
import com.obvodex.android.library.helpers.log.HSNLog;
import com.obvodex.android.library.models.programguide.TvShow;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Calendar;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PGAlarmsParser {

	public static final String LOG_TAG = PGAlarmsParser.class.getSimpleName();

	/************************************************************************************
	 ** Static                                                                          *
	 ************************************************************************************/
	private final String PG_ALARM_FILE_VALUE = "pgalarms.bin";

	/************************************************************************************
	 ** Constructor                                                                     *
	 ************************************************************************************/
	public PGAlarmsParser() {
	}

	/************************************************************************************
	 ** Interface                                                                       *
	 ************************************************************************************/
	public void savePGAlarmsToDisk(ConcurrentHashMap<String, TvShow> alarmTvShows) {
		JSONObject json = new JSONObject();

		JSONArray jsonArray = new JSONArray();
		// The loop runs over an array copy of the values, so other threads changing the map during
		// the loop do not change what this pass writes.
		for (TvShow tvShow : alarmTvShows.values().toArray(new TvShow[0]))
		{
			if (isFutureShow(tvShow))
			{
				jsonArray.put(tvShow.toJSON());
			}
		}

		try {
			// If this put fails, the error is only logged and the file is still written as "{}",
			// which a later read turns into an empty map.
			json.put("Shows", jsonArray);
		} catch (JSONException ex) {
			HSNLog.logErrorMessage2(LOG_TAG, ex);
		}

		FileWriter fileWriter;
		try {
			// FileWriter opened this way replaces the file's contents, so the file holds only the
			// shows from the latest save.
			fileWriter = new FileWriter(new File(HSNShop.getFileHlpr().getReadImageCache(), PG_ALARM_FILE_VALUE));
			fileWriter.write(json.toString());
			fileWriter.flush();
			fileWriter.close();
		} catch (IOException ex) {
			HSNLog.logErrorMessage2(LOG_TAG, ex);
		}
	}
	/**
	 * Builds a new map and, for each stored show that is still upcoming, puts it under its
	 * start-time string. A missing file gives an empty map.
	 */
	public ConcurrentHashMap<String, TvShow> readPGAlarmsFromDisk() {
		ConcurrentHashMap<String, TvShow> tvShows = new ConcurrentHashMap<String, TvShow>();
		File pgAlarmfile = new File(HSNShop.getFileHlpr().getReadImageCache(), PG_ALARM_FILE_VALUE);

		if (!pgAlarmfile.exists()) {
			return tvShows;
		}

		char[] jsonCharArray = new char[(int) pgAlarmfile.length()];

		FileReader fileReader;
		try {
			fileReader = new FileReader(pgAlarmfile);
			fileReader.read(jsonCharArray);
			fileReader.close();
		} catch (IOException ex) {
			HSNLog.logErrorMessage2(LOG_TAG, ex);
		}

		try {
			JSONObject showsJsonObject = new JSONObject(new String(jsonCharArray));

			// A missing or null "Shows" entry, such as the "{}" written after a failed put, leaves
			// the map empty.
			if (showsJsonObject != null && !showsJsonObject.isNull("Shows")) {
				JSONArray showArray = showsJsonObject.getJSONArray("Shows");
				for (int showCount = 0; showCount < showArray.length(); showCount++) {
					JSONObject hostJsonObject = showArray.getJSONObject(showCount);
					TvShow show = TvShow.parseJSON(hostJsonObject);

					// Past shows are dropped again on load. A show saved at 8:00 that starts at
					// 9:00 is dropped if it is read at 9:30.
					if (isFutureShow(show))
					{
						// Two shows with the same start time share one key, so the later one in
						// the array replaces the earlier one.
						tvShows.put(show.getStartTime(), show);
					}
				}
			}
		} catch (JSONException ex) {
			HSNLog.logErrorMessage2(LOG_TAG, ex);
		}

		return tvShows;
	}
	
	/**
	 * Calendar.before is strict, so a show whose converted start time equals the current instant
	 * counts as already started.
	 */
	private boolean isFutureShow(TvShow tvShow)
	{	
		//only keep the shows that haven't already started.
		return (Calendar.getInstance().before(TimeHlpr.getTimeZoneDate(tvShow.getStartTime())));
	}
}
