package com.obvodex.android.library.models.programguide;

import org.json.JSONObject;

/**
 * A later airing listed in a show's detail; it has the keys of TvShow.
 */
public class UpcomingTvShow extends TvShow {

    public static UpcomingTvShow parseJSON(JSONObject upcomingTvShowJSONObject) {
        // The cast holds because TvShow.parseJSON fills and returns the instance it is given.
        return (UpcomingTvShow) parseJSON(new UpcomingTvShow(), upcomingTvShowJSONObject);
    }
}
