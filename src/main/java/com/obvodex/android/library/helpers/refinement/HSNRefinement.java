/*
 * Keeps a process-wide stack of search responses in static fields, with an index pointing at the
 * current one, and records in an Intent's extras whether that stack should be used. Adding pushes
 * an entry and sets the flag, removing pops one and clears the flag once the stack is empty, and
 * clearing resets both.
 */
package com.obvodex.android.library.helpers.refinement;

import android.content.Intent;

import com.obvodex.android.library.models.refinements.SearchResponse;

import java.util.ArrayList;

public class HSNRefinement {
	
	
	public static void addSearchResponse(SearchResponse searchResponse, Intent intent) {
		_searchResponses.add(searchResponse);
		// The index stays equal to size minus one, so after two adds to a cleared history it is 1.
		_searchResponseIndex++;
		setUseAppSearchResp(intent, true);
	}
	
	public static int getIndex() { return _searchResponseIndex; }
	
	public static void clearSearchResponse(Intent intent) {
		_searchResponses.clear();
		_searchResponseIndex = -1;
		setUseAppSearchResp(intent, false);
	}
	
	public static void replaceCurrentSearchResponse(SearchResponse searchResponse) {
		if(_searchResponseIndex != -1) {
			if(_searchResponseIndex <= _searchResponses.size() - 1) {
				_searchResponses.set(_searchResponseIndex, searchResponse);
			}
		}
	}
	
	public static boolean hasSearchResponse(Intent intent) { 
		if(getUseAppSearchResp(intent)) {
			return true;
		} else {
			// A missing or false flag also wipes the whole shared history, which every intent
			// reads from.
			clearSearchResponse(intent);
			return false;
		}
	}
	
	public static SearchResponse getSearchResponse2(Intent intent) { 
		return getUseAppSearchResp(intent) && _searchResponseIndex > -1
				? _searchResponses.get(_searchResponseIndex)
				: null;
	}
	
	public static void removeSearchResponse(Intent intent) {
		if(_searchResponseIndex != -1) {
			if(_searchResponseIndex <= _searchResponses.size() - 1) {
				_searchResponses.remove(_searchResponseIndex);
				// With two entries, one remove leaves index 0 with the flag still set; a second
				// leaves index -1, and the check below clears the flag.
				_searchResponseIndex--; 
			}
		}
		
		if(_searchResponseIndex == -1) {
			setUseAppSearchResp(intent, false);
		}
	}
	
	
	private static final String INTENT_CONSTANT_USE_APP_SEARCHRESP = "IC::USE_APP_SEARCHRESP";
	
	private static boolean getUseAppSearchResp(Intent intent) {
		return intent.getBooleanExtra(INTENT_CONSTANT_USE_APP_SEARCHRESP, false);
	}
	
	private static void setUseAppSearchResp(Intent intent, boolean useAppSearchResp) {
		intent.putExtra(INTENT_CONSTANT_USE_APP_SEARCHRESP, useAppSearchResp);
	}
	
	/*** SearchResponse (History) ***/
	

	private static ArrayList<SearchResponse> _searchResponses = new ArrayList<SearchResponse>();
	private static int _searchResponseIndex = -1;
	
}
