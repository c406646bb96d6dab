/*
 * Loads page layout JSON in the background and returns it without building a model. One
 * constructor uses the plain home page URL. The other builds a taxonomy URL and adds the preview
 * date and AB code from the preferences. Errors go to the base loader and give a null result.
 */
package com.obvodex.android.library.helpers.asyncloaders;

import android.content.Context;

import com.obvodex.android.library.exceptions.DataException;
import com.obvodex.android.library.exceptions.PathUrlException;
import com.obvodex.android.library.helpers.HSNApiPathHelper;
import com.obvodex.android.library.helpers.UrlEncodingHlpr;
import com.obvodex.android.library.helpers.api.GenHlpr;
import com.obvodex.android.library.helpers.prefs.HSNPrefsPreview;
import com.obvodex.android.library.persistance.PageLayoutJsonParser;

import org.json.JSONObject;

public class PageLayoutLoader extends HSNBaseLoader<JSONObject>
	{
	//SHOULD COME FROM LOADER MANAGER?
	public String _url;

	/**
	 * Unlike the taxonomy constructor, this one adds no preview date or AB code to the home page
	 * URL.
	 */
	public PageLayoutLoader(Context context)
		{
		super(context);
		_url = HSNApiPathHelper.getHomePageUrl();
		//Start loading as soon as the loader is created
		this.onForceLoad();
		}

	public PageLayoutLoader(Context context, String taxonomy)
		{
		super(context);
		String pageLayoutPreviewDate = HSNPrefsPreview.getPageLayoutPreviewDateString();
		String previewABCode = HSNPrefsPreview.getPreviewABCode();
		_url = HSNApiPathHelper.getPageLayoutUrl(taxonomy);

		// Separators depend on what is already in the URL. Example: taxonomy URL "/layout/shoes"
		// with date D and code X becomes "/layout/shoes?preview_dt=D&ab_cd=X". If the taxonomy URL
		// already holds a '?', both values are joined with '&'. Empty preference values are left
		// out, and each value is URL-encoded.
		if (!GenHlpr.isStringEmpty(pageLayoutPreviewDate))
			{
			String previewDate = "&preview_dt=%s";
			if (!_url.contains("?"))
				{
				previewDate = "?preview_dt=%s";
				}
			_url = String.format("%s"+ previewDate, _url, UrlEncodingHlpr.addUrlEncoding(pageLayoutPreviewDate));
			}
		if (!GenHlpr.isStringEmpty(previewABCode))
			{
			String abCodeToAdd = "&ab_cd=%s";
			if (!_url.contains("?"))
				{
				abCodeToAdd = "?ab_cd=%s";
				}
			_url = String.format("%s"+ abCodeToAdd, _url, UrlEncodingHlpr.addUrlEncoding(previewABCode));
			}

		//Start loading as soon as the loader is created
		this.onForceLoad();
		}

	@Override
	public JSONObject loadInBackground()
		{
		JSONObject pageLayoutViewModel = null;

		PageLayoutJsonParser pageLayoutJsonParser = new PageLayoutJsonParser();
		try
			{
			// This returns the raw JSONObject, while the other layout loaders call getPageLayout
			// for a parsed model, so callers must read the JSON themselves.
			pageLayoutViewModel = pageLayoutJsonParser.getPageLayoutJson(_url);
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
