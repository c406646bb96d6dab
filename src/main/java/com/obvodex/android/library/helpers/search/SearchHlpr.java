/*
 * Drives one search through a single dialog. The constructor creates the dialog and starts a
 * HandleSearchTask. The task's listener shows a progress message, then either swaps in an error or
 * no-results message, or dismisses the dialog once a result screen has opened. The caller's
 * SearchActivityListener hears onCancel when the user backs out of progress, onErrorNoResult when
 * a message dialog closes, and onSearchResult on success. Static helpers convert special
 * characters to tokens and back and build the term sent to the API.
 */
package com.obvodex.android.library.helpers.search;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;

import com.obvodex.android.library.helpers.screen.HSNResHlpr;
import com.obvodex.android.library.intents.RefinementIntentHelper;
import com.obvodex.android.library.widgets.api.HSNDialog;
import com.obvodex.android.library.widgets.text.SansTextView;

public class SearchHlpr {

	/**
	 * Placeholder search term value meaning no real term was given.
	 */
	public static final String SEARCH_CONSTANT_DEFAULT_TERM_VALUE = "none";
	public static final String SEARCH_NO_RESULTS_FOUND_MESSAGE = "Unable to retrieve any results";
	/**
	 * These formats take the intent's display term; the plain messages are used when that term is
	 * the placeholder.
	 */
	private static final String SEARCH_NO_RESULTS_FOUND_WITH_SEARCH_TERM_FORMAT = "No results found for your search '%s'";
	private static final String SEARCH_ERROR_RESULTS_FOUND_MESSAGE = "Error trying to obtain search results. Please try again";
	private static final String SEARCH_ERROR_RESULTS_FOUND_WITH_SEARCH_TERM_FORMAT = "Error trying to obtain search results. Please try your search '%s' again";
	private static final String SEARCH_NO_RESULTS_TITLE_MESSAGE = "No results";
	private static final String SEARCH_ERROR_RESULTS_TITLE_MESSAGE = "Search Error";
	private static final String SEARCHING_FOR_FORMAT = "Searching for %s";
	private static final String SEARCHING_GENERAL_MESSAGE = "Retrieving ...";
	private static final String SEARCHING_TITLE_MESSAGE = "Retrieving";
	public static final String SEARCH_TERMS_RECENT_TERMS_LABEL_MESSAGE = "Your Recent Search Term";
	/**
	 * Each entry is "character|token". Entry order matters: "&" is replaced before "&amp;", so
	 * "&amp;" becomes "TokenANDamp;" rather than matching its own entry.
	 */
	private static final String[] SEARCH_TERM_TOKENS_VALUES = { "&|TokenAND",
			"&amp;|TokenAND", "-|TokenDASH", "'|TokenQUOTE",
			"&apos;|TokenQUOTE", "\"|TokenDQUOTE" };

	/**
	 * The listener passed to the constructor may be null, because every call site checks it first.
	 */
	public interface SearchActivityListener
	{
		public void onErrorNoResult();

		public void onCancel();

		public void onSearchResult();
	}

	/**
	 * Kept so that cancelSearch can reach the task and runSearch can avoid starting a second one
	 * while this one is RUNNING.
	 */
	private HandleSearchTask _handleSearchTask = null;
	/**
	 * One dialog serves both the progress and the message states; its title, content and listeners
	 * are replaced in place.
	 */
	private HSNDialog _hsnDialog = null;

	public SearchHlpr(final Context ctx, final Intent intent,
			final SearchActivityListener searchActivityListener) {
		
		final RefinementIntentHelper refinementIntentHelper = new RefinementIntentHelper(intent);
		// Read once from the constructor's intent and used in every message, whatever intent the
		// task later passes back.
		final String searchTermDisplauValue = refinementIntentHelper.getSearchTermDisplayValue(ctx);
		
		_hsnDialog = HSNDialog.newInstance(ctx);
		// Requested before setContentView, as Android requires for window features, so that
		// setFeatureDrawableResource can place the icon later.
		_hsnDialog.requestWindowFeature(Window.FEATURE_LEFT_ICON);
		runSearch(ctx, intent, new HandleSearchTask.Listener() {

			@Override
			public void onSearchNoResult(Intent searchIntent) {
				// A placeholder term gets the generic message. Any other term is quoted, e.g. "No
				// results found for your search 'shoes'".
				if (searchTermDisplauValue.equalsIgnoreCase(
						SEARCH_CONSTANT_DEFAULT_TERM_VALUE)) {
					showErrorNoResult(SEARCH_NO_RESULTS_TITLE_MESSAGE,
							SEARCH_NO_RESULTS_FOUND_MESSAGE);
				} else {
					showErrorNoResult(SEARCH_NO_RESULTS_TITLE_MESSAGE, String
							.format(SEARCH_NO_RESULTS_FOUND_WITH_SEARCH_TERM_FORMAT,
									searchTermDisplauValue));
				}
			}

			@Override
			public void onSearchError(Intent searchIntent) {
				if (searchTermDisplauValue.equalsIgnoreCase(
						SEARCH_CONSTANT_DEFAULT_TERM_VALUE)) {
					showErrorNoResult(SEARCH_ERROR_RESULTS_TITLE_MESSAGE,
							SEARCH_ERROR_RESULTS_FOUND_MESSAGE);
				} else {
					showErrorNoResult(
							SEARCH_ERROR_RESULTS_TITLE_MESSAGE,
							String.format(
									SEARCH_ERROR_RESULTS_FOUND_WITH_SEARCH_TERM_FORMAT,
									searchTermDisplauValue));
				}
			}

			@Override
			public void onSearching(Intent searchIntent) {
				_hsnDialog.setListener(new HSNDialog.Listener() {

					@Override
					public void onBackPressed(HSNDialog dialog) {
						// Cancels the task and closes the dialog. No dismiss listener has been set
						// in this state, so only onCancel reaches the caller.
						cancelSearch();
						dialog.dismiss();
						if (searchActivityListener != null) {
							searchActivityListener.onCancel();
						}
					}
				});
				// A touch outside counts as a cancel and takes the same path as the back key.
				_hsnDialog.setCanceledOnTouchOutside(true);
				_hsnDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						cancelSearch();
						dialog.dismiss();
						if (searchActivityListener != null) {
							searchActivityListener.onCancel();
						}
					}
				});
				_hsnDialog.setTitle(SEARCHING_TITLE_MESSAGE);
				final SansTextView searchingText = new SansTextView(ctx, true);
				if (searchTermDisplauValue
						.equalsIgnoreCase(SEARCH_CONSTANT_DEFAULT_TERM_VALUE)) {
					searchingText.setText(SEARCHING_GENERAL_MESSAGE);
				} else {
					searchingText.setText(String.format(SEARCHING_FOR_FORMAT, searchTermDisplauValue));
				}
				searchingText.setTextSize(20);
				searchingText.setTextColor(Color.BLACK);
				searchingText.setBackgroundColor(Color.WHITE);
				searchingText.setGravity(Gravity.CENTER);
				final int padding = HSNResHlpr.getDensityOnlyLayoutDimenInt(20);
				searchingText.setPadding(padding, padding, padding, padding);

				final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT);
				_hsnDialog.setContentView(searchingText, lp);
				_hsnDialog.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON,
						android.R.drawable.ic_dialog_info);
				_hsnDialog.show();
			}

			private void showErrorNoResult(final String title,
					final String message) {
				// Replaces the progress handlers set in onSearching, so backing out of a message
				// no longer cancels the task or calls onCancel.
				_hsnDialog.setRemoveOnTouch(true);
				_hsnDialog.setListener(new HSNDialog.Listener() {

					@Override
					public void onBackPressed(HSNDialog dialog) {
						dialog.dismiss();
					}
				});
				_hsnDialog.setCanceledOnTouchOutside(true);
				_hsnDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						dialog.dismiss();
					}
				});
				// A back press, a cancel and a touch all end in dismissal, which notifies
				// onErrorNoResult once, here.
				_hsnDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						if (searchActivityListener != null) {
							searchActivityListener.onErrorNoResult();
						}
					}
				});
				_hsnDialog.setTitle(title);
				final SansTextView searchingText = new SansTextView(ctx, true);
				searchingText.setText(message);
				searchingText.setTextSize(20);
				searchingText.setBackgroundColor(Color.WHITE);
				searchingText.setTextColor(Color.BLACK);
				searchingText.setGravity(Gravity.CENTER);
				final int padding = HSNResHlpr
						.getDensityOnlyLayoutDimenInt(20);
				searchingText.setPadding(padding, padding, padding, padding);

				final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
				_hsnDialog.setContentView(searchingText, lp);
				_hsnDialog.setFeatureDrawableResource(
						Window.FEATURE_LEFT_ICON,
						android.R.drawable.ic_dialog_alert);
				_hsnDialog.show();
			}

			@Override
			public void onSearchResult() {
				// Closes the progress dialog after HandleSearchTask has already opened the result
				// screen.
				if (_hsnDialog != null) {
					_hsnDialog.dismiss();
				}
				if (searchActivityListener != null) {
					searchActivityListener.onSearchResult();
				}
			}

		});
	}

	private void runSearch(Context ctx,
                           Intent refinementIntent,
			HandleSearchTask.Listener searchListener) {
		// Starts a new task unless one is RUNNING; a PENDING or FINISHED task is simply replaced.
		if (_handleSearchTask == null
				|| _handleSearchTask.getStatus() != AsyncTask.Status.RUNNING) {
			_handleSearchTask = new HandleSearchTask(ctx, searchListener);
			_handleSearchTask.execute(refinementIntent);
		}
	}

	/**
	 * Sets the task's own flag so that onPostExecute dispatches nothing. cancel(true) also
	 * interrupts the worker thread, which can cut short the three-second waits in
	 * HandleSearchTask. The dialog is closed last.
	 */
	public void cancelSearch() {
		if (_handleSearchTask != null) {
			_handleSearchTask.cancelSearch();
			_handleSearchTask.cancel(true);
		}
		if (_hsnDialog != null) {
			_hsnDialog.dismiss();
		}
	}

	/**
	 * Replaces special characters in the term with their tokens.
	 */
	public static String parseSpecialCharTerm(final String term) {

		String[] tokenValues;
		String result = term;
		// A null or empty term comes back unchanged. For example, "Tom & Jerry's" becomes "Tom
		// TokenAND JerryTokenQUOTEs".
		if (result != null && !result.equalsIgnoreCase("")) {

			for (String element : SEARCH_TERM_TOKENS_VALUES) {
				// The pattern [|] splits on a literal pipe, giving the character at index 0 and
				// its token at index 1.
				tokenValues = element.split("[|]");
				result = result.replace(tokenValues[0], tokenValues[1]);
			}

		}

		return result;
	}

	/**
	 * Replaces tokens in the term with their special characters.
	 */
	public static String parseTokensTerm(final String term) {

		String[] tokenValues;
		String result = term;
		if (result != null && !result.equalsIgnoreCase("")) {

			for (String element : SEARCH_TERM_TOKENS_VALUES) {
				tokenValues = element.split("[|]");
				// Entries are applied in array order, so "TokenAND" always becomes "&", never
				// "&amp;".
				result = result.replace(tokenValues[1], tokenValues[0]);
			}

		}

		return result;
	}

	/**
	 * searchTerm must not be null. A placeholder term is only trimmed. Any other term is
	 * tokenized, stripped of everything but letters, digits and spaces, trimmed again and
	 * space-encoded, so " Tom & Jerry's! " gives "Tom%20TokenAND%20JerryTokenQUOTEs".
	 */
	public static String getApiSearchTerm(final String searchTerm) {
		String result = searchTerm.trim();
		if (!result.equalsIgnoreCase(SEARCH_CONSTANT_DEFAULT_TERM_VALUE)) {

			result = parseSpecialCharTerm(result).replaceAll("[^a-zA-Z0-9 ]+",
					"");
			// Trimmed again because stripping can leave spaces at the ends. Each inner space, even
			// within a run of spaces, becomes %20.
			result = result.trim().replace(" ", "%20");

		}
		return result;
	}
}
