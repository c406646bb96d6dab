/*
 * Turns an incoming intent into a special action, a redirect or a search. For ACTION_SEARCH the
 * query comes from the SearchManager extra, or else from the intent data, and is trimmed. It is
 * then checked in order: settings passphrase, debug-log passphrase, program-guide redirect,
 * Lessman page-layout redirect, and finally a search through SearchHlpr. A non-search intent is
 * handed to SearchHlpr as it is. The activity finishes at once unless a search was started; in
 * that case the SearchHlpr listener finishes it, and onPause cancels the running search.
 */
package com.obvodex.android.library.activities.shared;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.obvodex.android.library.activities.BaseActivity;
import com.obvodex.android.library.enumerator.LinkType;
import com.obvodex.android.library.helpers.IntentHlpr;
import com.obvodex.android.library.helpers.LessmanHelper;
import com.obvodex.android.library.helpers.act.HSNAct;
import com.obvodex.android.library.helpers.api.GenHlpr;
import com.obvodex.android.library.helpers.link.LinkHlpr;
import com.obvodex.android.library.helpers.prefs.HSNPrefs;
import com.obvodex.android.library.helpers.search.HSNSearch;
import com.obvodex.android.library.helpers.search.SearchHlpr;
import com.obvodex.android.library.helpers.settings.HSNSettings;
import com.obvodex.android.library.intents.RefinementIntentHelper;
import com.obvodex.android.library.intents.SearchRedirectIntentHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

public class SearchableAct extends BaseActivity {
	
	/**
	 * Holds the helper of the latest search so onPause can cancel it. It stays null when no search
	 * was started.
	 */
	private SearchHlpr _searchHlpr = null;
	
	@Override
	protected boolean enviromentChanged(){
		return false;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Gets the intent that started this activity
		Intent intent = getIntent();
		
		handleIntent(intent);
	}

	@Override
	protected void onHandleNewIntent(Intent intent){
		handleIntent(intent);
	}
	
	private void handleIntent(Intent intent){
		// Only the SearchHlpr branches set this to true. Every other path, including an empty
		// query or a passphrase match, ends in finish() below.
		boolean handleSearching = false;
		
		if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
			String query = intent.getStringExtra(SearchManager.QUERY);

			if (query == null && intent.getData() != null) {
				query = intent.getDataString();
			}

			if (!GenHlpr.isStringEmpty(query)) {
				
				query = query.trim();
				
				// The settings check runs first, and a match short-circuits the debug check.
				if(!hasSettingPassword(query) && !hasTestingLogPassword(query) ) {
					// Item numbers skip the redirect; for example "123-456" is searched directly.
					// The redirect also needs a configured redirect activity that is the same
					// reference as the program guide activity.
					if (!checkSearchTermIsItemNumber(query) && HSNSearch.getSearchRedirectAct() != null && HSNAct.getAppNewActivityListener().getProgramGuideAct() == HSNSearch.getSearchRedirectAct()) {
						Intent searchIntent = new Intent();
						// The constructor writes the query into searchIntent; the helper object
						// itself is not kept.
						new SearchRedirectIntentHelper(searchIntent, query);
						LinkHlpr.processLink(this, LinkType.PGSearchRequest, true, searchIntent);
					} else {
						boolean handleRedirect = checkLessmanSearchValue(query);
						if(handleRedirect){
							LinkHlpr.processLink(this, LinkType.PageLayout, false, IntentHlpr.getPageLayoutIntent("129"));
						}else{
							handleSearch(query, null);
							handleSearching = true;
						}
					}
				}
			}
		} else {
			handleSearching = true;
			handleSearch(null, intent);
		}
		
		if(!handleSearching){
			finish();
		}
	}
	
	/**
	 * Matches "?debug?" ignoring case. A match turns on the testing-log preference, shows a toast,
	 * goes home with CLEAR_TOP and returns true, so no search runs.
	 */
	private boolean hasTestingLogPassword(String query){
		boolean result = false;
		
		if( "?debug?".equalsIgnoreCase(query) ){
			HSNPrefs.setIsTestingLog(true);
			
			Toast toast = Toast.makeText(this, "Send Debug Log Enabled\n\nOption added to Menu", Toast.LENGTH_LONG);
			toast.show();
			
			result = true;
			
			Intent linkIntent = new Intent();
			linkIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			LinkHlpr.processLink(this, LinkType.HomeLink, false, linkIntent);
		}

		return result;
	}
	
	/**
	 * On a case-insensitive match, the query itself travels to the settings link in the
	 * SETTINGS_INTENT_VALUE extra.
	 */
	private boolean hasSettingPassword(String query){
		boolean result = false;
		
		if( "?951159?".equalsIgnoreCase(query) ){
			
			Intent linkIntent = new Intent();
			linkIntent.putExtra("SETTINGS_INTENT_VALUE", query);
			linkIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			
			LinkHlpr.processLink(this, LinkType.SettingsLink, false, linkIntent);
			
			result = true;
		}
		
		return result;
	}
	
	/**
	 * Hyphens are removed before the check, so "12-34" is tested as "1234". The result is whatever
	 * GenHlpr.isNumber decides.
	 */
	private boolean checkSearchTermIsItemNumber(String query) {
		boolean isItemNumber;
		
		if (query.contains("-")) {
			// item numbers may contain hyphens; check the rest is only numbers
			isItemNumber = GenHlpr.isNumber(query.replace("-", ""));
		} else {
			isItemNumber = GenHlpr.isNumber(query);
		}
		
		return isItemNumber;
	}
	
	/**
	 * This only runs when Lessman is enabled. Keywords match as case-insensitive substrings: with
	 * the setting "tv,radio", the query "Smart TV" redirects. Failing that, the whole uppercased
	 * query must equal a taxonomy-id entry exactly: with "AB12,CD34", the query "ab12" redirects.
	 */
	private boolean checkLessmanSearchValue(String query){
		boolean redirect = false;
		
		if(LessmanHelper.getInstance().isLessmanEnabled()){
			//Check keywords contain in search
			String searchRedirectStr = HSNSettings.getSettingValue("LessmanSearchRedirects");
			
			if(!GenHlpr.isStringEmpty(searchRedirectStr)){
				// split(",") keeps spaces around entries, so " radio" matches only with its
				// leading space.
				ArrayList<String> searchRedirects = new ArrayList<String>(Arrays.asList(searchRedirectStr.split(",")));
				for(String redirect_ : searchRedirects)
					if(query.toUpperCase().contains(redirect_.toUpperCase())){
						redirect = true;
						break;
					}
			}
			
			if(!redirect){
				//Checked Redirect Taxonomy
				String searchTaxonomyIdStr = HSNSettings.getSettingValue("LessmanTaxonomyIds");
				
				if(!GenHlpr.isStringEmpty(searchTaxonomyIdStr)){
					HashSet<String> searchTaxonomyIds = new HashSet<String>(Arrays.asList(searchTaxonomyIdStr.split(",")));
					if(searchTaxonomyIds.contains(query.toUpperCase())){
						redirect = true;
					}
				}
			}
		}
		
		return redirect;
	}

	private void handleSearch(String query, Intent intent) {

		// A query search gets a fresh intent carrying just the term; otherwise the incoming intent
		// goes to SearchHlpr unchanged.
		if (intent == null) {
			intent = new Intent();
			RefinementIntentHelper rih = new RefinementIntentHelper(intent);
			rih.setSearchTerm(query);
		}
		
		SearchHlpr.SearchActivityListener sal = getSearchActivityListener();
		
		_searchHlpr = new SearchHlpr(this, intent, sal);
	}
	
	/**
	 * Each of the three callbacks finishes the activity, so it closes however the search ends.
	 */
	private SearchHlpr.SearchActivityListener getSearchActivityListener() {
		return new SearchHlpr.SearchActivityListener() {
			
			@Override
			public void onErrorNoResult() {
				finish();
			}
			
			@Override
			public void onCancel() {
				finish();
			}

			@Override
			public void onSearchResult() {
				finish();
			}
		};
	}

	@Override
	protected void attachViews() {
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		// Stays null when no search started, for example after a passphrase.
		if(_searchHlpr != null)
			_searchHlpr.cancelSearch();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

}
