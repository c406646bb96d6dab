package com.obvodex.android.library.persistance;

import org.json.JSONObject;

public class ETRegJsonParser extends JsonParser<String>
{
	public ETRegJsonParser()
	{
		super();
	}
	
	//#region ===public methods===


	
	@Override
	protected String parseJSON(JSONObject json)
	{
		// we are just going to return the json string that we get back
		String retVal = json.toString();
		return retVal;
	}

	//#endregion
	
}
