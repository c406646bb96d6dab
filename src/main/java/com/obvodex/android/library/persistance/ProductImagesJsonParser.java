/*
 * Sets up JsonParserList with the name "ProductImages" and converts each JSON object into a
 * ProductImage through ProductImage.parseJSON.
 */
package com.obvodex.android.library.persistance;

import com.obvodex.android.library.models.products.ProductImage;

import org.json.JSONObject;

public class ProductImagesJsonParser extends JsonParserList<ProductImage> {
	public ProductImagesJsonParser() {
		super("ProductImages");
	}

	@Override
	protected ProductImage parseJSON(JSONObject jsonObject) {
		return ProductImage.parseJSON(jsonObject);
	}
}
