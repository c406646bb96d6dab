/*
 * Builds the search-suggestion cursor in two stages. First it copies up to seven stored recent
 * rows into a five-column MatrixCursor, picking each icon from the row's second-line label. Then,
 * if the first selection argument has at least three characters and the joined term does not start
 * with "?", it fetches suggestions as JSON from a remote endpoint and appends one row per item.
 * The constructor asks the subclass for its authority and registers it with the superclass, and
 * query relies on the two-line mode set there.
 */
package com.obvodex.android.library.providers;

import android.app.SearchManager;
import android.content.SearchRecentSuggestionsProvider;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.Html;

import com.obvodex.android.library.R;
import com.obvodex.android.library.helpers.UrlEncodingHlpr;
import com.obvodex.android.library.helpers.UrlHlpr;
import com.obvodex.android.library.helpers.log.HSNLog;
import com.obvodex.android.library.helpers.search.SearchHlpr;
import com.obvodex.android.library.persistance.SuggestiveSearchJsonParser;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Content provider for populating search fields on the devices with suggestions for the following
 * tables:<br />
 * <ul>
 * 		<li>Popular</li>
 * 		<li>Related</li>
 * 		<li>History</li>
 * </ul>
 * This class provide hsn specific functionality for the popular (top) & related (suggestive) search 
 * tables.
 * 
 * @see	{@link SearchRecentSuggestionsProvider}
 */
public abstract class SearchSuggestionProvider extends SearchRecentSuggestionsProvider 
{
	/**
	 * Cap on stored rows copied per query; with ten stored rows only the first seven reach the
	 * result.
	 */
	public static final int NUMBER_RECENT_SEARCH_TO_KEEP_COUNT = 7;
	private final static String LOG_TAG = "SearchSuggestionProvider";	
	private final static String SEARCH_TERMS_TOP_SEARCH_TERMS_LABEL_MESSAGE = "Top Search Term";
	private final static String SEARCH_SUGGESTIVE_TERMS_LABEL_MESSAGE = "Suggestive Search Term";
	private final static String SEARCH_SUGGESTIVE_TYPE_PRODUCT = "P";
	private final static String SEARCH_SUGGESTIVE_TYPE_CATEGORY = "C";
	private final static int SUGGESTIVE_SEARCH_COUNT_VALUE = 10;
	/**
	 * Filled in the constructor from getAuthority; the default empty string only lasts until then.
	 */
	public String AUTHORITY = "";
	
	
	/**
	 * Minimum length of selectionArgs[0] that allows the remote fetch; "ab" (2) returns only
	 * stored rows, while "abc" (3) also fetches.
	 */
	private final static int SUGGESTIVE_SEARCH_MIN_CALL_COUNT_VALUE = 3;
	
	/**
	 * Slot indexes into each five-element row array, in the same order as the cursorColumns
	 * declared in query.
	 */
	public final static int SS_ID = 0;
	public final static int SS_TEXT = 1;	
	public final static int SS_TEXT_2 = 2;
	public final static int SS_ICON_URL = 3;		
	public final static int SS_INTENT_DATA = 4;
	
	/**
	 * Two-line mode is needed because query reads SUGGEST_COLUMN_TEXT_2 from the superclass cursor
	 * to choose icons.
	 */
	public final static int MODE = DATABASE_MODE_QUERIES | DATABASE_MODE_2LINES;
	
	public SearchSuggestionProvider()
	{
		// Runs during construction, before a subclass's own field initializers have run, so
		// implementations should return a literal or constant rather than an instance field.
		AUTHORITY = getAuthority();
		setupSuggestions(AUTHORITY, MODE);
	}
	
	/**
	 * Sub-classes should implement this method to return the view-specific authority.
	 * @return string value of the authority
	 */
	protected abstract String getAuthority();
	
    /**
     * Output ids run from 0 upward across both stages, so remote rows always follow the stored
     * rows.
     */
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) 
	{	
		final String[] cursorColumns = new String[] {
								        "_id",							// must include this column
								        SearchManager.SUGGEST_COLUMN_TEXT_1,
								        SearchManager.SUGGEST_COLUMN_TEXT_2,
								        SearchManager.SUGGEST_COLUMN_ICON_1,
								        SearchManager.SUGGEST_COLUMN_INTENT_DATA
								};
		final MatrixCursor newCursor = new MatrixCursor(cursorColumns);
		
		int searchId = SS_ID;
	
		Cursor tempCursor = super.query(uri, projection, selection, selectionArgs, sortOrder);
		
		int tempCursorCount = tempCursor.getCount();
		int recentItemPopCount = 0;
		
		int columnId;
		
		tempCursor.moveToFirst();
		
		// Stops at the end of the stored rows, on an empty cursor, or after seven rows, whichever
		// comes first.
		while(!tempCursor.isAfterLast() && tempCursorCount > 0 && recentItemPopCount < NUMBER_RECENT_SEARCH_TO_KEEP_COUNT)
		{		
			String[] rowValues = new String[5];
			
			columnId = tempCursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_2);	// type label
			rowValues[SS_TEXT_2] = tempCursor.getString(columnId);
			
			//Icons
			if(rowValues[SS_TEXT_2].equalsIgnoreCase("Your Recent Search Term")) {
				rowValues[SS_ICON_URL] = Integer.toString(R.drawable.mobile_heart_icon);
			} else if(rowValues[SS_TEXT_2].equalsIgnoreCase(SEARCH_TERMS_TOP_SEARCH_TERMS_LABEL_MESSAGE)) {
				rowValues[SS_ICON_URL] = Integer.toString(android.R.drawable.ic_menu_search);
			} else {
				rowValues[SS_ICON_URL] = Integer.toString(R.drawable.icon);	
			}
			
			columnId = tempCursor.getColumnIndex("_id");					// id (autoincrement)
			// The id comes from the running counter rather than the stored _id, so ids are
			// consecutive from 0.
			rowValues[SS_ID] = Integer.toString(searchId);
			
			columnId = tempCursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1);	// row title
			rowValues[SS_TEXT] = tempCursor.getString(columnId);
			
			// The stored query text becomes the intent data for the suggestion.
			columnId = tempCursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_QUERY);		// query
			rowValues[SS_INTENT_DATA] = tempCursor.getString(columnId);
			
			tempCursor.moveToNext();
			
			recentItemPopCount++;
			searchId++;					
			
			newCursor.addRow(rowValues);
		}
		// Closed before any network work, so only the copied rows remain in use.
		tempCursor.close();
		
		// if the search term length is at least the min search term size, and it
		// does not start with a question mark, fetch any suggestive search results, 
		// otherwise return the recent search terms like normal
		if(selectionArgs[0].length() >= SUGGESTIVE_SEARCH_MIN_CALL_COUNT_VALUE)
		{
			//Build search term
			StringBuilder strBuilder = new StringBuilder();
			
			// Joins every selection argument, so a single argument "shoes " becomes "shoes" after
			// the trim below.
			for(String tmpVal : selectionArgs)
				strBuilder.append(tmpVal);
			
			String searchTerm = strBuilder.toString().trim();
			
			if(!searchTerm.startsWith("?"))
			{
				// Special characters are handled before URL encoding; reversing the order would
				// hand already-encoded text to the parser.
				searchTerm = SearchHlpr.parseSpecialCharTerm(searchTerm);
				
				searchTerm = UrlEncodingHlpr.addUrlEncoding(searchTerm);
			
				//Setup for url and suggestive search parser
				SuggestiveSearchJsonParser suggestiveSearchJsonParser = new SuggestiveSearchJsonParser();
				// The path template has two %s slots, which buildUrl receives together with the
				// encoded term and the count 10.
				String url = suggestiveSearchJsonParser.buildUrl(UrlHlpr.addBaseBrowseApiUrl("/suggestive/%s/%s?format=json"), searchTerm, SUGGESTIVE_SEARCH_COUNT_VALUE);
				
				try 
				{				
					JSONObject suggestiveSearchJson = suggestiveSearchJsonParser.getSuggestiveSearchJSON(url);
					
					// A missing or null item list adds no remote rows, and the stored rows are
					// returned alone.
					if(!suggestiveSearchJson.isNull("SuggestiveSearchItems")) 
					{		
						JSONArray suggestiveSearchItemsJson = suggestiveSearchJson.getJSONArray("SuggestiveSearchItems");
						
						if (suggestiveSearchItemsJson != null)  
						{
							for (int i = 0; i < suggestiveSearchItemsJson.length(); i++) 
							{ 
								String[] rowValues = new String[5];
								
								JSONObject jobj = suggestiveSearchItemsJson.getJSONObject(i);
								// Ids continue after the stored rows; with four stored rows, item
								// 0 gets id 4.
								rowValues[SS_ID] = Integer.toString(i + recentItemPopCount);
								
								// An item lacking Name or Type is still added below, with only its
								// id set and the other columns null.
								if(!jobj.isNull("Name") && !jobj.isNull("Type")) 
								{									
									// The display text has HTML markup removed, while the intent
									// data keeps the raw name with URL decoding removed.
									rowValues[SS_TEXT] = Html.fromHtml(jobj.getString("Name")).toString();
									rowValues[SS_INTENT_DATA] = UrlEncodingHlpr.removeUrlEncoding(jobj.getString("Name"));
									rowValues[SS_TEXT_2] = SEARCH_SUGGESTIVE_TERMS_LABEL_MESSAGE;
									
									String termType = jobj.getString("Type");
									
									// Type "C" gets the bag icon and keeps the full decoded name.
									// Any type other than C or P leaves the icon null.
									if(termType.toUpperCase().equalsIgnoreCase(SEARCH_SUGGESTIVE_TYPE_CATEGORY))
										rowValues[SS_ICON_URL] = Integer.toString(R.drawable.mobile_bag_icon);
									else if(termType.toUpperCase().equalsIgnoreCase(SEARCH_SUGGESTIVE_TYPE_PRODUCT)) 
									{
										String tmpName = UrlEncodingHlpr.removeUrlEncoding(jobj.getString("Name"));
										
										rowValues[SS_ICON_URL] = Integer.toString(R.drawable.icon);
										// if the name contains a ':', set the intent data
										// to just the part before it
										if(tmpName.contains(":")) 
											tmpName = tmpName.split(":")[0];
										
										rowValues[SS_INTENT_DATA] = tmpName;
									}
								}
								newCursor.addRow(rowValues);
							}
						}
					}
				}
				catch(android.content.res.Resources.NotFoundException nnfEx)
				{
					HSNLog.logErrorMessage2(LOG_TAG, String.format("Url: %s", url), nnfEx);
					// On failure, every row gathered so far, stored and remote alike, is still
					// returned.
					return newCursor;
				}
				catch(Exception ex)
				{
					HSNLog.logErrorMessage2(LOG_TAG, String.format("Url: %s", url), ex);
					return newCursor;
				}
			}
		}
		return newCursor;
	}
}
