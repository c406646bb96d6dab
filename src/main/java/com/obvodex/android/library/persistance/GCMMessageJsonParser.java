/*
 * Returns the fetched JSON response re-serialized as a string, through the inherited fetch and
 * parse path.
 */
package com.obvodex.android.library.persistance;

import org.json.JSONObject;

public class GCMMessageJsonParser extends JsonParser<String>
{
	public GCMMessageJsonParser()
	{
		super();
	}

	@Override
	protected String parseJSON(JSONObject jsonObject)
	{
		String retVal = jsonObject.toString();
		return retVal;
	}

}
