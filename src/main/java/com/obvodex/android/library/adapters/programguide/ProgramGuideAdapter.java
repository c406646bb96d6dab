/*
 * Supplies the rows of a program-guide list, showing each TvShow item in a ProgramGuideView, a row
 * built in code with a time column on the left and a title-and-host column to its right. getView
 * recycles or creates a row, tags it by selection, then fills in time, title and host in that
 * order. handleShowTime records whether the show is selected in the shared _isHighlighted field,
 * and the title and host steps read that field to choose their colours, so the order of these
 * calls matters. The reminders and search flags are set from outside; they add month and day
 * lines, and the reminders flag also hides the host line.
 */
package com.obvodex.android.library.adapters.programguide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;

import com.obvodex.android.library.helpers.TimeHlpr;
import com.obvodex.android.library.helpers.api.GenHlpr;
import com.obvodex.android.library.helpers.progguide.HSNProgGuide;
import com.obvodex.android.library.helpers.screen.HSNResHlpr;
import com.obvodex.android.library.models.programguide.TvPerson;
import com.obvodex.android.library.models.programguide.TvShow;
import com.obvodex.android.library.widgets.images.HSNImage;
import com.obvodex.android.library.widgets.text.SansTextView;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

@SuppressWarnings("deprecation")
public class ProgramGuideAdapter extends ArrayAdapter<TvShow> {

	/**
	 * _densityOnly picks which HSNResHlpr sizing call is used for every padding and width, both
	 * here and in each ProgramGuideView; _screenSizeMultiplier2 is used only on the screen-size
	 * path.
	 */
	private final boolean _densityOnly;
	private final float _screenSizeMultiplier2;
	/**
	 * Selection state of the row being populated: written by handleShowTime and read by
	 * handleShowName and handleHostName within the same getView call.
	 */
	private boolean _isHighlighted;
	private boolean _showingReminders;
	private boolean _showingSearch;
	/**
	 * Computed once in the constructor and applied to both the time and info columns of every row
	 * built afterwards.
	 */
	private int _innerPaddingSides;
	private int _innerPaddingTop;

	/* SECTION CONSTRUCTORS ******************************** */
	public ProgramGuideAdapter(final Context ctx, final boolean isLandScape, final boolean densityOnly, final float screenSizeMultiplier) {
		// -1 is passed as the resource id because rows are built in code by getView rather than
		// inflated, and the backing list starts empty.
		super(ctx, -1, new ArrayList<TvShow>());
		this._isHighlighted = false;
		this._showingReminders = false;
		this._showingSearch = false;
		this._innerPaddingSides = 0;
		this._innerPaddingTop = 0;
		this._densityOnly = densityOnly;
		this._screenSizeMultiplier2 = screenSizeMultiplier;
		// The base values 10 and 15 are converted to pixels once, either by density alone or
		// scaled by the screen-size multiplier.
		if (this._densityOnly) {
			this._innerPaddingSides = HSNResHlpr.getDensityOnlyLayoutDimenInt(10);
			this._innerPaddingTop = HSNResHlpr.getDensityOnlyLayoutDimenInt(15);
		} else {
			this._innerPaddingSides = HSNResHlpr.getScreenSizeLayoutDimenInt(10, this._screenSizeMultiplier2);
			this._innerPaddingTop = HSNResHlpr.getScreenSizeLayoutDimenInt(15, this._screenSizeMultiplier2);
		}
	}

	/* SECTION BOOLEAN SETTINGS ******************************** */
	public void showingReminders(final boolean showingReminders) {
		// Read whenever a row is populated; when true, host names are hidden and month and day
		// lines are shown.
		this._showingReminders = showingReminders;
	}

	public void showingSearch(final boolean showingSearch) {
		// Only adds the month and day lines; unlike reminders mode, the host line stays visible.
		this._showingSearch = showingSearch;
	}

	/* SECTION ADAPTER OVERRIDES ******************************** */
	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		// The cast expects any recycled view to be a row this adapter created.
		ProgramGuideView programGuideView = (ProgramGuideView) convertView;
		if (programGuideView == null) {
			programGuideView = new ProgramGuideView(this.getContext());
		}
		// The row starts as GONE and becomes VISIBLE only when the position holds a show.
		// A recycled view for a null item therefore stays hidden.
		programGuideView.setVisibility(View.GONE);
		final TvShow tvShow = this.getItem(position);
		if (tvShow != null) {
			programGuideView.setVisibility(View.VISIBLE);
			if (tvShow.getIsSeleceted()) {
				// The tag carries the position, so a selected show at position 3 gets
				// "selected_3"; every other row shares "not_selected".
				programGuideView.setTag(String.format("selected_%s", position));
			} else {
				programGuideView.setTag("not_selected");
			}
			// handleShowTime must run before handleShowName and handleHostName because it sets
			// _isHighlighted, which those two read for their colours.
			this.handleShowTime(programGuideView, position, tvShow);
			this.handlePGAlarm(programGuideView, tvShow);
			this.handleShowName(programGuideView, tvShow);
			this.handleHostName(programGuideView, tvShow);
		}
		return programGuideView;
	}

	/* SECTION VIEW POPULATION ******************************** */
	private void handlePGAlarm(final ProgramGuideView pgView, final TvShow tvShow) {
	}

	private void handleShowName(final ProgramGuideView pgView, final TvShow tvShow) {
		final SansTextView name = pgView.getNameView();
		// Colour follows the selection state set earlier in this getView pass; the unselected
		// value matches the colour given when the row was built.
		if (this._isHighlighted) {
			name.setTextColor(-1);
		} else {
			name.setTextColor(-13359321);
		}
		String title = tvShow.getTitle();
		// A title holding the literal text "null" is treated like an empty one and replaced with
		// the placeholder.
		if (GenHlpr.isStringEmpty(title) || title.equals("null")) {
			title = "Not available.";
		}
		name.setText(title);
	}

	private void handleHostName(final ProgramGuideView pgView, final TvShow tvShow) {
		final SansTextView hostName = pgView.getHostNameView();
		// In reminders mode the host line is hidden and its text is left unchanged.
		if (this._showingReminders) {
			hostName.setVisibility(View.GONE);
		} else {
			hostName.setVisibility(View.VISIBLE);
			if (this._isHighlighted) {
				hostName.setTextColor(-1);
			} else {
				hostName.setTextColor(-9869208);
			}
			// Only the first host of the show is passed on, in a one-element list; with no hosts
			// the text is cleared so a recycled row does not keep an earlier show's host.
			final ArrayList<TvPerson> hosts = new ArrayList<TvPerson>();
			if (hosts != null && tvShow.getHosts().size() > 0) {
				hosts.add(tvShow.getHosts().get(0));
				HSNProgGuide.populateHostsTextView(hostName, hosts);
			} else {
				hostName.setText("");
			}
		}
	}

	private void handleShowTime(final ProgramGuideView pgView, final int position, final TvShow tvShow) {
		// Both times go through TimeHlpr to become Calendar values before formatting.
		final Calendar start = TimeHlpr.getTimeZoneDate(tvShow.getStartTime());
		final Calendar end = TimeHlpr.getTimeZoneDate(tvShow.getEndTime());
		final SansTextView showTime = pgView.getShowTimeView();
		// Only the end time carries the AM/PM marker, so a show from 9 to 10 in the morning reads
		// "9-10 AM"; both formats use the default locale.
		Format formatterStartTime = new SimpleDateFormat("h");
		Format formatterEndTime = new SimpleDateFormat("h a");
		String outputTime = String.format("%s-%s", formatterStartTime.format(start.getTime()), formatterEndTime.format(end.getTime()));
		showTime.setText(outputTime);

		final SansTextView showMonth = pgView.getShowMonthView();
		final SansTextView showDay = pgView.getShowDayView();
		// Hidden first so that a recycled row that showed month and day loses them when neither
		// reminders nor search mode is on.
		showMonth.setVisibility(View.GONE);
		showDay.setVisibility(View.GONE);
		if (this._showingReminders || this._showingSearch) {
			Format formatterMonth = new SimpleDateFormat("MMM");
			Format formatterDay = new SimpleDateFormat("d");
			// Month and day come from the start time only; a show starting on 5 March gives "Mar"
			// and "5" in an English locale.
			outputTime = String.format("%s", formatterMonth.format(start.getTime()));
			showMonth.setText(outputTime);
			outputTime = String.format("%s", formatterDay.format(start.getTime()));
			showDay.setText(outputTime);
			showMonth.setVisibility(View.VISIBLE);
			showDay.setVisibility(View.VISIBLE);
		}
		// Besides setting the colours, this branch sets _isHighlighted for the rest of this
		// getView pass.
		if (tvShow.getIsSeleceted()) {
			this._isHighlighted = true;
			showTime.setTextColor(-1);
			showMonth.setTextColor(-1);
			showDay.setTextColor(-1);
			pgView.setBackgroundColor(-16735264);
		} else {
			this._isHighlighted = false;
			showTime.setTextColor(-16735264);
			showMonth.setTextColor(-16735264);
			showDay.setTextColor(-16735264);
			pgView.setBackgroundColor(-1);
		}
	}

	/* SECTION PROGRAM GUIDE VIEW CLASS ******************************** */
	@SuppressLint("ViewConstructor")
	public class ProgramGuideView extends RelativeLayout {

		private RelativeLayout _showTimeLayout;
		private RelativeLayout _showInfoLayout;

		private HSNImage _hostImageView;
		private SansTextView _showDateView;
		private SansTextView _showTimeView;
		private SansTextView _showMonthView;
		private SansTextView _showDayView;
		private SansTextView _nameView;
		private SansTextView _hostNameView;

		public ProgramGuideView(final Context ctx) {
			super(ctx);
			int padding = 0;

			if (ProgramGuideAdapter.this._densityOnly) {
				padding = HSNResHlpr.getDensityOnlyLayoutDimenInt(4);
			} else {
				padding = HSNResHlpr.getScreenSizeLayoutDimenInt(4, ProgramGuideAdapter.this._screenSizeMultiplier2);
			}
			this.setPadding(padding, padding, padding, padding);

			// Fixed ids let RelativeLayout rules such as BELOW and RIGHT_OF refer to sibling
			// views.
			final int borderId = 561279;
			RelativeLayout mainLayout = new RelativeLayout(ctx);
			mainLayout.setId(borderId);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			this.addView(mainLayout, params);

			/* SHOW TIME LAYOUT */
			final int showTimeLayoutId = 561280;
			this._showTimeLayout = new RelativeLayout(ctx);
			this._showTimeLayout.setId(showTimeLayoutId);
			this._showTimeLayout.setPadding(ProgramGuideAdapter.this._innerPaddingSides, ProgramGuideAdapter.this._innerPaddingTop,
					ProgramGuideAdapter.this._innerPaddingSides, ProgramGuideAdapter.this._innerPaddingTop);
			if (ProgramGuideAdapter.this._densityOnly) {
				// The time column has a fixed width of 100 scaled units, so the info column always
				// starts at the same offset.
				params = new RelativeLayout.LayoutParams(HSNResHlpr.getDensityOnlyLayoutDimenInt(100), LayoutParams.WRAP_CONTENT);
			} else {
				params = new RelativeLayout.LayoutParams(HSNResHlpr.getScreenSizeLayoutDimenInt(100, ProgramGuideAdapter.this._screenSizeMultiplier2),
						LayoutParams.WRAP_CONTENT);
			}
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			mainLayout.addView(this._showTimeLayout, params);

			final int showTimeViewId = 561281;
			this._showTimeView = new SansTextView(this.getContext(), true);
			this._showTimeView.setId(showTimeViewId);
			this._showTimeView.setTextColor(-16735264);
			this._showTimeView.setTextSize(20);
			// Bold, and centred horizontally in the column.
			this._showTimeView.setTypeface(this._showTimeView.getTypeface(), Typeface.BOLD);
			this._showTimeView.setGravity(Gravity.CENTER_HORIZONTAL);
			params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			this._showTimeLayout.addView(this._showTimeView, params);

			final int showMonthViewId = 561283;
			this._showMonthView = new SansTextView(this.getContext(), true);
			this._showMonthView.setId(showMonthViewId);
			this._showMonthView.setTextColor(-16735264);
			this._showMonthView.setTextSize(20);
			this._showMonthView.setTypeface(this._showMonthView.getTypeface(), Typeface.BOLD);
			// Month and day start hidden; handleShowTime shows them only in reminders or search
			// mode.
			this._showMonthView.setVisibility(View.GONE);
			this._showMonthView.setGravity(Gravity.CENTER_HORIZONTAL);
			params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.BELOW, showTimeViewId);
			this._showTimeLayout.addView(this._showMonthView, params);

			final int showDayViewId = 561284;
			this._showDayView = new SansTextView(this.getContext(), true);
			this._showDayView.setId(showDayViewId);
			this._showDayView.setTextColor(-16735264);
			this._showDayView.setTextSize(20);
			this._showDayView.setTypeface(this._showDayView.getTypeface(), Typeface.BOLD);
			this._showDayView.setVisibility(View.GONE);
			this._showDayView.setGravity(Gravity.CENTER_HORIZONTAL);
			params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.BELOW, showMonthViewId);
			this._showTimeLayout.addView(this._showDayView, params);

			/* SHOW INFO LAYOUT */
			this._showInfoLayout = new RelativeLayout(ctx);
			this._showInfoLayout.setPadding(ProgramGuideAdapter.this._innerPaddingSides, ProgramGuideAdapter.this._innerPaddingTop,
					ProgramGuideAdapter.this._innerPaddingSides, ProgramGuideAdapter.this._innerPaddingTop);
			params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// The info column is placed to the right of the time column by id, which is why the
			// time layout needed one.
			params.addRule(RelativeLayout.RIGHT_OF, showTimeLayoutId);
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			mainLayout.addView(this._showInfoLayout, params);

			final int showNameViewId = 561282;
			this._nameView = new SansTextView(this.getContext(), true);
			this._nameView.setId(showNameViewId);
			this._nameView.setTextColor(-13359321);
			this._nameView.setTextSize(20);
			this._nameView.setTypeface(this._nameView.getTypeface(), Typeface.BOLD);
			// Equal minimum and maximum of 2 lines give every title the same height, with longer
			// titles ellipsized at the end.
			this._nameView.setMaxLines(2);
			this._nameView.setMinLines(2);
			this._nameView.setEllipsize(TextUtils.TruncateAt.END);
			this._nameView.setSingleLine(false);
			params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			this._showInfoLayout.addView(this._nameView, params);

			final int showHostNameViewId = 561285;
			this._hostNameView = new SansTextView(this.getContext(), true);
			this._hostNameView.setId(showHostNameViewId);
			this._hostNameView.setTextColor(-9869208);
			this._hostNameView.setTextSize(16);
			params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// The host line sits below the title by id, inside the info column.
			params.addRule(RelativeLayout.BELOW, showNameViewId);
			this._showInfoLayout.addView(this._hostNameView, params);
		}

		/* PROGRAM GUIDE VIEW GETTERS ******************************** */
		public SansTextView getNameView() {
			return this._nameView;
		}

		@SuppressWarnings("unused")
		public HSNImage getHostImageView() {
			return this._hostImageView;
		}

		@SuppressWarnings("unused")
		public SansTextView getShowDateView() {
			return this._showDateView;
		}

		public SansTextView getShowTimeView() {
			return this._showTimeView;
		}

		public SansTextView getShowMonthView() {
			return this._showMonthView;
		}

		public SansTextView getShowDayView() {
			return this._showDayView;
		}

		public SansTextView getHostNameView() {
			return this._hostNameView;
		}

		@SuppressWarnings("unused")
		public RelativeLayout getShowTimeLayout() {
			return this._showTimeLayout;
		}

		@SuppressWarnings("unused")
		public RelativeLayout getShowInfoLayout() {
			return this._showInfoLayout;
		}

	}

}
