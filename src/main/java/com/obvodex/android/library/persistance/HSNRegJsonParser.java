/*
 * Fetches a push registration response and maps it to HSNRegistration via the shared JsonParser
 * fetch and parse path.
 */
package com.obvodex.android.library.persistance;

import com.obvodex.android.library.exceptions.DataException;
import com.obvodex.android.library.exceptions.PathUrlException;
import com.obvodex.android.library.helpers.push.models.HSNRegistration;

import org.json.JSONObject;

public class HSNRegJsonParser extends JsonParser<HSNRegistration>
{
	public HSNRegJsonParser(){
		super();
	}
	
	public HSNRegistration getHSNRegistration(String pushRegUrl) throws PathUrlException, DataException{
		
		// An empty response returns the new, unfilled registration object.
		return  parseJSON(new HSNRegistration(), pushRegUrl);
	}
	
	
	
	@Override
	protected HSNRegistration parseJSON(JSONObject json) throws DataException
	{
		HSNRegistration retVal = HSNRegistration.parseJSON(json);
		return retVal;
	}

}
