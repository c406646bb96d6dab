/*
 * Home screen fragment that shows a web page in an HSNWebView2 rather than a page-layout grid.
 * onCreateView builds an intent carrying the base mobile API URL with path /, has the web view
 * load it, and places the web view, full size, in a white LinearLayout inside the inflated blank
 * layout. The listener passed to the web view ignores close and back events and returns false from
 * onClick.
 */
package com.obvodex.android.library.activities.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.obvodex.android.library.R;
import com.obvodex.android.library.helpers.UrlHlpr;
import com.obvodex.android.library.intents.WebViewIntentHelper;
import com.obvodex.android.library.widgets.webview.HSNWebView2;

public class HomeFragment extends Fragment {
	private static final String TAG = "HomeFragment";
	private HSNWebView2 _webView = null;
	private LinearLayout _mainLayout = null;
    private Handler _homeUpdateHandler = new Handler();
	
	public static HomeFragment newInstance () {
		return new HomeFragment();
	}

    /* (non-Javadoc)
    * @see android.app.Fragment#onAttach(android.app.Activity)
    */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }


    /* (non-Javadoc)
	 * @see android.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// This intent is never started; it only carries the URL through WebViewIntentHelper into
		// HSNWebView2.load.
		Intent intent = new Intent();
		WebViewIntentHelper intentHelper = new WebViewIntentHelper((intent));
		String url = UrlHlpr.addBaseMobileApiUrl("/");
		intentHelper.setUrl(url);

		// Each onCreateView call builds a fresh web view, which loads the page again.
		_webView = new HSNWebView2(getActivity(), ViewGroup.LayoutParams.WRAP_CONTENT, false, getHSNWebViewListener());
		_webView.load(intent);

		_mainLayout = new LinearLayout(getActivity());
		_mainLayout.setBackgroundColor(Color.WHITE);

		View rootView = inflater.inflate(R.layout.fragment_blank, container, false);
		FrameLayout myLayout = (FrameLayout) rootView.findViewById(R.id.mainlayout);
		_mainLayout.addView(_webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		myLayout.addView(_mainLayout);
		
		return rootView;
	}

	private HSNWebView2.HSNWebViewListener getHSNWebViewListener () {
		HSNWebView2.HSNWebViewListener hsnWebViewListener = new HSNWebView2.HSNWebViewListener() {
			
			@Override
			public void onCloseWebView () {
				// Does not apply
			}
			
			@Override
			public boolean onClick (View v) {
				return false;
			}

			@Override
			public void onGoBack (String url) {
				
			}

		};
				
		return hsnWebViewListener;
	}

}
