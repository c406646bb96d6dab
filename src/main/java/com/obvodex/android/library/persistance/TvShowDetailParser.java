package com.obvodex.android.library.persistance;

import com.obvodex.android.library.models.programguide.TvShowDetail;

import org.json.JSONObject;

/**
 * Maps a fetched JSON object to a TvShowDetail through TvShowDetail.parseJSON, with fetching done
 * by JsonParser.
 */
public class TvShowDetailParser extends JsonParser<TvShowDetail> {

	@Override
	protected TvShowDetail parseJSON(JSONObject jsonObject) {
		return TvShowDetail.parseJSON(jsonObject);
	}

}
