/*
 * Reads the debug menu definition into a DebugMenu with Simple XML in non-strict mode. The source
 * is either a remote XML URL or a bundled app asset. The remote path logs any failure, wraps it in
 * DataException and closes the HTTP client afterwards.
 */
package com.obvodex.android.library.persistance;

import android.content.res.AssetManager;

import com.obvodex.android.library.HSNShop;
import com.obvodex.android.library.exceptions.DataException;
import com.obvodex.android.library.exceptions.PathUrlException;
import com.obvodex.android.library.helpers.log.HSNLog;
import com.obvodex.android.library.models.settings.enviroment.DebugMenu;

import java.io.IOException;
import java.io.InputStream;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class DebugMenuXmlParser extends BaseXMLParser
{
	//#region ===static variables===
	public static final String LOG_TAG = "DebugMenuXmlParser";
	//#endregion
	
	//#region ===constructors===
	public DebugMenuXmlParser()
	{

	} 
	//#endregion
	
	//#region ===public methods===
	
	public DebugMenu GetDebugMenuXML(String xmlUrl) throws PathUrlException, DataException{
		
		setXmlUrl(xmlUrl);

		Serializer serializer = new Persister();
		DebugMenu debugMenu = null;

		try
		{
			
			Class<DebugMenu> c = DebugMenu.class;
			InputStream in = getData();			
			 // Non-strict read: unmapped XML content is ignored rather than failing.
			 debugMenu = serializer.read(c, in, false);
			in.close();
			 
		} catch (Exception e)
		{
			if (HSNLog.LOG_ERROR)
			{
				HSNLog.logErrorMessage2(DebugMenuXmlParser.LOG_TAG, String.format("Url: %s", xmlUrl), e);
			}
			throw new DataException(e);
		}
		finally
		{
			closeClient();
		}
		
		return debugMenu;
	}
	
	public DebugMenu getFallbackXML() throws DataException{
		Serializer serializer = new Persister();
		DebugMenu debugMenu =null;

		// Needs the application from HSNShop to be available, because the asset is opened through
		// its AssetManager.
		AssetManager am  = HSNShop.getApp().getAssets();
			try
			{
				Class<DebugMenu> c = DebugMenu.class;
				InputStream in= am.open("Article_333_2013_05_30.xml");
				debugMenu = serializer.read(c, in, false);
				in.close();

			}
			catch(IOException e){
				// An IOException while opening or reading the asset is only logged, so the method
				// returns null instead of throwing.
				if (HSNLog.LOG_ERROR)
				{
					HSNLog.logErrorMessage2(DebugMenuXmlParser.LOG_TAG, e);
				}				
			}
			catch (Exception e)
			{
				if (HSNLog.LOG_ERROR)
				{
					HSNLog.logErrorMessage2(DebugMenuXmlParser.LOG_TAG, e);
				}				
				// Other failures, such as an XML mapping error, are wrapped in DataException.
				throw new DataException(e);
			}
			return debugMenu;
	}

	//#endregion

}
