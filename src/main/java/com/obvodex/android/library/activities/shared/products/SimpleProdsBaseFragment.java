/*
 * Shows a refinable product list: it builds in code a header with View, Refine and Sort menus and
 * breadcrumbs, a product view that the subclass supplies, a "no items" text, and a loading widget
 * at the bottom. Data comes either from a SearchResponse that HSNRefinement already holds for the
 * activity's intent or from a new SearchResponseLoader. handleSearchResponse then updates the
 * menus, breadcrumbs, intent and analytics, and passes the products to the subclass. Every menu
 * and breadcrumb change returns through one listener, which either restarts the activity for a new
 * view type or reloads. The activity's intent is the shared state: it is read, rewritten and
 * replaced throughout, and stored responses are looked up with it.
 */
package com.obvodex.android.library.activities.shared.products;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvodex.android.library.activities.fragments.BaseFragment;
import com.obvodex.android.library.adapters.products.SimpleProductBaseAdpt;
import com.obvodex.android.library.enumerator.PdHideOption;
import com.obvodex.android.library.enumerator.ProductViewType;
import com.obvodex.android.library.enumerator.RefinementTitleType;
import com.obvodex.android.library.enumerator.SortType;
import com.obvodex.android.library.helpers.CoreMetricsHlpr;
import com.obvodex.android.library.helpers.LessmanHelper;
import com.obvodex.android.library.helpers.ProductHlpr;
import com.obvodex.android.library.helpers.UrlEncodingHlpr;
import com.obvodex.android.library.helpers.api.GenHlpr;
import com.obvodex.android.library.helpers.asyncloaders.SearchResponseLoader;
import com.obvodex.android.library.helpers.favs.HSNFavs;
import com.obvodex.android.library.helpers.log.HSNLog;
import com.obvodex.android.library.helpers.refinement.HSNRefinement;
import com.obvodex.android.library.helpers.screen.HSNResHlpr;
import com.obvodex.android.library.helpers.screen.HSNScreen;
import com.obvodex.android.library.interfaces.BaseActListener;
import com.obvodex.android.library.intents.RefinementIntentHelper;
import com.obvodex.android.library.models.products.Products;
import com.obvodex.android.library.models.products.SimpleProduct;
import com.obvodex.android.library.models.refinements.Breadcrumb;
import com.obvodex.android.library.models.refinements.NavGroup;
import com.obvodex.android.library.models.refinements.RestInfo;
import com.obvodex.android.library.models.refinements.SearchResponse;
import com.obvodex.android.library.widgets.breadcrumbs.BreadcrumbsView2;
import com.obvodex.android.library.widgets.navigation.HSNFilterMenuWidget2;
import com.obvodex.android.library.widgets.navigation.HSNMenuItem;
import com.obvodex.android.library.widgets.navigation.HSNSortMenuWidget2;
import com.obvodex.android.library.widgets.navigation.HSNViewStyleMenuWidget2;
import com.obvodex.android.library.widgets.product.ProductsLoadingWidget;
import com.obvodex.android.library.widgets.text.SansTextView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The product list screen as a fragment: header menus, breadcrumbs, the product view of the
 * subclass and paging through SearchResponseLoader. The host activity supplies the intent and,
 * as a BaseActListener, the error handling.
 */
public abstract class SimpleProdsBaseFragment extends BaseFragment {

    private static final String LOG_TAG = "SimpleProdsBaseFragment";
    
    /**
     * View ids 1 to 4 used by RelativeLayout rules. HEADER_ID anchors everything placed BELOW the
     * header. The menu items chain from right to left: View sits at the right edge, Refine is left
     * of View, Sort is left of Refine, and wide-screen breadcrumbs are left of Sort.
     */
    private static final int HEADER_ID = 1; 
    private static final int SORT_ID = HEADER_ID + 1; 
    private static final int VIEW_STYLE_ID = SORT_ID + 1; 
    private static final int REFINE_ID = VIEW_STYLE_ID + 1; 
    
    /**
     * Passed to setTextSize on a SansTextView that is built with the screen size multiplier.
     */
    private final static int MDPI_NO_RESULTS_TEXT_SIZE = 30;

    private final static String NO_RESULTS_TEXT_MESSAGE = "No items found.";
    
    
    /**
     * Takes the product view's place whenever there is no list to show; showGrid switches between
     * the two.
     */
    private SansTextView _emptyText = null;
    
    /**
     * View returned by the subclass's inflateProductView, placed in the same spot as _emptyText.
     */
    private View _listChildView = null;
    
    /**
     * The first header row holds the menu items and, on wide screens, the breadcrumbs.
     */
    private RelativeLayout _menuHeader = null;
    /**
     * The second header row stays GONE unless the breadcrumbs live in it, so its visibility tells
     * onConfigurationChanged which row currently holds them.
     */
    private RelativeLayout _row2Header = null;
    private HSNSortMenuWidget2 _sortWidget2 = null;
    private HSNFilterMenuWidget2 _refineWidget2 = null;
    private HSNViewStyleMenuWidget2 _styleWidget2 = null;
    private BreadcrumbsView2 _breadcrumbsView = null;
    
    /**
     * Shown only while a next page loads in the background; setDone is called when that load ends,
     * whether it succeeds or fails.
     */
    private ProductsLoadingWidget _productsLoadingWidget = null;

    /**
     * Header items: showLoading hides all three, and displayMenus and updateNavigation decide
     * which ones come back.
     */
    HSNMenuItem _refineItem = null;
    HSNMenuItem _sortItem = null;
    HSNMenuItem _styleItem = null;
    
    /**
     * Read once in onCreate and reused for margins and the sizes of created views.
     */
    private float _screenSizeMultiplier;
    
    /**
     * The fragment keeps only the latest loader here. populateGrid and loadProductsInBackground
     * replace it, and onPause, onKeyDown and populateGrid cancel it.
     */
    private SearchResponseLoader _searchResponseLoader = null;
    
    /**
     * Adapter for the subclass's product view, left null here. Item clicks read from it, and
     * background pages are appended to it only when it is non-null.
     */
    protected SimpleProductBaseAdpt SimpleProdAdpt = null;
    
    /**
     * Navigation groups from the last response handled, served to the menu widgets through
     * getNavGroups; null until a response arrives.
     */
    private ArrayList<NavGroup> _navGroups = null;
    
    /**
     * Set in onAttach and used for the error dialog and for network errors from both loader
     * listeners.
     */
    private BaseActListener baseActListener = null;
   
    /**
     * Called by the host activity for a new intent; it reads the host's current intent. Returns
     * true, as the host should then clear its SearchView.
     */
    public boolean onNewIntent() {
        // Before onCreateView has run there is nothing to update; onCreateView loads for the
        // current intent itself.
        if(_breadcrumbsView != null) {
            showLoading();
            _styleWidget2.updateMenuForIntent();
            _refineWidget2.updateMenuForIntent();
            _sortWidget2.updateMenuForIntent();
            // A response already stored for the intent is shown again rather than reloaded.
            populateGrid(!HSNRefinement.hasSearchResponse(getIntent()));
        }
        return true;
    }
    
    /**
     * The host activity's intent holds the current refinement. These two helpers read it and
     * replace it.
     */
    private Intent getIntent() {
        return getActivity().getIntent();
    }
    
    private void setIntent(Intent intent) {
        getActivity().setIntent(intent);
    }
    
    private void showDataErrorDialog(String description) {
        baseActListener.showDataErrorDialog(null, description);
    }
    
    private void handleNetworkError() {
        baseActListener.handleNetworkError();
    }
    
    /**
     * The cast fails with a ClassCastException if the host activity does not implement
     * BaseActListener.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The hosts are BaseActivity screens, which implement BaseActListener.
        baseActListener = (BaseActListener)activity;
    }
    
    /**
     * Hides the menu items and puts the breadcrumbs into their loading state until the next
     * response is handled.
     */
    private void showLoading() {
        _styleItem.setVisibility(View.GONE);
        _refineItem.setVisibility(View.GONE);
        _sortItem.setVisibility(View.GONE);
        _breadcrumbsView.showLoading();
    }
    
    
    /**
     * Creates the three header items, each wrapped by a menu widget that gets its own listener
     * from getRefinementChangeListener. View stays visible from the start, while Refine and Sort
     * start hidden until displayMenus runs.
     */
    private void inflateRefinmentMenu3(RelativeLayout menuHeader) {

        _styleItem = new HSNMenuItem(getActivity(), "View", false);
        _styleItem.setId(VIEW_STYLE_ID);
    
        RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, 
                LayoutParams.WRAP_CONTENT);
        relParams.addRule(RelativeLayout.CENTER_VERTICAL);
        
        relParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        menuHeader.addView(_styleItem, relParams);
        
        _styleWidget2 = new HSNViewStyleMenuWidget2(getActivity(), _styleItem, getRefinementChangeListener());
        
        _refineItem = new HSNMenuItem(getActivity(), "Refine", false);
        _refineItem.setId(REFINE_ID);
        relParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, 
                LayoutParams.WRAP_CONTENT);
        relParams.addRule(RelativeLayout.CENTER_VERTICAL);
        
        relParams.addRule(RelativeLayout.LEFT_OF, VIEW_STYLE_ID);
        
        _refineItem.setVisibility(View.GONE);
        menuHeader.addView(_refineItem, relParams);
        
        _refineWidget2 = new HSNFilterMenuWidget2(getActivity(), _refineItem, getRefinementChangeListener());
        
        _sortItem = new HSNMenuItem(getActivity(), "Sort", true);
        _sortItem.setId(SORT_ID);
        relParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, 
                LayoutParams.WRAP_CONTENT);
        relParams.addRule(RelativeLayout.CENTER_VERTICAL);
        
        relParams.addRule(RelativeLayout.LEFT_OF, REFINE_ID);
        _sortItem.setVisibility(View.GONE);
        menuHeader.addView(_sortItem, relParams);
        
        _sortWidget2 = new HSNSortMenuWidget2(getActivity(), _sortItem
        		, getRefinementChangeListener());
    }
    
    /**
     * The same width test is used in getBreadcrumbsLayoutParams3 and onConfigurationChanged, so
     * placement and layout rules always agree.
     */
    private void inflateBreadCrumbs3(RelativeLayout menuHeader, RelativeLayout row2Header){
        _breadcrumbsView = new BreadcrumbsView2(getActivity(), getRefinementChangeListener());      
        // Narrow screens show the breadcrumbs on a second header row
        if(HSNScreen.getUsableDisplayWidth2() < 800) {
            row2Header.addView(_breadcrumbsView, getBreadcrumbsLayoutParams3());
            row2Header.setVisibility(View.VISIBLE);
        }else {
            menuHeader.addView(_breadcrumbsView, getBreadcrumbsLayoutParams3());
        }
    }
   
    /**
     * Builds new params on each call. On the second row they align left; in the first row they sit
     * left of the Sort item, with a right margin twice the side margin (a converted margin of 6
     * gives a right margin of 12).
     */
    private RelativeLayout.LayoutParams getBreadcrumbsLayoutParams3() {
        RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(
                LayoutParams.FILL_PARENT, 
                LayoutParams.WRAP_CONTENT);  
        
        int margin = HSNResHlpr.getDensityOnlyLayoutDimenInt(5); 
        relParams.setMargins(margin, margin, margin, margin);
        if(HSNScreen.getUsableDisplayWidth2() < 800) {            
            relParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }else {
            relParams.addRule(RelativeLayout.LEFT_OF, SORT_ID);
            relParams.rightMargin = margin * 2;
        }
        return relParams;
    }
    
    /**
     * Returns a new listener on each call, one each for the three menu widgets and the
     * breadcrumbs. All of them act on the same fragment state and activity intent.
     */
    private BreadcrumbsView2.Listener getRefinementChangeListener() {
        return new BreadcrumbsView2.Listener() {
            @Override
            public void onRefinementChange(Intent newRefinementIntent) {
                // Compares the activity's current intent with the requested one. A change of view
                // type retargets the intent to SimpleProdViewAct, starts it and finishes this
                // activity. A change of sort drops the stored response, applies the new sort from
                // page 1 and records a sort link. Any other change records a filter link. Each
                // case then reloads for the activity's intent.
                showLoading();
                RefinementIntentHelper oldHlp = new RefinementIntentHelper(getIntent());
                RefinementIntentHelper newHlp = new RefinementIntentHelper(newRefinementIntent);
                ProductViewType newView = newHlp.getProductView();
                SortType newSort = newHlp.getSort();
                if(oldHlp.getProductView() != newView) {
                    oldHlp.setProductView(newView);
                    getIntent().setClass(getActivity(), SimpleProdViewAct.class);
                    startActivity(getIntent());
                    getActivity().finish();
                }else if(oldHlp.getSort() != newSort){
                    // Removing the stored response first keeps populateGrid from showing the list
                    // in its old order. The page resets to 1 because sorting reorders every page.
                    HSNRefinement.removeSearchResponse(getIntent());
                    oldHlp.setSort(newSort);
                    oldHlp.setCurrentPageNumber(1);
                    recordCoreMetricsManualLink(oldHlp,false);
                }else{
                	recordCoreMetricsManualLink(oldHlp,true);
                }
                populateGrid(true);
            }

            @Override
            public ArrayList<NavGroup> getNavGroups() {
                return _navGroups;
            }

            @Override
            public void onFavsClick() {
                RefinementIntentHelper hlp = new RefinementIntentHelper(getIntent());
                HSNFavs.addRemoveSearch2(hlp.getRefinement(), hlp.getSearchTermValue(), hlp.getSort());
            }

            @Override
            public Intent getIntent() {
                return getActivity().getIntent();
            }
        };
    }
    
    
    /**
     * The product view and the empty text are both placed below the header with equal margins, so
     * only one of them is visible at a time.
     */
    private void inflateGridView(RelativeLayout mianLayout) {

        _listChildView = inflateProductView();
        _listChildView.setBackgroundColor(0xffcacaca);

        RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(
                LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT); 
        
        // The margin scales with the multiplier read in onCreate, which is why onCreate must run
        // before this.
        int margins = HSNResHlpr.getScreenSizeLayoutDimenInt(2, _screenSizeMultiplier);
        relParams.setMargins(margins, margins, margins, margins); 
        relParams.addRule(RelativeLayout.BELOW, HEADER_ID);
        
        mianLayout.addView(_listChildView, relParams);
        
        _emptyText = new SansTextView(getActivity(), false, _screenSizeMultiplier);
        _emptyText.setTextSize(MDPI_NO_RESULTS_TEXT_SIZE);
        _emptyText.setText(NO_RESULTS_TEXT_MESSAGE);
        _emptyText.setVisibility(View.GONE);
        _emptyText.setBackgroundColor(Color.WHITE);
        _emptyText.setTextColor(0xFF5B5656);
        _emptyText.setGravity(Gravity.CENTER);

        relParams = new RelativeLayout.LayoutParams(
                LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT); 
        
        relParams.setMargins(margins, margins, margins, margins); 
        relParams.addRule(RelativeLayout.BELOW, HEADER_ID);
        mianLayout.addView(_emptyText, relParams);
        
        
    }
    
    /**
     * Added last in onCreateView and aligned bottom-centre, so it draws over the product list
     * while a page loads.
     */
    private void inflateBackgroundLoadingView(RelativeLayout mianLayout) {
        _productsLoadingWidget = new ProductsLoadingWidget(getActivity(), _screenSizeMultiplier);
        _productsLoadingWidget.setVisibility(View.GONE);
        
        RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT); 
        relParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        relParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        
        mianLayout.addView(_productsLoadingWidget, relParams);
    }
    

    /**
     * Moves the breadcrumbs only when the width crosses the threshold. The second row's visibility
     * shows where they are now, which keeps the same view from being added twice.
     */
    @Override 
    public void onConfigurationChanged(Configuration newConfig) 
    {
        super.onConfigurationChanged(newConfig);
        // The host activity updates the screen sizes only after its fragments have seen the
        // change, so they are updated here before the width is read.
        HSNScreen.onConfigurationChanged();
        
        if(_breadcrumbsView != null) {
            if(HSNScreen.getUsableDisplayWidth2() < 800) {
                if(_row2Header.getVisibility() == View.GONE) {
                    _menuHeader.removeView(_breadcrumbsView);
                    _row2Header.addView(_breadcrumbsView, getBreadcrumbsLayoutParams3());
                    _row2Header.setVisibility(View.VISIBLE);
                }
            }else {
                if(_row2Header.getVisibility() == View.VISIBLE) {
                    _row2Header.removeView(_breadcrumbsView);
                    _menuHeader.addView(_breadcrumbsView, getBreadcrumbsLayoutParams3());
                    _row2Header.setVisibility(View.GONE);
                }
            }        
        }
    }    
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);  
        
        // The multiplier must be set before onCreateView, which uses it for margins and text.
        _screenSizeMultiplier = HSNResHlpr.getAppScreenSizeMultipler2();       
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the whole tree in code: a vertical header with two rows (HEADER_ID), then a
        // one-pixel divider, the product view, the empty text and the loading widget below it.
        super.onCreateView(inflater, container, savedInstanceState);
        
        RelativeLayout mianLayout = new RelativeLayout(getActivity());
        mianLayout.setBackgroundColor(0xffcacaca);
        
        
        
        RelativeLayout.LayoutParams relParams;
        
        LinearLayout header = new LinearLayout(getActivity());
        header.setOrientation(LinearLayout.VERTICAL);       
        header.setBackgroundColor(0xffefefef);

        relParams = new RelativeLayout.LayoutParams(
                LayoutParams.FILL_PARENT, 
                LayoutParams.WRAP_CONTENT);          
        // The id must be set for the RelativeLayout.BELOW rules on the divider, product view and
        // empty text.
        header.setId(HEADER_ID);
        mianLayout.addView(header, relParams);
        
        _menuHeader = new RelativeLayout(getActivity());
        header.addView(_menuHeader, 
                new LinearLayout.LayoutParams(
                        LayoutParams.FILL_PARENT, 
                        LayoutParams.WRAP_CONTENT));
        
        _row2Header = new RelativeLayout(getActivity());
        _row2Header.setVisibility(View.GONE);
        header.addView(_row2Header, 
                new LinearLayout.LayoutParams(
                        LayoutParams.FILL_PARENT, 
                        LayoutParams.WRAP_CONTENT));
        
        
        // The menu items are created before the breadcrumbs; on wide screens the breadcrumbs are
        // laid out left of the Sort item.
        inflateRefinmentMenu3(_menuHeader);       
        inflateBreadCrumbs3(_menuHeader, _row2Header);
        
        
        // One-pixel white line drawn just under the header.
        ImageView image = new ImageView(getActivity());
        relParams = new RelativeLayout.LayoutParams(
                LayoutParams.FILL_PARENT, 
                1);
        image.setBackgroundColor(Color.WHITE);
        relParams.addRule(RelativeLayout.BELOW, HEADER_ID);
        mianLayout.addView(image, relParams);
        
        
        inflateGridView(mianLayout);
        
        inflateBackgroundLoadingView(mianLayout);
        
        // A response already stored for this intent is shown without a new load; otherwise a
        // loader is created.
        boolean newRefinement = true;
        if(HSNRefinement.hasSearchResponse(getIntent())) {
            newRefinement = false;
        }
        populateGrid(newRefinement);
        return mianLayout;
    }
   
    /**
     * Shows View and then hides Refine and Sort when the title contains "recently aired" in any
     * case. A title of "Recently Aired Today" becomes "RECENTLY AIRED TODAY" and matches, so both
     * are hidden.
     */
    private void displayMenus(String windowTitle, int productCount) {
        _styleItem.setVisibility(View.VISIBLE);
        
        int vis = (windowTitle.toUpperCase().contains("RECENTLY AIRED"))
                ? View.GONE: View.VISIBLE;
        
        _refineItem.setVisibility(vis);
        _sortItem.setVisibility(vis);
       
    }
    
    /**
     * Creates a loader when asked for a new refinement or when nothing is stored for the intent.
     * The previous loader is cancelled first so that its late result is not handled too. Otherwise
     * the stored response is shown.
     */
    private void populateGrid(boolean isNewRefinment) {
    	SearchResponse searchResponse = HSNRefinement.getSearchResponse2(getIntent());
	    if ((isNewRefinment) || (searchResponse == null)) {
	        if(_searchResponseLoader != null) {
	            _searchResponseLoader.cancelLoad();
	        }
	        _searchResponseLoader = new SearchResponseLoader(getActivity(), getIntent());   
	        _searchResponseLoader.registerListener(
	                101, 
	                getProductsRefinementsOnLoadCompleteListener());
	    }else {
	        // Passes false because the response came from storage and must not be stored again.
	        handleSearchResponse(searchResponse, false);
	    }
    }

    
    /**
     * A null response shows the empty text. When there is exactly one product, the previous search
     * intent is restored and the product page opens. Otherwise the navigation, breadcrumbs, intent
     * and analytics are updated, and the grid appears only when the reported count is above one (a
     * count of 0 or 1 shows the empty text).
     */
    private void handleSearchResponse(SearchResponse searchResponse, boolean addSearchResponse) {    	
        if(searchResponse != null){
            RefinementIntentHelper hlp = new RefinementIntentHelper(getIntent());
            Products products = searchResponse.getProducts();
            int productCount = products.getCount();

            ArrayList<SimpleProduct> simpleProducts = products.getSimpleProducts();

            if(!simpleProducts.isEmpty()) {
                LessmanHelper.getInstance().isLessman(String.valueOf(simpleProducts.get(0).getBrandId()));
            }

            // Runs before the branch so the menus come back on both paths; updateNavigation may
            // hide Refine again afterwards.
            displayMenus(hlp.getTitle(), productCount);
            if(simpleProducts.size() == 1){
            	_breadcrumbsView.showRememberBreadcrumbs();
            	// The stored response, if any, is the list shown before this load; a first load has
            	// none, so there is no search intent to restore.
            	SearchResponse storedResponse = HSNRefinement.getSearchResponse2(getIntent());
            	Intent searchIntent = storedResponse != null ? storedResponse.getSearchIntent() : null;
                if(searchIntent != null) {
                    setIntent(searchIntent);
                }
                ProductHlpr.goToProduct(getActivity(), simpleProducts.get(0), null, getPdHideOptions(), searchResponse.getTerm());
            }else{
                updateNavigation(products, searchResponse.getNavGroups());

                ArrayList<Breadcrumb> breadcrumbs = getBreadcrumbs(searchResponse);
                populateBreadcrumbs(breadcrumbs, products, hlp);

                updateIntent(breadcrumbs, products, hlp);

                if(productCount > 1){
                    showGrid(true);
                    populateProductView(simpleProducts);
                }else{
                    showGrid(false);
                }
                // Only responses that came from a loader are stored, after the intent has been
                // updated for them.
                if(addSearchResponse) {
                    HSNRefinement.addSearchResponse(searchResponse, getIntent());
                }
            }
        }else {
            showGrid(false);
        }
    }
    
    

    /**
     * Toggles the product view and the empty text as a pair, so exactly one of them is visible.
     */
    private void showGrid(boolean showGrid) {
        if(showGrid) {
            _emptyText.setVisibility(View.GONE);
            _listChildView.setVisibility(View.VISIBLE);
        }else {
            _emptyText.setVisibility(View.VISIBLE);
            _listChildView.setVisibility(View.GONE);
        }
    }
    
    /**
     * With breadcrumbs, the last one's RestInfo supplies the URL-decoded search term and the
     * refinement; the URL is cleared, the title type is set to NoTitle, and the analytics page id
     * is built from the breadcrumbs. Without breadcrumbs, only the product count is set. The
     * product view is recorded in both cases.
     */
    private void updateIntent(ArrayList<Breadcrumb> breadcrumbs, Products products, RefinementIntentHelper hlp) {
        
        if(breadcrumbs != null && breadcrumbs.size() > 0){
            RestInfo restInfo = breadcrumbs.get(breadcrumbs.size() - 1).getRestInfo();
            hlp.setUrl("");
            hlp.setTitleType(RefinementTitleType.NoTitle);
            
            hlp.setSearchTerm(UrlEncodingHlpr.removeUrlEncoding(restInfo.getTerm()));
            hlp.setRefinement(restInfo.getRefinement());
            hlp.setCoreMetricsPi(getCoreMetricsPi(breadcrumbs));
            
        }else{  
            hlp.setNumberOfProducts(products.getCount());
        }
        recordCoreMetricsProductList(hlp);
    }
    
    
    /**
     * Runs after displayMenus, so an empty group list hides Refine even though displayMenus showed
     * it.
     */
    private void updateNavigation(Products products, ArrayList<NavGroup> navGroups) {
        _navGroups = navGroups;
        if(_navGroups.size() == 0){
            _refineItem.setVisibility(View.GONE);
        }
    }
    
    /**
     * The breadcrumbs receive the total count across all pages, not the count of the loaded page,
     * together with the favourite state.
     */
    private void populateBreadcrumbs(ArrayList<Breadcrumb> breadcrumbs, Products products, RefinementIntentHelper hlp) {                
        _breadcrumbsView.showBreadcrumbs(breadcrumbs, getIntent(), 
                products.getTotalCount(), getIsFav(hlp));
    }
    
    private boolean getIsFav(RefinementIntentHelper hlp) {
        return HSNFavs.isSearchFav2(
                hlp.getRefinement(), hlp.getSearchTermValue(), hlp.getSort());
    }
    
    /**
     * Returns the response's breadcrumbs only when it holds more than one product. An empty list
     * makes updateIntent take its product-count branch.
     */
    private ArrayList<Breadcrumb> getBreadcrumbs(SearchResponse searchResponse) {
        if(searchResponse != null) {
            Products products = searchResponse.getProducts();
            if(products.getSimpleProducts().size() > 1) {
                return searchResponse.getBreadcrumbs();
            }
        }
        
        return new ArrayList<Breadcrumb>();
    }
    
    /**
     * Collects breadcrumb names of type "3" as categories, in their own order, and of type "5" as
     * attributes, sorted, with HTML markup stripped. Categories [Home, Kitchen] and attributes
     * [Red, Large] give "Home|Kitchen|Large|Red". With attributes [Blue] alone the result is
     * "|Blue", because the separator before the attributes is always added.
     */
    private String getCoreMetricsPi(ArrayList<Breadcrumb> breadcrumbs){

        ArrayList<String> attributes = new ArrayList<String>();
        ArrayList<String> categories = new ArrayList<String>();
        
        for(Breadcrumb breadcrumb : breadcrumbs){            
            if(breadcrumb.getType().equals("3")){
                categories.add("" + Html.fromHtml(breadcrumb.getName()));
            }else if(breadcrumb.getType().equals("5")){
                attributes.add("" + Html.fromHtml(breadcrumb.getName()));
            }
        }
              
        StringBuilder sb = new StringBuilder();

        if(categories.size() > 0){
            sb.append(TextUtils.join("|", categories.toArray()));
        }

        if(attributes.size() > 0){
            sb.append("|");
            Collections.sort(attributes);
            sb.append(TextUtils.join("|", attributes.toArray()));
        }

        return sb.toString();
    }

    /**
     * On failure, the loader decides between the data error dialog and network error handling. A
     * successful null response leaves the screen as it is.
     */
    private Loader.OnLoadCompleteListener<SearchResponse> getProductsRefinementsOnLoadCompleteListener() {
        
        return new Loader.OnLoadCompleteListener<SearchResponse>() {

            @Override
            public void onLoadComplete(Loader<SearchResponse> searchResponseLoader, SearchResponse searchResponse) {
                SearchResponseLoader loader = (SearchResponseLoader)searchResponseLoader;
                if(loader.getHasException()) {
                    if(loader.showDataError()) {
                        showDataErrorDialog("List of Products");
                    }else {
                        handleNetworkError();
                    }
                }else {
                    if(searchResponse != null) {
                    	handleSearchResponse(searchResponse, true);
                    }
                }
            }
        };
    }
    
    /**
     * Records only when the intent has a referrer. An empty page id falls back to the store id,
     * and an empty category falls back to the refinement, which String.format writes as "null" if
     * it is null.
     */
    private void recordCoreMetricsProductList(RefinementIntentHelper refinementIntentHelper){
        String referrer = refinementIntentHelper.getReferrer();
        	if (referrer != null) {
            String pi = refinementIntentHelper.getCoreMetricsPi();

            if(GenHlpr.isStringEmpty(pi))
                pi = refinementIntentHelper.getStoreId();

            String cg = refinementIntentHelper.getCoreMetricsCg();

            if(GenHlpr.isStringEmpty(cg))
                cg = String.format("%s", refinementIntentHelper.getRefinement());

            String pv = refinementIntentHelper.getProductView().name();
            CoreMetricsHlpr.recordCoreMetricsProductDisplayView(getActivity(), "http://shop.example", "http://shop.example", pi, cg, pv);
        }
    }
    
    /**
     * Uses the same fallbacks as recordCoreMetricsProductList. A filter tag with filter1 "Color"
     * and an empty filter2 becomes "GridFilter-_-Color-_-NA". A sort tag puts the sort's enum name
     * between "GridSort-_-" and "-_-NA". The tag is sent with both the ?cm_sp= and &cm_re=
     * prefixes.
     */
    private void recordCoreMetricsManualLink(RefinementIntentHelper refinementIntentHelper, Boolean isFilter){
        String referrer = refinementIntentHelper.getReferrer();
        	if(referrer != null){
            String pi = refinementIntentHelper.getCoreMetricsPi();

            if(GenHlpr.isStringEmpty(pi))
                pi = refinementIntentHelper.getStoreId();

            String cg = refinementIntentHelper.getCoreMetricsCg();

            if(GenHlpr.isStringEmpty(cg))
                cg = String.format("%s", refinementIntentHelper.getRefinement());

            String tag;

            if(isFilter)
            	tag = String.format("GridFilter-_-%s-_-%s", refinementIntentHelper.getFilter1(), refinementIntentHelper.getFilter2().isEmpty() ? "NA" : refinementIntentHelper.getFilter2());
            else
            	tag = String.format("GridSort-_-%s-_-NA", refinementIntentHelper.getSort().name());

            CoreMetricsHlpr.recordCoreMetricsManualLink(getActivity(),pi,cg,"http://shop.example","http://shop.example","?cm_sp="+tag,"&cm_re="+tag);
        }
    }
    
    /**
     * For the subclass's adapter view: the clicked position indexes SimpleProdAdpt, and a position
     * outside it is logged rather than thrown.
     */
    protected AdapterView.OnItemClickListener getOnItemClickListener(){
        
        AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try{
                    SimpleProduct simpleProduct = SimpleProdAdpt.getItem(position);

                    ProductHlpr.goToProduct(getActivity(), simpleProduct, null, getPdHideOptions(), 
                            null);
                }catch(IndexOutOfBoundsException ex){
                    HSNLog.logErrorMessage2(LOG_TAG, ex);
                }
            }

        };
        return onItemClickListener;
    }
    
    /**
     * Returns a new array on each call, naming the product-page options to hide whenever this
     * screen opens a product.
     */
    private PdHideOption[] getPdHideOptions() {
        PdHideOption[] options = {
                PdHideOption.share,
                PdHideOption.more,
                PdHideOption.expanddesc
        };
        return options;
    }  
    
    /**
     * Called once from inflateGridView and must not return null, because it is given a background
     * colour and added to the layout right away.
     */
    protected abstract View inflateProductView();
    
    /**
     * Receives a first page's products only when the count is above one; later pages go straight
     * to SimpleProdAdpt instead.
     */
    protected abstract void populateProductView(ArrayList<SimpleProduct> products);


    /**
     * Does nothing when nothing is stored or a loader is already started. Otherwise it requests
     * the page after the stored one only while pages remain: stored page 2 of 5 requests page 3,
     * and page 5 of 5 requests nothing. The page number is set before the loader is built from the
     * intent.
     */
    protected void loadProductsInBackground() { 
        SearchResponse searchResponse = HSNRefinement.getSearchResponse2(getIntent());
        if(searchResponse != null){
            if((_searchResponseLoader != null) && _searchResponseLoader.isStarted()) {
                    
            }else{
            	Products products = searchResponse.getProducts();
                if(products.getPage() < products.getTotalPages()){
                
                    _productsLoadingWidget.setVisibility(View.VISIBLE);            
                    RefinementIntentHelper hlp = new RefinementIntentHelper(getIntent());
                    hlp.setCurrentPageNumber(products.getPage() + 1);
                    
                    _searchResponseLoader = new SearchResponseLoader(getActivity(), getIntent());   
                    _searchResponseLoader.registerListener(
                            101, 
                            getBackgroundSearchResponseCompleteListener());
                }
            }
        }
    }
    
    /**
     * Unlike the first-load listener, this one ends the loading widget on failure; a successful
     * response ends it in handleBackgroundSearchResponse.
     */
    private Loader.OnLoadCompleteListener<SearchResponse> getBackgroundSearchResponseCompleteListener() {
        
        return new Loader.OnLoadCompleteListener<SearchResponse>() {

            @Override
            public void onLoadComplete(Loader<SearchResponse> searchResponseLoader, SearchResponse searchResponse) {
                SearchResponseLoader loader = (SearchResponseLoader)searchResponseLoader;
                if(loader.getHasException()) {
                    if(loader.showDataError()) {
                        showDataErrorDialog("List of Products");
                    }else {
                        handleNetworkError();
                    }
                    _productsLoadingWidget.setDone();
                }else {
                    if(searchResponse != null) {
                        handleBackgroundSearchResponse(searchResponse);
                    }
                }
            }
        };
    }

    
    /**
     * Appends each new product to the adapter. The response's product list is then replaced with
     * the adapter's full list, and that response is stored as the current one, so the next
     * background load reads this page number from it. The widget is marked done even when nothing
     * was added.
     */
    private void handleBackgroundSearchResponse(SearchResponse searchResponse) {    	
        if(searchResponse != null){
        	Products products = searchResponse.getProducts();

            ArrayList<SimpleProduct> simpleProducts = products.getSimpleProducts();
            if(simpleProducts.size() > 0 && SimpleProdAdpt != null){
                for(SimpleProduct simple : simpleProducts){
                    SimpleProdAdpt.add(simple);
                }

                displayMenus(new RefinementIntentHelper(getIntent()).getTitle(), 2);
                updateNavigation(products, searchResponse.getNavGroups());

                if(SimpleProdAdpt != null) {
                	searchResponse.getProducts().setSimpleProducts(SimpleProdAdpt.getSimpleProducts());
                    HSNRefinement.replaceCurrentSearchResponse(searchResponse);
                }
            }
        }
        _productsLoadingWidget.setDone();
    }
    
   /**
    * Cancels any running load so that its result does not arrive while the fragment is paused.
    */
   @Override
   public void onPause() {
       super.onPause();
       if(_searchResponseLoader != null) {
           _searchResponseLoader.cancelLoad();
       }
   }
   
   /**
    * Called by the host activity for its key events; true when the back key was used here.
    */
   public boolean onKeyDown(int keyCode, KeyEvent event) {
       if(keyCode == KeyEvent.KEYCODE_BACK) {
           if((_styleWidget2 != null && _styleWidget2.handleBack())             
                   || (_refineWidget2 != null && _refineWidget2.handleBack())
                   || (_sortWidget2 != null && _sortWidget2.handleBack())) {
               return true;
           }
           
           if(HSNRefinement.hasSearchResponse(getIntent()) && HSNRefinement.getIndex() > 0) {
               if((_searchResponseLoader != null) && _searchResponseLoader.isStarted()) {
                   _searchResponseLoader.cancelLoad();
               }
               HSNRefinement.removeSearchResponse(getIntent());
               populateGrid(false);
               
               Intent searchIntent = HSNRefinement.getSearchResponse2(getIntent()).getSearchIntent();
               setIntent(searchIntent);
               return true;
           }
           
       }
       return false;
   } 
    

}
