/*
 * Generic base that downloads a JSON response and hands it to a subclass hook for conversion to T.
 * The public overloads set the shared url field, then call getJsonString. That method rewrites the
 * URL to request JSON and issues a GET, a form POST or a JSON POST depending on which payload is
 * given. The private parseJSON strips a wrapping pair of parentheses, parses the text and calls
 * the abstract hook. I/O failures surface as PathUrlException, malformed JSON as DataException.
 */
package com.obvodex.android.library.persistance;

import com.obvodex.android.library.exceptions.DataException;
import com.obvodex.android.library.exceptions.PathUrlException;
import com.obvodex.android.library.helpers.api.HttpHlpr;
import com.obvodex.android.library.helpers.log.HSNLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonParser<T>
{
	//#region ===static variables===
	public static final String LOG_TAG = "JsonParser";
	 
	public final String JSON_FORMAT_NEW_QUERY 	= "%s?format=json";
	public final String JSON_FORMAT_ADD_QUERY 	= "%s&format=json";
	public final String JSON_FORMAT_EXISTS		= "FORMAT=JSON";
	public final String HOME_PAGE_URL			= "api/mobilepage";
	//#endregion
	
	//#region ===variables===
	protected String url = "";
	/**
	 * Once a URL containing the home page path is seen this stays false, so later URLs on the same
	 * instance also get no format query.
	 */
	private boolean _addJsonQString = true;
	//#endregion

	// Appends the json format query unless the url is the home page or already asks for json
	private String jsonUrl(String URL)
	{
		if(URL.contains(HOME_PAGE_URL)){
			_addJsonQString = false;
		}
		
		if(_addJsonQString)
		{
			// The check ignores case. For example, 'shop/items' becomes 'shop/items?format=json',
			// and 'shop/items?id=5' becomes 'shop/items?id=5&format=json'.
			if (!URL.toUpperCase().contains(JSON_FORMAT_EXISTS)) {
				if (URL.contains("?")){
					URL = String.format(JSON_FORMAT_ADD_QUERY, URL);
				} else {
					URL = String.format(JSON_FORMAT_NEW_QUERY, URL);
				}
			}
		}
		return URL;
	}

	//#region ===public methods===

	public String getJsonString(String jsonUrl) throws PathUrlException
	{
		url = jsonUrl;
		List<NameValuePair>nvps = null;
		return getJsonString(nvps, null);
	}

	protected String getJsonString(List<NameValuePair>nvps, JSONObject json) throws PathUrlException
	{
		StringBuilder sb = new StringBuilder();
		InputStream is = null;
		// The rewritten URL is written back to the field, so later log messages show it with the
		// format query.
		url = jsonUrl(url);

		HttpHlpr httpHlpr = HttpHlpr.newInstance();

		// GET when there is nothing to send, otherwise POST form pairs or json
		if (nvps == null && json == null)
		{
			is = httpHlpr.getData(url);
		}
		else if(json == null)
		{
			is = httpHlpr.postDataFormPair(url, nvps);
		}
		else
		{
			is = httpHlpr.postDataJSON(url, json);
		}

		if (is != null)
		{
			InputStreamReader in = new InputStreamReader(is);

			if (in != null)
			{
				BufferedReader reader;

				try
				{
					reader = new BufferedReader(in, 8192);

					String line = reader.readLine();

					while (line != null)
					{
						sb.append(line);
						line = reader.readLine();
					}

				} 
				catch (OutOfMemoryError e)
				{
					// An OutOfMemoryError from a very large body becomes PathUrlException, so
					// callers handle it like other read failures.
					if (HSNLog.LOG_ERROR)
					{
						HSNLog.logErrorMessage2(JsonParser.LOG_TAG, e.getMessage());
					}
					throw new PathUrlException(e);
				} catch (IOException e)
				{
					if (HSNLog.LOG_ERROR)
					{
						HSNLog.logErrorMessage2(JsonParser.LOG_TAG, e.getMessage());
					}
					throw new PathUrlException(e);
				} finally
				{
					try
					{
						is.close();
					} catch (IOException e)
					{
						if (HSNLog.LOG_ERROR)
						{
							HSNLog.logErrorMessage2(JsonParser.LOG_TAG, e.getMessage());
						}
						throw new PathUrlException(e);
					}
				}
			}
		}

		httpHlpr.closeClient();
		return sb.toString();
	}


	public JSONObject getJSONObject(String jsonUrl) throws PathUrlException, DataException
	{
		return getJSONObject(jsonUrl, null, null);
	}
	
	private JSONObject getJSONObject(String jsonUrl, List<NameValuePair>nvps, JSONObject json) throws PathUrlException, DataException
	{
		JSONObject jsonObject = null; 
		try
		{
			url = jsonUrl;

			String jsonString = null;
			jsonString = getJsonString(nvps, json);

			// An empty body makes the JSONObject constructor throw, which becomes DataException.
			jsonObject = new JSONObject(jsonString);

		} catch (JSONException e)
		{
			if (HSNLog.LOG_ERROR)
			{
				HSNLog.logErrorMessage2(JsonParser.LOG_TAG, String.format("Url: %s", jsonUrl), e);
			}
			throw new DataException(e);
		}

		return jsonObject;
	}

	private T parseJSON(T obj, List<NameValuePair> nvps, JSONObject json) throws PathUrlException, DataException
	{
		try
		{
			String jsonString = null;

			jsonString = getJsonString(nvps, json);

			if (jsonString != null && jsonString.trim().length() > 0 ){
				//handle the jsonString if it starts with a "("
				if(jsonString.indexOf("(") == 0 ){
					// A lone '(' empties the string; otherwise the first character is dropped, so
					// '({"a":1})' becomes '{"a":1})'.
					if (jsonString.trim().length() > 1){
						jsonString = jsonString.substring(1);
					}else{
						jsonString = null;
					}
					
				}
				//if the jsonstring ends with ")" then remove it.
				if(jsonString.lastIndexOf(")") == jsonString.length()-1){
					// Then a trailing ')' is dropped, so the example ends as '{"a":1}'; a lone ')'
					// becomes null.
					if(jsonString.trim().length()==1){
						jsonString = null;
					}else{
						jsonString = jsonString.substring(0, jsonString.length()-1);
					}
				}
			}
			//make sure not null and not empty.
			if(jsonString!=null && !jsonString.equalsIgnoreCase("")){
				// Only a non-empty body reaches the subclass hook; otherwise the caller's obj
				// comes back unchanged.
				JSONObject jsonObject = new JSONObject(jsonString);
				obj = parseJSON(jsonObject);
			}

		} catch (JSONException e)
		{
			if (HSNLog.LOG_ERROR)
			{
				HSNLog.logErrorMessage2(JsonParser.LOG_TAG, String.format("Url: %s", url), e);
			}
			throw new DataException(e);
		}

		return obj;
	}

	/**
	 * Subclass hook that converts one parsed JSON object into T.
	 */
	protected abstract T parseJSON(JSONObject json) throws DataException;

	/**
	 * Uses whatever URL is already in the url field, for example one set by an earlier call.
	 */
	public T parseJSON(T obj) throws PathUrlException, DataException
	{
		List<NameValuePair>nvps = null;
		obj = parseJSON(obj, nvps, null);
		return obj;
	}

	public T parseJSON(T obj, String jsonUrl) throws PathUrlException, DataException 
	{
		List<NameValuePair>nvps = null;
		url = jsonUrl;
		obj = parseJSON(obj, nvps, null);
		return obj;
	}
	
	public T parseJSON(T obj, String jsonUrl, JSONObject json) throws PathUrlException, DataException 
	{
		url = jsonUrl;
		List<NameValuePair>nvps = null;
		obj = parseJSON(obj, nvps, json);
		return obj;
	}

	/**
	 * A non-null nvps list makes the request a form POST; a null list falls back to GET.
	 */
	public T parseJSON(T obj, String jsonUrl, List<NameValuePair>nvps) throws PathUrlException, DataException 
	{
		url = jsonUrl;
		obj = parseJSON(obj, nvps, null);
		return obj;
	}
	//#endregion

}
