/*
 * Fetches settings XML through BaseXMLParser, deserializes it into Settings with Simple XML's
 * Persister, and returns the list of Setting entries it contains. The URL is set before getData is
 * called, closeClient always runs in finally, and any failure is logged with the URL and rethrown
 * as DataException.
 */
package com.obvodex.android.library.persistance;

import com.obvodex.android.library.exceptions.DataException;
import com.obvodex.android.library.exceptions.PathUrlException;
import com.obvodex.android.library.helpers.log.HSNLog;
import com.obvodex.android.library.models.settings.Setting;
import com.obvodex.android.library.models.settings.Settings;

import java.io.InputStream;
import java.util.ArrayList;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class SettingsXmlParser extends BaseXMLParser {
	/************************************************************************************
	 ** Static                                                                          *
	 ************************************************************************************/
	public static final String LOG_TAG = SettingsXmlParser.class.getSimpleName();
	
	 /************************************************************************************
	 ** Interface                                                                       *
	 ************************************************************************************/
	public ArrayList<Setting> GetSettingsXML(String settingsXmlUrl) throws PathUrlException, DataException {
		setXmlUrl(settingsXmlUrl);
		Serializer serializer = new Persister();
		Settings settings = null;
		try {
			InputStream inputStream = getData();
			// With strict mode off, XML elements or attributes that Settings does not map are
			// skipped instead of making the read fail.
			settings = serializer.read(Settings.class, inputStream, false);
			inputStream.close();
        } catch (Exception ex) {
        	HSNLog.logErrorMessage2(LOG_TAG, String.format("Url: %s", settingsXmlUrl), ex);
            // Because this rethrows, the null checks below only run after a successful read.
            throw new DataException(ex);
        } finally {
        	closeClient();
        }

		// Returns null, not an empty list, when the Settings object or its list is null, so
		// callers must check for null.
		if (settings != null) {
			ArrayList<Setting> settingsList = settings.getSettings();
			if (settingsList != null) {
				return settingsList;
			}
		}
		return null;
	}
}
