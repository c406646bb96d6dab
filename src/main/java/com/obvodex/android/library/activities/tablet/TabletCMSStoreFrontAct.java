/*
 * Builds a tablet store-front screen from a loaded CMS page: a billboard carousel, up to two
 * product-stack promos and a scrolling list of HTML cells and bread-box rows. onCreate builds the
 * views and starts the page loader. attachViews computes every size with calculatParams and adds
 * the views. populateViews fills them only once the page has arrived and the views are attached,
 * whichever comes last. Sizes come from the usable display size and orientation. A configuration
 * change recomputes them and moves the two promo cells between the portrait and landscape
 * containers.
 */
package com.obvodex.android.library.activities.tablet;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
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
import com.obvodex.android.library.adapters.RowViewTextWithRightImage;
import com.obvodex.android.library.enumerator.CMSMobileViewStyle;
import com.obvodex.android.library.enumerator.LinkType;
import com.obvodex.android.library.helpers.AnimationHlpr;
import com.obvodex.android.library.helpers.CoreMetricsHlpr;
import com.obvodex.android.library.helpers.IntentHlpr;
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
import com.obvodex.android.library.intents.RefinementIntentHelper;
import com.obvodex.android.library.interfaces.ErrorCallback;
import com.obvodex.android.library.models.Dimen;
import com.obvodex.android.library.models.cms.BillboardLayout;
import com.obvodex.android.library.models.cms.CMSPage;
import com.obvodex.android.library.models.cms.WidgetLayout;
import com.obvodex.android.library.models.cms.breadbox.BreadBox;
import com.obvodex.android.library.models.cms.breadbox.BreadBoxItem;
import com.obvodex.android.library.widgets.LoadingProgressBar2;
import com.obvodex.android.library.widgets.billboards.BillboardFlipper;
import com.obvodex.android.library.widgets.images.HSNImage;
import com.obvodex.android.library.widgets.layouts.HSNRelativeLayout;
import com.obvodex.android.library.widgets.product.MobileProductStackWidget;
import com.obvodex.android.library.widgets.text.SansTextView;
import com.obvodex.android.library.widgets.webview.HSNWebView2;

import java.util.ArrayList;

/**
 * Sizes are fixed pixel values worked out from the display, not from XML. The view ids below let
 * RelativeLayout rules point at sibling views.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class TabletCMSStoreFrontAct extends BaseActivity {

    /**
     * Tag used by logParams for its debug output.
     */
    private static final String LOG_TAG = "TabletCMSStoreFrontAct";

    /**
     * View ids given with setId so that RelativeLayout BELOW, RIGHT_OF and LEFT_OF rules can refer
     * to these views. Each value must stay distinct, because the rules look views up by id among
     * siblings.
     */
    private static final int BILLBOARD_LAYOUT_ID = 12;
    private static final int PROMO_PORT_LAYOUT_ID = 1;
    private static final int PROMO_LAND_LAYOUT_ID = 2;
    private static final int PROMO_LEFT_TOP_LAYOUT_ID = 3;
    private static final int PROMO_SPACER_LAYOUT_ID = 4;
    private static final int PROMO_RIGHT_BOTTOM_LAYOUT_ID = 5;
    private static final int PROMO_RIGHT_BOTTOM_TITLE_ID = 6;
    private static final int PROMO_RIGHT_BOTTOM_STACK_ID = 7;
    private static final int PROMO_LEFT_TOP_TITLE_ID = 8;
    private static final int PROMO_LEFT_TOP_STACK_ID = 9;
    private static final int LIST_SCOLL_VIEW_ID = 10;
    private static final int LIST_LAYOUT_ID = 11;

    /**
     * Factor applied to a CMS-supplied promo title font size in populatePromo. At 1.0 the CMS
     * value is used unchanged, so a size of 18 gives 18.
     */
    private static final float PROMO_CMS_FONT_SIZE_MULTIPLIER = 1.0f;

    // Mobile MDPI Values
    private static final int MDPI_GUTTER_MARGIN_SIZE = 8;
    /**
     * Base sizes, colour and padding at mdpi. The gutter and padding values pass through
     * HSNResHlpr.getScreenSizeLayoutDimenInt with the screen multiplier before use. The text sizes
     * are handed to setTextSize as they are.
     */
    private static final int MDPI_NO_RESULTS_TEXT_SIZE_2 = 25;
    private static final int MDPI_BREADBOX_HEADER_TEXT_SIZE = 25;
    private static final int MDPI_PROMO_TEXT_SIZE = 15;
    private static final int MDPI_PROMO_TEXT_COLOR = Color.BLACK;
    private static final int MDPI_PROMO_TEXT_PADDING = 5;

    /**
     * In landscape the billboard takes this share of the usable width, before the gutter and side
     * padding are taken off (see getBillboardWidth).
     */
    private static final float BILLBOARD_WIDTH_PERCENT = 0.55f;

    /**
     * Gutter between billboard, list, promos and list items. The constructor seeds it with the
     * mdpi value, and createViews replaces it with a value scaled for the screen.
     */
    private int _gutterBetweenItemsMarginSize;
    private int _mainContainerLeftRightPaddingSize;
    private int _mainContainerTopBottomPaddingSize;
    /**
     * Centred container holding the loading bar, billboard, list scroll view and both promo
     * containers. Their RelativeLayout rules are resolved inside it.
     */
    private RelativeLayout _mainLayout;
    private LinearLayout _listLayout;
    /**
     * Only one of the two promo containers holds the left/top cell, spacer and right/bottom cell
     * at a time, chosen by orientation in updatePromoLayout.
     */
    private HSNRelativeLayout _promoPortRelativeLayout;
    private HSNRelativeLayout _promoLandRelativeLayout;
    private HSNRelativeLayout _promoLeftTopLayout;
    private HSNRelativeLayout _promoRightBottomLayout;
    private LinearLayout _promoSpacerLinearLayout;
    private LinearLayout _billboardLayout;

    /**
     * Every list web view and bread-box row made for the current page is tracked here. Rotation
     * can then re-size them, and the web views also get pause and resume. Both lists are replaced
     * when a new store-front link arrives.
     */
    private ArrayList<HSNWebView2> _listWebViewItems;
    private ArrayList<RelativeLayout> _listBreadBoxItems;
    private SansTextView _noResultsText;
    private LoadingProgressBar2 _loadingProgressBar;
    private BillboardFlipper _billboardFlipper;
    private MobileProductStackWidget _promoLeftTopStack;
    private MobileProductStackWidget _promoRightBottomStack;
    private SansTextView _promoLeftTopTitle;
    private SansTextView _promoRightBottomTitle;
    private ScrollView _listScrollView;

    /**
     * Last page delivered by the loader. It stays null until the first successful load, and
     * populateViews does nothing while it is null.
     */
    private CMSPage _cmsPage;
    private CMSPageLoader _cmsPageLoader;

    /**
     * Pixel sizes written by calculatParams and read by every get*LayoutParams method. They are
     * zero until calculatParams first runs in attachViews.
     */
    private int _listHeight;
    private int _listWidth;
    private int _billboardHeight;
    private int _billboardWidth;
    private int _promoWidth;
    private int _promoHeight;
    private int _promoEachWidth;
    private int _promoEachHeight;

    /**
     * Screen-size multiplier read once in createViews. It is used to scale gutters, padding and
     * the widgets built later.
     */
    private float _screenSizeMultiplier;

    /**
     * Set only at the end of attachViews. It keeps populateViews from touching views that have not
     * yet been added to the hierarchy.
     */
    private boolean _viewsAttached;

    /**
     * Title and theme colour copied from the page in populateViews. The bread-box cells use them
     * to build their text and colours. The metrics page name is built from the title.
     */
    private String _storeFrontTitle;
    private String _storeThemeColor;
    private String _coreMetricsPage;

    /**
     * Starts every view reference as null. The views are built in createViews during onCreate, so
     * no view field is used before then.
     */
    public TabletCMSStoreFrontAct() {
        _mainLayout = null;
        _listLayout = null;
        _promoPortRelativeLayout = null;
        _promoLandRelativeLayout = null;
        _promoLeftTopLayout = null;
        _promoRightBottomLayout = null;
        _promoSpacerLinearLayout = null;
        _billboardLayout = null;
        _listWebViewItems = new ArrayList<HSNWebView2>();
        _listBreadBoxItems = new ArrayList<RelativeLayout>();
        _noResultsText = null;
        _loadingProgressBar = null;
        _billboardFlipper = null;
        _promoLeftTopStack = null;
        _promoRightBottomStack = null;
        _promoLeftTopTitle = null;
        _promoRightBottomTitle = null;
        _listScrollView = null;
        _cmsPage = null;
        _cmsPageLoader = null;

        // Default values for mobile. Adjusted for mdpi tablet display (looks smaller) so the values aren't that far off.
        _gutterBetweenItemsMarginSize = MDPI_GUTTER_MARGIN_SIZE;

        // this actually only needs to be set once for this page
        _mainContainerLeftRightPaddingSize = MDPI_GUTTER_MARGIN_SIZE;
        _mainContainerTopBottomPaddingSize = MDPI_GUTTER_MARGIN_SIZE;

        _viewsAttached = false;

        _storeFrontTitle = "";
        _storeThemeColor = "";
        _coreMetricsPage = "";
    }

    @Override
    protected void onHandleNewIntent(Intent intent) {
        // Only a store-front link is handled. Any other link type leaves the screen as it is.
        BaseIntentHelper intHlpr = new BaseIntentHelper(intent);

        switch (intHlpr.getLinkType()) {
            case StoreFrontLink:
                // reset the webview list items
                _listWebViewItems = new ArrayList<HSNWebView2>();

                // reset arrlist breadbox items
                _listBreadBoxItems = new ArrayList<RelativeLayout>();

                // Clears the old list rows and hides every section behind the loading bar, so the
                // old page is not shown while the new one loads. populateList only adds rows, so
                // without the removeAllViews the new rows would follow the old ones.
                _listLayout.removeAllViews();
                _billboardLayout.setVisibility(View.GONE);
                _promoPortRelativeLayout.setVisibility(View.GONE);
                _promoLandRelativeLayout.setVisibility(View.GONE);
                _listScrollView.setVisibility(View.GONE);
                _loadingProgressBar.bringToFront();
                _loadingProgressBar.setVisibility(View.VISIBLE);

                // Starts a fresh page load for the intent. Its result goes through parseCMSPage
                // and populateViews.
                getDisplayData();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only builds the views and starts the load here. Sizing and adding the billboard, list
        // and promos wait for attachViews.
        createViews();
    }

    /**
     * Builds the background and main containers, the loading bar, and the unattached billboard,
     * list and promo views, then starts the page load. It must run before attachViews, which adds
     * these views and assumes they exist. The billboard flipper itself is not made here because it
     * needs _billboardWidth, which is computed only in attachViews.
     */
    private void createViews() {
        // set the scale re-size multiplier
        _screenSizeMultiplier = HSNResHlpr.getAppScreenSizeMultipler2();

        // Replaces the constructor's mdpi defaults with values scaled by the multiplier. All size
        // calculations later subtract these values.
        _gutterBetweenItemsMarginSize = HSNResHlpr.getScreenSizeLayoutDimenInt(MDPI_GUTTER_MARGIN_SIZE, _screenSizeMultiplier);

        _mainContainerLeftRightPaddingSize = HSNResHlpr.getScreenSizeLayoutDimenInt(MDPI_GUTTER_MARGIN_SIZE, _screenSizeMultiplier);
        _mainContainerTopBottomPaddingSize = HSNResHlpr.getScreenSizeLayoutDimenInt(MDPI_GUTTER_MARGIN_SIZE, _screenSizeMultiplier);

        // Full-screen background with top and bottom padding of one scaled gutter. The bottom
        // padding is one reason the list and promo heights subtract twice the top/bottom padding.
        RelativeLayout backgrondLayout = new RelativeLayout(this);
        backgrondLayout.setBackgroundColor(Color.parseColor("#CACACA"));
        backgrondLayout.setClipChildren(false);
        backgrondLayout.setPadding(0, _mainContainerTopBottomPaddingSize, 0, _mainContainerTopBottomPaddingSize);
        backgrondLayout.setClipToPadding(false); // This allows the stack to draw into the parent's padding so that the shadows fade out before being cut off
        setContentView(backgrondLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

        // Sizes to its content and is centred, so the fixed widths worked out in calculatParams
        // decide the width of the whole page.
        _mainLayout = new RelativeLayout(this);
        _mainLayout.setBackgroundColor(Color.TRANSPARENT);
        _mainLayout.setClipChildren(false);
        RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        relParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        backgrondLayout.addView(_mainLayout, relParams);

        addLoadingAnimation(); // add loading animation first so it always stays on top

        createBillboardLayout();
        createListLayout();
        createPromoLayout(_screenSizeMultiplier); // this creates the promo widgets so resource the exist before trying to use them and to ensure sizes are correct

        // make sure when events create/update widget layouts they are added to the main layout at a higher index than the list layout
        // that way it's always on top and will catch the mouse/touch events and make sure they are at top of list so the can be use when calculating
        // the order they are added to list then order will be wrong and layout parms will update / position all wrong.

        _loadingProgressBar.bringToFront();

        // The load can complete before or after attachViews. In either order, populateViews waits
        // for both the page and the attached views.
        getDisplayData();
    }

    @Override
    protected void attachViews() {
        // call and store all the calculate re-size widths, heights, gutter sizes, etc
        calculatParams();

        // Both stacks show square images sized at 60% of one promo cell's width. For example, a
        // 336 px landscape cell gives 201 x 201 (336 x 0.6 = 201.6, truncated).
        Dimen imageDimen = new Dimen((int) (_promoEachWidth * 0.6f), (int) (_promoEachWidth * 0.6f));
        _promoRightBottomStack.setImageDimen(imageDimen);
        _promoLeftTopStack.setImageDimen(imageDimen);

        // Adding a child puts it last in drawing order. bringToFront after each attach step keeps
        // the loading bar drawn above the views just added.
        _loadingProgressBar.bringToFront();

        // Billboard goes in first because the list and promo containers are placed relative to
        // BILLBOARD_LAYOUT_ID.
        attachBillboardLayout();

        _loadingProgressBar.bringToFront();

        attachListLayout();

        _loadingProgressBar.bringToFront();

        attachPromoLayout();

        _loadingProgressBar.bringToFront();

        // make sure all views are attached so they are available for use
        _viewsAttached = true;

        // if available populate views
        populateViews();
    }

    /**
     * Both orientation containers are added with the same size and position. Only the one for the
     * current orientation receives the cells and, once a promo is filled, is made visible.
     */
    private void attachPromoLayout() {
        _mainLayout.addView(_promoPortRelativeLayout, getPromoLayoutParams());
        _mainLayout.addView(_promoLandRelativeLayout, getPromoLayoutParams());

        // Passing true adds the cells to the current container without first removing them from
        // the other one. This is correct only on the first attach, when no container holds them
        // yet.
        updatePromoLayout(true);

        attachPromoWidgets();
    }

    /**
     * Each promo cell gets its title at the top and its product stack filling the rest. The
     * stack's rules refer to the title id, so both must be in the same cell.
     */
    private void attachPromoWidgets() {
        _promoRightBottomLayout.addView(_promoRightBottomTitle, getPromoRightBottomTitleLayoutParams());
        _promoRightBottomLayout.addView(_promoRightBottomStack, getPromoRightBottomStackLayoutParams());

        _promoLeftTopLayout.addView(_promoLeftTopTitle, getPromoLeftTopTitleLayoutParams());
        _promoLeftTopLayout.addView(_promoLeftTopStack, getPromoLeftTopStackLayoutParams());
    }

    /**
     * Both orientation containers start hidden. populatePromo shows one only when a promo is
     * actually filled, so a page without stack promos shows no promo area.
     */
    private void createPromoLayout(float screenSizeMultiplier) {
        _promoPortRelativeLayout = new HSNRelativeLayout(this);
        _promoPortRelativeLayout.setId(PROMO_PORT_LAYOUT_ID);
        _promoPortRelativeLayout.setBackgroundColor(Color.TRANSPARENT);
        _promoPortRelativeLayout.setClipChildren(false);
        _promoPortRelativeLayout.setVisibility(View.GONE);

        _promoLandRelativeLayout = new HSNRelativeLayout(this);
        _promoLandRelativeLayout.setId(PROMO_LAND_LAYOUT_ID);
        _promoLandRelativeLayout.setBackgroundColor(Color.TRANSPARENT);
        _promoLandRelativeLayout.setClipChildren(false);
        _promoLandRelativeLayout.setVisibility(View.GONE);

        // The two cells are white panels that get their CMS background image later. The spacer is
        // a transparent gap one gutter in size between them.
        _promoLeftTopLayout = new HSNRelativeLayout(this);
        _promoLeftTopLayout.setBackgroundColor(Color.WHITE);
        _promoLeftTopLayout.setId(PROMO_LEFT_TOP_LAYOUT_ID);
        _promoLeftTopLayout.setClipChildren(false);

        _promoSpacerLinearLayout = new LinearLayout(this);
        _promoSpacerLinearLayout.setId(PROMO_SPACER_LAYOUT_ID);
        _promoSpacerLinearLayout.setBackgroundColor(Color.TRANSPARENT);

        _promoRightBottomLayout = new HSNRelativeLayout(this);
        _promoRightBottomLayout.setBackgroundColor(Color.WHITE);
        _promoRightBottomLayout.setId(PROMO_RIGHT_BOTTOM_LAYOUT_ID);
        _promoRightBottomLayout.setClipChildren(false);

        // create the widgets
        createPromoWidgets(screenSizeMultiplier);
    }

    private void createPromoWidgets(float screenSizeMultiplier) {
        // Titles get scaled padding on the left, right and bottom but none on top. The text
        // therefore sits at the top edge of its cell.
        int titlePadding = HSNResHlpr.getScreenSizeLayoutDimenInt(MDPI_PROMO_TEXT_PADDING, screenSizeMultiplier);

        _promoRightBottomTitle = new SansTextView(this, true);
        _promoRightBottomTitle.setBackgroundColor(Color.TRANSPARENT);
        _promoRightBottomTitle.setId(PROMO_RIGHT_BOTTOM_TITLE_ID);
        _promoRightBottomTitle.setTextColor(MDPI_PROMO_TEXT_COLOR);
        _promoRightBottomTitle.setTextSize(MDPI_PROMO_TEXT_SIZE);
        _promoRightBottomTitle.setTypeface(_promoRightBottomTitle.getTypeface(), Typeface.BOLD);
        _promoRightBottomTitle.setPadding(titlePadding, 0, titlePadding, titlePadding);

        _promoRightBottomStack = new MobileProductStackWidget(this, true, screenSizeMultiplier);
        _promoRightBottomStack.setBackgroundColor(Color.TRANSPARENT);
        _promoRightBottomStack.setId(PROMO_RIGHT_BOTTOM_STACK_ID);
        _promoRightBottomStack.setClipChildren(false);

        _promoLeftTopTitle = new SansTextView(this, true);
        _promoLeftTopTitle.setBackgroundColor(Color.TRANSPARENT);
        _promoLeftTopTitle.setId(PROMO_LEFT_TOP_TITLE_ID);
        _promoLeftTopTitle.setTextSize(MDPI_PROMO_TEXT_SIZE);
        _promoLeftTopTitle.setTextColor(MDPI_PROMO_TEXT_COLOR);
        _promoLeftTopTitle.setTypeface(_promoLeftTopTitle.getTypeface(), Typeface.BOLD);
        _promoLeftTopTitle.setPadding(titlePadding, 0, titlePadding, titlePadding);

        _promoLeftTopStack = new MobileProductStackWidget(this, true, screenSizeMultiplier);
        _promoLeftTopStack.setBackgroundColor(Color.TRANSPARENT);
        _promoLeftTopStack.setId(PROMO_LEFT_TOP_STACK_ID);
        _promoLeftTopStack.setClipChildren(false);
    }

    /**
     * The scroll view starts hidden and is shown only by populateList once at least one widget
     * layout exists. It keeps one pixel of padding at the top and bottom.
     */
    private void createListLayout() {
        _listScrollView = new ScrollView(this);
        _listScrollView.setBackgroundColor(Color.TRANSPARENT);
        _listScrollView.setId(LIST_SCOLL_VIEW_ID);
        _listScrollView.setPadding(0, 1, 0, 1);
        _listScrollView.setVisibility(View.GONE);

        _listLayout = new LinearLayout(this);
        _listLayout.setBackgroundColor(Color.WHITE);
        _listLayout.setOrientation(LinearLayout.VERTICAL);
        _listLayout.setId(LIST_LAYOUT_ID);
    }

    /**
     * The scroll view is placed in the main layout and holds a single vertical LinearLayout. All
     * list cells are added to that LinearLayout.
     */
    private void attachListLayout() {
        _mainLayout.addView(_listScrollView, getListScrollViewLayoutParams());
        _listScrollView.addView(_listLayout, getListLayoutLayoutParams());
    }

    private void createBillboardLayout() {
        _billboardLayout = new LinearLayout(this);
        _billboardLayout.setBackgroundColor(Color.TRANSPARENT);
        _billboardLayout.setId(BILLBOARD_LAYOUT_ID);
        _billboardLayout.setVisibility(View.GONE);
    }

    private void attachBillboardLayout() {
        _mainLayout.addView(_billboardLayout, getBillboardLayoutParams());

        // The flipper is built here, after calculatParams, because its constructor takes the
        // billboard width. This is why onPause and onResume check it for null.
        _billboardFlipper = new BillboardFlipper(this, _billboardWidth, _screenSizeMultiplier);
        _billboardFlipper.setBackgroundColor(Color.WHITE);
        _billboardLayout.addView(_billboardFlipper, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Checks for null because these widgets may not yet exist when pause is called.
        if (_billboardFlipper != null) {
            _billboardFlipper.onPause();
        }

        if (_promoLeftTopStack != null) {
            _promoLeftTopStack.onPause();
        }

        if (_promoRightBottomStack != null) {
            _promoRightBottomStack.onPause();
        }

        // Pauses every tracked list web view, including those from before the last reload, for as
        // long as they are in the list.
        for (HSNWebView2 webView : _listWebViewItems) {
            webView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Only the billboard and the list web views are resumed here. The promo stacks are paused
        // in onPause but are not resumed in this method.
        if (_billboardFlipper != null) {
            _billboardFlipper.onResume();
        }

        for (HSNWebView2 webView : _listWebViewItems) {
            webView.onResume();
        }
    }

    /**
     * Added first and full-size, covering the whole main layout. Later calls to bringToFront keep
     * it on top until populateViews hides it.
     */
    private void addLoadingAnimation() {
        _loadingProgressBar = new LoadingProgressBar2(this);
        _mainLayout.addView(_loadingProgressBar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
    }

    /**
     * Makes a new loader each time, using the refinement read from the activity's current intent.
     * Each call registers its own completion listener.
     */
    private void getDisplayData() {
        // make the cms page call
        _cmsPageLoader = new CMSPageLoader(this, new RefinementIntentHelper(getIntent()).getRefinement());
        _cmsPageLoader.registerListener(102, new Loader.OnLoadCompleteListener<CMSPage>() {
            @Override
            public void onLoadComplete(Loader<CMSPage> cmdPageLoader, CMSPage cmsPage) {
                CMSPageLoader loader = (CMSPageLoader) cmdPageLoader;

                // A failed load shows either the data-error dialog, whose callbacks can retry the
                // same loader, or the base activity's network-error handling. Which one is decided
                // by loader.showDataError().
                if (loader.getHasException()) {
                    if (loader.showDataError()) {
                        showDataErrorDialog(getCMSPageLoaderErrorCallback(cmdPageLoader), "Store Front");
                    } else {
                        handleNetworkError();
                    }
                } else {
                    // A null page with no exception is ignored, so the loading bar stays visible.
                    if (cmsPage != null) {
                        parseCMSPage(cmsPage);
                    }
                }
            }
        });
    }

    /**
     * Builds the callbacks for the data-error dialog. Both retries call forceLoad on the loader
     * that failed, so its listener from getDisplayData receives the retried result.
     */
    private ErrorCallback getCMSPageLoaderErrorCallback(final Loader<?> cmsPageLoader) {
        return new ErrorCallback() {
            @Override
            public void onCancel() {
                // The tap-to-reload message is made lazily on the first cancel and reused after
                // that. Later cancels only show it again.
                if (_noResultsText == null) {
                    _noResultsText = new SansTextView(TabletCMSStoreFrontAct.this, true);
                    _noResultsText.setText("Data not avaliable. Tab here to try reload.");
                    _noResultsText.setTextSize(MDPI_NO_RESULTS_TEXT_SIZE_2);
                    _noResultsText.setTextColor(Color.BLACK);
                    _noResultsText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                    _noResultsText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cmsPageLoader.forceLoad();
                        }
                    });

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
                    params.gravity = Gravity.CENTER;
                    _mainLayout.addView(_noResultsText, params);
                }

                // Shows the message and hides the loading bar, so the user is not left with an
                // endless spinner after cancelling.
                _noResultsText.setVisibility(View.VISIBLE);
                _loadingProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onTryAgain() {
                cmsPageLoader.forceLoad();
            }
        };
    }

    /**
     * Hides any earlier error message and stores the page. The views are filled now if attached,
     * or later by attachViews if not.
     */
    private void parseCMSPage(CMSPage cmsPage) {
        // hide the no result text view if visible
        if (_noResultsText != null) {
            _noResultsText.setVisibility(View.GONE);
        }

        // store cms page
        _cmsPage = cmsPage;

        populateViews();
    }

    private void populateViews() {
        // bring loading ui to front
        _loadingProgressBar.bringToFront();

        // Both conditions are needed. This method is called from the load callback and from
        // attachViews, and whichever runs second does the filling.
        if(_cmsPage != null && _viewsAttached) {
            _storeFrontTitle = _cmsPage.getStoreFrontTitle();
            _storeThemeColor = _cmsPage.getThemeColor();
            // A missing, empty or malformed theme colour falls back to the default theme colour,
            // as BreadBox does, since the bread box rows parse it.
            try {
                Color.parseColor(_storeThemeColor);
            } catch (IllegalArgumentException | NullPointerException e) {
                _storeThemeColor = "#00a3e0";
            }

            // The metrics page name is "TABLETAPP|" plus the upper-cased title, for example
            // "TABLETAPP|JEWELRY" for the title "Jewelry". With no title, a fixed placeholder text
            // is used instead.
            if(_storeFrontTitle != null) { // Send the title of the HTML Store Front page with CoreMetrics
                _coreMetricsPage = String.format("TABLETAPP|%s", _storeFrontTitle.toUpperCase());
            } else {
                _coreMetricsPage = String.format("TABLETAPP|%s", "No title in CMS");
            }

            // Order matters: _coreMetricsPage and _storeThemeColor are set above, and the
            // billboard, promos and bread-box rows read them while they are filled.
            populateBillboards(_cmsPage.getBillboardLayouts());
            populatePromos(_cmsPage.getTabletPromoLayouts());
            populateList(_cmsPage.getWidgetLayouts());

            // hide the loading prgress bar
            _loadingProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * A null or empty list leaves the billboard area hidden. Otherwise the flipper gets the
     * metrics page name before it is populated, and the area is shown.
     */
    private void populateBillboards(ArrayList<BillboardLayout> billboardLayouts) {
        if (billboardLayouts != null) {
            int billBoardSize = billboardLayouts.size();

            if (billBoardSize > 0) {
                _billboardFlipper.setStoreFrontCoreMetrics(_coreMetricsPage);
                _billboardFlipper.populate(billboardLayouts);

                // make sure billboard layout is visible
                _billboardLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Fills the two promo slots from the first two Stack-style widget layouts, in list order.
     * Layouts of any other style are skipped and not counted. For example, if the list is a
     * non-Stack entry followed by two Stack entries, the two Stack entries fill slot 1 (left/top)
     * and slot 2 (right/bottom). Entries after the second Stack are never read.
     */
    private void populatePromos(ArrayList<WidgetLayout> tabletPromoLayouts) {
        if (tabletPromoLayouts != null) {
            int promoCount = 0;

            for (WidgetLayout widget : tabletPromoLayouts) {
                // only using the first 2 promos returned from CMS for tablet
                if (promoCount == 2) {
                    break;
                }

                if (widget.getViewStyle() == CMSMobileViewStyle.Stack) {
                    if (promoCount == 0) {
                        populatePromo(_promoLeftTopStack, _promoLeftTopLayout, _promoLeftTopTitle, widget, 1);
                    } else {
                        populatePromo(_promoRightBottomStack, _promoRightBottomLayout, _promoRightBottomTitle, widget, 2);
                    }

                    promoCount++;
                }
            }
        }
    }

    /**
     * Records a promo click as a manual link. The tag has the form
     * "Promo<n>-_-<linkType>-_-<link>", and a blank link becomes "all". For example, promo 2 with
     * link type X and an empty link gives "Promo2-_-X-_-all". The same tag is passed both as the
     * cm_sp query and as the cm_re parameter.
     */
    private void coreMetricsPromo(WidgetLayout widgetLayout, int promoNum) {
        String nm = widgetLayout.getLinkType() + "|";
        String ul = UrlHlpr.addBaseBrowseApiUrl(widgetLayout.getLinkType() + "");
        String cm_re;

        if(widgetLayout.getLink().trim().length() == 0) {
            cm_re = "Promo" + promoNum + "-_-" + widgetLayout.getLinkType() + "-_-all";
        } else {
            cm_re = "Promo" + promoNum + "-_-" + widgetLayout.getLinkType() + "-_-" + widgetLayout.getLink();
        }

        CoreMetricsHlpr.recordCoreMetricsManualLink(this, _coreMetricsPage, nm, ul, ul, "?cm_sp=" + cm_re, "&cm_re=" + cm_re);
    }

    /**
     * Fills one promo cell. It sets the stack's metrics info and products, and sets a click
     * handler on the whole cell that blinks, records metrics and follows the widget's link. It
     * styles the title from the CMS fields, loads the cell's background image, and shows the
     * container for the current orientation.
     */
    private void populatePromo(MobileProductStackWidget stackWidget, final RelativeLayout promoLayout, SansTextView titleView, final WidgetLayout widgetLayout, final int promoNum) {
        stackWidget.setCoreMetricsInfo(widgetLayout.getLinkType().toString(), promoNum, _coreMetricsPage);

        final DrawableHlpr drawableHlpr = DrawableHlpr.newInstance(this);

        stackWidget.populateProduct(widgetLayout.getMobileProducts(), widgetLayout.getShowSaving());

        promoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationHlpr.getBlinkAnimation());
                coreMetricsPromo(widgetLayout, promoNum);
                LinkHlpr.handleWidgetLayoutLink(v.getContext(), widgetLayout, -1);
            }
        });

        // add title, title color and font size
        String title = widgetLayout.getTitle();
        String titleFontSize = widgetLayout.getTitleFontSize();
        String titleFontColor = widgetLayout.getTitleColor();

        // An empty title leaves the text view as it was, so a cell reused across reloads can keep
        // an earlier title.
        if (title != null && !GenHlpr.isStringEmpty(title)) {
            titleView.setText(title);
        }

        if (titleFontColor != null && !GenHlpr.isStringEmpty(titleFontColor)) {
            // The CMS colour has no leading "#", so one is added. For example, "ff0000" becomes
            // "#ff0000". A value that does not parse falls back to black.
            String s = "#" + titleFontColor.trim();
            int parsedColor = Color.BLACK;

            try {
                parsedColor = Color.parseColor(s);
            } catch (IllegalArgumentException e) {
                // just continue using black if error caught
            }

            titleView.setTextColor(parsedColor);
        }

        if (titleFontSize != null && !GenHlpr.isStringEmpty(titleFontSize)) {
            // A font size value that is not an integer is ignored, so the earlier text size stays.
            try {
                titleView.setTextSize(Integer.valueOf(titleFontSize).intValue() * PROMO_CMS_FONT_SIZE_MULTIPLIER);
            } catch (NumberFormatException e) {
            }
        }

        // loads the image in the back ground one by one as they become visible to the user.
        HSNImageHlpr.loadLazyBitmapOnlyByFullUrl_5_8_0(widgetLayout.getImageName(), new AsyncImageLoader2.ImageCallback() {
            @Override
            public void imageLoaded(Bitmap bitmap, String imageUrl, String tag) {
                BackgroundHlpr.setBackgroundDrawable(promoLayout, drawableHlpr.getDrawableFromBitmap(bitmap));
            }

            @Override
            public void imageFailedLoad(String imageUrl, String tag) {

            }
        }, null);

        // show the promo layout for the current orientation
        if(HSNScreen.getIsLandScape()) {
            _promoLandRelativeLayout.setVisibility(View.VISIBLE);
        } else {
            _promoPortRelativeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Records a list-cell click. The name is "<linkType>/<link>", and the tag is
     * "List-_-Cell<counter>-_-<link>". The counter is the 1-based position of the widget layout in
     * the page, so a row from the third widget layout with link "abc" reports
     * "List-_-Cell3-_-abc".
     */
    private void coreMetricsListCell(int counter, WidgetLayout widgetLayout) {
        String nm = widgetLayout.getLinkType() + "/" + widgetLayout.getLink();
        String ul = UrlHlpr.addBaseBrowseApiUrl(nm);
        String cm_re = "List-_-Cell" + counter + "-_-" + widgetLayout.getLink();

        CoreMetricsHlpr.recordCoreMetricsManualLink(this, _coreMetricsPage, nm, ul, ul, "?cm_sp=" + cm_re, "&cm_re=" + cm_re);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // so just calulate and set layout params again based on new orientation switch
        // and this will help solve the problem of getting the proper width / height.
        showRotatedLayout();
    }

    /**
     * Re-applies every size after rotation. It first recomputes the size fields, then sets new
     * layout params on the billboard, the list and each tracked row. It then moves the promo cells
     * into the container for the new orientation and re-applies the title and stack rules, which
     * differ by orientation.
     */
    private void showRotatedLayout() {
        // bring the loading animation to the front
        _loadingProgressBar.bringToFront();

        calculatParams();

        _billboardLayout.setLayoutParams(getBillboardLayoutParams());
        _listScrollView.setLayoutParams(getListScrollViewLayoutParams());
        _listLayout.setLayoutParams(getListLayoutLayoutParams());

        // set list items layout params
        int htmlContentCellHeight = getListHtmlContentItemHeight();
        int i = 1;

        // Each web view gets the fixed aspect-ratio height for the new list width. Only the last
        // tracked web view gets no bottom gutter.
        for (HSNWebView2 webView : _listWebViewItems) {
            webView.setLayoutParams(getListItemLayoutParams2(_listWidth, htmlContentCellHeight, (i == _listWebViewItems.size())));
            i++;
        }

        i = 1;

        // Bread-box rows are given wrap-content height and no bottom gutter, the same as when
        // populateList first adds them.
        for(RelativeLayout breadBoxLayout : _listBreadBoxItems) {
            breadBoxLayout.setLayoutParams(getListItemLayoutParams2(_listWidth, true));
            i++;
        }

        // set promo layout params
        if (HSNScreen.getIsLandScape()) {
            _promoLandRelativeLayout.setLayoutParams(getPromoLayoutParams());
        } else {
            _promoPortRelativeLayout.setLayoutParams(getPromoLayoutParams());
        }

        updatePromoLayout(false);

        // update left top / right bottom stack and title re-size
        _promoLeftTopStack.setLayoutParams(getPromoLeftTopStackLayoutParams());
        _promoLeftTopTitle.setLayoutParams(getPromoLeftTopTitleLayoutParams());
        _promoRightBottomStack.setLayoutParams(getPromoRightBottomStackLayoutParams());
        _promoRightBottomTitle.setLayoutParams(getPromoRightBottomTitleLayoutParams());

        _promoLeftTopStack.handleScreenRotation();
        _promoRightBottomStack.handleScreenRotation();
    }

    /**
     * Puts the left/top cell, spacer and right/bottom cell into the container for the current
     * orientation. With isInit false it first hides both containers, shows the current one, and
     * removes the cells from the other one. A view that still has a parent cannot be added to
     * another, so the removal must come first.
     */
    private void updatePromoLayout(boolean isInit) {
        if (!isInit) {
            _promoLandRelativeLayout.setVisibility(View.GONE);
            _promoPortRelativeLayout.setVisibility(View.GONE);

            if (HSNScreen.getIsLandScape()) {
                _promoLandRelativeLayout.setVisibility(View.VISIBLE);

                _promoPortRelativeLayout.removeView(_promoLeftTopLayout);
                _promoPortRelativeLayout.removeView(_promoSpacerLinearLayout);
                _promoPortRelativeLayout.removeView(_promoRightBottomLayout);
            } else {
                _promoPortRelativeLayout.setVisibility(View.VISIBLE);

                _promoLandRelativeLayout.removeView(_promoLeftTopLayout);
                _promoLandRelativeLayout.removeView(_promoSpacerLinearLayout);
                _promoLandRelativeLayout.removeView(_promoRightBottomLayout);
            }
        }

        // Landscape puts the cells side by side with a vertical spacer. Portrait stacks them with
        // the spacer between, each below the previous one by id.
        if (HSNScreen.getIsLandScape()) {
            _promoLandRelativeLayout.addView(_promoSpacerLinearLayout, getPromoLandSpacerLayoutParams());
            _promoLandRelativeLayout.addView(_promoRightBottomLayout, getPromoLandRightLayoutParams());
            _promoLandRelativeLayout.addView(_promoLeftTopLayout, getPromoLandLeftLayoutParams());
        } else {
            _promoPortRelativeLayout.addView(_promoLeftTopLayout, getPromoPortLeftLayoutParams());
            _promoPortRelativeLayout.addView(_promoSpacerLinearLayout, getPromoPortSpacerLayoutParams());
            _promoPortRelativeLayout.addView(_promoRightBottomLayout, getPromoPortRightLayoutParams());
        }
    }

    /**
     * Portrait cells take the full promo column width and half its height, less the gutter (see
     * getEachPromoHeight). The right/bottom cell sits under the spacer, which sits under the
     * left/top cell.
     */
    private RelativeLayout.LayoutParams getPromoPortLeftLayoutParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(_promoWidth, _promoEachHeight);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        return params;
    }

    private RelativeLayout.LayoutParams getPromoPortRightLayoutParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(_promoWidth, _promoEachHeight);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.BELOW, PROMO_SPACER_LAYOUT_ID);

        return params;
    }

    private RelativeLayout.LayoutParams getPromoPortSpacerLayoutParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(_promoWidth, _gutterBetweenItemsMarginSize);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.BELOW, PROMO_LEFT_TOP_LAYOUT_ID);

        return params;
    }

    /**
     * Landscape cells take half the promo width, less the gutter, and the full promo height. They
     * are pinned to the left and right edges of the container.
     */
    private RelativeLayout.LayoutParams getPromoLandLeftLayoutParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(_promoEachWidth, _promoHeight);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        return params;
    }

    private  RelativeLayout.LayoutParams getPromoLandSpacerLayoutParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(_gutterBetweenItemsMarginSize, _promoHeight);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.LEFT_OF, PROMO_RIGHT_BOTTOM_TITLE_ID);
        params.addRule(RelativeLayout.RIGHT_OF, PROMO_LEFT_TOP_TITLE_ID);

        return params;
    }

    private RelativeLayout.LayoutParams getPromoLandRightLayoutParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(_promoEachWidth, _promoHeight);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        return params;
    }

    /**
     * In landscape the stack fills the space to the right of the title. In portrait it fills the
     * space below the title and is pinned to the bottom.
     */
    private RelativeLayout.LayoutParams getPromoLeftTopStackLayoutParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

        if (HSNScreen.getIsLandScape()) {
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.RIGHT_OF, PROMO_LEFT_TOP_TITLE_ID);
        } else {
            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.BELOW, PROMO_LEFT_TOP_TITLE_ID);
        }

        return params;
    }

    private RelativeLayout.LayoutParams getPromoRightBottomStackLayoutParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

        if (HSNScreen.getIsLandScape()) {
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.RIGHT_OF, PROMO_RIGHT_BOTTOM_TITLE_ID);
        } else {
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.BELOW, PROMO_RIGHT_BOTTOM_TITLE_ID);
        }

        return params;
    }

    /**
     * In landscape the title is a fixed-width column beside the stack. For example, a 336 px cell
     * gives a 100 px left title (x 0.3) and a 117 px right title (x 0.35). In portrait it wraps
     * its text at the top-left, above the stack.
     */
    private RelativeLayout.LayoutParams getPromoLeftTopTitleLayoutParams() {
        RelativeLayout.LayoutParams params;

        if (HSNScreen.getIsLandScape()) {
            params = new RelativeLayout.LayoutParams((int) (_promoEachWidth * 0.3), ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        } else {
            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }

        return params;
    }

    private RelativeLayout.LayoutParams getPromoRightBottomTitleLayoutParams() {
        RelativeLayout.LayoutParams params;

        if (HSNScreen.getIsLandScape()) {
            params = new RelativeLayout.LayoutParams((int) (_promoEachWidth * 0.35), ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        } else {
            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }

        return params;
    }

    /**
     * The billboard is pinned to the top-left, with a gutter below it. In landscape it also has a
     * gutter on its right, separating it from the list.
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

    /**
     * Worked example with usable width 1280, gutter 8 and side padding 8. Landscape gives
     * (int)(1280 x 0.55) - 8 - 16 = 704 - 24 = 680. Portrait with usable width 800 gives 800 - 16
     * = 784, the full width less padding.
     */
    private int getBillboardWidth() {
        int width = 0;

        if (HSNScreen.getIsLandScape()) {
            width = (int) (HSNScreen.getUsableDisplayWidth2() * BILLBOARD_WIDTH_PERCENT) - _gutterBetweenItemsMarginSize - (_mainContainerLeftRightPaddingSize * 2);
        } else {
            width = HSNScreen.getUsableDisplayWidth2() - (_mainContainerLeftRightPaddingSize * 2);
        }

        return width;
    }

    /**
     * The height comes from HSNScreen for the given width. It is used for the billboard and
     * subtracted from the list and promo heights.
     */
    private int getBillboardHeight(int billboardWidth) {
        return HSNScreen.getBillboardHeight(billboardWidth);
    }

    /**
     * In landscape the list sits to the right of the billboard. In portrait it sits below the
     * billboard and to the right of the portrait promo column.
     */
    private RelativeLayout.LayoutParams getListScrollViewLayoutParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(_listWidth, _listHeight);

        if (HSNScreen.getIsLandScape()) {
            params.addRule(RelativeLayout.RIGHT_OF, BILLBOARD_LAYOUT_ID);
        } else {
            params.addRule(RelativeLayout.BELOW, BILLBOARD_LAYOUT_ID);
            params.addRule(RelativeLayout.RIGHT_OF, PROMO_PORT_LAYOUT_ID);
        }

        return params;
    }

    /**
     * ScrollView is a FrameLayout, so its single child needs FrameLayout params.
     */
    private FrameLayout.LayoutParams getListLayoutLayoutParams() {
        return new FrameLayout.LayoutParams(_listWidth, _listHeight);
    }

    /**
     * Returns LinearLayout params because every list cell is a child of the vertical _listLayout.
     */
    private ViewGroup.MarginLayoutParams getListItemLayoutParams(int width, int height) {
        return new LinearLayout.LayoutParams(width, height);
    }

    private ViewGroup.MarginLayoutParams getListItemLayoutParams2(int width, boolean isLast) {
        return getListItemLayoutParams2(width, ViewGroup.LayoutParams.FILL_PARENT, isLast);
    }

    private ViewGroup.MarginLayoutParams getListItemLayoutParams2(int width, int height, boolean isLast) {
        ViewGroup.MarginLayoutParams params;

        // the height parameter needs to be determined externally by the caller and passed in before running this method
        if (height == ViewGroup.LayoutParams.FILL_PARENT) {
            params = getListItemLayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            params = getListItemLayoutParams(width, height);
        }

        // leave a gap between items except for the last
        if (!isLast) {
            params.bottomMargin = _gutterBetweenItemsMarginSize;
        }

        return params;
    }

    /**
     * Landscape uses the full usable height less top and bottom padding. Portrait also subtracts
     * the billboard height and one gutter. For example, with usable height 1232, billboard height
     * 300, gutter 8 and padding 8, portrait gives 1232 - 300 - 8 - 16 = 908.
     */
    private int getListHeight(int billboardHeight) {
        int height;

        if (HSNScreen.getIsLandScape()) {
            height = HSNScreen.getUsableDisplayHeight2() - (_mainContainerTopBottomPaddingSize * 2);
        } else {
            height = HSNScreen.getUsableDisplayHeight2() - billboardHeight - _gutterBetweenItemsMarginSize - (_mainContainerTopBottomPaddingSize * 2);
        }

        return height;
    }

    /**
     * The width is capped at 450 px scaled by density. Landscape gets what is left beside the
     * billboard: with width 1280 and billboard 680, 1280 - 680 - 8 - 16 = 576, capped to 450 at
     * density 1. Portrait gets half the width less gutter and padding: (800 - 8 - 16) / 2 = 388,
     * below the cap.
     */
    private int getListWidth(int billboardWidth) {
        int width = (int) (450 * HSNResHlpr.getDensityMultiplier()); // scale max item wisth for density
        int avaliableWidth;

        if (HSNScreen.getIsLandScape()) {
            avaliableWidth = HSNScreen.getUsableDisplayWidth2() - billboardWidth - _gutterBetweenItemsMarginSize - (_mainContainerLeftRightPaddingSize * 2);
        } else {
            avaliableWidth = (HSNScreen.getUsableDisplayWidth2() - _gutterBetweenItemsMarginSize - (_mainContainerLeftRightPaddingSize * 2)) / 2;
        }

        if (avaliableWidth > width) {
            avaliableWidth = width;
        }

        return avaliableWidth;
    }

    /**
     * Both promo containers sit directly below the billboard, with a gutter on their right before
     * the list.
     */
    private RelativeLayout.LayoutParams getPromoLayoutParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(_promoWidth, _promoHeight);
        params.addRule(RelativeLayout.BELOW, BILLBOARD_LAYOUT_ID);
        params.rightMargin = _gutterBetweenItemsMarginSize;

        return params;
    }

    /**
     * Landscape matches the billboard width (680 in the example above). Portrait takes what the
     * list leaves: 800 - 388 - 8 - 16 = 388.
     */
    private int getPromoWidth(int billboardWidth, int listWidth) {
        int width = 0;

        if (HSNScreen.getIsLandScape()) {
            width = billboardWidth;
        } else {
            width = HSNScreen.getUsableDisplayWidth2() - listWidth - _gutterBetweenItemsMarginSize - (_mainContainerLeftRightPaddingSize * 2);
        }

        return width;
    }

    /**
     * In both orientations this is the usable height below the billboard, less one gutter and the
     * top and bottom padding.
     */
    private int getPromoHeight(int billboardHeight) {
        return HSNScreen.getUsableDisplayHeight2() - billboardHeight - _gutterBetweenItemsMarginSize - (_mainContainerTopBottomPaddingSize * 2);
    }

    /**
     * Landscape splits the width between two side-by-side cells, minus the gutter: (680 - 8) / 2 =
     * 336. Portrait cells use the whole column width.
     */
    private int getEachPromoWidth(int promoWidth) {
        int width = 0;

        if (HSNScreen.getIsLandScape()) {
            width = (promoWidth - _gutterBetweenItemsMarginSize) / 2;
        } else {
            width = promoWidth;
        }

        return width;
    }

    /**
     * Portrait splits the height between two stacked cells, minus the gutter. For example, a 908
     * px column gives (908 - 8) / 2 = 450. Landscape cells use the full height.
     */
    private int getEachPromoHeight(int promoHeight) {
        int height = 0;

        if (HSNScreen.getIsLandScape()) {
            height = promoHeight;
        } else {
            height = (promoHeight - _gutterBetweenItemsMarginSize) / 2;
        }

        return height;
    }

    /**
     * For example, a 450 px list width gives (int)(450 / 2.4933333) = 180 px per HTML cell.
     */
    private int getListHtmlContentItemHeight() {
        // 2.4933333f is the width to height aspect ratio for list items
        return (int) (_listWidth / 2.4933333f);
    }

    /**
     * Adds one group of list cells per widget layout, in order. A layout with a bread-box list
     * gets a header row when the list is not empty, then a section row and its item rows for each
     * non-null bread box. A layout without one gets a fixed-height HTML cell. cellCounter is the
     * 1-based layout position used in metrics, and cellIndex counts the cells added.
     */
    private void populateList(ArrayList<WidgetLayout> widgetLayouts) {
        int htmlContentCellHeight = getListHtmlContentItemHeight();

        if(widgetLayouts != null && widgetLayouts.size() > 0) {
            int cellIndex = 1;
            int cellCounter = cellIndex;

            for(WidgetLayout widgetLayout : widgetLayouts) {
                ArrayList<BreadBox> breadBoxes = widgetLayout.getBreadBoxes();

                // A non-null but empty bread-box list adds nothing, yet still advances cellCounter
                // for the layouts after it.
                if(breadBoxes != null) {
                    int breadBoxCount = breadBoxes.size();

                    if(breadBoxCount > 0) {
                        _listLayout.addView(getBreadBoxHeaderCell(), getListItemLayoutParams2(_listWidth, true));
                        cellIndex++;
                    }

                    for(BreadBox breadbox : breadBoxes) {
                        if(breadbox != null) {
                            _listLayout.addView(getBreaBoxSectionHeaderCell(cellCounter, widgetLayout, breadbox), getListItemLayoutParams2(_listWidth, true));
                            cellIndex++;
                            ArrayList<BreadBoxItem> breadBoxItems = breadbox.getItems();

                            if(breadBoxItems != null) {
                                for(final BreadBoxItem item : breadBoxItems) {
                                    if(item != null) {
                                        _listLayout.addView(getBreadBoxItem(cellCounter, widgetLayout, item), getListItemLayoutParams2(_listWidth, true));
                                        cellIndex++;
                                    }
                                }
                            }
                        }
                    }
                } else {
                    View listItem = getCMSHTMLContentView(cellCounter, widgetLayout);
                    // An HTML cell has no bottom gutter when cellIndex equals the number of widget
                    // layouts. For example, with three HTML-only layouts, cellIndex runs 1, 2, 3
                    // and only the third gets no gutter.
                    ViewGroup.MarginLayoutParams params = getListItemLayoutParams2(_listWidth, htmlContentCellHeight, cellIndex == widgetLayouts.size());
                    _listLayout.addView(listItem, params);
                    cellIndex++;
                }
                cellCounter++;
            }

            // Scrolls back to the top, since the list may be refilled after a new store-front
            // link.
            _listScrollView.smoothScrollTo(0, 0);

            // make cms page content visible
            _listScrollView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds one tappable bread-box row with a selector overlay and a bottom separator. A row
     * titled BRAND or BRANDS, in any case, becomes a theme-coloured "<store title> Brands" row
     * that opens the brands web page for the current refinement, with no separator. Any other
     * title becomes a plain row that opens a product list filtered by that item's refinement. Each
     * row is tracked for rotation.
     */
    private View getBreadBoxItem(final int cellCounter, final WidgetLayout widgetLayout, final BreadBoxItem item) {
        RowViewTextWithRightImage rowView = new RowViewTextWithRightImage(this, ViewGroup.LayoutParams.FILL_PARENT);

        LinearLayout selector = new LinearLayout(this);
        selector.setBackgroundResource(HSNScreen.getSelectabletItemBackgroundRes());
        rowView.addView(selector, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

        // add a small border to the bottom of the breadbox item sd and hd
        View separator = new View(this);
        separator.setBackgroundColor(Color.BLACK);

        RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, HSNResHlpr.getDensityOnlyLayoutDimenInt(2));
        relParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rowView.addView(separator, relParams);

        SansTextView breadboxText = rowView.getRowText();
        HSNImage breadboxTextArrow = rowView.getRightImage();
        breadboxTextArrow.setVisibility(View.VISIBLE);
        String title = item.getTitle();

        // A missing title is treated as empty, so the comparisons below cannot fail and the row
        // simply shows no text.
        if(GenHlpr.isStringEmpty(title)) {
            title = "";
        }

        if(title.equalsIgnoreCase("BRAND") || title.equalsIgnoreCase("BRANDS")) { // this is the "Brand" or "Brands" line that redirects to Shop Brands page

            // Parses the theme colour checked in populateViews, which by now is either the page's
            // colour or the fallback value.
            rowView.setBackgroundColor(Color.parseColor(_storeThemeColor)); // color the background with the hex value obtained from the CMS
            relParams.leftMargin = HSNResHlpr.getScreenSizeLayoutDimenInt(MDPI_PROMO_TEXT_PADDING, _screenSizeMultiplier); // create margin using the density on the left side where the grey line is

            breadboxText.setTextColor(Color.WHITE);
            breadboxText.setTextSize(MDPI_BREADBOX_HEADER_TEXT_SIZE);
            breadboxText.setText(_storeFrontTitle + " Brands"); // change the text to display "(department name) Brands"
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent newIntent = getIntent();
                    RefinementIntentHelper intentHlpr = new RefinementIntentHelper(newIntent);

                    // The brands page path ends with the refinement taken from the activity's
                    // current intent. The item itself is not read on this branch, so a row built
                    // with only a title works.
                    LinkHlpr.processLink(v.getContext(), LinkType.WebViewLink, false, IntentHlpr.getWebViewIntent(String.format("/m/ShopBrands/%s", intentHlpr.getRefinement()), true));
                }
            });

            breadboxTextArrow.setImageDrawable2(getResources().getDrawable(R.drawable.white_arrow_right));
            breadboxText.setBackgroundResource(HSNScreen.getSelectabletItemBackgroundRes());
            separator.setVisibility(View.GONE);
        } else { // these items are the departments listed below (men's, children's, food & wine, etc...)
            breadboxText.setText(title);
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent newIntent = new Intent(getIntent());
                    RefinementIntentHelper intentHlpr = new RefinementIntentHelper(newIntent);
                    // The refinement is changed on a copy of this activity's intent, so later
                    // reads of the refinement, including a reload, keep the original value.
                    intentHlpr.setRefinement(item.getRestInfo().getRefinement());
                    coreMetricsListCell(cellCounter, widgetLayout);
                    LinkHlpr.processLink(v.getContext(), LinkType.ProductsViewLink, false, newIntent);
                }
            });

            breadboxTextArrow.setImageDrawable2(getResources().getDrawable(R.drawable.gray_arrow_right));
        }

        _listBreadBoxItems.add(rowView);
        return rowView;
    }

    /**
     * A bread box named BRAND or BRANDS, in any case, becomes the brands row from getBreadBoxItem,
     * built from a new item with only a title set; getBreadBoxItem tracks that row itself. Any
     * other name becomes a bold, single-line, upper-cased, theme-coloured section row with no
     * click handler.
     */
    private View getBreaBoxSectionHeaderCell(final int cellCounter, final WidgetLayout widgetLayout, BreadBox breadBox) {
        String name = breadBox.getName();

        if (GenHlpr.isStringEmpty(name)) {
            name = "";
        }

        View view;

        if (name.equalsIgnoreCase("BRAND") || name.equalsIgnoreCase("BRANDS")) {
            BreadBoxItem item = new BreadBoxItem();
            item.setTitle("BRAND");
            view = getBreadBoxItem(cellCounter, widgetLayout, item);
        } else {
            RowViewTextWithRightImage rowView = new RowViewTextWithRightImage(this, ViewGroup.LayoutParams.FILL_PARENT);
            view = rowView;

            // pad the left and right edges of the view
            rowView.setPadding(HSNResHlpr.getScreenSizeLayoutDimenInt(MDPI_PROMO_TEXT_PADDING, _screenSizeMultiplier), 0, HSNResHlpr.getScreenSizeLayoutDimenInt(10, _screenSizeMultiplier), 0);

            LinearLayout selector = new LinearLayout(this);
            selector.setBackgroundResource(HSNScreen.getSelectabletItemBackgroundRes());
            rowView.addView(selector, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

            SansTextView breadboxText = rowView.getRowText();
            breadboxText.setTextSize(MDPI_BREADBOX_HEADER_TEXT_SIZE);
            breadboxText.setTypeface(breadboxText.getTypeface(), Typeface.BOLD);
            breadboxText.setTextColor(Color.parseColor(_storeThemeColor));
            breadboxText.setSingleLine(true);
            breadboxText.setText(name.toUpperCase());

            _listBreadBoxItems.add(rowView);
        }

        return view;
    }

    /**
     * Builds the theme-coloured header row above a layout's bread boxes, showing the upper-cased
     * store title. Tapping it follows a store-department link using this activity's own intent.
     */
    private View getBreadBoxHeaderCell() {
        RowViewTextWithRightImage rowView = new RowViewTextWithRightImage(this, ViewGroup.LayoutParams.FILL_PARENT);
        rowView.setBackgroundColor(Color.parseColor(_storeThemeColor));

        LinearLayout selector = new LinearLayout(this);
        selector.setBackgroundResource(HSNScreen.getSelectabletItemBackgroundRes());
        rowView.addView(selector, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

        SansTextView headerText = rowView.getRowText();
        headerText.setTextSize(MDPI_BREADBOX_HEADER_TEXT_SIZE);
        headerText.setTypeface(headerText.getTypeface(), Typeface.BOLD);
        headerText.setTextColor(Color.WHITE);
        headerText.setText(_storeFrontTitle.toUpperCase());
        headerText.setBackgroundResource(HSNScreen.getSelectabletItemBackgroundRes());

        HSNImage headerTextArrow = rowView.getRightImage();
        headerTextArrow.setVisibility(View.VISIBLE);
        headerTextArrow.setImageDrawable2(getResources().getDrawable(R.drawable.white_arrow_right));

        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinkHlpr.processLink(v.getContext(), LinkType.StoreDepartmentLink, false, getIntent());
            }
        });

        _listBreadBoxItems.add(rowView);
        return rowView;
    }

    private View getCMSHTMLContentView(final int cellCounter, final WidgetLayout widgetLayout) {
        // The application context is used for the web view rather than the activity context, so
        // the link is followed from the activity. Clicks are reported to CoreMetrics and then
        // followed as a widget link.
        HSNWebView2 webView = new HSNWebView2(getApplicationContext(), ViewGroup.LayoutParams.FILL_PARENT, true, new HSNWebView2.HSNWebViewListener() {

            @Override
            public boolean onClick(View view) {
                coreMetricsListCell(cellCounter, widgetLayout);
                LinkHlpr.handleWidgetLayoutLink(TabletCMSStoreFrontAct.this, widgetLayout, -1);
                return true;
            }

            @Override
            public void onCloseWebView() {

            }

            @Override
            public void onGoBack(String url) {

            }
        });

        // The web view is tracked so it is paused, resumed and resized on rotation along with the
        // rest of the list.
        webView.loadHtml(widgetLayout.getHtmlContent());
        _listWebViewItems.add(webView);
        return webView;
    }

    /**
     * Order matters. The billboard width comes first, its height depends on it, the list sizes
     * depend on the billboard, the promo width on the billboard and list, and the per-cell sizes
     * on the promo totals. Layout params must not be built before this has run.
     */
    private void calculatParams() {
        _billboardWidth = getBillboardWidth();
        _billboardHeight = getBillboardHeight(_billboardWidth);
        _listHeight = getListHeight(_billboardHeight);
        _listWidth = getListWidth(_billboardWidth);
        _promoHeight = getPromoHeight(_billboardHeight);
        _promoWidth = getPromoWidth(_billboardWidth, _listWidth);
        _promoEachWidth = getEachPromoWidth(_promoWidth);
        _promoEachHeight = getEachPromoHeight(_promoHeight);
    }

    /**
     * Writes the eight computed sizes to the debug log under LOG_TAG.
     */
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
