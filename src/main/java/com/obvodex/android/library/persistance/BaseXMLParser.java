/*
 * Base for XML readers that fetch a document from a stored URL over HTTP. Subclasses set the URL,
 * call getData for a stream, then call closeClient, usually in a finally block, to release the
 * helper that fetch created.
 */
package com.obvodex.android.library.persistance;

import com.obvodex.android.library.exceptions.PathUrlException;
import com.obvodex.android.library.helpers.api.HttpHlpr;

import java.io.BufferedInputStream;

public  abstract class BaseXMLParser
{
	//#region ===static variables===
	public static final String LOG_TAG = "BaseXMLParser";
	//#endregion
	
	//#region ===variables===
	private String _xmlUrl;
	//#endregion
	
	//#region ===constructors===
	
	public BaseXMLParser()
	{
		_xmlUrl ="";
		_httpHlpr = null;
	} 
	
	protected void setXmlUrl(String xmlUrl){
		_xmlUrl = xmlUrl;
	}
	//#endregion
	
	//#region ===public methods===
	
	private HttpHlpr _httpHlpr = null;
	
	protected  HttpHlpr getHttpHlpr(){
		return _httpHlpr;
	}
	
	protected void closeClient()
	{
		if (_httpHlpr != null){
			_httpHlpr.closeClient();
		}
	}
	
	
	protected BufferedInputStream getData() throws PathUrlException
	{
		// A new helper is created on every call and replaces the field, so closeClient only
		// reaches the latest one.
		_httpHlpr = HttpHlpr.newInstance();

		BufferedInputStream is;
		is = _httpHlpr.getData(_xmlUrl);
		
		return is;
	}

	//#endregion

}
