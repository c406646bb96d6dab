/*
 * Builds a show's detail page from one JSON object: "Show" goes through TvShow.parseJSON, the
 * people arrays through TvPerson.parseJSON, "Products" through Products.parseJSON, and each
 * upcoming airing through UpcomingTvShow.parseJSON. Every field starts as an empty object or list
 * and is replaced only when its key holds a value. A JSONException is logged and ends reading at
 * the failing key, keeping what was read before it.
 */
package com.obvodex.android.library.models.programguide;

import com.obvodex.android.library.helpers.log.HSNLog;
import com.obvodex.android.library.models.products.Products;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The detail of one show: the show, the people and sets on it, its products and its later airings.
 * No getter returns null. The hosts are the show's own list, so the header and the rows agree.
 */
public class TvShowDetail {
    private static final String LOG_TAG = "TvShowDetail";
    private static final String JSON_SHOW = "Show";
    private static final String JSON_HOSTS = "Hosts";
    private static final String JSON_GUESTS = "Guests";
    private static final String JSON_MODELS = "Models";
    private static final String JSON_SETS = "Sets";
    private static final String JSON_PRODUCTS = "Products";
    private static final String JSON_UPCOMING_SHOWS = "UpcomingShows";

    /**
     * Starts as an empty show, so top-level hosts have a place to go even when "Show" is missing.
     */
    private TvShow _show = new TvShow();
    private ArrayList<TvPerson> _guests = new ArrayList<TvPerson>();
    private ArrayList<TvPerson> _models = new ArrayList<TvPerson>();
    private ArrayList<TvPerson> _sets = new ArrayList<TvPerson>();
    private Products _products = new Products();
    private ArrayList<UpcomingTvShow> _upcomingShows = new ArrayList<UpcomingTvShow>();

    public TvShow getShow() { return _show; }
    /**
     * Reads the show's own list, so it reflects whichever host array was parsed last.
     */
    public ArrayList<TvPerson> getHosts() { return _show.getHosts(); }
    public ArrayList<TvPerson> getGuests() { return _guests; }
    public ArrayList<TvPerson> getModels() { return _models; }
    public ArrayList<TvPerson> getSets() { return _sets; }
    public Products getProducts() { return _products; }
    public ArrayList<UpcomingTvShow> getUpcomingShow() { return _upcomingShows; }

    /**
     * A top-level "Hosts" array, when given, replaces the hosts of "Show".
     */
    public static TvShowDetail parseJSON(JSONObject tvShowDetailJSONObject) {
        TvShowDetail tvShowDetail = new TvShowDetail();
        try {
            // "Show" must be read before "Hosts": parsing the show replaces _show wholesale, so in
            // the other order the top-level hosts would be lost. With "Show" absent, the hosts
            // land on the default empty show.
            if (!tvShowDetailJSONObject.isNull(JSON_SHOW))
                tvShowDetail._show = TvShow.parseJSON(tvShowDetailJSONObject.getJSONObject(JSON_SHOW));
            if (!tvShowDetailJSONObject.isNull(JSON_HOSTS))
                tvShowDetail._show.setHosts(TvPerson.parseJSON(tvShowDetailJSONObject.getJSONArray(JSON_HOSTS)));
            // TvPerson.parseJSON catches its own errors, so a bad entry inside one of these arrays
            // only shortens that list; only a value that is not an array throws here.
            if (!tvShowDetailJSONObject.isNull(JSON_GUESTS))
                tvShowDetail._guests = TvPerson.parseJSON(tvShowDetailJSONObject.getJSONArray(JSON_GUESTS));
            if (!tvShowDetailJSONObject.isNull(JSON_MODELS))
                tvShowDetail._models = TvPerson.parseJSON(tvShowDetailJSONObject.getJSONArray(JSON_MODELS));
            if (!tvShowDetailJSONObject.isNull(JSON_SETS))
                tvShowDetail._sets = TvPerson.parseJSON(tvShowDetailJSONObject.getJSONArray(JSON_SETS));
            if (!tvShowDetailJSONObject.isNull(JSON_PRODUCTS))
                tvShowDetail._products = Products.parseJSON(tvShowDetailJSONObject.getJSONObject(JSON_PRODUCTS));
            if (!tvShowDetailJSONObject.isNull(JSON_UPCOMING_SHOWS)) {
                JSONArray upcomingArray = tvShowDetailJSONObject.getJSONArray(JSON_UPCOMING_SHOWS);
                // Airings are appended in array order; a non-object element stops the loop and
                // leaves the earlier ones in place.
                for (int i = 0; i < upcomingArray.length(); i++)
                    tvShowDetail._upcomingShows.add(UpcomingTvShow.parseJSON(upcomingArray.getJSONObject(i)));
            }
        } catch (JSONException ex) {
            HSNLog.logErrorMessage2(LOG_TAG, ex);
        }
        return tvShowDetail;
    }
}
