package com.obvodex.android.library.activities.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.obvodex.android.library.R;
import com.obvodex.android.library.enumerator.LinkType;
import com.obvodex.android.library.helpers.log.HSNLog;
import com.obvodex.android.library.intents.BaseIntentHelper;
import com.obvodex.android.library.intents.WebViewIntentHelper;
import com.obvodex.android.library.widgets.webview.HSNWebView2;

/**
 * Shows a single full-size web view on a white background, loaded from the hosting activity's
 * intent.
 */
public class WebViewDisplayFragment extends BaseFragment
{

	/**
	 * Default constructor
	 */
	public WebViewDisplayFragment()
	{
		// Required empty public constructor
	}

	/**
	 * Use this factory method to create a new instance of this fragment.
	 */
	public static WebViewDisplayFragment newInstance()
	{
		WebViewDisplayFragment fragment = new WebViewDisplayFragment();
		return fragment;
	}

	/**
	 * local members
	 */
	private HSNWebView2 _webViewOnly = null;

	// =====================================================================================================

	/**
	 * Reloads the web view from the activity's intent when a web view link arrives.
	 * 
	 * @param intent
	 */
	protected void onHandleNewIntent(Intent intent)
	{
		BaseIntentHelper intHlpr = new BaseIntentHelper(intent);

		LinkType lt = intHlpr.getLinkType();

		switch (lt)
		{
			case WebViewLink:
			{
				HSNLog.logDebugMessage2("WebViewDialogAct", "onHandleNewIntent");
				// The reload uses the activity's intent rather than the intent passed in, so the
				// activity must set the new intent first.
				_webViewOnly.load(getActivity().getIntent());
				break;
			}

			default:
				break;
		} // end of switch
	}

	// =====================================================================================================

	/**
	 * onActivityResult
	 * 
	 * Reloads the current page, or walks back up the web view stack.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Request 5475 only refreshes the page; request 5476 walks back only when the result code
		// is 6400, and any other pair is ignored.
		if (5475 == requestCode)
			_webViewOnly.reloadCurrentUrl();
		else if (5476 == requestCode && 6400 == resultCode)
		{
			// if current count is > 1 then propagate up the stack.
			WebViewIntentHelper backIntent = new WebViewIntentHelper(data);
			int backCount = backIntent.getStackGoBackCount();
			// Each activity that receives this result takes one step off the count; at zero this
			// one reloads with the returned intent.
			backIntent.setStackGoBackCount(--backCount);
			if (backCount <= 0)
				_webViewOnly.load(data);
			else
				setBackResult(data);
		}

	}

	/**
	 * setBackResult backup the Activity stack and reload or continue decrementing.
	 * 
	 * @param intent
	 */
	protected void setBackResult(Intent intent)
	{
		WebViewIntentHelper myIntent = new WebViewIntentHelper(getActivity().getIntent());
		int myStackCount = myIntent.getStackCount();

		// A stack count of zero or less means this activity is the bottom of the stack, so it
		// loads the intent itself instead of passing it further back.
		if (myStackCount <= 0) // previous count was the last one.
			_webViewOnly.load(intent);
		else
		{
			// Result code 6400 is the one that onActivityResult checks for request 5476, so the
			// parent activity keeps walking back.
			getActivity().setResult(6400, intent);
			getActivity().finish();

		}
	}

	// =====================================================================================================
	// =====================================================================================================

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflate the layout for this fragment.
		View rootView = inflater.inflate(R.layout.fragment_blank, container, false);
		FrameLayout frameLayout = (FrameLayout) rootView.findViewById(R.id.mainlayout);

		final int hsnTopStripH = -2;

		// make the webview
		_webViewOnly = new HSNWebView2(getActivity(), hsnTopStripH, false, getHSNWebViewListener());

		LinearLayout mainLayout = new LinearLayout(getActivity());
		mainLayout.setBackgroundColor(Color.WHITE);
		mainLayout.addView(_webViewOnly, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		frameLayout.addView(mainLayout);

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		// Loading waits until the activity is created so that getActivity().getIntent() is
		// available.
		_webViewOnly.load(getActivity().getIntent());
	}

	protected HSNWebView2.HSNWebViewListener getHSNWebViewListener()
	{
		return new HSNWebView2.HSNWebViewListener() {
			@Override
			public void onGoBack(String webUrl)
			{
			}

			@Override
			public boolean onClick(View v)
			{
				return false;
			}

			@Override
			public void onCloseWebView()
			{
				// Closing the web view closes the whole hosting activity.
				getActivity().finish();
			}
		};
	}

	// =====================================================================================================

	public void loadWebView(Intent intent)
	{
		_webViewOnly.load(intent);
	}

	public boolean goBack()
	{
		boolean result = false;

		if (_webViewOnly.canGoBack())
		{
			_webViewOnly.goBack();
			// Returning true tells the caller the back key was used here; false lets the activity
			// handle it.
			result = true; // consume this back key
		}

		return result;
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// resume the webView
		if (null != _webViewOnly)
			_webViewOnly.onResume();

	}

	@Override
	public void onPause()
	{
		super.onPause();

		// Double check for not null due to lifecycle methods.
		if (null != _webViewOnly)
			_webViewOnly.onPause();
	}

} // end of class
