/*
 * Builds the recently-on-air request URL from a format string and turns a fetched JSON object into
 * Products through Products.parseJSON. Fetching itself is left to the inherited JsonParser.
 * buildUrl is a public wrapper around the private format helper.
 */
package com.obvodex.android.library.persistance;

import com.obvodex.android.library.models.products.Products;

import org.json.JSONObject;

public class RecentlyOnAirJsonParser extends JsonParser<Products> {
	 /************************************************************************************
	 ** Static                                                                          *
	 ************************************************************************************/
	 public final String PRODUCTS_OBJECT = "\"PRODUCTS\":";
	 
	 /************************************************************************************
	 ** Interface                                                                       *
	 ************************************************************************************/
	 public String buildUrl(String roaJsonUrlFormat, int numberOfProducts) {
		 String url = buildRecentlyOnAirResponseUrl(roaJsonUrlFormat, numberOfProducts);
		 return url;
	 }

	/************************************************************************************
	 ** Parse, Helper                                                                   *
	 ************************************************************************************/
	 private String buildRecentlyOnAirResponseUrl(String roaJsonUrlFormat, int numberOfProducts) {
		 // numberOfProducts is the only format argument. For example, "...?count=%d" with 12 gives
		 // "...?count=12". A format that needs more arguments throws
		 // MissingFormatArgumentException.
		 return String.format(roaJsonUrlFormat, numberOfProducts);
	 }

	@Override
	protected Products parseJSON(JSONObject jsonObject) {
		return Products.parseJSON(jsonObject);
	}
}
