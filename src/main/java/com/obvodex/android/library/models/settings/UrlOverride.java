/*
 * Reads URL overrides from the "overrides" JSON array into a map keyed by upper-cased URL. Each
 * entry needs both "url" and "type". The type text becomes a CMSLinkType through
 * CMSLinkType.fromString, and nav, sort, term and navUrl are copied when present. A lookup key
 * must be upper-cased the same way to match.
 */
package com.obvodex.android.library.models.settings;

import com.obvodex.android.library.enumerator.CMSLinkType;
import com.obvodex.android.library.helpers.log.HSNLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UrlOverride {

    public static final String LOG_TAG = "Override";

    private static final String JSON_OVERRIDES = "overrides";
    private static final String JSON_URL = "url";
    private static final String JSON_TYPE = "type";
    private static final String JSON_NAV = "nav";
    private static final String JSON_SORT = "sort";
    private static final String JSON_TERM = "term";
    private static final String JSON_NAV_URL = "navUrl";

    String _url;
    CMSLinkType _cmsLinkType;
    String _nav;
    String _sort;
    String _term;
    String _navUrl;

    public String getUrl() {
        return _url;
    }

    public void setUrl(String url) {
        _url = url;
    }

    public CMSLinkType getType() {
        return _cmsLinkType;
    }

    public void setType(CMSLinkType cmsLinkType) {
        _cmsLinkType = cmsLinkType;
    }

    public String getNav() {
        return _nav;
    }

    public void setNav(String nav) {
        _nav = nav;
    }

    public String getSort() {
        return _sort;
    }

    public void setSort(String sort) {
        _sort = sort;
    }

    public String getTerm() {
        return _term;
    }

    public void setTerm(String term) {
        _term = term;
    }

    public String getNavUrl() {
        return _navUrl;
    }

    public void setNavUrl(String navUrl) {
        _navUrl = navUrl;
    }

    /**
     * Returns a map even when reading fails, and it is empty when "overrides" is missing or null.
     * A JSONException, for example from an element that is not an object, ends the loop but keeps
     * the entries already added.
     */
    public static Map<String, UrlOverride> parseJSON(JSONObject jsonObj) {

        Map<String, UrlOverride> overrides = new HashMap<>();

        try {
            if (!jsonObj.isNull(JSON_OVERRIDES)) {
                JSONArray jsonArray = jsonObj.getJSONArray(JSON_OVERRIDES);

                int len = jsonArray.length();
                UrlOverride override = null;

                for (int count = 0; count < len; count++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(count);
                    override = new UrlOverride();

                    // An entry without url or type is skipped, so the UrlOverride made just above
                    // is discarded.
                    if (jsonObject.isNull(JSON_URL) || jsonObject.isNull(JSON_TYPE)) {
                        continue;
                    }

                    // Upper-casing uses the default locale. The same text is stored in the object
                    // and used as the map key, so "abc" and "ABC" land on the same key.
                    String url = jsonObject.getString(JSON_URL).toUpperCase();
                    override.setUrl(url);
                    override.setType(CMSLinkType.fromString(jsonObject.getString(JSON_TYPE)));

                    if (!jsonObject.isNull(JSON_NAV)) {
                        override.setNav(jsonObject.getString(JSON_NAV));
                    }

                    if (!jsonObject.isNull(JSON_SORT)) {
                        override.setSort(jsonObject.getString(JSON_SORT));
                    }

                    if (!jsonObject.isNull(JSON_TERM)) {
                        override.setTerm(jsonObject.getString(JSON_TERM));
                    }

                    if (!jsonObject.isNull(JSON_NAV_URL)) {
                        override.setNavUrl(jsonObject.getString(JSON_NAV_URL));
                    }

                    // HashMap.put replaces an existing entry, so when the array has duplicate URLs
                    // the last one wins: two entries for "a" leave only the second.
                    overrides.put(url, override);
                }
            }
        } catch (JSONException ex) {
            HSNLog.logErrorMessage2(LOG_TAG, ex);
        }

        return overrides;

    }

}
