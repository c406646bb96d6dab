/*
 * Loads the home page layout in the background. The constructor takes the home page URL, adds the
 * preview date and AB testing code when the preview preferences hold them, and starts the load.
 * loadInBackground parses the result into a PageLayout, or returns null and records the exception
 * in the base loader.
 */
package com.obvodex.android.library.helpers.asyncloaders;

import android.content.Context;

import com.obvodex.android.library.exceptions.DataException;
import com.obvodex.android.library.exceptions.PathUrlException;
import com.obvodex.android.library.helpers.HSNApiPathHelper;
import com.obvodex.android.library.helpers.UrlEncodingHlpr;
import com.obvodex.android.library.helpers.api.GenHlpr;
import com.obvodex.android.library.helpers.prefs.HSNPrefsPreview;
import com.obvodex.android.library.models.PageLayout.PageLayout;
import com.obvodex.android.library.persistance.PageLayoutJsonParser;

public class HomePageLayoutLoader extends HSNBaseLoader<PageLayout>
	{
	//SHOULD COME FROM LOADER MANAGER?
	public String _url;

	public HomePageLayoutLoader(Context context)
		{
		super(context);
		String pageLayoutPreviewDate = HSNPrefsPreview.getPageLayoutPreviewDateString();
		String abTestingCode = HSNPrefsPreview.getPreviewABCode();
		_url = HSNApiPathHelper.getHomePageUrl();

		// The date is appended before the AB code, so the date sets the separator. Example: with
		// no '?' in "/home", date D and code X give "/home?preview_dt=D&ab_cd=X". With only the
		// code set, the URL is "/home?ab_cd=X". Both values are URL-encoded first.
		if (!GenHlpr.isStringEmpty(pageLayoutPreviewDate))
			{
			String DATECHANGE = "&preview_dt=%s";
			if (!_url.contains("?"))
				{
				DATECHANGE = "?preview_dt=%s";
				}
			_url = String.format("%s"+DATECHANGE, _url, UrlEncodingHlpr.addUrlEncoding(pageLayoutPreviewDate));
			}

		if (!GenHlpr.isStringEmpty(abTestingCode))
			{
			String ABTestingCodeChange = "&ab_cd=%s";
			if (!_url.contains("?"))
				{
				ABTestingCodeChange = "?ab_cd=%s";
				}
			_url = String.format("%s"+ABTestingCodeChange, _url, UrlEncodingHlpr.addUrlEncoding(abTestingCode));
			}
		//Start loading as soon as the loader is created
		this.onForceLoad();
		}

	@Override
	public PageLayout loadInBackground()
		{
		PageLayout pageLayoutViewModel = null;

		PageLayoutJsonParser pageLayoutJsonParser = new PageLayoutJsonParser();
		try
			{
			// clearException follows a successful parse only, so getHasException reports the
			// outcome of this load alone.
			pageLayoutViewModel = pageLayoutJsonParser.getPageLayout(_url);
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
		return pageLayoutViewModel;
		}
	}
