/*
 * Builds suggestive-search URLs and returns the fetched raw JSONObject from the inherited
 * getJSONObject. The public string constants hold JSON key names, such as "SuggestiveSearchItems",
 * "Term" and "ErrorCode".
 */
package com.obvodex.android.library.persistance;

import com.obvodex.android.library.exceptions.DataException;
import com.obvodex.android.library.exceptions.PathUrlException;
import com.obvodex.android.library.models.SuggestiveSearchResult;

import org.json.JSONObject;

public class SuggestiveSearchJsonParser extends JsonParser<SuggestiveSearchResult> {

	public static final String SUGGESTIVE_SEARCH_ITEMS = "SuggestiveSearchItems";
	public static final String TERM = "Term";
	public static final String ERROR_CODE = "ErrorCode";
	public static final String ERROR_MESSAGE = "ErrorMessage";
	public static final String SUGGESTIVE_SEARCH_ITEM_NAME = "Name";
	public static final String SUGGESTIVE_SEARCH_ITEM_IMAGEURL = "ImageUrl";
	public static final String SUGGESTIVE_SEARCH_ITEM_TYPE = "Type";

	public String buildUrl(String suggestiveSearchJsonUrlFormat, String searchTerm, int count) {
		// searchTerm fills the first specifier and count the second. For example, "...?q=%s&n=%d"
		// with "lamp" and 5 gives "...?q=lamp&n=5". The term is not URL-encoded here.
		return String.format(suggestiveSearchJsonUrlFormat, searchTerm, count);
	}

	/**
	 * Builds the URL from the format and passes it to the overload below, which does the actual
	 * fetch.
	 */
	public JSONObject getSuggestiveSearchJSON(String suggestiveSearchJsonUrlFormat, String searchTerm, int count) throws PathUrlException, DataException {
		return getSuggestiveSearchJSON(buildUrl(suggestiveSearchJsonUrlFormat, searchTerm, count));
	}

	public JSONObject getSuggestiveSearchJSON(String url) throws PathUrlException, DataException {
		return getJSONObject(url);
	}

	@Override
	protected SuggestiveSearchResult parseJSON(JSONObject jsonObject) {
		return null;
	}
}
