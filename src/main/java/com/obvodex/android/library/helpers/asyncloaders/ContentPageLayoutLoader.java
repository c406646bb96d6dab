/*
 * Builds a page layout URL for one page id, adds the preview date and AB code from the preview
 * preferences when they are set, then loads a PageLayout in the background. Failures are stored in
 * the base loader and give a null result.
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

public class ContentPageLayoutLoader extends HSNBaseLoader<PageLayout>
	{
	//SHOULD COME FROM LOADER MANAGER?
	public String _url;

	public ContentPageLayoutLoader(Context context, String pageId)
		{
		super(context);
		String pageLayoutPreviewDate = HSNPrefsPreview.getPageLayoutPreviewDateString();
		String previewABCode = HSNPrefsPreview.getPreviewABCode();
		_url = HSNApiPathHelper.getContentPageLayoutUrl(pageId);

		// Each preview value is URL-encoded and appended with '?' when the URL has no query yet,
		// otherwise with '&'. Example: a URL "/layout/7" with preview date D and AB code X becomes
		// "/layout/7?preview_dt=D" and then "/layout/7?preview_dt=D&ab_cd=X", because the first
		// step added the '?'. An empty preference value is skipped.
		if (!GenHlpr.isStringEmpty(pageLayoutPreviewDate))
			{
			String previewDate = "&preview_dt=%s";
			if (!_url.contains("?"))
				{
				previewDate = "?preview_dt=%s";
				}
			_url = String.format("%s" + previewDate, _url, UrlEncodingHlpr.addUrlEncoding(pageLayoutPreviewDate));
			}
		if (!GenHlpr.isStringEmpty(previewABCode))
			{
			String abCodeToAdd = "&ab_cd=%s";
			if (!_url.contains("?"))
				{
				abCodeToAdd = "?ab_cd=%s";
				}
			_url = String.format("%s" + abCodeToAdd, _url, UrlEncodingHlpr.addUrlEncoding(previewABCode));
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
			// The URL is final by now; getPageLayout fetches and parses in one call, and either
			// kind of exception leaves the result null.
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
