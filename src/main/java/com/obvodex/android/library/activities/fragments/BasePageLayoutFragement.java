/*
 * Shared fragment that shows a page layout as a grid of widget cells inside a QuiltView.
 * onCreateView builds a grey background holding _mainLayout and a full-size loading bar, then
 * calls the subclass's getDisplayData, which fetches a PageLayout and hands it to parsePageLayout.
 * parsePageLayout sizes the grid from the layout's column count and the usable screen width,
 * creates the QuiltView, turns each cell into a patch whose view depends on the widget type, and
 * hides the loader. Load failures go through the ErrorCallback from
 * getPageLayoutLoaderErrorCallback, which can retry the loader or show a tappable no-results
 * message.
 */
package com.obvodex.android.library.activities.fragments;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvodex.android.library.HSNShop;
import com.obvodex.android.library.R;
import com.obvodex.android.library.enumerator.DeviceType;
import com.obvodex.android.library.enumerator.PageLayoutWidgetType;
import com.obvodex.android.library.helpers.CoreMetricsHlpr;
import com.obvodex.android.library.helpers.UrlEncodingHlpr;
import com.obvodex.android.library.helpers.api.GenHlpr;
import com.obvodex.android.library.helpers.prefs.HSNPrefsPreview;
import com.obvodex.android.library.helpers.screen.HSNScreen;
import com.obvodex.android.library.interfaces.BaseActListener;
import com.obvodex.android.library.interfaces.ErrorCallback;
import com.obvodex.android.library.models.PageLayout.Cell;
import com.obvodex.android.library.models.PageLayout.PageLayout;
import com.obvodex.android.library.models.PageLayout.PageLayoutPatch;
import com.obvodex.android.library.widgets.LoadingProgressBar2;
import com.obvodex.android.library.widgets.cms.BreadBox;
import com.obvodex.android.library.widgets.cms.MultiProdCarousel;
import com.obvodex.android.library.widgets.cms.SingleProdCarousel;
import com.obvodex.android.library.widgets.quiltview.QuiltView;
import com.obvodex.android.library.widgets.text.SansTextView;
import com.obvodex.android.library.widgets.webview.BlankHTMLWebView;

import java.util.ArrayList;

public abstract class BasePageLayoutFragement extends BaseFragment {
    private static final String LOG_TAG = "PageLayoutActivity";
    private static final int MDPI_NO_RESULTS_TEXT_SIZE_2 = 25;
    private static final int MDPI_GUTTER_MARGIN_SIZE = 1;
    private static final int CELL_GUTTER_SIZE = 1;

    private RelativeLayout _mainLayout = null;
    protected SansTextView _noResultsText = null;
    private LoadingProgressBar2 _loadingProgressBar = null;
    private PageLayout _pageLayout = null;
    private int _screenWidth;
    private int _screenHeight;
    private int _numberOfColumns;
    private int _gridWidth;
    private int _gridCellSize;
    private int _gridGutterSize;
    private QuiltView _quilt = null;
    private boolean _viewsAttached = false;
    /**
     * Set in onAttach only when the host activity implements BaseActListener; otherwise it stays
     * null.
     */
    protected BaseActListener baseActListener;
    /**
     * Top and bottom padding of the grey background layout, so a one-pixel band of grey shows
     * above and below the grid.
     */
    private int _mainContainerTopBottomPaddingSize = 1; // 1px

    /**
     * Subclasses fetch their PageLayout here and pass a non-null result to parsePageLayout; it is
     * called from onCreateView once the base views exist.
     */
    protected abstract void getDisplayData();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The cast fails when the activity does not implement BaseActListener; the exception is
        // swallowed and baseActListener keeps its previous value.
        try {
            baseActListener = (BaseActListener) activity;
        } catch (ClassCastException cce) {

        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Records the page view under a fixed home-page name each time the fragment is created,
        // whichever subclass is shown.
        CoreMetricsHlpr.recordCoreMetricsPageView(
                this.getActivity(), "TABLETAPP|Home Page", "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.fragment_blank, container, false);

        FrameLayout _frameLayout = (FrameLayout) rootView.findViewById(R.id.mainlayout);

        // The base views must exist before getDisplayData runs, because its load callbacks add the
        // grid to _mainLayout and hide _loadingProgressBar.
        RelativeLayout relativeLayout = createBaseViews();
        _frameLayout.addView(relativeLayout);
        getDisplayData();

        return rootView;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Screen metrics are refreshed before the quilt redraws, but calculatParams is not rerun
        // here, so the cell size stays as computed at the last parsePageLayout.
        HSNScreen.onConfigurationChanged();
        showRotatedLayout();
    }

    protected RelativeLayout createBaseViews() {
        RelativeLayout backgroundLayout = new RelativeLayout(getActivity());
        backgroundLayout.setBackgroundColor(0xffcacaca);
        // Clipping is off on both this layout and _mainLayout, so children may draw beyond their
        // bounds and into this padding.
        backgroundLayout.setClipChildren(false);
        backgroundLayout.setPadding(0, _mainContainerTopBottomPaddingSize, 0, _mainContainerTopBottomPaddingSize);
        backgroundLayout.setClipToPadding(false);

        // Main layout --------------------------------
        _mainLayout = new RelativeLayout(getActivity());
        _mainLayout.setBackgroundColor(Color.TRANSPARENT);
        _mainLayout.setClipChildren(false);

        RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        backgroundLayout.addView(_mainLayout, relParams);

        // Needs _mainLayout to be assigned above, because the loading bar is added into it.
        addLoadingAnimation();

        _loadingProgressBar.bringToFront();

        return backgroundLayout;
    }

    protected void parsePageLayout(PageLayout pageLayout) {
        // Hides the no-results message from an earlier failed load, if one was created.
        if (_noResultsText != null) {
            _noResultsText.setVisibility(View.GONE);
        }

        _pageLayout = pageLayout;

        // Calculate params
        _numberOfColumns = _pageLayout.getLayout().getGridWidth();
        // Must run before the QuiltView is built, because the view takes the screen width, cell
        // size and gutter computed here.
        calculatParams();

        // Create Quilt view
        _quilt = new QuiltView(getActivity(), true, _numberOfColumns, _screenWidth, _screenHeight, _gridCellSize, _gridGutterSize);
        _quilt.setChildPadding(4);
        _quilt.setPadding(_gridGutterSize, 0, _gridGutterSize, 0);
        // Each call adds a new QuiltView to _mainLayout after the loading bar, so populateViews
        // has to bring the bar back to the front.
        _mainLayout.addView(_quilt);

        // Patches are built only after the quilt exists, because createCellLayout hands them to
        // _quilt.
        createCellLayout();
        populateViews();
    }

    protected void populateViews() {
        // Make sure loading indicator (if visable)
        // is at the top of the view hierarchy
        _loadingProgressBar.bringToFront();

        // The bar stays visible until a layout has been parsed.
        if (_pageLayout != null) {
            _loadingProgressBar.setVisibility(View.GONE);
        }
    }

    protected void showRotatedLayout() {
        // There is nothing to refresh until a layout has been parsed.
        if (_quilt != null)
            _quilt.refresh();
    }

    /**
     * Builds one patch per cell, in cell order, copying the cell's height and width in grid cells
     * and choosing a view by widget type; a cell with no widget or no widget type still gets a
     * patch, but no view is set on it.
     */
    protected void createCellLayout() {
        // Convert Loader data to patches
        ArrayList<PageLayoutPatch> patches = new ArrayList<PageLayoutPatch>();

        PageLayoutPatch patch;

        // Cells have both a height and width
        for (Cell cell : _pageLayout.getLayout().getCells()) {
            patch = new PageLayoutPatch();
            patch.setHeight(cell.getHeight());
            patch.setWidth(cell.getWidth());

            if (cell.getWidget() != null && cell.getWidget().getType() != null) {
                // fromString maps the widget's type string to an enum constant; any constant
                // without a case here leaves the patch without a view.
                switch (PageLayoutWidgetType.fromString(cell.getWidget().getType())) {
                    case BreadBox:
                        handleBreadBox(patch, cell);
                        break;
                    case ProductCardCarouselPrice:
                    case ProductCardCarouselRating:
                    case ProductCardCarouselTagLine:
                        // displays horizontal multi price carousel
                        handleMultiProductCarousel(patch, cell);
                        break;
                    case ProductCardCarouselPriceVert:
                    case ProductCardCarouselPromoBadgeVert:
                    case ProductCardCarouselRatingVert:
                    case ProductCardCarouselTagLineVert:
                    case ProductCardCarouselTaglineVert:
                        // displays one product cell in carousel
                        handleVerticalProductCarousel(patch, cell);
                        break;
                    case BlankHtml:
                        handleBlankHtml(patch, cell);
                        break;
                    case Unknown:
                        handleUnknownWidgetType(patch, cell);
                        break;
                }
            }

            patches.add(patch);
        }

        // All patches are added in one call after the loop, so the quilt receives them in the
        // layout's cell order.
        _quilt.addPatchViews(patches);
    }

    /**
     * Sets a full-size web view as the patch view even when the cell has no link; in that case
     * nothing is loaded into it.
     */
    protected void handleBlankHtml(PageLayoutPatch patch, Cell cell) {
        BlankHTMLWebView webView = new BlankHTMLWebView(getActivity(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        patch.setView(webView);

        String preview = HSNPrefsPreview.getPageLayoutPreviewDateString();
        String abCode = HSNPrefsPreview.getPreviewABCode();
        String uri;

        if (cell != null && cell.getWidget() != null && cell.getWidget().getLink() != null
                && !GenHlpr.isStringEmpty(cell.getWidget().getLink().getUri())) {
            uri = cell.getWidget().getLink().getUri();

            // pass preview date and ab_cd params if defined
            if (!GenHlpr.isStringEmpty(preview) && !GenHlpr.isStringEmpty(uri)) {
                // Example: the uri /page with a preview date becomes /page?preview_dt=<encoded
                // date>; a uri that already has a query gets &preview_dt= instead.
                uri = String.format(!uri.contains("?") ? "%s?preview_dt=%s" : "%s&preview_dt=%s",
                        uri, UrlEncodingHlpr.addUrlEncoding(preview));
            }

            // Runs after the preview step, so with both values set the result is
            // /page?preview_dt=<date>&ab_cd=<code>. The ab code is still added when no preview
            // date is set.
            if (!GenHlpr.isStringEmpty(abCode)) {
                uri = String.format(!uri.contains("?") ? "%s?ab_cd=%s" : "%s&ab_cd=%s",
                        uri, UrlEncodingHlpr.addUrlEncoding(abCode));
            }

            webView.loadUrl(uri);
        }
    }

    protected void handleMultiProductCarousel(PageLayoutPatch patch, Cell cell) {
        // Carousel height is the cell's height in grid cells times the cell size; for example, a
        // cell 2 high with a cell size of 270 gives 540.
        MultiProdCarousel multiProdCarousel = new MultiProdCarousel(getActivity(), cell.getWidget(), _pageLayout.getLayout().getPageTheme(), cell.getHeight() * _gridCellSize);

        patch.setView(multiProdCarousel);

        multiProdCarousel.DisplayMultiProdCarousel();
    }

    protected void handleVerticalProductCarousel(PageLayoutPatch patch, Cell cell) {
        // Uses the same height rule as the horizontal carousel.
        SingleProdCarousel singleProdCarousel = new SingleProdCarousel(getActivity(), cell.getWidget(), _pageLayout.getLayout().getPageTheme(), cell.getHeight() * _gridCellSize);

        patch.setView(singleProdCarousel);

        singleProdCarousel.DisplaySingleProdCarousel();
    }

    protected void handleBreadBox(PageLayoutPatch patch, Cell cell) {
        BreadBox breadbox = new BreadBox(getActivity(), cell.getWidget(), _pageLayout.getLayout().getPageTheme());

        // on phones the patch height comes from the breadbox height
        if (HSNShop.getDeviceType() == DeviceType.Phone) {
            // Replaces the cell height copied in createCellLayout; intValue on a null breadbox
            // height would throw a NullPointerException.
            patch.setHeight(cell.getWidget().getBreadBoxHeight().intValue());
        }

        patch.setView(breadbox);

        breadbox.DisplayBreadBox();
    }

    protected void handleUnknownWidgetType(PageLayoutPatch patch, Cell cell) {
        // Unknown widgets still get an empty view, so every patch whose widget type maps to
        // Unknown has a view set.
        RelativeLayout relativeLayout = new RelativeLayout(getActivity());

        patch.setView(relativeLayout);
    }

    /**
     * Splits the usable width into equal whole cells and centres the leftover pixels as side
     * gutters. Example: a width of 1086 with 4 columns gives a cell size of 271 and leaves 1086 -
     * 1084 = 2 pixels, so each gutter is 1 and the grid width is 1084. A column count of zero
     * makes the division throw ArithmeticException.
     */
    protected void calculatParams() {
        HSNScreen.init();

        _screenWidth = HSNScreen.getUsableDisplayWidth2();
        _screenHeight = -1;

        _gridCellSize = _screenWidth / _numberOfColumns;
        _gridGutterSize = (_screenWidth - (_numberOfColumns * _gridCellSize)) / 2;
        _gridWidth = _screenWidth - (_gridGutterSize * 2);
    }

    protected void addLoadingAnimation() {
        _loadingProgressBar = new LoadingProgressBar2(getActivity());

        // Loading progress bar - fills entire screen!
        _mainLayout.addView(_loadingProgressBar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Retry and cancel handlers for a failed page-layout load. Each retry path calls forceLoad on
     * the given loader, so the new result arrives through that loader's registered listener.
     */
    protected ErrorCallback getPageLayoutLoaderErrorCallback(final Loader<?> cmsPageLoader) {
        ErrorCallback errorCallback = new ErrorCallback() {
            @Override
            public void onTryAgain() {
                cmsPageLoader.forceLoad();

            }

            @Override
            public void onCancel() {
                // No results avaliable at this time
                if (_noResultsText == null) {
                    // Create a no results available message

                    _noResultsText = new SansTextView(getActivity(), true);
                    _noResultsText.setText("Data not avaliable. Tab here to try reload.");
                    _noResultsText.setTextSize(MDPI_NO_RESULTS_TEXT_SIZE_2); // sp
                    _noResultsText.setTextColor(Color.BLACK);
                    _noResultsText.setGravity(Gravity.CENTER);

                    // Tapping the message retries the same loader.
                    _noResultsText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Load page layout again
                            cmsPageLoader.forceLoad();
                        }
                    });

                    LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    linearParams.gravity = Gravity.CENTER;

                    _mainLayout.addView(_noResultsText, linearParams);
                }


                // The message is shown on every cancel, whether it was just created or reused;
                // parsePageLayout hides it again after a successful load.
                _noResultsText.setVisibility(View.VISIBLE);

                // Hide loading indicator
                _loadingProgressBar.setVisibility(View.GONE);
            }
        };

        return errorCallback;
    }

}
