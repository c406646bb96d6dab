/*
 * Downloads top search terms XML through BaseXMLParser and deserializes it into TopSearchTerms
 * with a non-strict Persister. The URL is set before getData, and closeClient runs in finally on
 * both success and failure.
 */
package com.obvodex.android.library.persistance;

import com.obvodex.android.library.exceptions.DataException;
import com.obvodex.android.library.exceptions.PathUrlException;
import com.obvodex.android.library.helpers.log.HSNLog;
import com.obvodex.android.library.models.TopSearchTerms;

import java.io.InputStream;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class TopSearchTermsXmlParser extends BaseXMLParser {
	/************************************************************************************
	 ** Static                                                                          *
	 ************************************************************************************/
	private static final String LOG_TAG = TopSearchTermsXmlParser.class.getSimpleName();
	
	 /************************************************************************************
	 ** Interface                                                                       *
	 ************************************************************************************/
	public TopSearchTerms GetSearchTermsXML(String searchTermsUrl) throws PathUrlException, DataException {
		setXmlUrl(searchTermsUrl);
		Serializer serializer = new Persister();
		TopSearchTerms searchTerms = null;
		try {
			InputStream inputStream = getData();
			// Passing false turns off strict mode, so unmapped XML content in the feed does not
			// cause the read to fail.
			searchTerms = serializer.read(TopSearchTerms.class, inputStream, false);
			inputStream.close();
        } catch (Exception ex) {
        	HSNLog.logErrorMessage2(LOG_TAG, String.format("Url: %s", searchTermsUrl), ex);
            // Every exception from the fetch or the read is logged together with the URL and
            // wrapped in DataException, so the return below is reached only after a read
            // completes.
            throw new DataException(ex);
        } finally {
        	closeClient();
        }

		return searchTerms;
	}
}
