/*
 * A ViewFlipper holding one white RelativeLayout per billboard, with a FlipperIndicator laid over
 * its bottom edge that follows every change of displayed child. populate rebuilds the children and
 * starts automatic flipping. onPause and onResume stop and restart it through a shared paused
 * flag, and startFlipping refuses to flip fewer than two billboards. Touches are intercepted only
 * to spot a sideways swipe on the up event; anything else reaches the billboard's click listener,
 * which blinks it, records the click and follows its link.
 */
package com.obvodex.android.library.widgets.billboards;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.obvodex.android.library.constants.ids.WidgetIds;
import com.obvodex.android.library.enumerator.ImageRecipe;
import com.obvodex.android.library.helpers.AnimationHlpr;
import com.obvodex.android.library.helpers.CoreMetricsHlpr;
import com.obvodex.android.library.helpers.UrlHlpr;
import com.obvodex.android.library.helpers.api.GenHlpr;
import com.obvodex.android.library.helpers.image.HSNImageHlpr;
import com.obvodex.android.library.helpers.link.LinkHlpr;
import com.obvodex.android.library.helpers.screen.HSNResHlpr;
import com.obvodex.android.library.models.Dimen;
import com.obvodex.android.library.models.cms.BillboardLayout;
import com.obvodex.android.library.widgets.FlipperIndicator;
import com.obvodex.android.library.widgets.images.ProductImageWidget;

import java.util.ArrayList;

/**
 * Shows the CMS billboards one at a time. They advance on their own every few seconds while the
 * screen is resumed, and a sideways swipe moves to the next or previous one. A tap follows the
 * billboard's link and records it in CoreMetrics.
 */
public class BillboardFlipper extends RelativeLayout {

    /**
     * Length of each slide animation, in milliseconds.
     */
    private final static int ANIMATION_DURATION = 500;
    /**
     * Milliseconds between automatic advances, that is six seconds.
     */
    private final static int FLIP_INTERVAL = 6000;
    private final static int MDPI_INDICATOR_HEIGHT = 40;
    /**
     * Swipe thresholds are mdpi pixels scaled by _screenSizeMultiplier; a multiplier of 1.5 gives
     * 15 px sideways and 60 px vertical.
     */
    private final static int MDPI_LEFT_RIGHT_SWIPE_RANGE = 10;
    private final static int MDPI_TOP_BOTTOM_SWIPE_RANGE = 40;

    private final float _screenSizeMultiplier;
    /**
     * The recipe only names the missing-image placeholder; billboards load by full URL.
     */
    private final ImageRecipe _imageRecipe;
    private final ViewFlipper _viewFlipper;
    private final FlipperIndicator _flipperIndicator;

    /**
     * The home page is the default; a store front sets its own page.
     */
    private String _coreMetricsPage = CoreMetricsHlpr.PI_HOME_PAGE;
    /**
     * Checked by startFlipping, so a populate or swipe made while paused does not restart the
     * automatic flips.
     */
    private boolean _isPaused = false;
    /**
     * Raw screen coordinates of the last down event, compared with the up event to detect a swipe.
     */
    private float _lastTouchX;
    private float _lastTouchY;

    public BillboardFlipper(Context context, int billboardWidth, float screenSizeMultiplier) {
        super(context);
        _screenSizeMultiplier = screenSizeMultiplier;
        _imageRecipe = ImageRecipe.lookupByWidth(billboardWidth);

        // The override reads _flipperIndicator, which is assigned further down the constructor; it
        // is only needed once populate has added billboards.
        _viewFlipper = new ViewFlipper(context) {
            @Override
            public void setDisplayedChild(int whichChild) {
                // Every change of billboard, automatic or swiped, passes through here.
                super.setDisplayedChild(whichChild);
                _flipperIndicator.updateIndex(getDisplayedChild());
            }
        };
        _viewFlipper.setId(WidgetIds.BILLBOARDFLIPPER_VIEW_FLIPPER_ID);
        _viewFlipper.setFlipInterval(FLIP_INTERVAL);
        // Starts with forward slides: the new billboard enters from the right edge and the old one
        // leaves to the left.
        setNextAnimations();
        addView(_viewFlipper, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        _flipperIndicator = new FlipperIndicator(context, screenSizeMultiplier);
        RelativeLayout.LayoutParams indicatorParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, HSNResHlpr.getScreenSizeLayoutDimenInt(MDPI_INDICATOR_HEIGHT, screenSizeMultiplier));
        indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Hidden until populate knows there is more than one billboard to mark.
        _flipperIndicator.setVisibility(GONE);
        addView(_flipperIndicator, indicatorParams);
    }

    public void setStoreFrontCoreMetrics(String pageId) {
        _coreMetricsPage = pageId;
    }

    /**
     * Replaces the shown billboards with these, starting at the first.
     */
    public void populate(ArrayList<BillboardLayout> billboardLayouts) {
        // Flipping is stopped before the old billboards, and their click listeners, are removed,
        // so no automatic flip runs during the rebuild.
        _viewFlipper.stopFlipping();
        _viewFlipper.removeAllViews();

        // Numbering starts at 1 and feeds the CoreMetrics tag; for example, the third billboard is
        // reported as "Billboard3".
        int billboardNum = 1;
        for (BillboardLayout billboardLayout : billboardLayouts) {
            _viewFlipper.addView(createBillboard(billboardLayout, billboardNum), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            billboardNum++;
        }

        _flipperIndicator.displayIndicators(billboardLayouts.size());
        _flipperIndicator.setVisibility(billboardLayouts.size() > 1 ? VISIBLE : GONE);
        // The indicator is moved to the end of the child list so it is drawn above the flipper.
        _flipperIndicator.bringToFront();
        startFlipping();
    }

    public void onPause() {
        _isPaused = true;
        _viewFlipper.stopFlipping();
    }

    public void onResume() {
        _isPaused = false;
        startFlipping();
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        // With one billboard or none there is nothing to swipe to, so every event goes straight to
        // the children.
        if (_viewFlipper.getChildCount() > 1) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    _lastTouchX = ev.getRawX();
                    _lastTouchY = ev.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                    // A swipe takes the up event from the billboard, so it is not also a tap.
                    if (handledSwipe(ev.getRawX(), ev.getRawY()))
                        return true;
                    break;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    private boolean handledSwipe(final float x, final float y) {
        // Worked example with multiplier 1.0: a down at x=200 followed by an up at x=185 is a left
        // swipe (185 < 190), while an up at x=195 is neither. Vertical drift must also stay under
        // 40 px.
        final boolean isLeft = x < _lastTouchX - (MDPI_LEFT_RIGHT_SWIPE_RANGE * _screenSizeMultiplier);
        final boolean isRight = x > _lastTouchX + (MDPI_LEFT_RIGHT_SWIPE_RANGE * _screenSizeMultiplier);
        final boolean isVerticalInRange = Math.abs(y - _lastTouchY) < MDPI_TOP_BOTTOM_SWIPE_RANGE * _screenSizeMultiplier;

        if ((isLeft || isRight) && isVerticalInRange) {
            // Restarting the flipping after a swipe gives the new billboard a full interval.
            _viewFlipper.stopFlipping();
            // A leftward swipe advances with the forward animations already set.
            if (isLeft) {
                _viewFlipper.showNext();
            } else {
                // A rightward swipe reverses the slides, so the previous billboard enters from the
                // left and the current one leaves to the right.
                _viewFlipper.setInAnimation(slideAnimation(-1.0f, 0.0f));
                _viewFlipper.setOutAnimation(slideAnimation(0.0f, 1.0f));
                _viewFlipper.showPrevious();
                // Restores the forward slides so that later automatic flips move the usual way.
                setNextAnimations();
            }
            startFlipping();
            return true;
        }
        return false;
    }

    private void startFlipping() {
        if (!_isPaused && _viewFlipper.getChildCount() > 1)
            _viewFlipper.startFlipping();
    }

    private void setNextAnimations() {
        _viewFlipper.setInAnimation(slideAnimation(1.0f, 0.0f));
        _viewFlipper.setOutAnimation(slideAnimation(0.0f, -1.0f));
    }

    /**
     * RELATIVE_TO_PARENT values are fractions of the parent's size; 1.0 starts one full width to
     * the right, and the y values stay 0 so the slide is purely sideways.
     */
    private Animation slideAnimation(float fromX, float toX) {
        Animation slide = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, fromX, Animation.RELATIVE_TO_PARENT, toX,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        slide.setDuration(ANIMATION_DURATION);
        slide.setInterpolator(new AccelerateInterpolator());
        return slide;
    }

    private View createBillboard(final BillboardLayout billboardLayout, final int billboardNum) {
        // The lazy loader finds the image again through its parent, so each image has its own.
        final RelativeLayout billboardView = new RelativeLayout(getContext());
        billboardView.setBackgroundColor(Color.WHITE);

        final ProductImageWidget image = new ProductImageWidget(getContext(), null, false, _screenSizeMultiplier);
        billboardView.addView(image, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The image fills the billboard, whatever its size after a rotation.
        image.setImagePlaceHolder(_imageRecipe, new Dimen(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // An empty image name shows the placeholder for the recipe at once; otherwise the name is
        // joined to the image server base URL and loaded lazily.
        if (GenHlpr.isStringEmpty(billboardLayout.getImageName())) {
            image.setImageDrawable2(HSNImageHlpr.loadMissingImageDrawable_5_8_0(_imageRecipe));
        } else {
            HSNImageHlpr.loadLazyImageByFullUrl_5_8_0(image, UrlHlpr.addBaseImageServerUrl(billboardLayout.getImageName()));
        }

        billboardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is recorded in CoreMetrics before the link is followed, so the record
                // is made even if following the link leaves the screen.
                v.startAnimation(AnimationHlpr.getBlinkAnimation());
                coreMetricsBillboard(billboardLayout, billboardNum);
                LinkHlpr.handleWidgetLayoutLink(v.getContext(), billboardLayout, -1);
            }
        });
        return billboardView;
    }

    private void coreMetricsBillboard(BillboardLayout billboardLayout, int billboardNum) {
        String nm = billboardLayout.getLinkType() + "|";
        String ul = UrlHlpr.addBaseBrowseApiUrl(billboardLayout.getLinkType() + "");
        // The link is trimmed only for the empty check, and a non-empty link is used as given. For
        // example, the second billboard with a blank link gives cm_re "Billboard2-_-" plus the
        // link type plus "-_-all".
        String link = billboardLayout.getLink().trim().length() == 0 ? "all" : billboardLayout.getLink();
        String cm_re = "Billboard" + billboardNum + "-_-" + billboardLayout.getLinkType() + "-_-" + link;

        // The browse URL is passed twice, in both URL positions, and the same cm_re value goes
        // into both the cm_sp and the cm_re parameters.
        CoreMetricsHlpr.recordCoreMetricsManualLink(getContext(), _coreMetricsPage, nm, ul, ul, "?cm_sp=" + cm_re, "&cm_re=" + cm_re);
    }
}
