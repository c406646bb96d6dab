/*
 * Fetches a page layout from a URL through the inherited JsonParser methods and returns it either
 * as a PageLayout model or as the raw JSONObject. getPageLayout passes a fresh PageLayout and the
 * URL to the inherited two-argument parseJSON. The one-argument override hands objects to
 * PageLayout.parseJSON.
 */
package com.obvodex.android.library.persistance;

import com.obvodex.android.library.exceptions.DataException;
import com.obvodex.android.library.exceptions.PathUrlException;
import com.obvodex.android.library.models.PageLayout.PageLayout;

import org.json.JSONObject;

public class PageLayoutJsonParser extends JsonParser<PageLayout> {

	/************************************************************************************
	 ** Interface                                                                       *
	 ************************************************************************************/
	 public PageLayout getPageLayout(String pageLayoutUrl)
		throws PathUrlException, DataException {
		return parseJSON(new PageLayout(), pageLayoutUrl);
	 }

	 /**
	  * Builds no model. It returns the JSONObject that the inherited getJSONObject loads for the
	  * URL.
	  */
	 public JSONObject getPageLayoutJson(String pageLayoutUrl) throws PathUrlException, DataException {
		 return getJSONObject(pageLayoutUrl);
	 }

	/************************************************************************************
	 ** Parse, Helper                                                                   *
	 ************************************************************************************/
	@Override
	public PageLayout parseJSON(JSONObject jsonObject) throws DataException {
		return PageLayout.parseJSON(jsonObject);
	}
}
