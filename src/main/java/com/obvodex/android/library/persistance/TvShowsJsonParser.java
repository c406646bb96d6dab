/*
 * Sets up JsonParserList with "Shows" and converts each element with TvShow.parseJSON. The three
 * URL builders fill format strings in this order: network id, the current TimeHlpr.getTimeZone()
 * value, then date.
 */
package com.obvodex.android.library.persistance;

import com.obvodex.android.library.helpers.TimeHlpr;
import com.obvodex.android.library.models.programguide.TvShow;

import org.json.JSONObject;

public class TvShowsJsonParser extends JsonParserList<TvShow> {
	public TvShowsJsonParser() {
		super("Shows");
	}
	
	public String buildUrl(String tvShowsJsonUrlFormat, String networkId, String date) {
		return String.format(tvShowsJsonUrlFormat, networkId, TimeHlpr.getTimeZone(), date);
	}
	
	public String builSearchdUrl(String tvShowsJsonUrlFormat, String networkId, String date, String filter) {
		// This builder adds filter as a fourth argument after date.
		return String.format(tvShowsJsonUrlFormat, networkId, TimeHlpr.getTimeZone(), date, filter);
	}
	
	public String buildDetailUrl(String tvShowsDetailJsonUrlFormat, String networkId, String date, int startTime, int stopTime) {
		// startTime and stopTime are ints, so the format needs %d or %s in the fourth and fifth
		// slots.
		return String.format(tvShowsDetailJsonUrlFormat, networkId, TimeHlpr.getTimeZone(), date, startTime, stopTime);
	}

	@Override
	protected TvShow parseJSON(JSONObject jsonObject) {
		return TvShow.parseJSON(jsonObject);
	}
}
