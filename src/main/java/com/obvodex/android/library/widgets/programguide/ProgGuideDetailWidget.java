/*
 * Builds, in code, a detail panel for one program-guide show and fills it from a fetched show
 * record. The constructor lays out every view first and only then starts a
 * PopluateShowDetailAsyncTask, because the task's onPostExecute writes into those views. The task
 * fetches and parses the detail on a background thread into the shared _tvShowDetail field. Then,
 * on the UI thread, it fills the date block, title, host line, the reminder or watch-live control,
 * and a list of typed rows handed to ProgramGuideDetailAdapter. UpdateIntent either starts another
 * load or hides the panel, and onPause cancels a load still in flight.
 */
package com.obvodex.android.library.widgets.programguide;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.obvodex.android.library.R;
import com.obvodex.android.library.adapters.programguide.ProgramGuideDetailAdapter;
import com.obvodex.android.library.enumerator.ImageRecipe;
import com.obvodex.android.library.enumerator.LinkType;
import com.obvodex.android.library.exceptions.DataException;
import com.obvodex.android.library.exceptions.PathUrlException;
import com.obvodex.android.library.helpers.TimeHlpr;
import com.obvodex.android.library.helpers.api.GenHlpr;
import com.obvodex.android.library.helpers.api.VideoHlpr;
import com.obvodex.android.library.helpers.image.HSNImageHlpr;
import com.obvodex.android.library.helpers.link.LinkHlpr;
import com.obvodex.android.library.helpers.log.HSNLog;
import com.obvodex.android.library.helpers.progguide.HSNProgGuide;
import com.obvodex.android.library.helpers.screen.HSNResHlpr;
import com.obvodex.android.library.intents.ProgramGuideIntentHelper;
import com.obvodex.android.library.models.products.Products;
import com.obvodex.android.library.models.programguide.TvPerson;
import com.obvodex.android.library.models.programguide.TvShow;
import com.obvodex.android.library.models.programguide.TvShowDetail;
import com.obvodex.android.library.persistance.TvShowDetailParser;
import com.obvodex.android.library.widgets.buttons.HSNButton;
import com.obvodex.android.library.widgets.images.HSNImage;
import com.obvodex.android.library.widgets.images.IconImage;
import com.obvodex.android.library.widgets.text.SansTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * A vertical LinearLayout holding a header row, a white separator and the list, added as children
 * in that order; that adding order is what stacks them top to bottom.
 */
public class ProgGuideDetailWidget extends LinearLayout {

    /**
     * Tag passed to HSNLog when the background fetch or parse fails.
     */
    public static final String LOG_TAG = "ProgGuideDetailWidget";

    /**
     * Both scaling fields are fixed at construction. When _densityOnly is true, every size goes
     * through HSNResHlpr.getDensityOnlyLayoutDimenInt; otherwise it goes through
     * getScreenSizeLayoutDimenInt with _screenSizeMultiplier2. Each size in this class repeats
     * that same choice.
     */
    private final float _screenSizeMultiplier2;
    private final boolean _densityOnly;
    /**
     * Starts true, but the constructor overwrites it and configChange updates it later;
     * inflateView reads it to pick the title width and the watch-live label.
     */
    private boolean _isLandScape = true;
    /**
     * Holds the REMIND ME text and the toggle; onPostExecute shows it only for a show that has not
     * started yet.
     */
    private LinearLayout _remindLayout;
    private ListView _itemsListView = null;
    private ProgramGuideDetailAdapter _programGuideDetailAdapter = null;
    /**
     * The latest load task. It is kept after the task finishes because cancelDetailLoad reaches
     * the task's progress dialog through it.
     */
    private PopluateShowDetailAsyncTask _popluateShowDetailAsyncTask = null;
    private HSNImage _hostImage;
    private SansTextView _showDateTime, _showTitle, _showHosts, _showMonth, _showDay, _reminderText;
    private ToggleButton _reminderButton;
    /**
     * Written by the background task and read on the UI thread by onPostExecute and the reminder
     * click handler. It is null while a fetch is running and after a failed one.
     */
    private TvShowDetail _tvShowDetail;
    /**
     * Starts hidden and is shown by onPostExecute while the show is on air; configChange swaps its
     * label between one and two lines.
     */
    private HSNButton _watchLiveButton = null;

    private Context _ctx = null;

    /**
     * Wraps the current intent and supplies the network, date and time values used to build the
     * detail URL; UpdateIntent replaces it.
     */
    private ProgramGuideIntentHelper _programGuideIntentHelper;
    /**
     * Passed unchanged to each new ProgramGuideDetailAdapter.
     */
    private final ImageRecipe _productImageGalleryReceipe;

    public ProgGuideDetailWidget(Context ctx, Intent programGuideIntent, ImageRecipe productImageGalleryReceipe, boolean isLandScape, boolean densityOnly, float screenSizeMultiplier2) {
        super(ctx);

        _screenSizeMultiplier2 = screenSizeMultiplier2;
        _densityOnly = densityOnly;
        _isLandScape = isLandScape;
        _ctx = ctx;
        _programGuideIntentHelper = new ProgramGuideIntentHelper(programGuideIntent);
        _productImageGalleryReceipe = productImageGalleryReceipe;

        // The views must exist before the load starts, since onPostExecute sets their text and
        // visibility.
        inflateView();

        populateDetails();
    }

    /**
     * Only redraws rows from the adapter's current data; it does not fetch the show again.
     */
    public void onResume() {
        refreshData();
    }

    /**
     * Does nothing before the first successful load, when no adapter exists yet.
     */
    public void refreshData() {
        if (_programGuideDetailAdapter != null) {
            _programGuideDetailAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Lets HSNProgGuide react to the pause first, then stops any fetch still running and closes
     * its dialog.
     */
    public void onPause() {
        HSNProgGuide.onPause();
        cancelDetailLoad();
    }

    /**
     * Cancelling with interruption lets a fetch that is still in progress stop; its result is never
     * shown, so its dialog is dismissed here. A finished load is left as it is.
     */
    private void cancelDetailLoad() {
        if (_popluateShowDetailAsyncTask != null) {
            _popluateShowDetailAsyncTask.cancel(true);
            _popluateShowDetailAsyncTask._progressDialog.dismiss();
        }
    }

    /**
     * Adjusts only the two orientation-dependent parts, the title's maximum width and the
     * watch-live label, and keeps the rest of the layout. For example, switching to portrait sets
     * the title width from 250 through the same scaling helper used at build time and breaks the
     * label over two lines.
     */
    public void configChange(boolean isLandScape) {
        _isLandScape = isLandScape;

        if (_isLandScape) {
            if (_densityOnly)
                _showTitle.setMaxWidth(HSNResHlpr.getDensityOnlyLayoutDimenInt(MDPI_LANDSCAPE_MAX_WIDTH));
            else
                _showTitle.setMaxWidth(HSNResHlpr.getScreenSizeLayoutDimenInt(MDPI_LANDSCAPE_MAX_WIDTH, _screenSizeMultiplier2));

            if (_watchLiveButton != null)
                _watchLiveButton.setText("WATCH LIVE");
        } else {
            if (_densityOnly)
                _showTitle.setMaxWidth(HSNResHlpr.getDensityOnlyLayoutDimenInt(MDPI_PORTRAIT_MAX_WIDTH));
            else
                _showTitle.setMaxWidth(HSNResHlpr.getScreenSizeLayoutDimenInt(MDPI_PORTRAIT_MAX_WIDTH, _screenSizeMultiplier2));

            if (_watchLiveButton != null)
                _watchLiveButton.setText("WATCH \nLIVE");
        }
    }

    private void populateDetails() {
        // A load still running is for an earlier show, so it is cancelled, and the new show is
        // fetched after it, as the tasks run one at a time.
        cancelDetailLoad();
        // A fresh task is made each time, since an AsyncTask instance can be executed only once.
        _popluateShowDetailAsyncTask = new PopluateShowDetailAsyncTask();
        _popluateShowDetailAsyncTask.execute();
    }

    /**
     * The intent helper is rebuilt before anything else, so both the check below and a new load
     * use the new values. The network string NO TV SHOW, compared without case, means there is
     * nothing to show. Any other value starts a fresh load, which first cancels one still running.
     */
    public void UpdateIntent(Intent programGuideIntent) {
        _programGuideIntentHelper = new ProgramGuideIntentHelper(programGuideIntent);
        if (_programGuideIntentHelper.getNetwork().equalsIgnoreCase("NO TV SHOW"))
            clearDetails();
        else
            populateDetails();
    }

    /**
     * INVISIBLE keeps the panel's space in its parent and leaves the old show's text in the views;
     * the next successful load makes the panel VISIBLE again.
     */
    private void clearDetails() {
        setVisibility(View.INVISIBLE);
    }

    /**
     * Creates the whole view tree once. Views used by RelativeLayout rules get ids of MDPI_ID plus
     * an offset, from 0 for the header to 14 for the separator. Those ids must stay distinct,
     * because the rules find siblings by id. The fields set here are the views that onPostExecute
     * and configChange change later.
     */
    private void inflateView() {
        /******************  ROOT LEVEL ******************/
        setOrientation(LinearLayout.VERTICAL);
        // Same opaque gray as the header and list backgrounds, so the panel reads as one block.
        setBackgroundColor(0xFFCACACA);

        int topBottomPadding;

        // Vertical padding of the header row, 8 before scaling, used for top and bottom alike.
        if (_densityOnly)
            topBottomPadding = HSNResHlpr.getDensityOnlyLayoutDimenInt(8);
        else
            topBottomPadding = HSNResHlpr.getScreenSizeLayoutDimenInt(8, _screenSizeMultiplier2);

        // Header row layout: the date block sits on the left, the host image to its right, then
        // the title block, with the reminder and watch-live area pinned to the right.
        RelativeLayout showInfoLayout = new RelativeLayout(getContext());
        showInfoLayout.setId(MDPI_ID);
        showInfoLayout.setBackgroundColor(0xFFCACACA);

        // Right padding is 15 before scaling and left padding is zero, so the white date block
        // touches the left edge.
        if (_densityOnly)
            showInfoLayout.setPadding(0, topBottomPadding, HSNResHlpr.getDensityOnlyLayoutDimenInt(15), topBottomPadding);
        else
            showInfoLayout.setPadding(0, topBottomPadding, HSNResHlpr.getScreenSizeLayoutDimenInt(15, _screenSizeMultiplier2), topBottomPadding);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        addView(showInfoLayout, params);

        /*******************  <<< Date >>> **************/

        RelativeLayout dateInfoLayout = new RelativeLayout(getContext());
        // hostParams uses this id in RIGHT_OF, which places the host image after the date block.
        dateInfoLayout.setId(MDPI_ID + 1);
        dateInfoLayout.setBackgroundColor(Color.WHITE);

        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        showInfoLayout.addView(dateInfoLayout, params1);

        LinearLayout dateLayout = new LinearLayout(getContext());
        dateLayout.setBackgroundColor(Color.WHITE);
        dateLayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams dateInfoLayout1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.FILL_PARENT);

        int margins;

        if (_densityOnly)
            margins = HSNResHlpr.getDensityOnlyLayoutDimenInt(7);
        else
            margins = HSNResHlpr.getScreenSizeLayoutDimenInt(7, _screenSizeMultiplier2);

        // Margins set after addView still take effect, because the view keeps this same params
        // object and no layout has run yet.
        params1.setMargins(margins, margins, margins, margins);
        dateInfoLayout.addView(dateLayout);

        _showMonth = new SansTextView(_ctx, true);
        _showMonth.setBackgroundColor(Color.WHITE);
        _showMonth.setId(MDPI_ID + 2);
        _showMonth.setTextColor(0xFF696868);
        _showMonth.setTextSize(MDPI_PROGRAM_GUIDE_DETAIL_MONTH_TEXT_SIZE);
        _showMonth.setText("");
        // Bold, keeping the view's current typeface.
        _showMonth.setTypeface(_showMonth.getTypeface(), Typeface.BOLD);
        _showMonth.setVisibility(View.VISIBLE);

        _showMonth.setGravity(Gravity.CENTER_HORIZONTAL);

        _showMonth.setPadding(margins, margins, margins, margins);

        LinearLayout.LayoutParams showMonthParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        showMonthParams.weight = 1;

        dateLayout.addView(_showMonth, showMonthParams);

        _showDay = new SansTextView(_ctx, true);
        _showDay.setId(MDPI_ID + 3);
        _showDay.setBackgroundColor(Color.WHITE);
        _showDay.setTextColor(0xFF5B5656);
        _showDay.setTextSize(MDPI_PROGRAM_GUIDE_DETAIL_DAY_TEXT_SIZE);
        _showDay.setText("");
        _showDay.setTypeface(_showDay.getTypeface(), Typeface.BOLD);
        _showDay.setVisibility(View.VISIBLE);

        _showDay.setGravity(Gravity.CENTER_HORIZONTAL);

        // The negative top padding, -10 before scaling, pulls the large day number up against the
        // month above it.
        if (_densityOnly)
            _showDay.setPadding(margins, HSNResHlpr.getDensityOnlyLayoutDimenInt(-10), margins, margins);
        else
            _showDay.setPadding(margins, HSNResHlpr.getScreenSizeLayoutDimenInt(-10, _screenSizeMultiplier2), margins, margins);

        LinearLayout.LayoutParams showDayParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        showDayParams.weight = 1;

        dateLayout.addView(_showDay, showDayParams);

        /*************  Show Host *******************/
        _hostImage = new IconImage(getContext(), _densityOnly, _screenSizeMultiplier2);
        // infoParams uses this id in RIGHT_OF, which places the title block after the host image.
        _hostImage.setId(MDPI_ID + 4);

        RelativeLayout.LayoutParams hostParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        hostParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        hostParams.addRule(RelativeLayout.RIGHT_OF, MDPI_ID + 1);
        hostParams.setMargins(margins, margins, margins, margins);

        showInfoLayout.addView(_hostImage, hostParams);

        // Fixed icon recipe for the host image; the image itself is loaded only after the fetch.
        _hostImage.setImageReceipe(ImageRecipe.icn45);

        /*************  Show Name and Date *******************/

        RelativeLayout showLayout = new RelativeLayout(getContext());
        showLayout.setId(MDPI_ID + 5);

        RelativeLayout.LayoutParams infoParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        infoParams.addRule(RelativeLayout.RIGHT_OF, MDPI_ID + 4);
        // LEFT_OF points at the reminder layout's id, MDPI_ID + 9, even though that view is added
        // further down. RelativeLayout resolves these rules at layout time, so adding order does
        // not matter. Between the two rules, the title block takes the space left between the host
        // image and the reminder area.
        infoParams.addRule(RelativeLayout.LEFT_OF, MDPI_ID + 9);
        infoParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        infoParams.setMargins(margins, margins, margins, margins);

        showInfoLayout.addView(showLayout, infoParams);

        LinearLayout storeInfoLayout = new LinearLayout(getContext());
        storeInfoLayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams showInfoLayout1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.FILL_PARENT);

        if (_densityOnly)
            margins = HSNResHlpr.getDensityOnlyLayoutDimenInt(5);
        else
            margins = HSNResHlpr.getScreenSizeLayoutDimenInt(5, _screenSizeMultiplier2);

        infoParams.setMargins(margins, margins, margins, margins);
        showLayout.addView(storeInfoLayout);

        _showDateTime = new SansTextView(_ctx, true);
        _showDateTime.setId(MDPI_ID + 6);
        _showDateTime.setTextColor(SHOW_TIME_TEXT_COLOR);
        _showDateTime.setTextSize(MDPI_REGULAR_TEXT_SIZE);
        _showDateTime.setText("");
        _showDateTime.setTypeface(_showDateTime.getTypeface(), Typeface.BOLD);
        _showDateTime.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams showDateTimeParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);

        storeInfoLayout.addView(_showDateTime, showDateTimeParams);

        _showTitle = new SansTextView(_ctx, true);
        _showTitle.setId(MDPI_ID + 7);
        _showTitle.setTextColor(Color.BLACK);
        _showTitle.setTextSize(MDPI_PROGRAM_GUIDE_DETAIL_SHOW_NAME_TEXT_SIZE);
        // Multi-line, so a long title wraps inside the maximum width set next instead of pushing
        // into the reminder area.
        _showTitle.setSingleLine(false);

        // Width before scaling is 250 in portrait and 400 in landscape; configChange applies the
        // same pair later.
        int maxWidth = MDPI_PORTRAIT_MAX_WIDTH;
        if (_isLandScape)
            maxWidth = MDPI_LANDSCAPE_MAX_WIDTH;

        if (_densityOnly)
            _showTitle.setMaxWidth(HSNResHlpr.getDensityOnlyLayoutDimenInt(maxWidth));
        else
            _showTitle.setMaxWidth(HSNResHlpr.getScreenSizeLayoutDimenInt(maxWidth, _screenSizeMultiplier2));

        // Placeholder until onPostExecute sets the real title or the not-available message.
        _showTitle.setText("Show Title");
        _showTitle.setTypeface(_showTitle.getTypeface(), Typeface.BOLD);
        LinearLayout.LayoutParams showNameParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);

        storeInfoLayout.addView(_showTitle, showNameParams);

        _showHosts = new SansTextView(_ctx, true);
        _showHosts.setId(MDPI_ID + 8);
        _showHosts.setTextColor(Color.BLACK);
        _showHosts.setTextSize(MDPI_REGULAR_TEXT_SIZE);
        _showHosts.setText("");
        _showHosts.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams showHostsParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);

        storeInfoLayout.addView(_showHosts, showHostsParams);

        /************* REMIND ME *******************/
        RelativeLayout reminderLayout = new RelativeLayout(getContext());
        reminderLayout.setId(MDPI_ID + 9);

        RelativeLayout.LayoutParams reminderParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        // Pinned to the top right of the header row; the title block's LEFT_OF rule ends at this
        // view.
        reminderParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        reminderParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        if (_densityOnly)
            reminderParams.setMargins(margins, margins, HSNResHlpr.getDensityOnlyLayoutDimenInt(10), margins);
        else
            reminderParams.setMargins(margins, margins, HSNResHlpr.getScreenSizeLayoutDimenInt(10, _screenSizeMultiplier2), margins);

        showInfoLayout.addView(reminderLayout, reminderParams);

        _remindLayout = new LinearLayout(getContext());
        _remindLayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        if (_densityOnly)
            margins = HSNResHlpr.getDensityOnlyLayoutDimenInt(5);
        else
            margins = HSNResHlpr.getScreenSizeLayoutDimenInt(5, _screenSizeMultiplier2);

        reminderParams.setMargins(margins, margins, margins, margins);


        reminderLayout.addView(_remindLayout);

        _reminderText = new SansTextView(_ctx, true);
        _reminderText.setId(MDPI_ID + 10);
        _reminderText.setTextColor(Color.BLACK);
        _reminderText.setTextSize(MDPI_REGULAR_TEXT_SIZE);
        _reminderText.setText("REMIND ME");
        _reminderText.setTypeface(_reminderText.getTypeface(), Typeface.BOLD);
        _reminderText.setVisibility(View.VISIBLE);
        _reminderText.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams reminderTextParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        reminderTextParams.weight = 1;

        _remindLayout.addView(_reminderText, reminderTextParams);

        // onPostExecute sets its checked state from HSNProgGuide.getHasAlarmSet; the label reads
        // ON or OFF to match.
        _reminderButton = new ToggleButton(getContext());
        _reminderButton.setId(MDPI_ID + 13);
        _reminderButton.setTextColor(Color.WHITE);
        _reminderButton.setBackgroundColor(REMINDER_BUTTON_BG_COLOR);
        _reminderButton.setTypeface(_reminderButton.getTypeface(), Typeface.BOLD);
        _reminderButton.setTextSize(MDPI_PROGRAM_GUIDE_DETAIL_MONTH_TEXT_SIZE);
        _reminderButton.setTextOn("ON");
        _reminderButton.setTextOff("OFF");
        _reminderButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Builds a fresh TvShow at click time, copying only start, end, title and hosts
                // from the loaded detail, and passes that copy to HSNProgGuide. It reads
                // _tvShowDetail, which onPostExecute has filled before making this area visible.
                TvShow tvShow = new TvShow();

                tvShow.setStartTime(_tvShowDetail.getShow().getStartTime());
                tvShow.setEndTime(_tvShowDetail.getShow().getEndTime());
                tvShow.setTitle(_tvShowDetail.getShow().getTitle());
                tvShow.setHosts(_tvShowDetail.getHosts());

                // isChecked already reflects the toggle made by this click, so checked means a
                // reminder was just turned on.
                if (((ToggleButton) v).isChecked()) {
                    HSNProgGuide.setAlarm(tvShow);
                } else {
                    HSNProgGuide.cancelAlarm(tvShow);
                }

                // Reported after either change through LinkHlpr, with the PGDetailReminderChange
                // link type and a new empty Intent.
                LinkHlpr.processLink(_ctx, LinkType.PGDetailReminderChange, false, new Intent());
            }
        });

        LinearLayout.LayoutParams repiderButtonParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        repiderButtonParams.weight = 1;

        _remindLayout.addView(_reminderButton, repiderButtonParams);

        /************* WATCH LIVE *******************/

        _watchLiveButton = new HSNButton(getContext());
        _watchLiveButton.setId(MDPI_ID + 11);
        _watchLiveButton.setTextColor(Color.BLACK);
        _watchLiveButton.setTextSize(MDPI_PROGRAM_GUIDE_DETAIL_MONTH_TEXT_SIZE);
        if (_isLandScape)
            _watchLiveButton.setText("WATCH LIVE");
        else
            _watchLiveButton.setText("WATCH \nLIVE");
        // Stays hidden until onPostExecute finds the show is on air.
        _watchLiveButton.setVisibility(View.GONE);

        _watchLiveButton.setFocusable(false);
        _watchLiveButton.setFocusableInTouchMode(false);

        LinearLayout.LayoutParams watchLiveButtonParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        reminderLayout.addView(_watchLiveButton, watchLiveButtonParams);

        _watchLiveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Hands off to VideoHlpr with the widget's context; none of the loaded detail is
                // used.
                VideoHlpr.handleLiveHSNVideo(getContext(), null, true);
            }
        });


		/******************  LEVEL LAYOUT ******************/

        View separator = new View(getContext());
        separator.setId(MDPI_ID + 14);
        separator.setBackgroundColor(Color.WHITE);

        // Height is a raw 2 pixels and is not passed through the scaling helpers like the other
        // sizes.
        ViewGroup.LayoutParams vg = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, 2);

        addView(separator, vg);

        /******************  LEVEL LAYOUT ******************/
        _itemsListView = new ListView(getContext());
        _itemsListView.setId(MDPI_ID + 12);
        _itemsListView.setBackgroundColor(0xFFCACACA);

        // White cache hint and drawing-cache color, with the selector drawn over the rows.
        _itemsListView.setCacheColorHint(Color.WHITE);
        _itemsListView.setDrawingCacheBackgroundColor(Color.WHITE);
        _itemsListView.setDrawingCacheEnabled(true);
        _itemsListView.setDrawSelectorOnTop(true);
        _itemsListView.setFooterDividersEnabled(false);
        _itemsListView.setHeaderDividersEnabled(false);

        // Rows are split by a 1-pixel line in the divider_color resource; header and footer
        // dividers are off.
        ColorDrawable dw = new ColorDrawable(getContext().getResources().getColor(R.color.divider_color));

        _itemsListView.setDivider(dw);
        _itemsListView.setDividerHeight(1);

        RelativeLayout.LayoutParams listviewParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

        // The vertical LinearLayout places the list under the header and separator by adding
        // order. Its margins take the last margins value, 5 before scaling.
        listviewParams.addRule(RelativeLayout.BELOW, MDPI_ID);
        listviewParams.topMargin = margins;
        listviewParams.bottomMargin = margins;

        addView(_itemsListView, listviewParams);
    }

    /**
     * One load of show detail: it shows a progress dialog, fetches and parses on a background
     * thread, then fills the views. As an inner class, it writes the widget's fields directly.
     */
    class PopluateShowDetailAsyncTask extends AsyncTask<Void, Void, Void> {

        /**
         * Created along with the task on the widget's context; cancelDetailLoad dismisses it from
         * outside when the task is cancelled.
         */
        private ProgressDialog _progressDialog = new ProgressDialog(getContext());

        public PopluateShowDetailAsyncTask() {
            super();
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the fetch, so the dialog is up while doInBackground
            // works.
            _progressDialog.setMessage("Loading detail ...");
            _progressDialog.show();
        }


        @Override
        protected Void doInBackground(Void... params) {

            try {

                // Runs off the UI thread and only assigns _tvShowDetail. If the URL or the parse
                // fails, the exception is logged and the field stays null, so onPostExecute hides
                // the widget rather than showing the previous show again.
                _tvShowDetail = null;
                // The four intent values go to HSNProgGuide to build the detail URL.
                // TvShowDetailParser, given an empty TvShowDetail and that URL, returns the parsed
                // detail.
                _tvShowDetail = new TvShowDetailParser().parseJSON(new TvShowDetail(),
                        HSNProgGuide.getGuideDetailUrl(_programGuideIntentHelper.getNetwork(), _programGuideIntentHelper.getUrlDate(),
                                _programGuideIntentHelper.getStartTime(), _programGuideIntentHelper.getEndTime()));
            } catch (PathUrlException ex) {
                HSNLog.logErrorMessage2(LOG_TAG, ex);
            } catch (DataException ex) {
                HSNLog.logErrorMessage2(LOG_TAG, ex);
            }

            // There is no result value; the outcome travels in _tvShowDetail.
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the UI thread, and only when the task was not cancelled; both branches end
            // by closing the dialog.
            super.onPostExecute(result);

            // Always true here, and the adapter receives it as is.
            boolean showDateTimeInAdapt = true;
            if (_tvShowDetail != null) {
                setVisibility(View.VISIBLE);

                TvShow currentShow = _tvShowDetail.getShow();

                // Start and end become Calendars through TimeHlpr; the month, day and times below
                // are all read from these two.
                Calendar start = TimeHlpr.getTimeZoneDate(currentShow.getStartTime());
                Calendar end = TimeHlpr.getTimeZoneDate(currentShow.getEndTime());

                // MMM gives the short month name in the default locale, uppercased for display.
                // The d pattern below gives the day of month without a leading zero, so the 5th
                // shows as 5.
                SimpleDateFormat formatterMonth = new SimpleDateFormat("MMM");
                String outputMonth = String.format("%s", formatterMonth.format(start.getTime()));
                _showMonth.setText(outputMonth.toUpperCase());

                SimpleDateFormat formatterDay = new SimpleDateFormat("d");
                String outputDay = String.format("%s", formatterDay.format(start.getTime()));
                _showDay.setText(outputDay);

                // Only the end time carries the AM/PM marker. A show from 2 to 4 in the afternoon
                // reads 2-4 PM, and one from 11 in the morning to 1 in the afternoon reads 11-1
                // PM.
                SimpleDateFormat formatterStartTime = new SimpleDateFormat("h");
                SimpleDateFormat formatterEndTime = new SimpleDateFormat("h a");
                String outputTime = String.format("%s-%s", formatterStartTime.format(start.getTime()), formatterEndTime.format(end.getTime()));
                _showDateTime.setText(outputTime);

                // Hidden by default; only the not-yet-started case below shows it again. With a
                // blank or whitespace-only title, it stays hidden.
                _remindLayout.setVisibility(View.GONE);
                if (currentShow.getTitle() == null || currentShow.getTitle().trim().length() == 0) {
                    _showTitle.setText("Show Information Not Available");
                } else {
                    _showTitle.setText(Html.fromHtml(currentShow.getTitle()));

                    // The show is live when now falls in the closed range from start to end,
                    // either equal to one of the ends or strictly between them.
                    Calendar currentDate = Calendar.getInstance();
                    boolean displayLiveWatch = false;

                    if (currentDate.equals(start) || currentDate.equals(end)) {
                        displayLiveWatch = true;
                    } else if (currentDate.after(start) && currentDate.before(end)) {
                        displayLiveWatch = true;
                    }

                    if (displayLiveWatch) {
                        _remindLayout.setVisibility(View.GONE);
                        _watchLiveButton.setVisibility(View.VISIBLE);
                    } else if (currentDate.compareTo(start) < 0) {
                        _reminderButton.setChecked(false);
                        if (HSNProgGuide.getHasAlarmSet(currentShow.getStartTime()))
                            _reminderButton.setChecked(true);
                        _remindLayout.setVisibility(View.VISIBLE);
                        _watchLiveButton.setVisibility(View.GONE);
                    }
                }
                // The header line uses the show's own host list, while the product rows below use
                // the detail's host list. Only the first host appears here, as with host followed
                // by the name.
                if (currentShow.getHosts().size() > 0) {
                    String hosts = "with host ";

                    ArrayList<TvPerson> hostList = currentShow.getHosts();
                    TvPerson person = hostList.get(0);

                    if (person.getThumbnailPath() != null) {
                        // The thumbnail name is the path with /ShowHost/ and .jpg removed, so
                        // /ShowHost/name.jpg gives name. An empty result or the literal text null
                        // loads nothing, and the host rows below apply the same rule.
                        String thumbnail = person.getThumbnailPath().replace("/ShowHost/", "").replace(".jpg", "");
                        if (thumbnail != null && !GenHlpr.isStringEmpty(thumbnail) && !thumbnail.equals("null")) {
                            // Loaded lazily into the header image, which is then made visible.
                            HSNImageHlpr.loadLazyImage_5_8_0(_hostImage, null, thumbnail, -1);
                            _hostImage.setVisibility(View.VISIBLE);
                        }
                    }

                    _showHosts.setText(hosts + person.getName());
                    _showHosts.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE keeps the image's space, so the title block does not shift left;
                    // the host text is removed with GONE.
                    _hostImage.setVisibility(View.INVISIBLE);
                    _showHosts.setVisibility(View.GONE);
                }

                // Rows handed to the adapter, each tagged with a type code as its first argument.
                // The order is 0, always first; 1 when the show has products; then 2, 3, 4 and 5
                // for each host, guest, model and set with products; then 6 and one 7 per upcoming
                // show. For example, a show with products, two hosts of which one has products, no
                // guests, models or sets, and three upcoming shows yields 1 + 1 + 1 + 1 + 3 = 7
                // rows.
                ArrayList<ProgramDetailsItem> programDetailItems = new ArrayList<ProgramDetailsItem>();
                ProgramDetailsItem programDetailsItem;

                programDetailsItem = new ProgramDetailsItem(0, null, "", null, null);
                programDetailItems.add(programDetailsItem);

                if (_tvShowDetail.getProducts().getSimpleProducts().size() > 0) {
                    // The shop-the-show row carries a drawable resource and the show-level product
                    // list.
                    programDetailsItem = new ProgramDetailsItem(1, null, getContext().getResources().getDrawable(R.drawable.shoptheshow), _tvShowDetail.getProducts().getSimpleProducts(), null);
                    programDetailItems.add(programDetailsItem);
                }

                int index, numItems;

                ArrayList<TvPerson> hosts = _tvShowDetail.getHosts();
                numItems = hosts.size();

                for (index = 0; index < numItems; index++) {
                    TvPerson host = hosts.get(index);

                    // The Products wrapper is built only for the size test, and the row gets the
                    // host's list directly. A host without products gets no row.
                    Products products = new Products();
                    products.setSimpleProducts(host.getSimpleProducts());

                    if (products.getSimpleProducts().size() > 0) {
                        String imageIconName = "";
                        if (host.getThumbnailPath() != null) {
                            String thumbnail = host.getThumbnailPath().replace("/ShowHost/", "").replace(".jpg", "");
                            if (thumbnail != null && !GenHlpr.isStringEmpty(thumbnail) && !thumbnail.equals("null")) {
                                imageIconName = thumbnail;
                            }
                        }

                        // An empty icon name marks a person with no usable thumbnail.
                        programDetailsItem = new ProgramDetailsItem(2, host.getName(), imageIconName, host.getSimpleProducts(), null);
                        programDetailItems.add(programDetailsItem);
                    }

                }

                // Guests follow the host rule with type 3: a row only when they have products,
                // using the same thumbnail name rule.
                ArrayList<TvPerson> guests = _tvShowDetail.getGuests();
                numItems = guests.size();
                for (index = 0; index < numItems; index++) {
                    TvPerson guest = guests.get(index);

                    Products products = new Products();
                    products.setSimpleProducts(guest.getSimpleProducts());

                    if (products.getSimpleProducts().size() > 0) {
                        String imageIconName = "";
                        if (guest.getThumbnailPath() != null) {
                            String thumbnail = guest.getThumbnailPath().replace("/ShowHost/", "").replace(".jpg", "");
                            if (thumbnail != null && !GenHlpr.isStringEmpty(thumbnail) && !thumbnail.equals("null")) {
                                imageIconName = thumbnail;
                            }
                        }

                        programDetailsItem = new ProgramDetailsItem(3, guest.getName(), imageIconName, guest.getSimpleProducts(), null);
                        programDetailItems.add(programDetailsItem);
                    }
                }

                // Models follow the same rule with type 4.
                ArrayList<TvPerson> models = _tvShowDetail.getModels();
                numItems = models.size();
                for (index = 0; index < numItems; index++) {
                    TvPerson model = models.get(index);

                    Products products = new Products();
                    products.setSimpleProducts(model.getSimpleProducts());

                    if (products.getSimpleProducts().size() > 0) {
                        String imageIconName = "";
                        if (model.getThumbnailPath() != null) {
                            String thumbnail = model.getThumbnailPath().replace("/ShowHost/", "").replace(".jpg", "");
                            if (thumbnail != null && !GenHlpr.isStringEmpty(thumbnail) && !thumbnail.equals("null")) {
                                imageIconName = thumbnail;
                            }
                        }

                        programDetailsItem = new ProgramDetailsItem(4, model.getName(), imageIconName, model.getSimpleProducts(), null);
                        programDetailItems.add(programDetailsItem);
                    }
                }

                // Sets come as TvPerson entries too and follow the same rule with type 5.
                ArrayList<TvPerson> sets = _tvShowDetail.getSets();
                numItems = sets.size();
                for (index = 0; index < numItems; index++) {
                    TvPerson set = sets.get(index);

                    Products products = new Products();
                    products.setSimpleProducts(set.getSimpleProducts());

                    if (products.getSimpleProducts().size() > 0) {
                        String imageIconName = "";
                        if (set.getThumbnailPath() != null) {
                            String thumbnail = set.getThumbnailPath().replace("/ShowHost/", "").replace(".jpg", "");
                            if (thumbnail != null && !GenHlpr.isStringEmpty(thumbnail) && !thumbnail.equals("null")) {
                                imageIconName = thumbnail;
                            }
                        }

                        programDetailsItem = new ProgramDetailsItem(5, set.getName(), imageIconName, set.getSimpleProducts(), null);
                        programDetailItems.add(programDetailsItem);
                    }
                }

                // With no upcoming shows, neither the header nor any type 7 row is added.
                numItems = _tvShowDetail.getUpcomingShow().size();
                if (numItems > 0) {
                    // header row, then one row per upcoming show
                    programDetailsItem = new ProgramDetailsItem(6, null, "", null, null);
                    programDetailItems.add(programDetailsItem);

                    for (index = 0; index < numItems; index++) {

                        programDetailsItem = new ProgramDetailsItem(7, null, "", null, _tvShowDetail.getUpcomingShow().get(index));
                        programDetailItems.add(programDetailsItem);
                    }
                }

                // When an adapter from an earlier load is set, the list's current child views are
                // dropped before the new adapter replaces it.
                if (_itemsListView.getAdapter() != null) _itemsListView.removeAllViewsInLayout();

                // A new adapter is made for each load; onResume and refreshData notify this one.
                _programGuideDetailAdapter = new ProgramGuideDetailAdapter(getContext(),
                        programDetailItems, _productImageGalleryReceipe, showDateTimeInAdapt, _tvShowDetail, _itemsListView, _densityOnly,
                        _screenSizeMultiplier2);

                _itemsListView.setAdapter(_programGuideDetailAdapter);
            } else {
                // A failed fetch leaves _tvShowDetail null and hides the panel; the views keep
                // whatever text they had.
                setVisibility(View.INVISIBLE);
            }

            // The dialog is closed on both branches, once the views are filled or hidden.
            if (_progressDialog.isShowing())
                _progressDialog.dismiss();
        }

    }

    /*************************
     * Static Elements
     ***************************/

    private static final int MDPI_ID = 561256;

    /**
     * Title maximum widths before scaling, chosen by orientation in inflateView and configChange.
     */
    private static final int MDPI_LANDSCAPE_MAX_WIDTH = 400;
    private static final int MDPI_PORTRAIT_MAX_WIDTH = 250;

    /**
     * Text sizes passed straight to setTextSize; the month size is also used for the reminder
     * toggle and the watch-live label.
     */
    private static final int MDPI_PROGRAM_GUIDE_DETAIL_SHOW_NAME_TEXT_SIZE = 24;
    private static final int MDPI_REGULAR_TEXT_SIZE = 16;
    private static final int MDPI_PROGRAM_GUIDE_DETAIL_MONTH_TEXT_SIZE = 20;
    private static final int MDPI_PROGRAM_GUIDE_DETAIL_DAY_TEXT_SIZE = 40;

    /**
     * The show-time text and the reminder button background share one opaque color.
     */
    private static final int SHOW_TIME_TEXT_COLOR = 0xFF00A3E0;
    private static final int REMINDER_BUTTON_BG_COLOR = 0xFF00A3E0;

}
