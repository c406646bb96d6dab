/*
 * Builds a product URL whose single %s slot receives "&cache=bust" when cacheBuster is true, or an
 * empty string otherwise, and maps the fetched JSON to a SimpleProduct.
 */
package com.obvodex.android.library.persistance;

import com.obvodex.android.library.models.products.SimpleProduct;

import org.json.JSONObject;

public class TSJsonParser extends JsonParser<SimpleProduct> {

	public String buildUrl(String promoProductJsonUrlFormat, boolean cacheBuster) {
		return String.format(promoProductJsonUrlFormat, cacheBuster ? "&cache=bust" : "");
	}

	@Override
	protected SimpleProduct parseJSON(JSONObject jsonObject) {
		return SimpleProduct.parseJSON(jsonObject);
	}

}
