/*
 * Downloads personalization XML through BaseXMLParser and deserializes it into a Personalization
 * with Simple XML's Persister. The URL is set with setXmlUrl before getData is called. closeClient
 * runs in finally whether the read succeeds or fails.
 */
package com.obvodex.android.library.persistance;

import com.obvodex.android.library.exceptions.DataException;
import com.obvodex.android.library.exceptions.PathUrlException;
import com.obvodex.android.library.helpers.log.HSNLog;
import com.obvodex.android.library.models.personalization.Personalization;

import java.io.InputStream;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class PersonalizationXmlParser extends BaseXMLParser {
	/************************************************************************************
	 ** Static                                                                          *
	 ************************************************************************************/
	public static final String LOG_TAG = PersonalizationXmlParser.class.getSimpleName();
	
	 /************************************************************************************
	 ** Interface                                                                       *
	 ************************************************************************************/
	public Personalization GetPersonalization(String personalizationXmlUrl) throws PathUrlException, DataException {
		Serializer serializer = new Persister();
		Personalization personalization = null;
		setXmlUrl(personalizationXmlUrl);
		
		 try {
			 InputStream is = getData();
            
            // Passing false turns off strict mode, so XML elements and attributes that have no
            // matching field in Personalization are ignored instead of causing an error.
            personalization = serializer.read(Personalization.class, is, false);
            is.close();
        } catch (Exception ex) {
        	HSNLog.logErrorMessage2(LOG_TAG, String.format("Url: %s", personalizationXmlUrl), ex);
            // Any exception raised inside the try, checked or unchecked, is logged with the URL
            // and then leaves as a DataException. A failed read therefore never reaches the return
            // below.
            throw new DataException(ex);
        } finally {
        	closeClient();
        }
		
		return personalization;
	}
}
