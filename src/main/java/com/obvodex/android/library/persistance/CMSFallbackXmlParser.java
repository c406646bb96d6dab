/*
 * Loads the fallback CMS layout used when no content is available. It picks an XML URL by device
 * type and reads it with Simple XML into a wrapper. It then parses the JSON string carried inside
 * that wrapper into a FallbackLayout. Any read, XML or JSON failure is logged and rethrown as
 * DataException, and the HTTP client is closed after the read.
 */
package com.obvodex.android.library.persistance;

import com.obvodex.android.library.HSNShop;
import com.obvodex.android.library.enumerator.DeviceType;
import com.obvodex.android.library.exceptions.DataException;
import com.obvodex.android.library.exceptions.PathUrlException;
import com.obvodex.android.library.helpers.log.HSNLog;
import com.obvodex.android.library.models.cms.FallbackLayout;
import com.obvodex.android.library.models.cms.FallbackLayoutXML;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class CMSFallbackXmlParser extends BaseXMLParser
{
	public static final String LOG_TAG = "CMSFallbackXmlParser";
	
	public FallbackLayout getFallBackLayout() throws PathUrlException, DataException
	{
		String url = "";

		DeviceType deviceType = HSNShop.getDeviceType();
		// Tablets get the tablet document; phones and any other device type get the phone
		// document.
		switch(deviceType){
			case Phone:
				url = "http://img.store.example/images/mobile/xml/mobile_app_cms_no_content_fallback.xml";
				break;
			case Tablet:
				url = "http://img.store.example/images/mobile/xml/mobile_tablet_app_cms_no_content_fallback.xml";
				break;
				
			default:
				url = "http://img.store.example/images/mobile/xml/mobile_app_cms_no_content_fallback.xml";
				break;
		}
		
		setXmlUrl(url);
		FallbackLayout fallbackLayout = null;
		Serializer serializer = new Persister();
		FallbackLayoutXML fallbackLayoutXML = null;
		
		try
		{
			
			Class<FallbackLayoutXML> c = FallbackLayoutXML.class;
			InputStream in = getData();
			// The false argument turns off strict mode, so elements and attributes the wrapper
			// does not map are ignored.
			fallbackLayoutXML = serializer.read(c, in, false);
			in.close();

		} catch (Exception e)
		{
			if (HSNLog.LOG_ERROR)
			{
				HSNLog.logErrorMessage2(CMSFallbackXmlParser.LOG_TAG, String.format("Url: %s", url), e);
			}
			throw new DataException(e);
		}
		finally
		{
			closeClient();
		}

		// A wrapper without a JSON string skips parsing, leaves the layout null and ends in the
		// not-found exception below.
		if ((fallbackLayoutXML != null) && (fallbackLayoutXML.getFallbackContentJSonString() != null))
		{
			try
			{
				JSONObject json =new JSONObject(fallbackLayoutXML.getFallbackContentJSonString());				
				fallbackLayout = FallbackLayout.parseJSON(json);
			}
			catch (JSONException e)
			{
				if (HSNLog.LOG_ERROR)
				{
					HSNLog.logErrorMessage2(CMSFallbackXmlParser.LOG_TAG, String.format("Url: %s", url), e);
				}
				throw new DataException(e);
			}
			
		}
		
		// Covers both a missing JSON string and FallbackLayout.parseJSON returning null.
		if (fallbackLayout == null)
		{
			throw new DataException(String.format("CMS Fallback Content NOT FOUND! (%s)", url));
		}
		return fallbackLayout;
	}
}
