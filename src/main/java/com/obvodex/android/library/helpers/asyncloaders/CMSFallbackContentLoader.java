/*
 * Loads the fallback layout on a background thread through CMSFallbackXmlParser. The base loader
 * keeps the result of the last attempt: the constructor starts a load at once, and on failure
 * loadInBackground returns null and stores the exception for getHasException or showDataError.
 */
package com.obvodex.android.library.helpers.asyncloaders;

import android.content.Context;

import com.obvodex.android.library.exceptions.DataException;
import com.obvodex.android.library.exceptions.PathUrlException;
import com.obvodex.android.library.models.cms.FallbackLayout;
import com.obvodex.android.library.persistance.CMSFallbackXmlParser;

/**
 * Loads the fall back layout.
 */
public class CMSFallbackContentLoader extends HSNBaseLoader<FallbackLayout>
	{
	public CMSFallbackContentLoader(Context context)
		{
		super(context);
		//Start loading as soon as the loader is created
		this.onForceLoad();
		}

	@Override
	public FallbackLayout loadInBackground()
		{
		FallbackLayout fallbackLayout = null;

		CMSFallbackXmlParser fallbackXmlParser = new CMSFallbackXmlParser();
		try
			{
			fallbackLayout = fallbackXmlParser.getFallBackLayout();
			// Reached only after the parser returns, so a success wipes out any exception left by
			// an earlier failed load.
			clearException();
			}
		catch (PathUrlException pathUrlException)
			{
			setPathUrlException(pathUrlException);
			}
		catch (DataException dataException)
			{
			setDataException(dataException);
			}
		return fallbackLayout;
		}
	}
