/*
 * Fetches a CMS page as JSON and turns it into a CMSPage through the shared JsonParser fetch and
 * parse path.
 */
package com.obvodex.android.library.persistance;

import com.obvodex.android.library.exceptions.DataException;
import com.obvodex.android.library.exceptions.PathUrlException;
import com.obvodex.android.library.models.cms.CMSPage;

import org.json.JSONObject;

public class CMSPageJsonParser extends JsonParser<CMSPage>
{
	
	public CMSPageJsonParser()
	{
		super();
	}
	
	public CMSPage getCMSPage(String cmspageUrl) throws PathUrlException, DataException{
		
		// When the response body is empty, the fresh CMSPage comes back unfilled.
		return  parseJSON(new CMSPage(),cmspageUrl);
	}
	
	
	@Override
	protected CMSPage parseJSON(JSONObject json) throws DataException
	{
		CMSPage retVal = CMSPage.parseJSON(json);
		return retVal;
	}

}
