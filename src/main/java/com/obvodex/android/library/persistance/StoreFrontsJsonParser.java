package com.obvodex.android.library.persistance;

import com.obvodex.android.library.models.StoreFront;

import org.json.JSONObject;

/**
 * Sets up JsonParserList with the name "StoreFronts" and converts each JSON object into a
 * StoreFront through StoreFront.parseJSON.
 */
public class StoreFrontsJsonParser extends JsonParserList<StoreFront> {
	public StoreFrontsJsonParser() {
		super("StoreFronts");
	}

	@Override
	protected StoreFront parseJSON(JSONObject jsonObject) {
		return StoreFront.parseJSON(jsonObject);
	}
}
