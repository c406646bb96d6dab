/*
 * An abstract base activity that gives every screen built on it shared lifecycle, action bar,
 * navigation drawer, push and error handling. In onCreate it does one of two things: it finishes
 * the home activity when that activity receives the close-app extra, or it prepares the action bar
 * helper (non-dialog) or attaches views at once (dialog); in both cases it then registers for
 * preference changes and starts the NavigationLoader. The loader callback stores the MenuLayout
 * and builds an expandable drawer at the end edge; drawer clicks go through drawerItemSelected to
 * either drawerAboutActions or ProcessMenuSection, which dispatches on item type to LinkHlpr and
 * records a metrics link. onResume checks the network, environment preference changes and push
 * state, then runs BaseActAfterResumeTask, whose background half calls afterResumeAsyncTasks and
 * whose UI half runs the upgrade and review checks and afterResumeUITasks. Subclasses must supply
 * attachViews and may override the empty hooks.
 */
package com.obvodex.android.library.activities;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SearchRecentSuggestionsProvider;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.SearchRecentSuggestions;
import android.support.v4.content.Loader;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.webkit.CookieSyncManager;
import android.widget.ExpandableListView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.obvodex.android.library.HSNShop;
import com.obvodex.android.library.HSNShopApp2;
import com.obvodex.android.library.R;
import com.obvodex.android.library.activities.shared.NoConnectionAct;
import com.obvodex.android.library.adapters.drawer.ExpandableListAdapter;
import com.obvodex.android.library.enumerator.DeviceType;
import com.obvodex.android.library.enumerator.LinkType;
import com.obvodex.android.library.enumerator.ProductViewType;
import com.obvodex.android.library.enumerator.SortType;
import com.obvodex.android.library.helpers.CoreMetricsHlpr;
import com.obvodex.android.library.helpers.IntentHlpr;
import com.obvodex.android.library.helpers.LessmanHelper;
import com.obvodex.android.library.helpers.ReviewPromptHlpr;
import com.obvodex.android.library.helpers.UIHelper;
import com.obvodex.android.library.helpers.UpgradeHelper;
import com.obvodex.android.library.helpers.act.HSNAct;
import com.obvodex.android.library.helpers.api.ActionBarHelper;
import com.obvodex.android.library.helpers.api.GenHlpr;
import com.obvodex.android.library.helpers.api.VideoHlpr;
import com.obvodex.android.library.helpers.asyncloaders.NavigationLoader;
import com.obvodex.android.library.helpers.cookie.HSNCookie;
import com.obvodex.android.library.helpers.favs.HSNFavs;
import com.obvodex.android.library.helpers.image.HSNImageHlpr;
import com.obvodex.android.library.helpers.link.LinkHlpr;
import com.obvodex.android.library.helpers.log.HSNLog;
import com.obvodex.android.library.helpers.network.HSNNetwork;
import com.obvodex.android.library.helpers.prefs.HSNPrefs;
import com.obvodex.android.library.helpers.prefs.HSNPrefsPush;
import com.obvodex.android.library.helpers.prefs.HSNPrefsRefinement;
import com.obvodex.android.library.helpers.push.PushHlpr;
import com.obvodex.android.library.helpers.screen.HSNScreen;
import com.obvodex.android.library.helpers.search.HSNSearch;
import com.obvodex.android.library.helpers.settings.HSNSettings;
import com.obvodex.android.library.intents.PageLayoutIntentHelper;
import com.obvodex.android.library.intents.RefinementIntentHelper;
import com.obvodex.android.library.interfaces.BaseActListener;
import com.obvodex.android.library.interfaces.DialogListener;
import com.obvodex.android.library.interfaces.ErrorCallback;
import com.obvodex.android.library.models.ReturnObject;
import com.obvodex.android.library.models.navigation.MenuLayout;
import com.obvodex.android.library.models.navigation.MenuSection;
import com.obvodex.android.library.models.navigation.SubMenu;
import com.obvodex.android.library.widgets.api.ErrorDialog;
import com.obvodex.android.library.widgets.api.HSNDialog;
import com.obvodex.android.library.widgets.popups.HSNAlert;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The Base Activity
 * 
 */
public abstract class BaseActDialog extends SherlockActivity implements
        SharedPreferences.OnSharedPreferenceChangeListener, DialogListener, BaseActListener {

    /**
     * Tag used when logging that Google Play services cannot be installed on this device, in
     * checkPlayServices.
     */
    private static final String LOG_TAG = "BaseActivity";

    /**
     * Substring that marks a preference key as environment-related; onSharedPreferenceChanged
     * ignores every key that does not contain it.
     */
    private static final String PREF_CONTAINS_ENV = "::ENV::";

    /**
     * Target of the loader callback's network-error branch in LoadMenu; it starts as this
     * activity, so handleNetworkError below runs unless a subclass reassigns the field.
     */
    protected BaseActListener baseActListener = this;

    /**
     * Most recent error dialog; showDataErrorDialog checks it so a new dialog is not stacked on
     * one that is still showing.
     */
    private ErrorDialog _errorDialog = null;
    /**
     * Set true in onResume only after the close-app early return, and cleared in onPause and
     * onDestroy; exposed through getIsActRunning.
     */
    private boolean _isActivityRunning = false;
    /**
     * Set by the first environment key change seen while HSNPrefs.getBeenToPrefs() is true, and
     * cleared in onResume's network branch; while set, further environment changes are ignored and
     * onPrepareOptionsMenu keeps refreshing the action bar display settings.
     */
    private boolean _prefChanged = false;
    /**
     * Reset to 0 in onCreate and incremented once per onResume that gets past the close-app
     * return, so a value of 1 marks the first real resume; checkUpgrade and checkReviewPrompt act
     * only then.
     */
    private int _resumeCount = 0;
    /**
     * Created in onCreate only for non-dialog activities, so it stays null for dialogs and on the
     * close-app path; every use below checks for null first.
     */
    private ActionBarHelper _actionBarHlpr = null;
    /**
     * Set when onCreate finishes the home activity because of the close-app extra; onResume then
     * returns early, before any resume work.
     */
    private boolean _closeApp = false;
    /**
     * Set by handleAttachingViews right after its call to attachViews, so that path builds the
     * subclass views at most once.
     */
    private boolean _viewsAttached = false;

    // Navigation Drawer

    private DrawerLayout _drawerLayout;
    /**
     * The ExpandableListView with id left_drawer; it is null when the layout has no such view, and
     * then no click handlers are set.
     */
    private ExpandableListView _drawerList;
    private ExpandableListAdapter _adapter;
    /**
     * Child data keyed by string, filled by UIHelper.drawerBuildData and handed to
     * ExpandableListAdapter together with _menuOptions.
     */
    private HashMap<String, MenuSection> _menuOptionsChild;
    /**
     * Group rows for the drawer adapter; drawerBuildData replaces this list on each rebuild.
     */
    private List<ReturnObject> _menuOptions;
    /**
     * Created in each LoadMenu call; its load-complete listener is the only path that builds the
     * drawer.
     */
    private NavigationLoader _navigationLoader = null;
	/**
	 * Stays null until the loader succeeds; drawerBuildData dereferences it, which is why the
	 * drawer is built only from the load callback.
	 */
	private MenuLayout _menuLayout = null;
    /**
     * Sections of the loaded menu, indexed directly by the drawer's group position in both click
     * paths, so group index N must map to section N.
     */
    private List<MenuSection> menuSections;

    /**
     * Lets subclasses read the resume counter; it is 1 on the first resume after onCreate.
     */
    protected int getResumeCount() {
        return _resumeCount;
    }

    protected boolean areViewsAttached() {
        return _viewsAttached;
    }

    public ActionBarHelper getActionBarHelper() {
        return _actionBarHlpr;
    }

    /**
     * Reacts at most once per resume cycle. For example, with getBeenToPrefs() true and the flag
     * clear, a key containing "::ENV::" sets the flag and refreshes the action bar. A second
     * environment key before the next onResume is ignored, and so is any key without the marker.
     */
    public void onSharedPreferenceChanged(SharedPreferences prefs,
            String key) {
        if (HSNPrefs.getBeenToPrefs() && key.contains(PREF_CONTAINS_ENV)
                && !_prefChanged) {
            _prefChanged = true;

            if (_actionBarHlpr != null) {
                _actionBarHlpr.updateDisplaySettings();
            }
        }
    }

    /**
     * Packs an intent into fragment arguments: the data Uri goes under "_uri", then every extra is
     * copied. Because putAll runs second, an extra that is itself named "_uri" replaces the Uri. A
     * null intent gives an empty Bundle.
     */
    protected static Bundle intentToFragmentArguments(Intent intent) {
        Bundle arguments = new Bundle();
        if (intent == null) {
            return arguments;
        }

        final Uri data = intent.getData();
        if (data != null) {
            arguments.putParcelable("_uri", data);
        }

        final Bundle extras = intent.getExtras();
        if (extras != null) {
            arguments.putAll(intent.getExtras());
        }

        return arguments;
    }

    /**
     * Reverses intentToFragmentArguments: the "_uri" entry becomes the intent's data, and every
     * other entry becomes an extra. "_uri" is removed after the copy so it does not also appear as
     * an extra. Null arguments give an empty Intent.
     */
    public static Intent fragmentArgumentsToIntent(Bundle arguments) {
        Intent intent = new Intent();
        if (arguments == null) {
            return intent;
        }

        final Uri data = (Uri) arguments.getParcelable("_uri");
        if (data != null) {
            intent.setData(data);
        }

        intent.putExtras(arguments);
        intent.removeExtra("_uri");
        return intent;
    }
    
    /**
     * Views are attached before the subclass sees the intent, and setIntent runs before
     * onHandleNewIntent so that getIntent() inside the hook returns the new intent rather than the
     * one that started the activity.
     */
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (!_viewsAttached) {
            attachViews();
        }
        this.setIntent(intent);
        onHandleNewIntent(intent);
    }

    /**
     * Empty hook for subclasses that need to react to a new intent; it runs after setIntent.
     */
    protected void onHandleNewIntent(Intent intent) {
        // optional method
    }
    
    /**
     * Subclasses build their UI here. It is reached from handleAttachingViews (on the first
     * options-menu creation for normal activities, or directly in onCreate for dialogs) and from
     * onNewIntent.
     */
    protected abstract void attachViews();

    /**
     * Adjusts the screen height for the action bar before attachViews runs, so subclass layout
     * code sees the updated value; for dialog activities the helper passed here is null.
     */
    private void handleAttachingViews() {
        if (!_viewsAttached) {
            HSNScreen.updateHeightForActionbar(_actionBarHlpr);
            attachViews();

            _viewsAttached = true;
        }
    }

    /**
     * Final, so subclasses cannot skip this setup. For non-dialog activities the subclass views
     * are attached only here, after the action bar and search view exist. Returning true makes the
     * menu show.
     */
    public final boolean onCreateOptionsMenu(Menu menu) {
        if (_actionBarHlpr != null) {
            _actionBarHlpr.setupActionBar(this.getSupportMenuInflater(), menu);
            _actionBarHlpr.handleSearchOnConfigChanged();
            
            setSearchHint();
        }
        
        handleAttachingViews();

        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Screen data is recomputed first; invalidateOptionsMenu then makes onCreateOptionsMenu
        // rebuild the action bar and search state for the new configuration.
        HSNScreen.onConfigurationChanged();

        invalidateOptionsMenu();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    /**
     * True only when onCreate finished this activity because of the close-app extra.
     */
    protected boolean getIsCloseApp() {
        return _closeApp;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The extra is set by closeApp, which starts the home activity with
        // FLAG_ACTIVITY_CLEAR_TOP. Finishing that home instance here therefore closes the last
        // screen on the stack. Any other class, or a missing extra, takes the normal path.
        if((getClass() == ((HSNShopApp2) getApplicationContext()).
        		getAppNewActivityListener2().getHomeAct()) && 
                getIntent().getBooleanExtra("INTENT_BOOLEAN_CLOSE_APP", false)){
            _closeApp = true;
            finish();
        } else {
            // Runs before the action bar helper is created, so the orientation lock is decided
            // first.
            HSNScreen.checkForLockScreenOrientation();

            // Dialog activities get no action bar helper and no options-menu trigger, so their
            // views are attached immediately.
            if (!getIsDialog()) {
                _actionBarHlpr = ActionBarHelper.newInstance(this, getSupportActionBar());
            } else {
            	handleAttachingViews();
            }
        }

        // These lines run on both branches, including after finish(), so the preference listener
        // is registered and the menu load starts even when closing.
        _resumeCount = 0;
        HSNPrefs.registerOnSharedPreferenceChangeListener(this);
        LoadMenu();
}


    /**
     * Loads the Menu from the Navigation Loader
     */
    public void LoadMenu() {

        // The refinement from this activity's own intent decides which lessman check applies to
        // the menu.
        PageLayoutIntentHelper helper = new PageLayoutIntentHelper(this.getIntent());

        String taxonomy = helper.getRefinement();
        boolean isLessman = false;
        // A null, empty or "all" refinement (compared case-insensitively) uses the general check;
        // any other value is checked as a specific taxonomy.
        if (taxonomy == null || taxonomy.equalsIgnoreCase("") ||
                taxonomy.equalsIgnoreCase("all"))
            isLessman = LessmanHelper.getInstance().isLessman();
        else
            isLessman = LessmanHelper.getInstance().isLessman(taxonomy);

        // The lessman result is fixed into the loader at creation; a later change needs another
        // LoadMenu call.
        this._navigationLoader = new NavigationLoader(this, isLessman);
        // On success the loaded layout is stored and the drawer is built. On an error that the
        // loader does not report itself, handling goes to baseActListener, this activity.
        this._navigationLoader.registerListener(0x6f, new Loader.OnLoadCompleteListener<MenuLayout>() {
			@Override
			public void onLoadComplete(Loader<MenuLayout> navigationLoader, MenuLayout menuLayout) {
                // The loader passed in is the NavigationLoader registered above, so this cast
                // matches the registered type.
                NavigationLoader loader = ((NavigationLoader) navigationLoader);
            	if (loader.getHasException()) {
                    // An error is passed on only when showDataError() returns false, meaning the
                    // loader did not report it to the user itself.
                    if (loader.showDataError() == false) {
                    	baseActListener.handleNetworkError();
                    }
                } else {
                	// The layout is stored before drawerSetup because drawerBuildData reads
                	// _menuLayout.
                	_menuLayout = menuLayout;
                	drawerSetup();
                }
			}
		});
    }

    /**
     * Whenever onResume is called, process data asynchronously but
     * have the actual finding of data occur immediately
     * 
     * in onResume we are either starting fresh or resuming from a previous
     * state
     */
    protected void onResume() {
        // Closing the drawer on every resume means a returning user sees the content and not a
        // drawer left open.
        super.onResume();

        if (_drawerLayout != null && _drawerList != null) {
    		_drawerLayout.closeDrawer(_drawerList);
        }

        // Keeps the soft keyboard hidden when the window gets focus.
        getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Leave activity if we just came from HomeAct
        if (_closeApp) {
            // Nothing else runs for a home activity that is being finished to close the app, so
            // the counter, network check and after-resume task are all skipped.
            return;
        }

        HSNAct.handleSessionCountTimeout(null);

        // Runs on every resume, so each screen's override (or the default clearing) applies again
        // when it returns to the front.
        setSearchOverride();

        // The increment comes before the network check, so a resume without a network still
        // counts; the first-resume checks therefore apply only if that resume also reaches the
        // async task.
        _resumeCount++;

        _isActivityRunning = true;

        // Without a network the rest is skipped, including the reset of _prefChanged, so a pending
        // environment change is still handled on the next resume.
        if (!HSNNetwork.hasNetwork()) {
            startActivity(new Intent(this, NoConnectionAct.class));
        } else {
            // The alert appears only when an environment preference changed and
            // enviromentChanged() reports it could not be applied; with the default override,
            // every such change shows it.
            if (_prefChanged && !enviromentChanged()) {
                new HSNAlert(
                        true,
                        this,
                        "Enviroment Change",
                        "Not able to refresh content for enviroment change. The api/url call was provided containing the enviroment. Please press \"Back\"");
            }

            _prefChanged = false;
            // Passing false for readAgain writes preference defaults only if they have never been
            // set, so values the user changed are not overwritten.
            PreferenceManager.setDefaultValues(getApplicationContext(),
                    R.xml.hsn_preferences, false);

            HSNShopApp2 myApp = (HSNShopApp2) getApplication();
            // The push prompt or registration check runs only when the app returns from the
            // background, not on every move between screens.
            if (myApp.wasInBackground()) {
                checkPush();
            }
            // Stops the timer that onPause starts, before the next transition is measured.
            myApp.stopActivityTransitionTimer();

            // The task's background half runs afterResumeAsyncTasks off the UI thread; its UI half
            // then runs the upgrade and review checks.
            new BaseActAfterResumeTask().execute(this);// Perform any possible
                                                       // async tasks
        }
    }

    /**
     * This method converts dp unit to equivalent pixels, depending on device
     * density.
     * 
     * @param pixels
     *            A value in dp (density independent pixels) unit. Which we need
     *            to convert into pixels
     * @return An int value to represent px equivalent to dp depending on
     *         device density
     */
    public int GetPixelFromDips(float pixels) {
        // Get the screen's density scale
        final float scale = getResources().getDisplayMetrics().density;
        // Convert the dps to pixels, based on density scale
        return (int) (pixels * scale + 0.5f);
    }

	/**
	 * Handles the menu drawer
	 */
    private void drawerSetup() {
        // Layouts without drawer_layout simply get no drawer; the loaded menu is kept in
        // _menuLayout but not shown.
        _drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (_drawerLayout != null) {
            this.drawerList();

            _drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
                @Override
                public void onDrawerOpened(View drawerView) {
                    // Opening the drawer takes focus away from whatever view held it, such as a
                    // text field.
                    View currentFocus = getCurrentFocus();
                    if (currentFocus != null) {
                        currentFocus.clearFocus();
                    }
                }

                @Override
                public void onDrawerSlide(View drawerView, float slideOffset) {
                }

                @Override
                public void onDrawerClosed(View drawerView) {
                }

                @Override
                public void onDrawerStateChanged(int newState) {
                }
            });
        }
    }

	/**
	 * Sets the list adapter
	 */
    private void drawerSetListAdapter() {
        // Each call rebuilds the data and creates a new adapter, which is how drawerAboutActions
        // refreshes the rows after toggling push.
        this.drawerBuildData();
        _adapter = new ExpandableListAdapter(this, _menuOptions,
                _menuOptionsChild);
        // Gray dividers one pixel high, and a null group indicator that removes the default expand
        // arrow.
        ColorDrawable lineColor = new ColorDrawable(Color.GRAY);
        _drawerList.setDivider(lineColor);
        _drawerList.setDividerHeight(1);
        _drawerList.setGroupIndicator(null);

        _drawerList.setAdapter(_adapter);

    }

	/**
	 * Draws the list and handles its events
	 */
    private void drawerList() {

        _drawerList = (ExpandableListView) findViewById(R.id.left_drawer);
        if (_drawerList != null) {
            this.drawerSetListAdapter();
            _drawerList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

                @Override
                public boolean onGroupClick(ExpandableListView parent, View v,
                        int groupPosition, long id) {
                	// Group positions are read relative to the promotion count. With a count of 2,
                	// groups 0 and 1 are selected on click unless they are lessman sections, group
                	// 5 (2+3) is always selected, and group 8 (2+6) is never handled here and acts
                	// only through its children. Lessman sections whose submenu exists but is
                	// empty are also selected. Any other group only expands.
                	int promotionCount = HSNPrefsRefinement.getPromotionCount();
                	if(promotionCount + 6 != groupPosition) {
                        MenuSection menuSection = menuSections.get(groupPosition);
                		if ((groupPosition < promotionCount && !menuSection.getIsLessman()) || 
                				(groupPosition == promotionCount + 3) ||
                        		menuSection.getIsLessman() && menuSection.getSubMenu() != null && menuSection.getSubMenu().size() == 0)
                    		drawerItemSelected(groupPosition, 0, promotionCount);
                	}
                    // Returning false lets the list expand or collapse the group as well.
                    return false;
                }
            });

            _drawerList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View v,
                        int groupPosition, int childPosition, long id) {
                	// The promotion count is read again on each click, so drawerItemSelected can
                	// tell the About group from the others.
                	int promotionCount = HSNPrefsRefinement.getPromotionCount();
                    drawerItemSelected(groupPosition, childPosition, promotionCount);
                    return false;
                }
            });
        }
    }

	/**
	 * Fills the data to be used by the adapter for the list
	 */
    private void drawerBuildData() {
        // Fresh collections on each build, so rows from a previous build do not carry over.
        _menuOptions = new ArrayList<ReturnObject>();
        _menuOptionsChild = new HashMap<String, MenuSection>();
        // menuSections keeps the same order that UIHelper uses for the rows, which the click
        // handlers depend on when they index by group position.
        menuSections = _menuLayout.getMenu().getMenuSections();
        UIHelper.drawerBuildData(_menuOptions, _menuOptionsChild, this, menuSections);
    }

    private void drawerItemSelected(int groupPosition, int childPosition, int promotionCount) {
        // With a promotion count of 3, group 9 is the About group: the drawer closes and the child
        // index chooses the action. Every other group position indexes menuSections directly.
        if (promotionCount + 6 == groupPosition) {
            _drawerLayout.closeDrawer(Gravity.END);
            drawerAboutActions(childPosition);
        } else {
        	MenuSection menuSection = menuSections.get(groupPosition);
        	// The section's name is passed as the metrics menu name.
        	ProcessMenuSection(menuSection, childPosition, menuSection.getName());
        }
    }

    /**
     * Records an "About" metric on every call. Child 1 toggles push, child 2 asks before clearing
     * search history, and child 3 opens settings; any other index only records the metric.
     */
    private void drawerAboutActions(int position) {
        String cm_re = "Menu-_-About-_-NA";
        handleCoreMetricsManualLinkClick(this, 
        		"About",
                "(null)", 
                "http://m.shop.example", 
                "http://m.shop.example", 
                "?cm_sp=" + cm_re,
                "&cm_re=" + cm_re);
        
        if (position == 1) {
            cm_re = "Menu-_-About-_-Push";
            handleCoreMetricsManualLinkClick(this, 
            		"Push",
                    "(null)", 
                    "http://m.shop.example", 
                    "http://m.shop.example", 
                    "?cm_sp=" + cm_re,
                    "&cm_re=" + cm_re);

            // Flips the stored push choice and unregisters or checks the registration to match.
            if (HSNPrefsPush.getPushUserWants()) {
                HSNPrefsPush.setPushUserNotWants();
                PushHlpr.unRegister();
            } else {
                HSNPrefsPush.setPushUserWants();
                PushHlpr.checkRegistration();
            }

            // The rows are rebuilt so the drawer shows the new push state at once.
            this.drawerSetListAdapter();
            
        } else if (position == 2) {
            new HSNAlert(true, true, this,
                    "Clear Search History",
                    "Are you sure you want to clear your search history?",
                    "Yes", "No", new HSNAlert.HSNAlertCallBack() {
                        @Override
                        public void alertOkClick() {
                            // The authority and mode flags given to SearchRecentSuggestions must
                            // match the suggestions provider's configuration, or the history it
                            // clears is not the one that is shown.
                            new SearchRecentSuggestions(BaseActDialog.this, 
                            		HSNSearch.getSearchSuggestionProviderAuthority(),
                                    SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES
                                            | SearchRecentSuggestionsProvider.DATABASE_MODE_2LINES)
                                    .clearHistory();
                        }

                        @Override
                        public void alertCancelClick() {
                        }
                    });

            cm_re = "Menu-_-About-_-ClearSearchHistory";
            handleCoreMetricsManualLinkClick(this, 
            		"ClearSearchHistory",
                    "(null)",
                    "http://m.shop.example", 
                    "http://m.shop.example", 
                    "?cm_sp=" + cm_re,
                    "&cm_re=" + cm_re);
            
        } else if (position == 3) {
            // FLAG_ACTIVITY_CLEAR_TOP brings back an existing settings screen if there is one,
            // instead of stacking a new one.
            Intent settingsIntent = new Intent();
            settingsIntent.putExtra("SETTINGS_INTENT_VALUE", "?951159?");
            settingsIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            LinkHlpr.processLink(this, LinkType.SettingsLink, false, settingsIntent);
        }
    }

    /**
     * Apps must override to set overrides
     */
    protected void setSearchOverride() {
        // By default the search redirect is cleared on each resume; subclasses override this to
        // set their own.
        HSNSearch.clearSearchRedirectAct();
    }

    /**
     * Apps must override to determine when enviroment has changed based on
     * pref changes
     * 
     * @return
     */
    protected boolean enviromentChanged() {
        // The default reports that nothing could be applied, so any environment change shows the
        // alert in onResume unless a subclass overrides this.
        return false;
    }

    /**
     * Does nothing unless push is enabled. The first time, it asks the user; after that it quietly
     * re-registers when the user has opted in.
     */
    private void checkPush() {
        if (PushHlpr.isEnabled()) {
            if (!HSNPrefsPush.getIsPushPrompted()) {
                new HSNAlert(true, true, this,
                        "Enable Push Notifications",
                        "Would you like to receive Push Notifications?\n\nYou can always enable/disable push from the 'About' menu.",
                        "Don't enable Push Notifications",
                        "Enable Push Notifications",
                        new HSNAlert.HSNAlertCallBack() {
                            // The OK button is the "Don't enable" choice, so this path records an
                            // opt-out; both paths mark the prompt as shown so it appears only
                            // once.
                            @Override
                            public void alertOkClick() {
                                HSNPrefsPush.setPushPrompted();
                                HSNPrefsPush.setPushUserNotWants();
                            }

                            @Override
                            public void alertCancelClick() {
                                // The cancel button is the "Enable" choice: it records the opt-in
                                // and starts registration through the Play services check.
                                HSNPrefsPush.setPushPrompted();
                                HSNPrefsPush.setPushUserWants();
                                enablePush();
                            }
                        });
            } else {
                if (HSNPrefsPush.getPushUserWants()) {
                    enablePush();
                }
            }
        }
    }

    private void enablePush() {
        // Registration is attempted only when Google Play services are available.
        if (checkPlayServices()) {
            PushHlpr.checkRegistration();
        }
    }

    /**
     * Returns true only when Google Play services report SUCCESS. A recoverable error shows an
     * alert whose cancel button ("Get Google Play service") sends the resolution PendingIntent. An
     * unrecoverable error logs a message and finishes the activity. Both failure cases return
     * false.
     */
    private boolean checkPlayServices() {
        final int resultCode = GooglePlayServicesUtil
                .isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                new HSNAlert(true, true, this, "Get Google Play services",
                        "Push Notification won't run without Google Play services, which are missin from your device.",
                        "Continue without Push Notifications",
                        "Get Google Play service",
                        new HSNAlert.HSNAlertCallBack() {
                            @Override
                            public void alertOkClick() {
                                HSNPrefsPush.setPushPrompted();
                            }

                            @Override
                            public void alertCancelClick() {
                                // A canceled PendingIntent is swallowed, so the user just stays on
                                // this screen.
                                try {
                                    GooglePlayServicesUtil
                                            .getErrorPendingIntent(resultCode,
                                                    BaseActDialog.this, 0)
                                            .send();
                                } catch (PendingIntent.CanceledException e) {
                                }
                            }
                        });
            } else {
                HSNLog.logErrorMessage2(LOG_TAG,
                        "This device is not supported by Google Play Services!");
                finish();
            }
            return false;
        }
        return true;
    }

    /**
     * Performs any needed async tasks
     */
    protected void afterResumeAsyncTasks() {
    }

    private void checkUpgrade() {

        // Runs only on the first resume after onCreate, and only for the home activity class. It
        // is called from onPostExecute, on the UI thread.
        if (_resumeCount == 1
                && ((HSNShopApp2) getApplicationContext()).
                getAppNewActivityListener2().getHomeAct() == this.getClass()) {
            // only check once at app start when on homeact

            new UpgradeHelper(this, new UpgradeHelper.Listener() {
                @Override
                public void onUpgradeCancel() {
                    // Finishing here ends the home screen when an upgrade is required but refused,
                    // or after sending the user to the market.
                    finish();// unable to upgrade
                }

                @Override
                public void onNewVerCancel() {
                }

                @Override
                public void onGotoMarket() {
                    finish();
                }
            });
        }
    }

    private void checkReviewPrompt() {
        // check the "review again" value to see if it is time to display the
        // prompt
        if (_resumeCount == 1
                && ((HSNShopApp2) getApplicationContext()).
                getAppNewActivityListener2().getHomeAct() == this.getClass()
                && HSNShop.getReviewPromptAtStart()) {
            // The start-of-app flag is cleared after the prompt is shown, so it does not appear
            // again on later launches until something sets it again.
            new ReviewPromptHlpr(this, this.getLayoutInflater());
            HSNShop.clearReviewPromptAtStart();
        }
    }

    /**
     * Performs any needed UI tasks after resume
     */
    protected void afterResumeUITasks() {
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Cleared before the singletons pause, so code checking getIsActRunning during pause sees
        // the activity as stopped.
        _isActivityRunning = false;

        CookieSyncManager.getInstance().stopSync();

        // fire off onPause for all singletons that need it
        HSNImageHlpr.onPause();
        // Each helper gets its own onPause while this activity is pausing.
        HSNSettings.onPause();
        HSNCookie.onPause();
        HSNFavs.onPause();

        ((HSNShopApp2) getApplication()).startActivityTransitionTimer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        _isActivityRunning = false;
    }

    /**
     * Shows the error dialog with given message
     * 
     * @param description
     */
    public void showDataErrorDialog(String description) {
        // A null callback makes a tap or back press only dismiss the dialog.
        showDataErrorDialog(null, description);
    }
    
    /**
     * Handles network errors
     */
    public void handleNetworkError() {
		// Implements BaseActListener's network error hook; the menu loader callback reaches it
		// through baseActListener.
		this.startActivity(new Intent(this, NoConnectionAct.class));
    }

    public void showDataErrorDialog(final ErrorCallback errorCallback,
            String description) {
        // While a previous dialog is showing, this call does nothing and its description is
        // dropped. Otherwise, for example, a description of "the menu" becomes "Not able to
        // retrieve all needed data for the menu" followed by two line breaks, with Html.fromHtml
        // turning each <br /> into a line break.
        if (_errorDialog == null || !_errorDialog.isShowing()) {
            _errorDialog = ErrorDialog.newInstance(
                    BaseActDialog.this,
                    Html.fromHtml(String
                            .format("Not able to retrieve all needed data for %s<br /><br />Tap to try again.<br />Press back key to cancel.",
                                    description)),
                    new ErrorDialog.ErrorListener() {
                        @Override
                        public void onTextTab(HSNDialog dialog) {
                            // Both handlers dismiss first and then call the callback, so a retry
                            // can open a new error dialog without tripping the isShowing check.
                            dialog.dismiss();
                            if (errorCallback != null) {
                                errorCallback.onTryAgain();
                            }
                        }

                        @Override
                        public void onBackPressed(HSNDialog dialog) {
                            dialog.dismiss();
                            if (errorCallback != null) {
                                errorCallback.onCancel();
                            }

                        }
                    }, true);
        }
    }

    public boolean getIsActRunning() {
        return _isActivityRunning;
    }

    @Override
    public boolean onSearchRequested() {
        // The drawer is closed before the search UI opens over it.
        if (_drawerLayout != null && _drawerList != null) {
    	    _drawerLayout.closeDrawer(_drawerList);
        }
        startSearch(null, false, null, false);

        return super.onSearchRequested();
    }
    
    /**
     * Allows for setting search hint from derived classes
     */
    public void setSearchHint() {
    }

    private boolean optionMenuHandled() {
        // Clears the search view after a handled item and returns true, which
        // onOptionsItemSelected returns as handled.
        if (_actionBarHlpr != null) {
            _actionBarHlpr.clearSearchView();
        }

        return true;
    }

    private void handleCoreMetricsManualLinkClick(Context context,
            String pageName, String sectionName, String domain, String URL,
            String pageID, String cm_re) {
        // Forwards its arguments unchanged; every metric in this class passes "(null)" as the
        // section name.
        CoreMetricsHlpr.recordCoreMetricsManualLink(context, pageName,
                sectionName, domain, URL, pageID, cm_re);
    }

    /**
     * A section with a non-empty submenu uses position to pick the submenu item; otherwise the
     * section itself is dispatched. Types are compared case-insensitively. Submenu ProductList and
     * Store items force the List view, while the section-level branches use the saved product
     * view. An unmatched type navigates nowhere but still records a metric and returns true; only
     * a null section returns false.
     */
    private boolean ProcessMenuSection(MenuSection menuSection, int position, String menuName) {
        boolean returnFlag = false;

        if (menuSection != null) {
        	ArrayList<SubMenu> subMenu = menuSection.getSubMenu();
        	if(subMenu != null && subMenu.size() > 0) {
        		SubMenu submenuItem = subMenu.get(position);
        		
        		if(submenuItem != null) {
            		String itemType = submenuItem.getType();
        			if(itemType.equalsIgnoreCase("WebView"))
        				LinkHlpr.processLink(this, LinkType.WebViewLink, true, IntentHlpr.getWebViewIntent(submenuItem.getLink(), false));
        			else if(itemType.equalsIgnoreCase("chat"))
        				LinkHlpr.processLink(this, LinkType.WebViewLink, true, IntentHlpr.getChatWebViewIntent());
        			else if(itemType.equalsIgnoreCase("ProductList")) {
            			Intent intent2 = new Intent();
                        RefinementIntentHelper helper = new RefinementIntentHelper(intent2);
                        String menuLink = submenuItem.getLink();
                    	helper.setRefinement(menuLink);
                    	helper.setTitle(submenuItem.getName());
                    	helper.setProductView(ProductViewType.List);
                    	helper.setSort(SortType.getDefault());
                    	LinkHlpr.processLink(this, LinkType.ProductsViewLink, true, intent2);
        			}
        			else if(itemType.equalsIgnoreCase("Store")) {
            			Intent intent2 = new Intent();
                        PageLayoutIntentHelper helper = new PageLayoutIntentHelper(intent2);
                        String menuLink = submenuItem.getLink();
                    	helper.setRefinement(menuLink);
                    	helper.setTitle(submenuItem.getName());
                    	helper.setProductView(ProductViewType.List);
                    	helper.setSort(SortType.getDefault());
                    	LinkHlpr.processLink(this, LinkType.StoreFrontLink, true, intent2);
        			}
        			else if(itemType.equalsIgnoreCase("Content")) {
            			Intent intent2 = new Intent();
                        PageLayoutIntentHelper helper = new PageLayoutIntentHelper(intent2);
                        String menuLink = submenuItem.getLink();
                    	helper.setRefinement(menuLink);
                    	helper.setTitle(submenuItem.getName());
                    	helper.setProductView(HSNPrefsRefinement.getProductView());
                    	helper.setSort(SortType.getDefault());
                    	LinkHlpr.processLink(this, LinkType.StoreFrontLink, true, intent2);
        			}
        			else if(itemType.equalsIgnoreCase("ContentPage")) {
            			Intent intent2 = new Intent();
                        PageLayoutIntentHelper helper = new PageLayoutIntentHelper(intent2);
                        String menuLink = submenuItem.getLink();
                    	helper.setLinkType(LinkType.ContentPage);
                    	helper.setRefinement(menuLink);
                    	helper.setTitle(submenuItem.getName());
                    	LinkHlpr.processLink(this, LinkType.ContentPage, false, intent2);
        			}
        			else if(itemType.equalsIgnoreCase("Watch")) {

                        // The name is upper-cased first, so "hsn2" anywhere in it also selects
                        // false here.
                        if (submenuItem.getName().toUpperCase().indexOf("HSN2") >= 0)
                        	VideoHlpr.handleLiveHSNVideo(this, null, false);
                        else
                        	VideoHlpr.handleLiveHSNVideo(this, null, true);
        			}
        			else if(itemType.equalsIgnoreCase("ProgramGuide")) {
            			// Phones open the program guide in a web view; other device types use the
            			// dedicated program guide link.
            			if (HSNShop.getDeviceType() == DeviceType.Phone) {
                            LinkHlpr.processLink(this, LinkType.WebViewLink, true, IntentHlpr.getProgramGuideWebViewIntent());
                        } else {
                            LinkHlpr.processLink(this, LinkType.ProgramGuideLink, true, new Intent());
                        }
        			}
        			else if(itemType.equalsIgnoreCase("ROAList")) {
                        LinkHlpr.processLink(this, LinkType.ProductsViewLink, true, IntentHlpr.getROAListIntent(null));
        			}
        			else if(itemType.equalsIgnoreCase("ShopTheShow")) {
            			LinkHlpr.processLink(this, LinkType.WebViewLink, true, IntentHlpr.getShopTheShowWebViewIntent());
        			}
        		}

                // The metric id is "Menu-_-", then the section name, then "-_-", then the item
                // name after GenHlpr.RemoveWhitespace; it is sent with the "?cm_sp=" and "&cm_re="
                // prefixes.
                String cm_re = String.format("Menu-_-%s-_-%s",
                		menuName,
                        GenHlpr.RemoveWhitespace(submenuItem.getName()));
                handleCoreMetricsManualLinkClick(this, 
                		menuName,
                        "(null)", 
                        "http://m.shop.example", 
                        "http://m.shop.example", 
                        "?cm_sp=" + cm_re,
                        "&cm_re=" + cm_re);
                returnFlag = true;
        	} else {
        		// A section with no submenu, or an empty one, dispatches on its own type and link,
        		// so it acts as a single entry.
        		String itemType = menuSection.getType();
        		if(itemType.equalsIgnoreCase("WebView"))
        			LinkHlpr.processLink(this, LinkType.WebViewLink, true, IntentHlpr.getWebViewIntent(menuSection.getLink(), false));
        		else if(itemType.equalsIgnoreCase("chat"))
        			LinkHlpr.processLink(this, LinkType.WebViewLink, true, IntentHlpr.getChatWebViewIntent());
        		else if(itemType.equalsIgnoreCase("ProductList")) {
        			Intent intent2 = new Intent();
                    RefinementIntentHelper helper = new RefinementIntentHelper(intent2);
                    String menuLink = menuSection.getLink();
                	helper.setRefinement(menuLink);
                	helper.setTitle(menuSection.getName());
                	helper.setProductView(HSNPrefsRefinement.getProductView());
                	helper.setSort(SortType.getDefault());
                	LinkHlpr.processLink(this, LinkType.ProductsViewLink, true, intent2);
    			}
        		else if(itemType.equalsIgnoreCase("Store")) {
        			Intent intent2 = new Intent();
                    PageLayoutIntentHelper helper = new PageLayoutIntentHelper(intent2);
                    String menuLink = menuSection.getLink();
                	helper.setRefinement(menuLink);
                	helper.setTitle(menuSection.getName());
                	helper.setProductView(HSNPrefsRefinement.getProductView());
                	helper.setSort(SortType.getDefault());
                	LinkHlpr.processLink(this, LinkType.StoreFrontLink, true, intent2);
    			}
            	else if(itemType.equalsIgnoreCase("Content")) {
        			Intent intent2 = new Intent();
                    PageLayoutIntentHelper helper = new PageLayoutIntentHelper(intent2);
                    String menuLink = menuSection.getLink();
                	helper.setRefinement(menuLink);
                	helper.setTitle(menuSection.getName());
                	helper.setProductView(HSNPrefsRefinement.getProductView());
                	helper.setSort(SortType.getDefault());
                	LinkHlpr.processLink(this, LinkType.StoreFrontLink, true, intent2);
        		}
            	else if(itemType.equalsIgnoreCase("ContentPage")) {
        			Intent intent2 = new Intent();
                    PageLayoutIntentHelper helper = new PageLayoutIntentHelper(intent2);
                    String menuLink = menuSection.getLink();
                	helper.setLinkType(LinkType.ContentPage);
                	helper.setRefinement(menuLink);
                	helper.setTitle(menuSection.getName());
                	LinkHlpr.processLink(this, LinkType.ContentPage, false, intent2);
    			}
            	else if(itemType.equalsIgnoreCase("Watch")) {
                    if (menuSection.getName().toUpperCase().indexOf("HSN2") >= 0)
                    	VideoHlpr.handleLiveHSNVideo(this, null, false);
                    else
                    	VideoHlpr.handleLiveHSNVideo(this, null, true);
    			}
            	else if(itemType.equalsIgnoreCase("ProgramGuide")) {
        			if (HSNShop.getDeviceType() == DeviceType.Phone) {
                        LinkHlpr.processLink(this, LinkType.WebViewLink, true, IntentHlpr.getProgramGuideWebViewIntent());
                    } else {
                        LinkHlpr.processLink(this, LinkType.ProgramGuideLink, true, new Intent());
                    }
    			}
            	else if(itemType.equalsIgnoreCase("ROAList")) {
                    LinkHlpr.processLink(this, LinkType.ProductsViewLink, true, IntentHlpr.getROAListIntent(null));
    			}
            	else if(itemType.equalsIgnoreCase("ShopTheShow")) {
        			LinkHlpr.processLink(this, LinkType.WebViewLink, true, IntentHlpr.getShopTheShowWebViewIntent());
    			}

                // drawerItemSelected passes the section's own name as menuName, so both parts of
                // this id come from the same name, the second after whitespace removal.
                String cm_re = String.format("Menu-_-%s-_-%s",
                		menuName,
                        GenHlpr.RemoveWhitespace(menuSection.getName()));
                handleCoreMetricsManualLinkClick(this, 
                		menuName,
                        "(null)", 
                        "http://m.shop.example", 
                        "http://m.shop.example", 
                        "?cm_sp=" + cm_re,
                        "&cm_re=" + cm_re);
                returnFlag = true;
        	}
        }

        return returnFlag;

    }

    private void closeApp() {
        // Restarts the home activity with CLEAR_TOP and the close-app extra; its onCreate then
        // finishes it, and this activity finishes too.
        Intent i = new Intent(BaseActDialog.this, 
        		((HSNShopApp2) getApplicationContext()).getAppNewActivityListener2().getHomeAct());
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("INTENT_BOOLEAN_CLOSE_APP", true);
        startActivity(i);
        finish();// finish current....
    }

    /**
     * Refreshes the action bar display settings when environment preferences
     * have changed
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean optionMenuHandled = true;

        // While an environment change is pending, each menu preparation refreshes the display
        // settings; the method always returns true so the menu is shown.
        if (_prefChanged && _actionBarHlpr != null) {
            _actionBarHlpr.updateDisplaySettings();
        }

        return optionMenuHandled;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        boolean optionMenuHandled = false;

        // Handle item selection
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            
	        // Runs LessmanHelper's per-taxonomy check for "Home" before the home link is
	        // processed.
	        LessmanHelper.getInstance().isLessman("Home");
	        LinkHlpr.processLink(this, LinkType.HomeLink, false, new Intent());
	        String cm_re = "Menu-_-Home-_-NA";
	        handleCoreMetricsManualLinkClick(this, 
	        		"Home",
	                "(null)", 
	                "http://m.shop.example", 
	                "http://m.shop.example", 
	                "?cm_sp=" + cm_re,
	                "&cm_re=" + cm_re);
            optionMenuHandled = optionMenuHandled();
            
        } else if (itemId == R.id.options_menu_hamburger) {
            // Toggles the drawer at the end edge. Without a drawer layout nothing is recorded and
            // the item is reported as not handled.
            if (_drawerLayout != null) {
                if (_drawerLayout.isDrawerOpen(Gravity.END)) {
                    _drawerLayout.closeDrawer(Gravity.END);
                } else {
                    _drawerLayout.openDrawer(Gravity.END);
                }
                String cm_re = "Menu-_-Hamburger-_-NA";
                handleCoreMetricsManualLinkClick(this, 
                		"Hamburger",
                        "(null)", 
                        "http://m.shop.example", 
                        "http://m.shop.example", 
                        "?cm_sp=" + cm_re,
                        "&cm_re=" + cm_re);
                optionMenuHandled = optionMenuHandled();

            }

        } else {
            // Items not handled here go to the superclass.
            optionMenuHandled = super.onOptionsItemSelected(item);
        }

        return optionMenuHandled;
    }
    
    /**
     * doInBackground runs on a worker thread, so afterResumeAsyncTasks overrides must not touch
     * views. onPostExecute runs back on the UI thread for the dialogs and afterResumeUITasks.
     */
    private class BaseActAfterResumeTask extends AsyncTask<Context, Void, Void> {

        @Override
        protected Void doInBackground(Context... params) {
        	// Personalization is reset before the subclass's background work runs.
        	HSNFavs.resetPersonalization2();
        	
            afterResumeAsyncTasks();

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The upgrade check runs before the review prompt, and both run before
            // afterResumeUITasks.
            checkUpgrade();
        	checkReviewPrompt();

        	afterResumeUITasks();
        }
    }
}
