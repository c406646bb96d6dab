/*
 * Builds the tablet home screen entirely in code: a billboard flipper, a scrolling list of HTML
 * web-view cells, and two stacked product promos, each sized from the usable display area.
 * onCreate builds the views (as long as the close-app check passes) and starts a CMS page loader;
 * attachViews computes the sizes and adds the billboard, list and promo containers to the main
 * layout. Both paths end in populateViews, which fills the views only once the page has arrived
 * and the views are attached, so whichever happens second does the filling. calculatParams stores
 * the sizes in shared fields that every layout-params getter reads, and a configuration change
 * recomputes them and reapplies the params to the existing views.
 */
package com.obvodex.android.library.activities.tablet;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.obvodex.android.library.R;
import com.obvodex.android.library.activities.BaseActivity;
import com.obvodex.android.library.enumerator.CMSMobileViewStyle;
import com.obvodex.android.library.helpers.AnimationHlpr;
import com.obvodex.android.library.helpers.CoreMetricsHlpr;
import com.obvodex.android.library.helpers.UrlHlpr;
import com.obvodex.android.library.helpers.api.BackgroundHlpr;
import com.obvodex.android.library.helpers.api.DrawableHlpr;
import com.obvodex.android.library.helpers.api.GenHlpr;
import com.obvodex.android.library.helpers.asyncloaders.CMSPageLoader;
import com.obvodex.android.library.helpers.image.AsyncImageLoader2;
import com.obvodex.android.library.helpers.image.HSNImageHlpr;
import com.obvodex.android.library.helpers.link.LinkHlpr;
import com.obvodex.android.library.helpers.log.HSNLog;
import com.obvodex.android.library.helpers.screen.HSNResHlpr;
import com.obvodex.android.library.helpers.screen.HSNScreen;
import com.obvodex.android.library.intents.BaseIntentHelper;
import com.obvodex.android.library.interfaces.ErrorCallback;
import com.obvodex.android.library.models.Dimen;
import com.obvodex.android.library.models.cms.BillboardLayout;
import com.obvodex.android.library.models.cms.CMSPage;
import com.obvodex.android.library.models.cms.WidgetLayout;
import com.obvodex.android.library.widgets.LoadingProgressBar2;
import com.obvodex.android.library.widgets.billboards.BillboardFlipper;
import com.obvodex.android.library.widgets.layouts.HSNRelativeLayout;
import com.obvodex.android.library.widgets.product.MobileProductStackWidget;
import com.obvodex.android.library.widgets.text.SansTextView;
import com.obvodex.android.library.widgets.webview.HSNWebView2;

import java.util.ArrayList;

/**
 * Home activity for tablets. Its views are built in two stages (create, then attach once sizes are
 * known), so many fields below stay null until the matching stage has run.
 */
@TargetApi(11)
public class TabletHomeViewActNew extends BaseActivity {

    /**
     * Used only by logParams.
     */
    private static final String LOG_TAG = "TabletHomeViewActNew";

    /**
     * Base sizes at MDPI. createViews scales them with HSNResHlpr.getScreenSizeLayoutDimenInt and
     * the screen multiplier; this gutter value also seeds both container paddings.
     */
    private static final int MDPI_GUTTER_MARGIN_SIZE = 8;
    private static final int MDPI_PROMO_TEXT_PADDING = 5;
    private static final int MDPI_PROMO_TEXT_SIZE = 15;
    /**
     * Default title color. populatePromo replaces it when the CMS supplies a title color.
     */
    private static final int MDPI_PROMO_TEXT_COLOR = Color.BLACK;
    /**
     * Share of the usable width the billboard takes in landscape only; portrait uses the full
     * width.
     */
    private static final float BILLBOARD_WIDTH_PERCENT = 0.55f;
    /**
     * Scales the CMS integer font size. At 1.0 a CMS size of 18 becomes 18 sp.
     */
    private static final float PROMO_CMS_FONT_SIZE_MULTIPLIER = 1.0f;
    /**
     * Size of the "data not available" text shown after the error dialog is cancelled.
     */
    private static final int NO_RESULTS_TEXT_SIZE = 40;

    private RelativeLayout _mainLayout = null;
    private LinearLayout _listLayout = null;
    private HSNRelativeLayout _promoPortRelativeLayout = null;
    private HSNRelativeLayout _promoLandRelativeLayout = null;
    private HSNRelativeLayout _promoLeftTopLayout = null;
    private HSNRelativeLayout _promoRightBottomLayout = null;
    private LinearLayout _promoSpacerLinearLayout = null;
    private LinearLayout _billboardLayout = null;
    /**
     * Every list cell added by populateList, kept so pause, resume and rotation can reach each web
     * view.
     */
    private ArrayList<HSNWebView2> _listWebViewItems = new ArrayList<HSNWebView2>();
    /**
     * Created lazily on the first error-dialog cancel, then reused and only shown or hidden.
     */
    private SansTextView _noResultsText = null;

    private LoadingProgressBar2 _loadingProgressBar = null;
    private BillboardFlipper _billboardFlipper = null;
    private MobileProductStackWidget _promoLeftTop = null;
    private MobileProductStackWidget _promoRightBottom = null;
    private SansTextView _promoLeftTopTitle = null;
    private SansTextView _promoRightBottomTitle = null;
    private ScrollView _listScrollView = null;

    /**
     * Set only by parseCMSPage. Null means no page has loaded yet.
     */
    private CMSPage _cmsPage = null;
    /**
     * Kept in a field so the loader outlives getDisplayData.
     */
    private CMSPageLoader _cmsPageLoader = null;

    /**
     * These eight sizes are written only by calculatParams and stay zero until attachViews or a
     * rotation runs it.
     */
    private int _billboardWidth;
    private int _billboardHeight;
    private int _listWidth;
    private int _listHeight;
    private int _promoWidth;
    private int _promoHeight;
    private int _promoEachWidth;
    private int _promoEachHeight;

    /**
     * Screen multiplier read once in createViews and passed to the widgets that scale their own
     * content.
     */
    private float _screenSizeMultiplier;


    /**
     * Start at the unscaled MDPI value. createViews replaces all three with the scaled value
     * before any size is computed.
     */
    private int _gutterBetweenItemsMarginSize = MDPI_GUTTER_MARGIN_SIZE, _mainContainerLeftRightPaddingSize = MDPI_GUTTER_MARGIN_SIZE,
    _mainContainerTopBottomPaddingSize = MDPI_GUTTER_MARGIN_SIZE;

    /**
     * Set at the end of attachViews. populateViews does nothing until this and _cmsPage are both
     * set.
     */
    private boolean _viewsAttached = false;

    @Override
    protected void onHandleNewIntent(Intent intent) {
        // Only home links are acted on; any other link type matches no case and is ignored.
        BaseIntentHelper intHlpr = new BaseIntentHelper(intent);
        switch (intHlpr.getLinkType()) {
            case HomeLink:
                // The flag is read from getIntent(), the intent the activity currently holds; when
                // true the activity finishes.
                if (getIntent().getBooleanExtra("INTENT_BOOLEAN_CLOSE_APP", false)) {
                    finish();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the app is closing, no views or loader are created, so later callbacks must cope
        // with null views.
        if (!getIsCloseApp()) {
            // Records the page view before any layout work starts.
            CoreMetricsHlpr.recordCoreMetricsPageView(this, "TABLETAPP|Home Page", "");

            //Set contentView
            createViews();
        }
    }

    private void createViews() {
        // The multiplier must be read before the three sizes below, which are scaled by it.
        _screenSizeMultiplier = HSNResHlpr.getAppScreenSizeMultipler2();
        _gutterBetweenItemsMarginSize = HSNResHlpr.getScreenSizeLayoutDimenInt(MDPI_GUTTER_MARGIN_SIZE, _screenSizeMultiplier);
        _mainContainerLeftRightPaddingSize = HSNResHlpr.getScreenSizeLayoutDimenInt(MDPI_GUTTER_MARGIN_SIZE, _screenSizeMultiplier);
        _mainContainerTopBottomPaddingSize = HSNResHlpr.getScreenSizeLayoutDimenInt(MDPI_GUTTER_MARGIN_SIZE, _screenSizeMultiplier);
        // Create background
        RelativeLayout backgrondLayout = new RelativeLayout(this);
        // Opaque gray backdrop behind the white billboard and promo panels.
        backgrondLayout.setBackgroundColor(0xFFCACACA);
        backgrondLayout.setClipChildren(false);
        // Top and bottom padding only; the left and right padding is subtracted from the computed
        // widths instead.
        backgrondLayout.setPadding(0, _mainContainerTopBottomPaddingSize, 0, _mainContainerTopBottomPaddingSize);
        // With clipping off, children may draw into the padding area.
        backgrondLayout.setClipToPadding(false);
        setContentView(backgrondLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Create main relative layout
        _mainLayout = new RelativeLayout(this);
        _mainLayout.setBackgroundColor(Color.TRANSPARENT);
        _mainLayout.setClipChildren(false);

        // The main layout wraps its children and is centered, so leftover screen space is split
        // evenly on both sides.
        RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                                                                RelativeLayout.LayoutParams.WRAP_CONTENT);
        relParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        backgrondLayout.addView(_mainLayout, relParams);

        // Add loading animation layout
        addLoadingAnimation();

        // Create layouts
        createBillboardLayout();
        createListLayout();

        // Create promo layouts
        createPromoLayout(_screenSizeMultiplier);

        // bringToFront moves the loading bar to the end of the child list so it draws above
        // siblings added later.
        _loadingProgressBar.bringToFront();
        // Starts the data load last, after every view it fills exists.
        getDisplayData();
    }

    @Override
    protected void attachViews() {
        // Get screen params
        calculatParams();
        // Promo images are square at 60% of one promo's width. For example, 320 px gives a 192 x
        // 192 image.
        int imageWidth = (int) (_promoEachWidth * 0.6f);
        Dimen imageDimen = new Dimen(imageWidth, imageWidth);
        _promoRightBottom.setImageDimen(imageDimen);
        _promoLeftTop.setImageDimen(imageDimen);

        // Repeated after each attach step, since each one adds views that would otherwise draw
        // over the loading bar.
        _loadingProgressBar.bringToFront();

        // Create and attach billboards layout
        attachBillboardLayout();
        _loadingProgressBar.bringToFront();

        // Attach product list
        attachListLayout();
        _loadingProgressBar.bringToFront();

        // Attach promos
        attachPromoLayout();
        _loadingProgressBar.bringToFront();
        // Set before populateViews, whose gate checks it; if the page is already loaded it is
        // drawn now.
        _viewsAttached = true;

        populateViews();
    }

    @Override
    protected void afterResumeAsyncTasks() {

    }

    /**
     * Both orientation containers are added with the same params; both start GONE, and
     * populatePromo later shows one.
     */
    private void attachPromoLayout() {
        _mainLayout.addView(_promoPortRelativeLayout, getPromoLayoutParams());
        _mainLayout.addView(_promoLandRelativeLayout, getPromoLayoutParams());
        // Init mode only adds the three promo children to the container for the current
        // orientation, with no removals.
        updatePromoLayout(true);

        // Attach all the child views
        attachPromoWidgets();
    }

    /**
     * Builds the portrait container, the landscape container, the two white promo panels and the
     * spacer between them. Only the panel that matches the orientation holds the children.
     */
    private void createPromoLayout(float screenSizeMultiplier) {
        // Create view stacks -->
        _promoPortRelativeLayout = new HSNRelativeLayout(this);
        // Ids are needed because RelativeLayout rules such as BELOW and RIGHT_OF refer to these
        // views by id.
        _promoPortRelativeLayout.setId(R.id.PromoLayoutPort);
        _promoPortRelativeLayout.setBackgroundColor(Color.TRANSPARENT);
        _promoPortRelativeLayout.setClipChildren(false);
        // Hidden until populatePromo receives a promo to show.
        _promoPortRelativeLayout.setVisibility(LinearLayout.GONE);

        _promoLandRelativeLayout = new HSNRelativeLayout(this);
        _promoLandRelativeLayout.setId(R.id.PromoLayoutLand);
        _promoLandRelativeLayout.setBackgroundColor(Color.TRANSPARENT);
        _promoLandRelativeLayout.setClipChildren(false);
        _promoLandRelativeLayout.setVisibility(LinearLayout.GONE);

        _promoLeftTopLayout = new HSNRelativeLayout(this);
        _promoLeftTopLayout.setBackgroundColor(Color.WHITE);
        _promoLeftTopLayout.setId(R.id.PromoLeftTop);
        _promoLeftTopLayout.setClipChildren(false);

        // Spacer whose layout params make it the gutter between the two panels, vertical in
        // portrait and horizontal in landscape.
        _promoSpacerLinearLayout = new LinearLayout(this);
        _promoSpacerLinearLayout.setId(R.id.PromoSpacer);
        _promoSpacerLinearLayout.setBackgroundColor(Color.TRANSPARENT);

        _promoRightBottomLayout = new HSNRelativeLayout(this);
        _promoRightBottomLayout.setBackgroundColor(Color.WHITE);
        _promoRightBottomLayout.setId(R.id.PromoRightBottom);
        _promoRightBottomLayout.setClipChildren(false);

        // Create all the widget
        createPromoWidgets(screenSizeMultiplier);
    }

    // The widgets are attached in this order:
    // _promoRightTitle, _promoRight, _promoLeftTitle, _promoLeft
    private void attachPromoWidgets() {
        _promoRightBottomLayout.addView(_promoRightBottomTitle, getPromoRightBottomTitleLayoutParams());
        _promoRightBottomLayout.addView(_promoRightBottom, getPromoRightBottomWidgetLayoutParams());

        _promoLeftTopLayout.addView(_promoLeftTopTitle, getPromoLeftTopTitleLayoutParams());
        _promoLeftTopLayout.addView(_promoLeftTop, getPromoLeftTopWidgetLayoutParams());
    }

    private void createPromoWidgets(float screenSizeMultiplier) {
        // One scaled padding shared by both titles: no top padding, and equal left, right and
        // bottom padding.
        int titlePadding = HSNResHlpr.getScreenSizeLayoutDimenInt(MDPI_PROMO_TEXT_PADDING, screenSizeMultiplier);

        // Create promo right title -->
        _promoRightBottomTitle = new SansTextView(this, true);
        _promoRightBottomTitle.setBackgroundColor(Color.TRANSPARENT);
        _promoRightBottomTitle.setId(R.id.PromoRightBottomTitle);
        _promoRightBottomTitle.setTextColor(MDPI_PROMO_TEXT_COLOR);
        // TextView.setTextSize with a single argument reads the value as sp, so 15 means 15 sp.
        _promoRightBottomTitle.setTextSize(MDPI_PROMO_TEXT_SIZE);
        // Keeps the view's current typeface and adds bold to it.
        _promoRightBottomTitle.setTypeface(_promoRightBottomTitle.getTypeface(), Typeface.BOLD);
        _promoRightBottomTitle.setPadding(titlePadding, 0, titlePadding, titlePadding);

        // Create promo right -->
        _promoRightBottom = new MobileProductStackWidget(this, true, screenSizeMultiplier);
        _promoRightBottom.setBackgroundColor(Color.TRANSPARENT);
        _promoRightBottom.setId(R.id.PromoRightBottomStack);
        _promoRightBottom.setClipChildren(false);

        // Create promo left title -->
        _promoLeftTopTitle = new SansTextView(this, true);
        _promoLeftTopTitle.setBackgroundColor(Color.TRANSPARENT);
        _promoLeftTopTitle.setId(R.id.PromoLeftTopTitle);
        _promoLeftTopTitle.setTextSize(MDPI_PROMO_TEXT_SIZE);
        _promoLeftTopTitle.setTextColor(MDPI_PROMO_TEXT_COLOR);
        _promoLeftTopTitle.setTypeface(_promoLeftTopTitle.getTypeface(), Typeface.BOLD);
        _promoLeftTopTitle.setPadding(titlePadding, 0, titlePadding, titlePadding);

        // Create promo left -->
        _promoLeftTop = new MobileProductStackWidget(this, true, screenSizeMultiplier);
        _promoLeftTop.setBackgroundColor(Color.TRANSPARENT);
        _promoLeftTop.setId(R.id.PromoLeftTopStack);
        _promoLeftTop.setClipChildren(false);
    }

    /**
     * Scroll view and inner vertical list. The scroll view stays GONE until populateList adds at
     * least one widget layout.
     */
    private void createListLayout() {
        _listScrollView = new ScrollView(this);
        _listScrollView.setBackgroundColor(Color.TRANSPARENT);
        _listScrollView.setId(R.id.OfferListScrollView);
        // Leaves 1 px at the top and bottom of the scrolling area.
        _listScrollView.setPadding(0, 1, 0, 1);
        _listScrollView.setVisibility(LinearLayout.GONE);

        _listLayout = new LinearLayout(this);
        _listLayout.setOrientation(LinearLayout.VERTICAL);
        _listLayout.setId(R.id.OfferListLayout);
    }

    /**
     * The scroll view goes into the main layout, and the vertical list becomes its only child, as
     * a ScrollView allows just one.
     */
    private void attachListLayout() {
        _mainLayout.addView(_listScrollView, getListScrollViewLayoutParams());
        _listScrollView.addView(_listLayout, getListLayoutLayoutParams());
    }

    /**
     * Billboard container, GONE until populateBillboards receives at least one billboard.
     */
    private void createBillboardLayout() {
        _billboardLayout = new LinearLayout(this);
        _billboardLayout.setBackgroundColor(Color.TRANSPARENT);
        _billboardLayout.setId(R.id.BillboardLayout);
        _billboardLayout.setVisibility(LinearLayout.GONE);
    }

    /**
     * The flipper is built here rather than in createBillboardLayout because its constructor needs
     * _billboardWidth, known only after calculatParams.
     */
    private void attachBillboardLayout() {
        _mainLayout.addView(_billboardLayout, getBillboardLayoutParams());

        _billboardFlipper = new BillboardFlipper(this, _billboardWidth, _screenSizeMultiplier);
        _billboardFlipper.setBackgroundColor(Color.WHITE);
        // The flipper fills the billboard container, whose size comes from
        // getBillboardLayoutParams.
        _billboardLayout.addView(_billboardFlipper, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Null checks cover activities that never built their views, for example when closing the
        // app.
        if (_billboardFlipper != null) {
            _billboardFlipper.onPause();
        }

        if (_promoLeftTop != null) {
            _promoLeftTop.onPause();
        }

        if (_promoRightBottom != null) {
            _promoRightBottom.onPause();
        }

        // Each list web view is paused as well; the list is empty if nothing was populated.
        for (HSNWebView2 webView : _listWebViewItems) {
            webView.onPause();
        }


    }

    @Override
    protected void onResume() {
        super.onResume();

        // Mirrors the close-app check in onCreate, where the views were never created.
        if (!getIsCloseApp()) {
            if (_billboardFlipper != null) {
                _billboardFlipper.onResume();
            }

            for (HSNWebView2 webView : _listWebViewItems) {
                webView.onResume();
            }
        }

    }

    /**
     * Use to add a loading screen to the main activity.
     */
    private void addLoadingAnimation() {
        // Fills the whole main layout so it covers the content while the page loads.
        _loadingProgressBar = new LoadingProgressBar2(this);
        _mainLayout.addView(_loadingProgressBar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Use to get the home view data.
     */
    private void getDisplayData() {
        /** Get data */
        _cmsPageLoader = new CMSPageLoader(this);

        /** Set listener */
        _cmsPageLoader.registerListener(102, new Loader.OnLoadCompleteListener<CMSPage>() {
            @Override
            public void onLoadComplete(Loader<CMSPage> cmdPageLoader, CMSPage cmsPage) {
                // The cast holds because the listener is registered on a CMSPageLoader.
                CMSPageLoader loader = (CMSPageLoader)cmdPageLoader;

                // The loader decides which error path applies: a data error shows a dialog with
                // retry, anything else goes to the network-error handler.
                if (loader.getHasException()) {
                    if (loader.showDataError()) {
                        /** Show loading data error */
                        showDataErrorDialog(getCMSPageLoaderErrorCallback(cmdPageLoader), "Home");
                    } else {
                        /** Show network connection problem */
                        handleNetworkError();
                    }
                } else if (cmsPage != null) {
                    parseCMSPage(cmsPage);
                }
            }
        });
    }

    /**
     * The returned callback captures the loader so both retry paths can run the same load again.
     */
    private ErrorCallback getCMSPageLoaderErrorCallback(final Loader<?> cmsPageLoader) {
        return new ErrorCallback() {

            @Override
            public void onCancel() {
                // Built once on the first cancel and added over the content; later cancels only
                // show it again.
                if (_noResultsText == null) {
                    _noResultsText = new SansTextView(TabletHomeViewActNew.this, true);
                    _noResultsText.setText("Data not avaliable. Tab here to try reload.");
                    _noResultsText.setTextSize(NO_RESULTS_TEXT_SIZE);
                    _noResultsText.setTextColor(Color.BLACK);
                    _noResultsText.setGravity(Gravity.CENTER);
                    _noResultsText.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            // Tapping the message forces a reload. A successful result reaches
                            // parseCMSPage, which hides the message.
                            cmsPageLoader.forceLoad();
                        }

                    });
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    params.gravity = Gravity.CENTER;

                    _mainLayout.addView(_noResultsText, params);
                }
                _noResultsText.setVisibility(View.VISIBLE);
                // Hides the spinner so the message is not covered.
                _loadingProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onTryAgain() {
                cmsPageLoader.forceLoad();
            }

        };
    }

    /**
     * Stores the loaded page and tries to draw it. Drawing waits for attachViews if the views are
     * not attached yet.
     */
    private void parseCMSPage(CMSPage cmsPage) {
        if (_noResultsText != null) {
            _noResultsText.setVisibility(LinearLayout.GONE);
        }

        _cmsPage = cmsPage;

        // Does nothing yet if the views have not been attached, so attachViews will draw the page
        // later.
        populateViews();
    }

    /**
     * Called from both attachViews and parseCMSPage, and draws only when both have run. Each
     * drawing pass adds new list cells.
     */
    private void populateViews() {
        _loadingProgressBar.bringToFront();

        if (_cmsPage != null && _viewsAttached) {
            populateBillboards(_cmsPage.getBillboardLayouts());
            populatePromos(_cmsPage.getTabletPromoLayouts());
            populateList(_cmsPage.getWidgetLayouts());

            // The loading bar is hidden only after a page has been drawn.
            _loadingProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * A null or empty list leaves the billboard container GONE.
     */
    private void populateBillboards(ArrayList<BillboardLayout> billboardLayouts) {
        if (billboardLayouts != null) {
            int billBoardSize = billboardLayouts.size();
            if (billBoardSize > 0) {
                _billboardFlipper.populate(billboardLayouts);
                _billboardLayout.setVisibility(LinearLayout.VISIBLE);
            }
        }
    }

    // Populates the first two stack promos
    private void populatePromos(ArrayList<WidgetLayout> tabletPromoLayouts) {
        if (tabletPromoLayouts != null) {
            int promoCount = 0;
            for (WidgetLayout widget : tabletPromoLayouts) {
                // Stops once both promo slots are filled.
                if (promoCount == 2) {
                    break;
                }

                if (widget.getViewStyle() == CMSMobileViewStyle.Stack) {
                    if (promoCount == 0) {
                        populatePromo(_promoLeftTop, _promoLeftTopLayout, _promoLeftTopTitle, widget, 1);
                    } else {
                        populatePromo(_promoRightBottom, _promoRightBottomLayout, _promoRightBottomTitle, widget, 2);
                    }
                    promoCount++;
                }
            }
        }
    }

    /**
     * Records a promo click for metrics. For a link type X and a blank link, cm_re is
     * "Promo1-_-X-_-all"; with link "abc" it ends in "-_-abc". The same value is sent as both the
     * cm_sp and cm_re parameters.
     */
    private void coreMetricsPromo(WidgetLayout widgetLayout, int promoNum) {

        String nm = widgetLayout.getLinkType() + "|";
        // The link type is turned into a string before being added to the base browse API URL.
        String ul = UrlHlpr.addBaseBrowseApiUrl(widgetLayout.getLinkType() + "");
        String cm_re = "";
        if (widgetLayout.getLink().trim().length() == 0) {
            cm_re = "Promo" + promoNum + "-_-" + widgetLayout.getLinkType() + "-_-" + "all";
        } else {
            cm_re = "Promo" + promoNum + "-_-" + widgetLayout.getLinkType() + "-_-" + widgetLayout.getLink();
        }

        CoreMetricsHlpr.recordCoreMetricsManualLink(this, "TABLETAPP|Home Page", nm, ul, ul, "?cm_sp=" + cm_re, "&cm_re=" + cm_re);

    }

    /**
     * Fills one promo panel: products, click handling, title text, color and size, and the
     * background image. It then shows the container for the current orientation.
     */
    private void populatePromo(MobileProductStackWidget stackWidget, final RelativeLayout promoLayout, SansTextView titleView, final WidgetLayout widgetLayout,
            int promoNum) {
        stackWidget.setCoreMetricsInfo(widgetLayout.getLinkType().toString(), promoNum, "TABLETAPP|Home Page");
        // Final copy so the anonymous click listener can pass the promo number to
        // coreMetricsPromo.
        final int currentPromo = promoNum;

        // Created here and captured by the image callback below, which turns the loaded bitmap
        // into a drawable.
        final DrawableHlpr drawableHlpr = DrawableHlpr.newInstance(this);

        stackWidget.populateProduct(widgetLayout.getMobileProducts(), widgetLayout.getShowSaving());
        // The listener goes on the whole panel, so tapping anywhere in it blinks the panel,
        // records the click and follows the widget's link.
        promoLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Start animation
                v.startAnimation(AnimationHlpr.getBlinkAnimation());

                coreMetricsPromo(widgetLayout, currentPromo);

                // Do link
                LinkHlpr.handleWidgetLayoutLink(v.getContext(), widgetLayout, -1);
            }
        });

        String title = widgetLayout.getTitle();
        String titleFontSize = widgetLayout.getTitleFontSize();
        String titleFontColor = widgetLayout.getTitleColor();

        // Populate text
        if (title != null && !GenHlpr.isStringEmpty(title)) {
            titleView.setText(title);
        }

        // Set font color
        if (titleFontColor != null && !GenHlpr.isStringEmpty(titleFontColor)) {
            // The CMS sends colors without a leading '#', so one is added: "ff0000" becomes
            // "#ff0000".
            titleFontColor = "#" + titleFontColor.trim();

            // If the string cannot be parsed, the title is set to black, not left at its earlier
            // color.
            int parsedColor = Color.BLACK;

            try {
                parsedColor = Color.parseColor(titleFontColor);
            } catch (IllegalArgumentException err) {
            }

            titleView.setTextColor(parsedColor);
        }

        // Set text font size
        if (titleFontSize != null && !GenHlpr.isStringEmpty(titleFontSize)) {
            // The CMS font size must be an integer string. Any other value keeps the earlier
            // text size.
            try {
                // Integer.valueOf("18") times 1.0 gives 18 sp.
                titleView.setTextSize(Integer.valueOf(titleFontSize) * PROMO_CMS_FONT_SIZE_MULTIPLIER);
            } catch (NumberFormatException err) {
            }
        }

        // The image is fetched by its full URL. On success the bitmap becomes the panel's
        // background; on failure the panel keeps its white background.
        HSNImageHlpr.loadLazyBitmapOnlyByFullUrl_5_8_0(widgetLayout.getImageName(), new AsyncImageLoader2.ImageCallback() {

                @Override
                public void imageLoaded(Bitmap bitmap, String imageUrl, String tag) {
                    BackgroundHlpr.setBackgroundDrawable(promoLayout, drawableHlpr.getDrawableFromBitmap(bitmap));
                }

                @Override
                public void imageFailedLoad(String imageUrl, String tag) {
                }

            }, null);

        // Show promo -->
        if (HSNScreen.getIsLandScape()) {
            _promoLandRelativeLayout.setVisibility(RelativeLayout.VISIBLE);
        } else {
            _promoPortRelativeLayout.setVisibility(RelativeLayout.VISIBLE);
        }
    }

    /**
     * Records a list-cell click. For link type X, link "abc" and cell 3: nm is "X/abc" and cm_re
     * is "List-_-Cell3-_-abc", sent as both cm_sp and cm_re.
     */
    private void coreMetricsListCell(int counter, WidgetLayout widgetLayout) {
        String nm = widgetLayout.getLinkType() + "/" + widgetLayout.getLink();
        String ul = UrlHlpr.addBaseBrowseApiUrl(nm);
        String cm_re = "List-_-Cell" + counter + "-_-" + widgetLayout.getLink();
        CoreMetricsHlpr.recordCoreMetricsManualLink(this, "TABLETAPP|Home Page", nm, ul, ul, "?cm_sp=" + cm_re, "&cm_re=" + cm_re);
    }

    /**
     * Android calls this only for configuration changes the activity handles itself instead of
     * being recreated, so the views are resized in place.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Show the correct layout
        showRotatedLayout();
    }

    private void showRotatedLayout() {
        _loadingProgressBar.bringToFront();

        // Get screen params
        calculatParams();

        // Set all the params -->
        _billboardLayout.setLayoutParams(getBillboardLayoutParams());

        _listScrollView.setLayoutParams(getListScrollViewLayoutParams());
        _listLayout.setLayoutParams(getListLayoutLayoutParams());

        int height = getListItemHeight();
        int i = 1;

        for (HSNWebView2 webView : _listWebViewItems) {
            // Every cell gets the new width and height; only the last one, where i equals the list
            // size, has no bottom margin.
            webView.setLayoutParams(getListItemLayoutParams(_listWidth, height, (i == _listWebViewItems.size())));
            i++;
        }

        // Only the container for the new orientation gets fresh params.
        if (HSNScreen.getIsLandScape()) {
            _promoLandRelativeLayout.setLayoutParams(getPromoLayoutParams());
        } else {
            _promoPortRelativeLayout.setLayoutParams(getPromoLayoutParams());
        }

        // Moves the three promo children into the container for the new orientation.
        updatePromoLayout(false);

        _promoLeftTop.setLayoutParams(getPromoLeftTopWidgetLayoutParams());
        _promoLeftTopTitle.setLayoutParams(getPromoLeftTopTitleLayoutParams());

        _promoRightBottom.setLayoutParams(getPromoRightBottomWidgetLayoutParams());
        _promoRightBottomTitle.setLayoutParams(getPromoRightBottomTitleLayoutParams());

        // Each stack widget then updates its own contents for the new orientation.
        _promoLeftTop.handleScreenRotation();
        _promoRightBottom.handleScreenRotation();
    }

    /**
     * On rotation (isInit false) both containers are hidden, the current one is shown again, and
     * the three children are removed from the other one. A view can have only one parent, so
     * addView would throw IllegalStateException if they were still attached there.
     */
    private void updatePromoLayout(boolean isInit) {
        if (!isInit) {
            _promoLandRelativeLayout.setVisibility(RelativeLayout.GONE);
            _promoPortRelativeLayout.setVisibility(RelativeLayout.GONE);

            if (HSNScreen.getIsLandScape()) {
                _promoLandRelativeLayout.setVisibility(RelativeLayout.VISIBLE);

                _promoPortRelativeLayout.removeView(_promoLeftTopLayout);
                _promoPortRelativeLayout.removeView(_promoSpacerLinearLayout);
                _promoPortRelativeLayout.removeView(_promoRightBottomLayout);
            } else {
                _promoPortRelativeLayout.setVisibility(RelativeLayout.VISIBLE);

                _promoLandRelativeLayout.removeView(_promoLeftTopLayout);
                _promoLandRelativeLayout.removeView(_promoSpacerLinearLayout);
                _promoLandRelativeLayout.removeView(_promoRightBottomLayout);
            }
        }

        if (HSNScreen.getIsLandScape()) {
            // Landscape puts the panels side by side with the spacer between them; portrait stacks
            // them with the spacer in between.
            _promoLandRelativeLayout.addView(_promoSpacerLinearLayout, getPromoLandSpacerLayoutParams());
            _promoLandRelativeLayout.addView(_promoRightBottomLayout, getPromoLandRightLayoutParams());
            _promoLandRelativeLayout.addView(_promoLeftTopLayout, getPromoLandLeftLayoutParams());
        } else {
            _promoPortRelativeLayout.addView(_promoLeftTopLayout, getPromoPortLeftLayoutParams());
            _promoPortRelativeLayout.addView(_promoSpacerLinearLayout, getPromoPortSpacerLayoutParams());
            _promoPortRelativeLayout.addView(_promoRightBottomLayout, getPromoPortRightLayoutParams());
        }
    }

    // Promo port layout params --------->
    private RelativeLayout.LayoutParams getPromoPortLeftLayoutParams() {
        // Portrait: each panel is as wide as the whole promo column and half its height; the top
        // panel sits at the top.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(_promoWidth, _promoEachHeight);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        return params;
    }

    private RelativeLayout.LayoutParams getPromoPortRightLayoutParams() {
        // Placed below the spacer, which is itself below the top panel, giving top panel, gutter,
        // bottom panel.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(_promoWidth, _promoEachHeight);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.BELOW, R.id.PromoSpacer);

        return params;
    }

    private RelativeLayout.LayoutParams getPromoPortSpacerLayoutParams() {
        // Full column width, gutter height.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(_promoWidth, _gutterBetweenItemsMarginSize);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.BELOW, R.id.PromoLeftTop);

        return params;
    }

    // Promo land layout params ------->
    private RelativeLayout.LayoutParams getPromoLandLeftLayoutParams() {
        // Landscape: each panel is half the promo width and the full promo height.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(_promoEachWidth, _promoHeight);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        return params;
    }

    private RelativeLayout.LayoutParams getPromoLandSpacerLayoutParams() {
        // Gutter-wide strip placed between the two panels by their ids.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(_gutterBetweenItemsMarginSize, _promoHeight);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.LEFT_OF, R.id.PromoRightBottom);
        params.addRule(RelativeLayout.RIGHT_OF, R.id.PromoLeftTop);

        return params;
    }

    private RelativeLayout.LayoutParams getPromoLandRightLayoutParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(_promoEachWidth, _promoHeight);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        return params;
    }

    /**
     * The widget fills the panel. In landscape it sits to the right of its title, vertically
     * centered; in portrait it sits below the title, at the bottom.
     */
    private RelativeLayout.LayoutParams getPromoLeftTopWidgetLayoutParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        if (HSNScreen.getIsLandScape()) {
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.RIGHT_OF, R.id.PromoLeftTopTitle);
        } else {
            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.BELOW, R.id.PromoLeftTopTitle);
        }

        return params;
    }

    private RelativeLayout.LayoutParams getPromoRightBottomWidgetLayoutParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        if (HSNScreen.getIsLandScape()) {
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.RIGHT_OF, R.id.PromoRightBottomTitle);
        } else {
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.BELOW, R.id.PromoRightBottomTitle);
        }

        return params;
    }

    private RelativeLayout.LayoutParams getPromoLeftTopTitleLayoutParams() {
        RelativeLayout.LayoutParams params;
        if (HSNScreen.getIsLandScape()) {
            // In landscape the left title is 30% of a panel's width and the right title is 35%.
            // For example, a 320 px panel gives 96 px and 112 px.
            params = new RelativeLayout.LayoutParams((int) (_promoEachWidth * 0.3), RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        } else {
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }

        return params;
    }

    private RelativeLayout.LayoutParams getPromoRightBottomTitleLayoutParams() {
        RelativeLayout.LayoutParams params;
        if (HSNScreen.getIsLandScape()) {
            params = new RelativeLayout.LayoutParams((int) (_promoEachWidth * 0.35), RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        } else {
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }

        return params;
    }

    /**
     * The billboard sits at the top left. A gutter below separates it from the promos or list; in
     * landscape a right gutter separates it from the list.
     */
    private RelativeLayout.LayoutParams getBillboardLayoutParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(_billboardWidth, _billboardHeight);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.bottomMargin = _gutterBetweenItemsMarginSize;

        if (HSNScreen.getIsLandScape()) {
            params.rightMargin = _gutterBetweenItemsMarginSize;
        }

        return params;
    }

    private int getBillboardWidth() {
        if (HSNScreen.getIsLandScape()) {
            // In landscape the billboard takes 55% of the usable screen width.
            return (int) (HSNScreen.getUsableDisplayWidth2() * BILLBOARD_WIDTH_PERCENT) - _gutterBetweenItemsMarginSize - _mainContainerLeftRightPaddingSize * 2;
        } else // Portrait mode
        {
            // Billboard will always be the full screen width in portrait.
            return HSNScreen.getUsableDisplayWidth2() - _mainContainerLeftRightPaddingSize * 2;
        }
    }

    private int getBillboardHeight(int billboardWidth) {
        // The height comes from HSNScreen for the given width, so the two stay in step.
        return HSNScreen.getBillboardHeight(billboardWidth);
    }

    private int getListItemHeight() {
        // A fixed width-to-height ratio. For example, a 450 px width gives (int) 180.48 = 180 px.
        return (int) (_listWidth / 2.4933333f);
    }

    /**
     * Builds one web-view cell per widget layout that has HTML, skipping empty ones. A null or
     * empty list leaves the scroll view hidden.
     */
    private void populateList(ArrayList<WidgetLayout> widgetLayouts) {
        int height = getListItemHeight();

        if (widgetLayouts != null && widgetLayouts.size() > 0) {

            int i = 1;
            for (final WidgetLayout widgetLayout : widgetLayouts) {
                String html = widgetLayout.getHtmlContent();
                if (!GenHlpr.isStringEmpty(html)) {
                    // The cell number counts only added cells, so skipped widgets do not take a
                    // number.
                    final int cellCounter = i;
                    HSNWebView2 webView = new HSNWebView2(this, -1, true, new HSNWebView2.HSNWebViewListener() {

                        @Override
                        public boolean onClick(View view) {
                            coreMetricsListCell(cellCounter, widgetLayout);
                            LinkHlpr.handleWidgetLayoutLink(view.getContext(), widgetLayout, -1);
                            // Returning true reports that this listener handled the click.
                            return true;
                        }

                        @Override
                        public void onCloseWebView() {
                        }

                        @Override
                        public void onGoBack(String url) {

                        }

                    });
                    webView.loadHtml(widgetLayout.getHtmlContent());

                    // Add to list layout
                    _listWebViewItems.add(webView);
                    _listLayout.addView(webView, getListItemLayoutParams(_listWidth, height, (i == widgetLayouts.size())));
                    i++;

                }
            }

            // Scrolls back to the top before the list is shown.
            _listScrollView.smoothScrollTo(0, 0);
            _listScrollView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * LinearLayout params, because the cells are children of the vertical list.
     */
    private ViewGroup.MarginLayoutParams getListItemLayoutParams(int width, int height) {
        return new LinearLayout.LayoutParams(width, height);
    }

    private ViewGroup.MarginLayoutParams getListItemLayoutParams(int width, int height, boolean isLast) {
        ViewGroup.MarginLayoutParams params = getListItemLayoutParams(width, height);

        if (!isLast) {
            // Every cell except the last gets a gutter below it.
            params.bottomMargin = _gutterBetweenItemsMarginSize;
        }

        return params;
    }

    private FrameLayout.LayoutParams getListLayoutLayoutParams() {
        // ScrollView is a FrameLayout, so its child needs FrameLayout params.
        return new FrameLayout.LayoutParams(_listWidth, _listHeight);
    }

    private RelativeLayout.LayoutParams getListScrollViewLayoutParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(_listWidth, _listHeight);

        if (HSNScreen.getIsLandScape()) {
            // Landscape puts the list to the right of the billboard. Portrait puts it below the
            // billboard and to the right of the portrait promo column.
            params.addRule(RelativeLayout.RIGHT_OF, R.id.BillboardLayout);
        } else // Portrait mode
        {
            params.addRule(RelativeLayout.BELOW, R.id.BillboardLayout);
            params.addRule(RelativeLayout.RIGHT_OF, R.id.PromoLayoutPort);
        }

        return params;
    }

    private int getListHeight(int billboardHeight) {
        if (HSNScreen.getIsLandScape()) {
            // In landscape the list runs the full height beside the billboard.
            return HSNScreen.getUsableDisplayHeight2() - (_mainContainerTopBottomPaddingSize * 2);
        } else // Portrait mode
        {
            // Example: a usable height of 1200, billboard 400, gutter 16 and padding 16 give 1200
            // - 400 - 16 - 32 = 752.
            return HSNScreen.getUsableDisplayHeight2() - billboardHeight - _gutterBetweenItemsMarginSize - (_mainContainerTopBottomPaddingSize * 2);
        }
    }

    private int getListWidth(int billboardWidth) {
        // Cap of 450 scaled by the multiplier HSNResHlpr.getDensityMultiplier returns; with 1.0
        // the cap is 450 px.
        int calWidth = (int) (450f * HSNResHlpr.getDensityMultiplier());

        int avaliableWidth;
        if (HSNScreen.getIsLandScape()) {
            // Landscape example: 1280 - 656 - 16 - 32 = 576, which the 450 cap cuts to 450.
            avaliableWidth = HSNScreen.getUsableDisplayWidth2() - billboardWidth - _gutterBetweenItemsMarginSize - (_mainContainerLeftRightPaddingSize * 2);
        } else {
            // Portrait example: (800 - 16 - 32) / 2 = 376, below the cap, so the list is 376 px
            // wide.
            avaliableWidth = (HSNScreen.getUsableDisplayWidth2() - _gutterBetweenItemsMarginSize - (_mainContainerLeftRightPaddingSize * 2)) / 2;
        }

        if (avaliableWidth > calWidth) {
            avaliableWidth = calWidth;
        }

        return avaliableWidth;
    }

    private RelativeLayout.LayoutParams getPromoLayoutParams() {
        // The promo container sits below the billboard, with a gutter on its right before the
        // list.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(_promoWidth, _promoHeight);
        params.addRule(RelativeLayout.BELOW, R.id.BillboardLayout);
        params.rightMargin = _gutterBetweenItemsMarginSize;

        return params;
    }

    private int getPromoHeight(int billboardHeight) {
        // Space below the billboard, the same formula as the portrait list height: 752 in the
        // example above.
        return HSNScreen.getUsableDisplayHeight2() - billboardHeight - _gutterBetweenItemsMarginSize - (_mainContainerTopBottomPaddingSize * 2);
    }

    private int getEachPromoHeight(int promoHeight) {
        if (!HSNScreen.getIsLandScape()) {
            // Portrait stacks two panels around a gutter. For example, (752 - 16) / 2 = 368 each.
            return (promoHeight - _gutterBetweenItemsMarginSize) / 2;
        }

        return promoHeight;
    }

    private int getPromoWidth(int billboardWidth, int listWidth) {
        if (!HSNScreen.getIsLandScape()) {
            // Portrait: the width left of the list. For example, 800 - 376 - 16 - 32 = 376.
            return HSNScreen.getUsableDisplayWidth2() - listWidth - _gutterBetweenItemsMarginSize - (_mainContainerLeftRightPaddingSize * 2);
        }

        // Landscape: as wide as the billboard above it.
        return billboardWidth;
    }

    private int getEachPromoWidth(int promoWidth) {
        if (HSNScreen.getIsLandScape()) {
            // Landscape splits the width around a gutter. For example, (656 - 16) / 2 = 320 each.
            return (promoWidth - _gutterBetweenItemsMarginSize) / 2;
        }

        return promoWidth;
    }

    private void calculatParams() {
        // All the params are calculated in order, be carefull if you delete or mess with
        // the order.
        _billboardWidth = getBillboardWidth();
        // Each size depends on ones computed before it: billboard width, then its height, then the
        // list sizes, then the promo sizes.
        _billboardHeight = getBillboardHeight(_billboardWidth);
        _listHeight = getListHeight(_billboardHeight);
        _listWidth = getListWidth(_billboardWidth);
        _promoHeight = getPromoHeight(_billboardHeight);
        _promoWidth = getPromoWidth(_billboardWidth, _listWidth);
        _promoEachWidth = getEachPromoWidth(_promoWidth);
        _promoEachHeight = getEachPromoHeight(_promoHeight);
    }

    @SuppressWarnings("unused")
    private void logParams() {
        HSNLog.logDebugMessage2(LOG_TAG, "BB Width: " + _billboardWidth);
        HSNLog.logDebugMessage2(LOG_TAG, "BB Height: " + _billboardHeight);
        HSNLog.logDebugMessage2(LOG_TAG, "List Width: " + _listWidth);
        HSNLog.logDebugMessage2(LOG_TAG, "List height: " + _listHeight);
        HSNLog.logDebugMessage2(LOG_TAG, "Promo Width: " + _promoWidth);
        HSNLog.logDebugMessage2(LOG_TAG, "Promo Height: " + _promoHeight);
        HSNLog.logDebugMessage2(LOG_TAG, "Each Promo Width: " + _promoEachWidth);
        HSNLog.logDebugMessage2(LOG_TAG, "Each Promo Height: " + _promoEachHeight);
    }
}
