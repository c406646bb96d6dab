/*
 * Loads a CMS page in the background from a URL fixed at construction: either the home page URL or
 * a store front URL built from a store id. CMSPageJsonParser fetches and parses the page. On
 * failure the exception is kept in the base loader and null is returned.
 */
package com.obvodex.android.library.helpers.asyncloaders;

import android.content.Context;

import com.obvodex.android.library.exceptions.DataException;
import com.obvodex.android.library.exceptions.PathUrlException;
import com.obvodex.android.library.helpers.CMSHelper;
import com.obvodex.android.library.models.cms.CMSPage;
import com.obvodex.android.library.persistance.CMSPageJsonParser;

public class CMSPageLoader extends HSNBaseLoader<CMSPage>
	{
	//SHOULD COME FROM LOADER MANAGER?
	public String _url;

	public CMSPageLoader(Context context)
		{
		super(context);
		_url = CMSHelper.getHomePageUrl();
		//Start loading as soon as the loader is created
		this.onForceLoad();
		}

	public CMSPageLoader(Context context, String storeId)
		{
		super(context);
		_url = CMSHelper.getStroreFrontURL(storeId);
		//Start loading as soon as the loader is created
		this.onForceLoad();
		}

	@Override
	public CMSPage loadInBackground()
		{
		CMSPage cmsPage = null;

		CMSPageJsonParser cmsPageJsonParser = new CMSPageJsonParser();
		try
			{
			// _url is public and read here at load time, so any value assigned before a later
			// forced load is the one fetched.
			cmsPage = cmsPageJsonParser.getCMSPage(_url);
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
		return cmsPage;
		}
	}
