/*
 * Runs one product search off the UI thread and turns its outcome into either a new screen or a
 * listener callback. doInBackground first publishes the incoming intent so that onSearching fires
 * on the UI thread. It then asks ProductHlpr to count the matching products. The count callback
 * that ProductHlpr picks records the term and stores a SearchResult in _searchResult. Unless
 * cancelSearch was called, onPostExecute dispatches on the kind of that result.
 */
package com.obvodex.android.library.helpers.search;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.provider.SearchRecentSuggestions;
import android.text.Html;

import com.obvodex.android.library.enumerator.LinkType;
import com.obvodex.android.library.exceptions.DataException;
import com.obvodex.android.library.exceptions.PathUrlException;
import com.obvodex.android.library.helpers.CoreMetricsHlpr;
import com.obvodex.android.library.helpers.ProductHlpr;
import com.obvodex.android.library.helpers.link.LinkHlpr;
import com.obvodex.android.library.helpers.log.HSNLog;
import com.obvodex.android.library.helpers.refinement.HSNRefinement;
import com.obvodex.android.library.intents.RefinementIntentHelper;
import com.obvodex.android.library.models.products.SimpleProduct;
import com.obvodex.android.library.models.refinements.SearchResponse;

public class HandleSearchTask extends AsyncTask<Intent, Intent, SearchResult> {

	private static final String LOG_TAG = "HandleSearchTask";
	private final Context _ctx;
	private final Listener _listener;
	/**
	 * Written by whichever count callback or handleError ran, then returned from doInBackground.
	 */
	private SearchResult _searchResult = null;
	/**
	 * Set from the UI side by cancelSearch. onPostExecute then skips all dispatch, but the
	 * background work itself keeps running.
	 */
	private boolean _cancelSearch = false;
	
	public HandleSearchTask(Context ctx, Listener listener) {
		super();
		_ctx = ctx;
		_listener = listener;
	}

	@Override
	protected SearchResult doInBackground(Intent... params) {
		_cancelSearch = false;
		// Hands the intent to onProgressUpdate, which runs on the UI thread, so the listener can
		// show progress before the search starts.
		publishProgress(params[0]);
		return HandleSearch(params[0]);
	}

	private SearchResult HandleSearch(final Intent refinementIntent) {

		// Mode 3: queries and two-line suggestions
		final SearchRecentSuggestions suggestions =
				new SearchRecentSuggestions(_ctx,
                        HSNSearch.getSearchSuggestionProviderAuthority(), 3);

		try {
			// The callback chosen by product count sets _searchResult. A PathUrlException or a
			// DataException leads to an Error result instead.
			ProductHlpr.redirectOnProductCountBackground(refinementIntent,
					new ProductHlpr.CheckProductCountCallback() {

						@Override
						public void actionForZeroCount(final Intent searchIntent) {
					
							//////////////////////////////
							// Search not successful!!!
							//////////////////////////////
							
							// Sleep because loading too quick
							try {
								Thread.sleep(3000);
							} catch (InterruptedException e) {
								HSNLog.logErrorMessage2(LOG_TAG, e);
							}
							
							final RefinementIntentHelper refinementIntentHelper = new RefinementIntentHelper(
									searchIntent);
							final String searchTerm = refinementIntentHelper
									.getSearchTermDisplayValue(_ctx);

							// A term equal to the placeholder "none", in any case, is neither
							// saved nor sent to metrics.
							if (!searchTerm.equalsIgnoreCase(
									SearchHlpr.SEARCH_CONSTANT_DEFAULT_TERM_VALUE)) {
								saveSearchTerm(searchTerm, 0);
								handleCoreMetrics(searchTerm, 0, null);
							}

							_searchResult = new SearchResult(
									SearchResult.SearchResultEnum.NoResults,
                                    searchIntent,
									null, null);
						}

						@Override
						public void actionForOneCount(Intent searchIntent,
								SimpleProduct simpleProduct) {
					
							//////////////////////////////
							// Search successful!!!
							//////////////////////////////
							
							final RefinementIntentHelper refinementIntentHelper = new RefinementIntentHelper(
									searchIntent);
							final String searchTerm = refinementIntentHelper.getSearchTermDisplayValue(_ctx);
							// A single hit saves the term but records no metrics event. The term
							// also travels in the result so that goToProduct receives it.
							if (!searchTerm.equalsIgnoreCase(
									SearchHlpr.SEARCH_CONSTANT_DEFAULT_TERM_VALUE)) {
								saveSearchTerm(
										refinementIntentHelper.getSearchTermDisplayValue(_ctx), 1);
							}

							_searchResult = new SearchResult(
									SearchResult.SearchResultEnum.Single,
                                    searchIntent,
									simpleProduct, searchTerm);
						}

						@Override
						public void actionForMoreThanOneCount(
								int count,
								Intent searchIntent,
								SearchResponse searchResponse) {

							//////////////////////////////
							// Search successful!!!
							//////////////////////////////
							
							final RefinementIntentHelper refinementIntentHelper = new RefinementIntentHelper(
                                    searchIntent);

							// Assumes there is at least one breadcrumb. The first breadcrumb's id
							// becomes the cgId that selects the third branch in handleCoreMetrics.
							final String cg = searchResponse
									.getBreadcrumbs().get(0).getId();

							final String searchTerm = refinementIntentHelper
									.getSearchTermDisplayValue(_ctx);
							if (!searchTerm.equalsIgnoreCase(
									SearchHlpr.SEARCH_CONSTANT_DEFAULT_TERM_VALUE)) {
								saveSearchTerm(searchTerm, count);
								handleCoreMetrics(searchTerm, count, cg);
							}

							// Works on a clone, so the referrer and search response are set on a
							// new intent and searchIntent stays unchanged.
							final Intent newRefinementIntent = (Intent)searchIntent.clone();
							RefinementIntentHelper refinementIntentHelper2 = new RefinementIntentHelper(newRefinementIntent);
							refinementIntentHelper2.setReferrer(
									"search");
							// Clearing before adding means the new intent carries only this
							// search's response, not one copied over from searchIntent.
							HSNRefinement.clearSearchResponse(newRefinementIntent);
							HSNRefinement.addSearchResponse(
									searchResponse, newRefinementIntent);

							_searchResult = new SearchResult(
									SearchResult.SearchResultEnum.MoreThanOne,
									newRefinementIntent, null, null);
						}

						private void saveSearchTerm(String searchTerm,
								int productCount) {
							String recentSearchTermSavedLabel = SearchHlpr.SEARCH_TERMS_RECENT_TERMS_LABEL_MESSAGE;
							// Html.fromHtml turns entities in the display term, such as &amp;,
							// back into plain text before storing it. The productCount argument is
							// not used.
							suggestions.saveRecentQuery(
									Html.fromHtml(searchTerm).toString(),
									recentSearchTermSavedLabel);
						}
						
						// Picks the metrics arguments case by case. A count of zero records
						// "Search Unsuccessful" and "Search"; a non-zero count with a null cgId
						// records "Search Successful" and "Search"; otherwise the term and cgId
						// fill those two places. For example, ("shoes", 12, "X1") records "shoes",
						// "X1", "shoes", "12".
						private void handleCoreMetrics(String searchTerm, int productCount, String cgId) {
							if (productCount == 0) {
								CoreMetricsHlpr.recordCoreMetricsSearch(
										_ctx,
										"1",
										"Search Unsuccessful", "Search",
										searchTerm,
										Integer
												.toString(productCount));
							} else if (cgId == null) {
								CoreMetricsHlpr.recordCoreMetricsSearch(
										_ctx,
										"1",
										"Search Successful", "Search",
										searchTerm,
										Integer
												.toString(productCount));
							} else {
								CoreMetricsHlpr.recordCoreMetricsSearch(
										_ctx,
										"1",
										searchTerm, cgId,
										searchTerm,
										Integer
												.toString(productCount));
							}
						}
					});
		} catch (PathUrlException e) {

			handleError(refinementIntent);

		} catch (DataException e) {

			handleError(refinementIntent);

		}

		return _searchResult;
	}

	/**
	 * Waits three seconds, like the zero-count path, then stores an Error result that carries the
	 * intent the search started with.
	 */
	private void handleError(Intent searchIntent) {
		
		//Sleep because of loading too quick...
		try {
			Thread.sleep(3000);
		} catch (InterruptedException e) {
			HSNLog.logErrorMessage2(LOG_TAG, e);
		}
		
		_searchResult = new SearchResult(
                SearchResult.SearchResultEnum.Error,
                searchIntent,
				null, null);
	}

	@Override
	protected void onProgressUpdate(Intent... values) {
		// Runs on the UI thread with the intent published at the start of doInBackground.
		_listener.onSearching(values[0]);
	}

	@Override
	protected void onPostExecute(SearchResult result) {
		super.onPostExecute(result);
		// After cancelSearch, no listener method runs and no screen opens, even though the result
		// has already been computed.
		if (!_cancelSearch) {
			switch (result.getSearchResultEnum()) {
			case Error:
				_listener.onSearchError(result.getRefinementIntent());
				break;
			case NoResults:
				_listener.onSearchNoResult(result.getRefinementIntent());
				break;
			case MoreThanOne:
				LinkHlpr.processLink(_ctx, LinkType.ProductsViewLink, false,
						result.getRefinementIntent());
				_listener.onSearchResult();
				break;
			case Single:
				// Goes straight to the one product found and passes along the term that
				// actionForOneCount kept.
				ProductHlpr.goToProduct(_ctx, result.getSimpleProduct(), null, result.getSearchTerm());
				_listener.onSearchResult();
				break;
			default:
				break;
			}

		}
	}

	/**
	 * Only sets the flag that onPostExecute checks; it does not stop the background work.
	 */
	public void cancelSearch() {
		_cancelSearch = true;
	}

	/**
	 * Callbacks run on the UI thread: onSearching before the search, then at most one of the other
	 * three, and none after cancelSearch.
	 */
	public interface Listener {
		public void onSearching(Intent searchIntent);

		public void onSearchError(Intent searchIntent);

		public void onSearchNoResult(Intent searchIntent);

		public void onSearchResult();
	}
}
