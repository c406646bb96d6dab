/*
 * Shows a TV program guide as a list under a header row of breadcrumbs, a reminders button, a
 * back-to-guide button and a date menu. The static factory picks a subclass by SDK level, and that
 * subclass supplies addAll. The constructor computes padding, builds the views, sets the date and
 * starts the first load, in that order. Three AsyncTasks replace the shared _tvShows list in the
 * background. Each then calls the private populateTvShows overload on the UI thread, which refills
 * the adapter, switches the header buttons and picks a selected row. The breadcrumb list serves as
 * navigation state: refreshData, the back button and processBreadCrumbSelection read it to decide
 * which load to run.
 */
package com.obvodex.android.library.widgets.api;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.obvodex.android.library.activities.shared.SearchableAct;
import com.obvodex.android.library.adapters.programguide.ProgramGuideAdapter;
import com.obvodex.android.library.enumerator.LinkType;
import com.obvodex.android.library.exceptions.DataException;
import com.obvodex.android.library.exceptions.PathUrlException;
import com.obvodex.android.library.helpers.TimeHlpr;
import com.obvodex.android.library.helpers.api.GenHlpr;
import com.obvodex.android.library.helpers.link.LinkHlpr;
import com.obvodex.android.library.helpers.log.HSNLog;
import com.obvodex.android.library.helpers.progguide.HSNProgGuide;
import com.obvodex.android.library.helpers.screen.HSNResHlpr;
import com.obvodex.android.library.helpers.search.SearchHlpr;
import com.obvodex.android.library.intents.ProgramGuideIntentHelper;
import com.obvodex.android.library.intents.RefinementIntentHelper;
import com.obvodex.android.library.interfaces.ProgGuideChangeListener;
import com.obvodex.android.library.models.programguide.TvShow;
import com.obvodex.android.library.persistance.TvShowsJsonParser;
import com.obvodex.android.library.widgets.api.API_BASE_01.Api_BASE_01_ProgGuideWidget2;
import com.obvodex.android.library.widgets.api.API_HONEYCOMB_11.Api_HONEYCOMB_11_ProgGuideWidget2;
import com.obvodex.android.library.widgets.breadcrumbs.BreadCrumbWidget;
import com.obvodex.android.library.widgets.buttons.HSNButton;
import com.obvodex.android.library.widgets.navigation.HSNChannelMenuWidget;
import com.obvodex.android.library.widgets.navigation.HSNMenuItem;
import com.obvodex.android.library.widgets.programguide.ProgGuideDateMenuWidget2;
import com.obvodex.android.library.widgets.programguide.ProgramGuideBreadCrumbView;
import com.obvodex.android.library.widgets.text.SansTextView;

import java.util.ArrayList;
import java.util.Calendar;

/*
 *	ProgamGuideWidget
 *	
 *	LAYOUT:
 *	
 *	-- _programGuideHeader (Image header in the program guide container layout)
 *	
 *		---- _headerOverallLayout (Program guide menu widget)
 *	
 *			------ _backToGuideBtn
 *	
 *			------ _reminderBtn
 *	
 *			------ _dateMenuItem
 *	
 *			------ _breadCrumbs (view of _breadCrumbWidget)
 *
 *	-- _errorLayout
 *
 *		---- _listView
 *		
 *			------ _programGuideAdapter
 *
 *		---- _noResults
 *	
 */
public abstract class ProgGuideWidget2 extends RelativeLayout { 
	
	/*
	 * 	CONSTANTS
	 */	
	public static final String LOG_TAG = "ProgGuideWidget";

	/**
	 * Text size for the no-results message, passed straight to setTextSize, which takes scaled
	 * pixels.
	 */
	private static final int MDPI_HEADER_TITLE_TEXT_SIZE = 16;

	/**
	 * Text size for the reminders button; the back button uses a literal 16 instead.
	 */
	private static final int MDPI_BUTTON_TEXT_SIZE = 18;

	/**
	 * Base divider height, which inflateView passes through the same dimension helper chosen for
	 * padding.
	 */
	private static final int MDPI_LIST_VIEW_DIVIDER_HEIGHT = 4;
	
	/*
	 * 	BREAD CRUMB FIELDS
	 */
	private BreadCrumbWidget.SansTextResizeHandle _breadCrumbs = null;

	/**
	 * Centered message shown in place of the list when a load yields no shows.
	 */
	private SansTextView _noResults = null;

	/**
	 * Container supplied by the caller; the header row is added into it rather than into this
	 * layout.
	 */
	private RelativeLayout _programGuideHeader = null;
	
	/**
	 * Holds the crumb list whose last entries decide what refreshData, the back button and
	 * processBreadCrumbSelection load.
	 */
	private ProgramGuideBreadCrumbView _breadCrumbWidget = null;
	
	/**
	 * Grey container that holds both the list and the no-results text, so populateTvShows can show
	 * one and hide the other.
	 */
	private RelativeLayout _errorLayout = null;

	private RelativeLayout _headerOverallLayout = null;
	
	/**
	 * Used only to turn network names into ids and to test whether a crumb is a network name.
	 */
	private HSNChannelMenuWidget _networkWidget = null;
	
	/**
	 * Popup behind the date menu item; onBackup forwards the back key to it.
	 */
	private ProgGuideDateMenuWidget2 _dateWidget2 = null;
	
	/**
	 * Formatted date of the guide day; updateDate compares it case-insensitively to skip reloads,
	 * and a value containing "TODAY" makes the list scroll to the current hour.
	 */
	private String _lastSelectedDate = "";

	/**
	 * Starts empty, so the first updateNetwork call with a non-empty name always proceeds.
	 */
	private String _lastSelectedChannel = "";

	/**
	 * Parsed from _lastSelectedDate by setSelectedDate; its year, month and day are copied into
	 * _year, _month and _day for the guide URL.
	 */
	private Calendar _selectedDate = Calendar.getInstance();

	/**
	 * Shared across threads: each task replaces this reference in doInBackground, and
	 * populateTvShows reads it in onPostExecute.
	 */
	private ArrayList<TvShow> _tvShows = new ArrayList<TvShow>();

	private ProgramGuideAdapter _programGuideAdapter = null;

	/**
	 * Index into _tvShows of the highlighted show, or -1 for none; every task resets it to -1
	 * before the refill so updateDateDisplay picks a default.
	 */
	private int _selectedTvShow = -1;

	/*
	 *  ASYNC TASKS USED
	 */
	private PopluateTVShowsAsyncTask _popluateTVShowsAsyncTask = null;

	/**
	 * Kept so onPause can cancel the task and populateReminders can avoid starting a second one
	 * while it runs.
	 */
	private PopluateRemindersAsyncTask _popluateRemindersAsyncTask = null;

	/**
	 * Kept so onPause can cancel the task and populateSearch can avoid starting a second one while
	 * it runs.
	 */
	private SearchAsyncTask _searchAsyncTask = null;

	/**
	 * True until the first updateDateDisplay call finishes; while true, the default selection does
	 * not open the detail screen.
	 */
	protected boolean _firstCall = true;

	protected boolean _isLandScape = true;

	/**
	 * Passed to the adapter on each refill; set before the task starts.
	 */
	private boolean _isRemindersDisplayed = false;
	
	private boolean _isSearchDisplayed = false;

	/**
	 * Hidden on the guide and shown on reminders and search; a click pops those crumbs and reloads
	 * the guide.
	 */
	private HSNButton _backToGuideBtn;

	/*
	 * BUTTON FIELDS
	 */
	private HSNButton _reminderBtn;

	/**
	 * Its id 561250 anchors the reminders button to its left.
	 */
	private HSNMenuItem _dateMenuItem;

	/**
	 * Index 6 is used as the initial label, so this list needs at least seven entries.
	 */
	private ArrayList<String> _availableDates;

	/**
	 * Zero-based, as Calendar.MONTH returns it.
	 */
	private int _month;

	private int _day;

	private int _year;

	private ListView _listView;
	
	/**
	 * Computed in the constructor before inflateView, which reads it for the list padding and date
	 * item margins.
	 */
	private int _sidePadding = 0;
	
	private int _topBottomPadding = 0;

	private final ProgGuideChangeListener _progGuideChangeListener;

	/**
	 * Wraps the launching intent and holds the current network id, which the load tasks read and
	 * detail intents copy.
	 */
	private final ProgramGuideIntentHelper _programGuideIntentHelper;
	
	/**
	 * SDK levels below 11 get the base subclass and all others get the Honeycomb one; both receive
	 * the same arguments.
	 */
	public static ProgGuideWidget2 newInstance(Context ctx, Intent programGuideIntent, RelativeLayout header, boolean isLandScape, ProgGuideChangeListener progGuideChangeListener, boolean densityOnly, float screenSizeMultiplier) {
		ProgGuideWidget2 progGuideWidget = null;
		if (Build.VERSION.SDK_INT < 11) {
			progGuideWidget = new Api_BASE_01_ProgGuideWidget2(ctx, programGuideIntent, header, isLandScape, progGuideChangeListener, densityOnly, screenSizeMultiplier);
		} else {
			progGuideWidget = new Api_HONEYCOMB_11_ProgGuideWidget2(ctx, programGuideIntent, header, isLandScape, progGuideChangeListener, densityOnly, screenSizeMultiplier);
		}
		return progGuideWidget;
	}
	
	public ProgGuideWidget2(Context ctx, Intent programGuideIntent, RelativeLayout header, boolean isLandScape, ProgGuideChangeListener progGuideChangeListener, boolean densityOnly, float screenSizeMultiplier) {
		super(ctx);

		this._progGuideChangeListener = progGuideChangeListener;
		this._isLandScape = isLandScape;
		this._programGuideIntentHelper = new ProgramGuideIntentHelper(programGuideIntent);
		
		//handle padding
		if(densityOnly) {
			// densityOnly scales the base sizes 10 and 4 by density alone; otherwise
			// screenSizeMultiplier is applied too.
			_sidePadding = HSNResHlpr.getDensityOnlyLayoutDimenInt(10);			
			_topBottomPadding = HSNResHlpr.getDensityOnlyLayoutDimenInt(4);

		} else {
			_sidePadding = HSNResHlpr.getScreenSizeLayoutDimenInt(10, screenSizeMultiplier);			
			_topBottomPadding = HSNResHlpr.getScreenSizeLayoutDimenInt(4, screenSizeMultiplier);
		}
		
		//inflate layout
		inflateView(header, densityOnly, screenSizeMultiplier);

		// setSelectedDate touches _listView, so inflateView must run before this.
		this._lastSelectedDate = HSNProgGuide.formatDateToString2(_programGuideIntentHelper.getDate(), true, true);
		setSelectedDate(_lastSelectedDate);
		// First load; _firstCall is still true, so no detail screen is opened for the default
		// show.
		populateTvShows();
	}
	
	protected ProgramGuideAdapter getProgramGuideAdapter() {
		return this._programGuideAdapter;
	}
	
	/**
	 * Only stores the flag and redraws the adapter's rows; no data is reloaded.
	 */
	public void configChange(boolean isLandscape) {
		this._isLandScape = isLandscape;		
		if(this._programGuideAdapter != null)
			this._programGuideAdapter.notifyDataSetChanged();
	}

	/**
	 * Returns whatever the date menu's handleBack reports.
	 */
	public boolean onBackup() {
		return _dateWidget2.handleBack();
	}

	public void onResume() {
		refreshData();
	}

	/**
	 * Decides what to reload from the breadcrumbs: if the displayed crumb text has a slash,
	 * nothing is reloaded; otherwise the last crumb picks search, reminders or the guide.
	 */
	public void refreshData() {
		final String displayedCrumb = _breadCrumbWidget.getBreadCrumbView().getText().toString();
		final ArrayList<String> crumbs = _breadCrumbWidget.getCrumbs();

		if(displayedCrumb.contains("/")) {
			//on a detail screen

		} else {
			if(crumbs.size()>1) {
				//reminders or search screen
				final String currentCrumb = crumbs.get(crumbs.size()-1);
				// Search crumbs are built as "Search " + term, so substring(7) drops that
				// seven-character prefix: "Search lamp" gives "lamp".
				if(currentCrumb.toLowerCase().contains("search"))
					populateSearch(currentCrumb.substring(7));
				else if(currentCrumb.trim().equalsIgnoreCase("reminders"))
					populateReminders();
				else
					populateTvShows();
			} else {
				//on the program guide, nothing to refresh
			}
		}
	}		

	/**
	 * A task cancelled here does not run onPostExecute, so the list keeps its previous content;
	 * the progress dialog is dismissed directly.
	 */
	public void onPause() {
		HSNProgGuide.onPause();

		if (_popluateTVShowsAsyncTask != null) {
			_popluateTVShowsAsyncTask.cancel(true);
			_popluateTVShowsAsyncTask._progressDialog.dismiss();
		}

		if (_popluateRemindersAsyncTask != null) {
			_popluateRemindersAsyncTask.cancel(true);
			_popluateRemindersAsyncTask._progressDialog.dismiss();
		}

		if(_searchAsyncTask != null) {
			_searchAsyncTask.cancel(true);			
			_searchAsyncTask._progressDialog.dismiss();
		} 		
	}

	/**
	 * Any task not in the RUNNING state is replaced; the flags are cleared first so the adapter
	 * mode matches when the refill happens.
	 */
	private void populateTvShows() {
		if ((_popluateTVShowsAsyncTask == null) || (_popluateTVShowsAsyncTask.getStatus() != AsyncTask.Status.RUNNING)) {
			_isRemindersDisplayed = false;
			_isSearchDisplayed = false;
			_popluateTVShowsAsyncTask = new PopluateTVShowsAsyncTask();
			_popluateTVShowsAsyncTask.execute();			
		}	
	}

	/**
	 * Adds no crumb itself; processSearchRequest and refreshData manage the crumb.
	 */
	public void populateSearch(String searchTerm) {
    	if ((_searchAsyncTask == null) || (_searchAsyncTask.getStatus() != AsyncTask.Status.RUNNING)) {
			_isRemindersDisplayed = false;
			_isSearchDisplayed = true;
			_searchAsyncTask = new SearchAsyncTask();
			_searchAsyncTask.execute(searchTerm);
		}					
	}

	
	@SuppressLint("NewApi") 
	private void populateReminders() {
		// Same single-run rule as populateTvShows, with the reminders flag set instead.
		if ((_popluateRemindersAsyncTask == null) || (_popluateRemindersAsyncTask.getStatus() != AsyncTask.Status.RUNNING)) {
			_isRemindersDisplayed = true;
			_isSearchDisplayed = false;
			_popluateRemindersAsyncTask = new PopluateRemindersAsyncTask();
			_popluateRemindersAsyncTask.execute();
		}
	}

	private void addBackToGuideButton() {
		_backToGuideBtn = new HSNButton(getContext());

		_backToGuideBtn.setTextColor(Color.BLACK);
		_backToGuideBtn.setTextSize(16);
		_backToGuideBtn.setText("BACK TO GUIDE");
		_backToGuideBtn.setTypeface(_backToGuideBtn.getTypeface(), Typeface.BOLD);
		_backToGuideBtn.setGravity(Gravity.CENTER);
		_backToGuideBtn.setVisibility(View.GONE);
		_backToGuideBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				final ArrayList<String> crumbs = _breadCrumbWidget.getCrumbs();
				final int numberCrumbs = crumbs.size();
				// Walks from the end and removes trailing search and reminders crumbs, stopping at
				// the first other crumb; for [root, date, Reminders, Search x] it removes indexes
				// 3 and 2. Going backwards keeps the lower indexes valid as items are removed.
				for(int index=numberCrumbs-1; index>-1; index--) {
					final String currentCrumb = crumbs.get(index);
					if(currentCrumb.toLowerCase().contains("search") || currentCrumb.trim().equalsIgnoreCase("reminders")) {
						_breadCrumbWidget.removeBreadCrumb(index, false);
					} else {
						break;
					}					
				}
				populateTvShows();
			}				
		});
		
		// Right-aligned and full header height.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		_headerOverallLayout.addView(_backToGuideBtn, params);	
	}
	
	@SuppressLint("ResourceAsColor")
	private void addReminderButton() {
		_reminderBtn = new HSNButton(getContext());
		//TODO: UI values need to be refactored
		_reminderBtn.setTextColor(Color.BLACK);
		// The breadcrumb view uses this id in its LEFT_OF rule.
		_reminderBtn.setId(561249);
		_reminderBtn.setTextSize(MDPI_BUTTON_TEXT_SIZE);
		_reminderBtn.setText("REMINDERS");
		_reminderBtn.setTypeface(_reminderBtn.getTypeface(), Typeface.BOLD);
		_reminderBtn.setGravity(Gravity.CENTER);
		_reminderBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				// The crumb is added first, so a later refreshData sees reminders as the last
				// crumb.
				_breadCrumbWidget.addBreadCrumb("Reminders");
				populateReminders();
			}				
		});
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.LEFT_OF, 561250);
		_headerOverallLayout.addView(_reminderBtn, params);	
	}
	
	private void addDateButton2() {
		// The seventh available date is the initial label, and the last six characters are cut off
		// for display.
		String currentDate = _availableDates.get(6);		
		_dateMenuItem = new HSNMenuItem(getContext(), currentDate.substring(0, currentDate.length() - 6), true);
		_dateMenuItem.setId(561250);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.setMargins(_sidePadding, _topBottomPadding, 0, _topBottomPadding);
		_headerOverallLayout.addView(_dateMenuItem, params);		
		// The date menu widget is bound to this item and the same date list.
		_dateWidget2 = new ProgGuideDateMenuWidget2(getContext(), _dateMenuItem, _availableDates);
	}
	
	/**
	 * Uses the same six-character trim as the initial label; the date string must have at least
	 * six characters.
	 */
	public void updateDisplayedDate(String date) {
		_dateMenuItem.changeText(date.substring(0, date.length() - 6));
	}	
	
	private void addBreadCrumbs() {
		final int margin = HSNResHlpr.getDensityOnlyLayoutDimenInt(5);
		
		this._breadCrumbWidget = new ProgramGuideBreadCrumbView(getContext(), _headerOverallLayout, _programGuideHeader, _progGuideChangeListener);
		// Only the crumb text view goes into the header; the widget object keeps the crumb list.
		_breadCrumbs = _breadCrumbWidget.getBreadCrumbView(); 
		RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);  
		relParams.addRule(ALIGN_PARENT_LEFT);
		// Stretches from the left edge up to the reminders button.
		relParams.addRule(LEFT_OF, 561249);
		relParams.addRule(RelativeLayout.CENTER_VERTICAL);
		relParams.setMargins(margin, margin, margin, margin);
		_headerOverallLayout.addView(_breadCrumbs, relParams);

		/*
		 * ensure bread crumbs are constructed correctly ...
		 */
		this._breadCrumbWidget.addBreadCrumb("PROGRAM GUIDE / HSN");
	}

	@SuppressLint("ResourceAsColor") 
	private void inflateView(RelativeLayout header, final boolean densityOnly, float screenSizeMultiplier) {		
		_programGuideHeader = header;

		_headerOverallLayout = new RelativeLayout(getContext());

		@SuppressWarnings("unused")
		RelativeLayout.LayoutParams pgHeaderLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		
		_programGuideHeader.addView(_headerOverallLayout);

		addBackToGuideButton();
		addReminderButton();

		_availableDates = HSNProgGuide.getAvaliableDates();
		addDateButton2();

		addBreadCrumbs();

		// Only its network names and ids are used here; its button is not added to the header.
		_networkWidget = new HSNChannelMenuWidget(getContext(), 0, new HSNButton(getContext()), true);

		_errorLayout = new RelativeLayout(getContext());
		_errorLayout.setBackgroundColor(Color.rgb(202, 202, 202));
		RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);  
		// Placed below the view with id 561251 and given id 561252 itself.
		relParams.addRule(BELOW, 561251);  
		relParams.addRule(ALIGN_PARENT_LEFT);  
		addView(_errorLayout, relParams);
		_errorLayout.setId(561252);

		/**
		 * 
		 * ADD LISTVIEW
		 */
		_listView = new ListView(getContext());
		_listView.setId(561253);
		_listView.setDrawSelectorOnTop(true);
		_listView.setCacheColorHint(Color.WHITE);
		_listView.setDrawingCacheBackgroundColor(Color.WHITE);
		_listView.setDrawingCacheEnabled(true);
		_listView.setPadding(_sidePadding, _topBottomPadding, _sidePadding, _topBottomPadding);


		_listView.setBackgroundColor(Color.rgb(202, 202, 202));
		
        // Same grey as the list background, so rows appear separated by gaps; the height is scaled
        // the same way as the padding.
        final GradientDrawable dividerDrawable = new GradientDrawable();
        dividerDrawable.setColor(Color.rgb(202, 202, 202));
        
        if(densityOnly) {
        	dividerDrawable.setSize(LayoutParams.MATCH_PARENT, HSNResHlpr.getDensityOnlyLayoutDimenInt(MDPI_LIST_VIEW_DIVIDER_HEIGHT));
        } else {
        	dividerDrawable.setSize(LayoutParams.MATCH_PARENT, HSNResHlpr.getScreenSizeLayoutDimenInt(MDPI_LIST_VIEW_DIVIDER_HEIGHT, screenSizeMultiplier));
        }
        
		_listView.setDivider(dividerDrawable);
		// Clears the old highlight in both the model and the row view tagged "selected_N", then
		// tags and marks the clicked row, opens its detail and redraws. If the old index is 3 and
		// row 5 is clicked, the "selected_3" view becomes "not_selected" and the clicked view is
		// tagged "selected_5".
		_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Bounds check because a later load may have replaced _tvShows with a shorter
				// list.
				if(_selectedTvShow > -1 && _tvShows.size() > _selectedTvShow) {
					TvShow currentSelectedShow = _tvShows.get(_selectedTvShow);
					currentSelectedShow.setIsSeleceted(false);
					View selectable = parent.findViewWithTag(String.format("selected_%s", _selectedTvShow));
					if(selectable!=null)
						selectable.setTag("not_selected");
				}

				_selectedTvShow = position;
				view.setTag(String.format("selected_%s", _selectedTvShow));		

				TvShow tvShow = _tvShows.get(position);
				tvShow.setIsSeleceted(true);
				processPGDetailRequest(tvShow);
				_programGuideAdapter.notifyDataSetChanged();
			}
		});

		relParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		_errorLayout.addView(_listView, relParams);
		// The landscape flag is passed only here, at creation.
		_programGuideAdapter = new ProgramGuideAdapter(getContext(), this._isLandScape, densityOnly, screenSizeMultiplier);
		_listView.setAdapter(_programGuideAdapter);


		/**
		 * 
		 * ADD "NO RESULTS" TEXT VIEW
		 */
		_noResults = new SansTextView(getContext(), true);
		_noResults.setText("");
		_noResults.setTextColor(Color.BLACK);
		_noResults.setTextSize(MDPI_HEADER_TITLE_TEXT_SIZE);  
		_noResults.setTypeface(_noResults.getTypeface(), Typeface.BOLD);
		_noResults.setId(561254);
		// Lets links inside the message text react to taps.
		_noResults.setMovementMethod(LinkMovementMethod.getInstance());
		_noResults.setVisibility(View.GONE);

		relParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);  
		relParams.addRule(CENTER_IN_PARENT);  
		_errorLayout.addView(_noResults, relParams);
	}
	
	/**
	 * Case-insensitive repeats are ignored. Otherwise the network id is updated and a trailing
	 * network crumb is replaced, so at most one network crumb sits at the end. The guide is then
	 * reloaded.
	 */
	public void updateNetwork(String networkStr) {
		if(!_lastSelectedChannel.equalsIgnoreCase(networkStr)) {
			_lastSelectedChannel = networkStr;	
			_programGuideIntentHelper.setNetwork(_networkWidget.getNetworkID(networkStr));
			
			
			final ArrayList<String> breadCrumbs = _breadCrumbWidget.getCrumbs();
			final int numCrumbs = breadCrumbs.size();
			String checkNetwork = breadCrumbs.get(numCrumbs-1);			
			if(_networkWidget.isNetwork(checkNetwork))
				_breadCrumbWidget.removeBreadCrumb((numCrumbs-1), false);
			
			_breadCrumbWidget.addBreadCrumb(networkStr);
			populateTvShows();
		}
	}

	
	public void updateDate(String selectedDate) {
		if(!_lastSelectedDate.equalsIgnoreCase(selectedDate)) {    		
			_lastSelectedDate = selectedDate;
			setSelectedDate(_lastSelectedDate);
			updateDisplayedDate(_lastSelectedDate);
			populateTvShows();		
		}
	}

	/**
	 * A purely numeric term opens the searchable activity through a refinement intent. Any other
	 * term gets a "Search " crumb, which refreshData later parses back, and runs the guide search.
	 */
	public void processSearchRequest(String searchTerm) {
		if(searchTerm.contains("-")) {
			String tmpSearchTerm = new String(searchTerm);
			tmpSearchTerm.replace("-", "");
		}

		//if searchTerm is just a number, process via RefinementIntentHelper 
		if(GenHlpr.isNumber(searchTerm)) {
			Intent refinementIntent = new Intent();
			RefinementIntentHelper refinementIntentHelper = new RefinementIntentHelper(refinementIntent);
			refinementIntentHelper.setSearchTerm(searchTerm);
			refinementIntent.setClass(getContext(), SearchableAct.class);
			getContext().startActivity(refinementIntent);
		} else {
			_breadCrumbWidget.addBreadCrumb("Search " + searchTerm);
			populateSearch(searchTerm);
		}
	}

	/**
	 * Trims the crumbs at the chosen index and re-adds the chosen crumb, then branches on it.
	 * Reminders reloads reminders. A network name takes the nearest earlier crumb that is neither
	 * Reminders nor a network as the date. Anything else is treated as a date.
	 */
	public void processBreadCrumbSelection(String breadCrumb, int breadCrumbIndex) {
		_breadCrumbWidget.removeBreadCrumb(breadCrumbIndex, true);
		
 		_breadCrumbWidget.addBreadCrumb(breadCrumb);
		final ArrayList<String> breadCrumbs = _breadCrumbWidget.getCrumbs();
		final int numCrumbs = breadCrumbs.size();

		if(breadCrumb.equalsIgnoreCase("Reminders")) {
			populateReminders();
		} else if(_networkWidget.isNetwork(breadCrumb)) {
			// With crumbs [root, D, N] and N chosen, index 2 is skipped and D at index 1 becomes
			// the date; the method returns after the first date found.
			for(int index=numCrumbs-1; index>-1; index--) {
				final String crumb = breadCrumbs.get(index);
				if(crumb.equalsIgnoreCase("Reminders") || _networkWidget.isNetwork(crumb)) {
					continue;
				} else {
					_programGuideIntentHelper.setNetwork(_networkWidget.getNetworkID(breadCrumb));
					_lastSelectedDate = crumb;
					setSelectedDate(crumb);
					updateDisplayedDate(_lastSelectedDate);
					_lastSelectedChannel = breadCrumb;
					populateTvShows();
					return;
				}
			}			
		} else {
			// Network id "1" is the default unless a network crumb is found walking backwards.
			_programGuideIntentHelper.setNetwork("1");

			for(int index=numCrumbs-1; index>-1; index--) {
				final String crumb = breadCrumbs.get(index);
				// Reminders crumbs are skipped; the first network crumb from the end sets the
				// network.
				if(crumb.equalsIgnoreCase("Reminders")){

				} else if(_networkWidget.isNetwork(crumb)) {
					_programGuideIntentHelper.setNetwork(_networkWidget.getNetworkID(crumb));
					break;
				}
			}

			_lastSelectedDate = breadCrumb;
			setSelectedDate(breadCrumb);
			updateDisplayedDate(_lastSelectedDate);
			populateTvShows();
		}
	}

	@SuppressLint("SimpleDateFormat") 
	private void processPGDetailRequest(TvShow tvShow) {
		if(tvShow==null) {
			final Intent newProgramGuideIntent = new Intent();
			final ProgramGuideIntentHelper newProgramGuideIntentHelper = new ProgramGuideIntentHelper(newProgramGuideIntent);
			newProgramGuideIntentHelper.setNetwork("NO TV SHOW");
			LinkHlpr.processLink(getContext(), LinkType.ProgramGuideDetailLink, false, newProgramGuideIntent);
		} else {
			Calendar start = TimeHlpr.getTimeZoneDate(tvShow.getStartTime());
			Calendar end = TimeHlpr.getTimeZoneDate(tvShow.getEndTime());
			if(start != null) {
				final Intent newProgramGuideIntent = new Intent();
				final ProgramGuideIntentHelper newProgramGuideIntentHelper = new ProgramGuideIntentHelper(newProgramGuideIntent);
				newProgramGuideIntentHelper.setNetwork(_programGuideIntentHelper.getNetwork());
				newProgramGuideIntentHelper.setStartTime(start.get(Calendar.HOUR_OF_DAY));
				newProgramGuideIntentHelper.setEndTime(end.get(Calendar.HOUR_OF_DAY));
				newProgramGuideIntentHelper.setDate(start);			
				LinkHlpr.processLink(getContext(), LinkType.ProgramGuideDetailLink, false, newProgramGuideIntent);
			}
		}
	}

	/**
	 * Subclasses copy the shows into the adapter in their own SDK-specific way.
	 */
	protected abstract void addAll(ArrayList<TvShow> tvShows);

	/**
	 * Runs on the UI thread in this order: adapter mode, clear and refill, guide button state, the
	 * reminders or search override, then list versus empty message, then dialog dismissal.
	 */
	private void populateTvShows(ProgressDialog progressDialog, String searchTerm, boolean isReminders) {
		_programGuideAdapter.showingReminders(_isRemindersDisplayed);
		_programGuideAdapter.showingSearch(_isSearchDisplayed);

		/*
		 * clear adapter, add all shows ...
		 */
		_programGuideAdapter.clear();
		this.addAll(_tvShows);
		
		_reminderBtn.setVisibility(View.VISIBLE);
		_dateMenuItem.setVisibility(View.VISIBLE);
		_backToGuideBtn.setVisibility(View.GONE);

		// Reminders and search hide the date and reminders controls and show only the back button.
		if(isReminders) {
			_dateMenuItem.setVisibility(View.INVISIBLE);
			_reminderBtn.setVisibility(View.INVISIBLE);
			_backToGuideBtn.setVisibility(View.VISIBLE);
		} else if(searchTerm!=null){
			_listView.setSelection(0);
			_reminderBtn.setVisibility(View.INVISIBLE);
			_dateMenuItem.setVisibility(View.INVISIBLE);
			_backToGuideBtn.setVisibility(View.VISIBLE);
		}

		if (_tvShows.size() > 0) {
			_noResults.setVisibility(View.GONE);
			_listView.setVisibility(View.VISIBLE);

			updateDateDisplay(isReminders, searchTerm);

		} else {
			//Clear detail screen
			processPGDetailRequest(null);

			// "UNKNOWN" stays only for an empty guide load; reminders and search replace it.
			_listView.setVisibility(View.GONE);
			_noResults.setVisibility(View.VISIBLE);
			_noResults.setText("UNKNOWN");
			if(isReminders) {
				_noResults.setText("NO REMINDERS");
			} else if(searchTerm!=null){
				_noResults.setText("NO RESULTS");
			} 
		}	

		//handle progress dialog
		if(progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	
	/**
	 * Every caller sets _lastSelectedDate before calling, so the TODAY check below matches this
	 * date. Today's guide scrolls to the hour of day as a row index, so at 14:30 row 14 goes to
	 * the top.
	 */
	private void setSelectedDate(String seletedDate) {
		_selectedDate = HSNProgGuide.getCalendarForFormattedDate(seletedDate);

		_year = _selectedDate.get(Calendar.YEAR);
		_month = _selectedDate.get(Calendar.MONTH);
		_day = _selectedDate.get(Calendar.DAY_OF_MONTH);

		if(_lastSelectedDate.contains("TODAY")) {
			_listView.setSelectionFromTop(Calendar.getInstance().get(Calendar.HOUR_OF_DAY), 0);

		} else {
			_listView.setSelection(0);
		}
	}
	
	/**
	 * Default selection: on today's guide the hour-of-day row is highlighted (at 20:15, index 20);
	 * elsewhere row 0 is. An existing selection is only scrolled to. After the first call, the
	 * default show's detail is also opened.
	 */
	private void updateDateDisplay(boolean isReminders, String searchTerm) {
		if((_lastSelectedDate.contains("TODAY")) && searchTerm==null && !isReminders) {
			if(_selectedTvShow == -1) {
				_listView.setSelectionFromTop(Calendar.getInstance().get(Calendar.HOUR_OF_DAY), 0);
				final int showIdx = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
				TvShow tvShow = _tvShows.get(showIdx);
				tvShow.setIsSeleceted(true);
				_tvShows.set(showIdx, tvShow);
				_selectedTvShow = showIdx;

			} else {
				_listView.setSelectionFromTop(_selectedTvShow, 0);
			}

			if(!_firstCall) {
				processPGDetailRequest(_tvShows.get(Calendar.getInstance().get(Calendar.HOUR_OF_DAY)));
			}

		} else {
			if(_selectedTvShow == -1) {				
				_listView.setSelection(0);
				TvShow tvShow = _tvShows.get(0);
				tvShow.setIsSeleceted(true);
				_tvShows.set(0, tvShow);
				_selectedTvShow = 0;

				if(!_firstCall) {
					processPGDetailRequest(_tvShows.get(0));
				}
			} else {
				_listView.setSelectionFromTop(_selectedTvShow, 0);
			}
		}
		// Cleared only after the first successful non-empty refill, since the empty branch never
		// calls this.
		_firstCall = false;
	}

	/**
	 * Loads the guide for the current network and _year/_month/_day. On a URL or data error it
	 * logs, and _tvShows keeps its old list, which is then shown again.
	 */
	class PopluateTVShowsAsyncTask extends AsyncTask<Void, Void, Void> {

		private ProgressDialog _progressDialog = new ProgressDialog(getContext());

		public PopluateTVShowsAsyncTask() {

		}

		protected void onPreExecute() {
			_progressDialog.setMessage("Loading shows ...");
			_progressDialog.show();
		}

		protected Void doInBackground(Void... args) {
			TvShowsJsonParser tvShowsJsonParser = new TvShowsJsonParser();

			try {
				// A fresh list is handed to the parser on each load.
				_tvShows = tvShowsJsonParser.parseJSON(new ArrayList<TvShow>(), HSNProgGuide.getGuideUrl(_programGuideIntentHelper.getNetwork(), _year, _month, _day));
			} catch (PathUrlException e) {
				HSNLog.logErrorMessage2(LOG_TAG, e);
			} catch (DataException e) {
				HSNLog.logErrorMessage2(LOG_TAG, e);
			}
			return null;
		}

		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			_selectedTvShow = -1;
			populateTvShows(_progressDialog, null, false);
		}
	}

	/**
	 * Loads the stored reminder shows; there is no error handling around the call.
	 */
	class PopluateRemindersAsyncTask extends AsyncTask<Void, Void, Void> {
		private ProgressDialog _progressDialog = new ProgressDialog(getContext());

		public PopluateRemindersAsyncTask() {

		}

		protected void onPreExecute() {
			_progressDialog.setMessage("Loading reminders ...");
			_progressDialog.show();
		}

		protected Void doInBackground(Void... args) {
			_tvShows = HSNProgGuide.getAlaramTvShows();
			return null;
		}

		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			_selectedTvShow = -1;
			populateTvShows(_progressDialog, null, true);
		}								
	}

	/**
	 * Searches using today's date rather than the selected one. It returns the term so
	 * onPostExecute can pass it on, and a non-null term switches the refill to search mode.
	 */
	class SearchAsyncTask extends AsyncTask<String, Void, String> {
		private ProgressDialog _progressDialog = new ProgressDialog(getContext());

		public SearchAsyncTask() {

		}

		protected void onPreExecute() {
			_progressDialog.setMessage("Searching ...");
			_progressDialog.show();
		}

		protected String doInBackground(String... searchTerm) {			
			TvShowsJsonParser tvShowsJsonParser = new TvShowsJsonParser();
			Calendar calendar = Calendar.getInstance();
			try {
				_tvShows = tvShowsJsonParser.parseJSON(new ArrayList<TvShow>(), HSNProgGuide.getSearchUrl(_programGuideIntentHelper.getNetwork(), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), SearchHlpr.getApiSearchTerm(searchTerm[0])));
				// Logs the result count for debugging.
				Log.d("background2", "TV Shows: " + _tvShows.size());

			} catch (PathUrlException e) {
				HSNLog.logErrorMessage2(LOG_TAG, e);
			} catch (DataException e) {
				HSNLog.logErrorMessage2(LOG_TAG, e);
			}
			return searchTerm[0];
		}

		protected void onPostExecute(String searchTerm) {
			super.onPostExecute(searchTerm);
			_selectedTvShow = -1;
			populateTvShows(_progressDialog, searchTerm, false);
		}
	}
}
