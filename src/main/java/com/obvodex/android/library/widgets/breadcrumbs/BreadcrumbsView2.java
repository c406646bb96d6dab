/*
 * Shows refinement breadcrumbs as a single line of clickable text inside a horizontal scroll view,
 * with a favourite star at the right edge. showBreadcrumbs turns each crumb whose position is
 * below the list size into a link. A link sets its refinement through a helper built on the
 * current intent and then reports that intent to the listener. With no crumbs the view shows the
 * intent's title or hides itself. showLoading and showRememberBreadcrumbs swap in placeholder text
 * and then put the saved text back. Only the constructor taking a Listener builds the view.
 */
package com.obvodex.android.library.widgets.breadcrumbs;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvodex.android.library.constants.ids.WidgetIds;
import com.obvodex.android.library.helpers.LessmanHelper;
import com.obvodex.android.library.helpers.screen.HSNResHlpr;
import com.obvodex.android.library.intents.RefinementIntentHelper;
import com.obvodex.android.library.interfaces.RefinementChangeListener;
import com.obvodex.android.library.models.refinements.Breadcrumb;
import com.obvodex.android.library.widgets.text.SansTextView;

import java.util.ArrayList;

public class BreadcrumbsView2 extends RelativeLayout {

    /**
     * Receives refinement changes through the inherited interface, plus taps on the star.
     */
    public interface Listener extends RefinementChangeListener {

        void onFavsClick();
    }

    /**
     * Passed to setTextSize, which reads it as scaled pixels.
     */
    private static final int MDPI_TEXT_SIZE = 14;
    private static final int TEXT_COLOR = 0xff000000;
    private static final int TEXT_COLOR_LESSMAN = 0xFF0077CC;

    private SansTextView _breadCrumbText = null;
    private HorizontalScrollView _scrollView = null;
    private ImageView _favIcon = null;
    /**
     * Starts empty, so restoring before any showLoading call clears the text.
     */
    private String _remeberTextForLoading = "";

    private final Listener _listener;

    public BreadcrumbsView2(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);

        // Throwing lets this constructor leave the final listener unassigned, which Java allows.
        throw new UnsupportedOperationException("NOT IMPLEMENTED!");
    }

    public BreadcrumbsView2(Context context, Listener listener) {
        super(context);
        _listener = listener;
        inflateView();
    }

    public void showLoading() {
        // Calling showLoading twice in a row saves "Loading ..." itself as the text to restore.
        _remeberTextForLoading = _breadCrumbText.getText().toString();
        _breadCrumbText.setText("Loading ...");
    }

    public void showRememberBreadcrumbs() {
        _breadCrumbText.setText(_remeberTextForLoading);
    }

    private void inflateView() {
        // Layout for the star added at the end: right-aligned, vertically centered, with a left
        // margin.
        LayoutParams relParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        relParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        relParams.addRule(RelativeLayout.CENTER_VERTICAL);
        relParams.leftMargin = HSNResHlpr.getDensityOnlyLayoutDimenInt(5);

        _scrollView = new HorizontalScrollView(getContext());
        // The scroll view has no child yet; showBreadcrumbs scrolls to the end after the text is
        // set.
        _scrollView.fullScroll(View.FOCUS_RIGHT);

        LayoutParams relParams1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Places the scroll view to the left of the favourite-search star added below.
        relParams1.addRule(RelativeLayout.LEFT_OF, 561247);
        relParams1.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(_scrollView, relParams1);

        _breadCrumbText = new SansTextView(getContext(), true);

        if (LessmanHelper.getInstance().isLessman()) {
            _breadCrumbText.setTextColor(TEXT_COLOR_LESSMAN);
            _breadCrumbText.setLinkTextColor(TEXT_COLOR_LESSMAN);
        } else {
            _breadCrumbText.setTextColor(TEXT_COLOR);
            _breadCrumbText.setLinkTextColor(TEXT_COLOR);
        }
        // Keeps the trail on one line, so long trails scroll sideways instead of wrapping.
        _breadCrumbText.setSingleLine();
        _breadCrumbText.setTextSize(MDPI_TEXT_SIZE);
        _breadCrumbText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        // The padding values are raw pixels.
        _breadCrumbText.setPadding(8, 0, 0, 0);

        LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        _scrollView.addView(_breadCrumbText, params);

        // The favourite-search star at the right: it shows whether the list's search is a
        // favourite, and a tap adds or removes it through the listener.
        _favIcon = new ImageView(getContext());
        _favIcon.setId(WidgetIds.BREADCRUMBSVIEW_FAV_ICON_ID);
        _favIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the star's look immediately, before the listener is notified.
                showFav(!_favIcon.isSelected());
                _listener.onFavsClick();
            }
        });
        // Starts unselected until showBreadcrumbs passes the real state.
        showFav(false);
        addView(_favIcon, relParams);
    }

    private void showFav(boolean isFav) {
        _favIcon.setSelected(isFav);
        _favIcon.setImageResource(isFav ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
    }

    public void showBreadcrumbs(ArrayList<Breadcrumb> breadcrumbs, final Intent currentIntent, int totalProductCount, boolean isFav) {
        showFav(isFav);

        // A null or empty list falls back to the intent title; a blank title hides the whole bar.
        if (breadcrumbs == null || breadcrumbs.size() <= 0) {

            if (_breadCrumbText != null) {
                // Without breadcrumbs, fall back to the title carried by the intent.
                RefinementIntentHelper refinementIntentHelper = new RefinementIntentHelper(currentIntent);
                String breadcrumb = refinementIntentHelper.getTitle();
                if (breadcrumb != null && breadcrumb.trim().length() != 0) {
                    _breadCrumbText.setText(breadcrumb);
                    setVisibility(View.VISIBLE);
                } else {
                    setVisibility(View.GONE);
                }
            } else {
                setVisibility(View.GONE);
            }


        } else {
            setVisibility(View.VISIBLE);
            /* If there are breadcrumbs then build them as clickable text */
            if (_breadCrumbText != null) {

                SpannableStringBuilder crumbsText = new SpannableStringBuilder();

                for (final Breadcrumb breadcrumb : breadcrumbs) {
                    // For example, with positions 1, 2 and 3 in a list of size 3, positions 1 and
                    // 2 become links followed by " > ", and position 3 is appended as plain text.
                    if (breadcrumb.getPostion() < breadcrumbs.size()) {

                        // Concatenating with a String drops any HTML styling, so the span range
                        // below matches the plain name length.
                        String crumbs = "" + Html.fromHtml(breadcrumb.getName());
                        crumbsText.append(crumbs);

                        // Captured per crumb so each click handler applies its own refinement.
                        final String currentRef = breadcrumb.getRestInfo().getRefinement();

                        crumbsText.setSpan(new HSNClickableSpan(false) {
                            @Override
                            public void onClick(View widget) {
                                RefinementIntentHelper ref = new RefinementIntentHelper(currentIntent);
                                ref.setRefinement(currentRef);
                                _listener.onRefinementChange(currentIntent);
                            }
                        }, (crumbsText.length() - crumbs.length()), crumbsText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        crumbsText.append(" > ");
                    } else {
                        crumbsText.append(Html.fromHtml(breadcrumb.getName()));
                    }
                }

                // Without a LinkMovementMethod the clickable spans would not receive taps.
                _breadCrumbText.setMovementMethod(LinkMovementMethod.getInstance());

                // The product count follows the trail, for example "  (42)  " for a count of 42.
                String crumbs = "  (" + totalProductCount + ")  ";
                crumbsText.append(crumbs);
                _breadCrumbText.setText(crumbsText);

                // The 100 ms delay gives the new text time to lay out, so the scroll to the right
                // end brings the last crumb into view.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        _scrollView.fullScroll(View.FOCUS_RIGHT);
                    }
                }, 100);

            }
        }
    }

}
