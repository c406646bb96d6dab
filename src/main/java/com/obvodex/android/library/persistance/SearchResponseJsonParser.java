/*
 * Builds a search URL from a format string and the search inputs, fetches it through the inherited
 * two-argument parseJSON, and turns the JSON into a SearchResponse with SearchResponse.parseJSON.
 */
package com.obvodex.android.library.persistance;

import com.obvodex.android.library.enumerator.ProductReturnType;
import com.obvodex.android.library.enumerator.SortType;
import com.obvodex.android.library.exceptions.DataException;
import com.obvodex.android.library.exceptions.PathUrlException;
import com.obvodex.android.library.models.refinements.SearchResponse;

import org.json.JSONObject;

public class SearchResponseJsonParser extends JsonParser<SearchResponse> {
	/************************************************************************************
	 ** Interface                                                                       *
	 ************************************************************************************/
	public String buildUrl(String searchResponseJsonUrlFormat, String refinement, String searchTerm, int numberOfProducts, int pageNumber, SortType sort, ProductReturnType returnType) {
		
		 // The arguments go in this order: refinement, searchTerm, numberOfProducts, pageNumber,
		 // sort.getSort(), returnType.toString(). The format's specifiers must follow the same
		 // order, such as "%s/%s?n=%d&p=%d&s=%s&t=%s". A null sort or returnType throws
		 // NullPointerException here, and searchTerm is inserted exactly as given, without URL
		 // encoding.
		 String url = String.format(searchResponseJsonUrlFormat, refinement, searchTerm, numberOfProducts, pageNumber, sort.getSort(), returnType.toString());

		 return url;
	 }

	public SearchResponse getSearchResponse(String searchResponseJsonUrlFormat, String refinement, String searchTerm, int numberOfProducts, int pageNumber, SortType sort, ProductReturnType returnType) throws PathUrlException, DataException {
		// A fresh SearchResponse and the built URL are passed on together, so this call fetches
		// the data and parses it in one step.
		return parseJSON(new SearchResponse(), buildUrl(searchResponseJsonUrlFormat, refinement, searchTerm, numberOfProducts, pageNumber, sort, returnType));
	}

	@Override
	protected SearchResponse parseJSON(JSONObject jsonObject) {
		return SearchResponse.parseJSON(jsonObject);
	}
}
