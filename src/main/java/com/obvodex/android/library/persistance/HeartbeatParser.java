/*
 * Fetches a response whose body is ignored; the parse hook always yields null.
 */
package com.obvodex.android.library.persistance;

import org.json.JSONObject;

public class HeartbeatParser extends JsonParser<String>
{
	@Override
	protected String parseJSON(JSONObject jsonObject)
	{
		return null;
	}

}
