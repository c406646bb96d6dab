/*
 * Lists the available date labels, each in a DateView row built in code. getView recycles or
 * creates the row, sets its text, colours the background of labels containing "TODAY", and asks
 * the Listener whether the date is selected to decide the row's tag.
 */
package com.obvodex.android.library.adapters.programguide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;

import com.obvodex.android.library.helpers.screen.HSNResHlpr;
import com.obvodex.android.library.widgets.text.SansTextView;

import java.util.List;

@SuppressWarnings("deprecation")
public class ProgramGuideDateListAdpt extends ArrayAdapter<String> {

	private final Listener _listener;
	private final float _screenSizeMultiplier;
	
	/**
	 * Implemented by the owner to report which date label is currently selected; getView calls it
	 * once per row it binds.
	 */
	public interface Listener {
		
		public boolean isSelectedDate(final String date);
		
	}
	
	/* SECTION CONSTRUCTORS ************************************************************************************************************** */
	public ProgramGuideDateListAdpt(Context context, List<String> avaliableDates, final Listener listener, final float screenSizeMuliplier) {
		super(context, -1, avaliableDates);
		this._listener = listener;
		this._screenSizeMultiplier = screenSizeMuliplier;
	}
	
	/* SECTION ADAPTER ******************************************************************************************************************* */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DateView dateView = (DateView) convertView;
		if (dateView == null) {
			dateView = new DateView(this.getContext());
		}
		final SansTextView tvDate = dateView.getDateView(); 
		// Reset to white on every bind so a recycled row that last showed "TODAY" loses its
		// colour.
		dateView.setBackgroundColor(Color.WHITE);
		
		final String dateText = this.getItem(position);
		tvDate.setText(dateText);
		// A case-sensitive substring test, so any label containing "TODAY" gets the coloured
		// background.
		if (dateText.contains("TODAY")) {
			dateView.setBackgroundColor(0xE6025FA2);
		}
		
		if (this._listener.isSelectedDate(dateText)) {
			// A selected row's tag includes its position, for example "selected_2", the same
			// scheme ProgramGuideAdapter uses for its rows.
			dateView.setTag(String.format("selected_%s", position));
		} else {
			dateView.setTag("not_selected");
		}
		
		return dateView;
	}
	
	@SuppressLint("ViewConstructor")
	private class DateView extends RelativeLayout {
		
		private SansTextView _dateView;

		public DateView(final Context ctx) {
			super(ctx);
			// The base value 5 is always scaled by the screen-size multiplier; this row has no
			// density-only path.
			final int margin = HSNResHlpr.getScreenSizeLayoutDimenInt(5, ProgramGuideDateListAdpt.this._screenSizeMultiplier);
			this.setBackgroundColor(Color.WHITE);
			
			this._dateView = new SansTextView(this.getContext(), true);
			this._dateView.setId(561286);
			this._dateView.setTextColor(-13359321);
			this._dateView.setTextSize(14);
			this._dateView.setPadding(margin, margin, margin, margin);
			
			RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			this.addView(this._dateView, relParams);
		}
		
		public SansTextView getDateView() {
			return this._dateView;
		}
		
	}
	
}
