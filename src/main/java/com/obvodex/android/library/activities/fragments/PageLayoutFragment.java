/*
 * Builds the page from a layout description passed as a JSON string in the fragment arguments
 * under the key "pageLayout". onCreate stores the string, and getDisplayData parses it into a
 * PageLayout and hands it to parsePageLayout. A missing argument, bad JSON or a DataException
 * means nothing is handed on.
 */
package com.obvodex.android.library.activities.fragments;

import android.os.Bundle;

import com.obvodex.android.library.exceptions.DataException;
import com.obvodex.android.library.models.PageLayout.PageLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class PageLayoutFragment extends BasePageLayoutFragement {

	private static final String LOG_TAG = "PageLayoutActivity";
	private String _pageLayoutJson;
			
	public static PageLayoutFragment newInstance() {
		return new PageLayoutFragment();		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			_pageLayoutJson = bundle.getString("pageLayout");
		}
	}

	@Override
	protected void getDisplayData() {
		PageLayout pageLayout = null;
		try {
			if (_pageLayoutJson == null) {
				// Throwing here sends a missing argument through the same handler as malformed
				// JSON, so pageLayout stays null.
				throw new JSONException("Missing pageLayout argument");
			}
			JSONObject pageLayoutJsonObj = new JSONObject(_pageLayoutJson);
			pageLayout = PageLayout.parseJSON(pageLayoutJsonObj);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (DataException e) {
			e.printStackTrace();
		}
		
		// Null means parsing failed or never ran, so nothing is rendered.
		if(pageLayout != null) {
			parsePageLayout(pageLayout);
		}
	}
	
}
