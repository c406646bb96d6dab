/*
 * Keeps a process-wide static cache of remote settings, filled by a background LoadSettingsWorker
 * thread, and derives menu sections, URL overrides, image server values and an image cache version
 * from it. init starts the first load after the session-count callback, and refreshSettings2
 * starts later loads, but only once the previous worker has called setWorkDone. The worker stores
 * the list with setSettings and then calls setSettingsLoaded, which raises the loaded flag and
 * warms the caches for the current device type. A shared CountDownLatch lets readers block for up
 * to five seconds in waitForSettings, and getters called with tryGet true start a reload and wait
 * for it. Until a load succeeds, readers get the NOT_LOADED marker or fallback values.
 */
package com.obvodex.android.library.helpers.settings;

import android.content.Context;

import com.obvodex.android.library.HSNShop;
import com.obvodex.android.library.R;
import com.obvodex.android.library.enumerator.DeviceType;
import com.obvodex.android.library.helpers.TimeHlpr;
import com.obvodex.android.library.helpers.act.HSNAct;
import com.obvodex.android.library.helpers.api.GenHlpr;
import com.obvodex.android.library.helpers.base.HSNBase;
import com.obvodex.android.library.helpers.log.HSNLog;
import com.obvodex.android.library.helpers.network.HSNNetwork;
import com.obvodex.android.library.helpers.prefs.HSNPrefs;
import com.obvodex.android.library.helpers.prefs.HSNPrefsPush;
import com.obvodex.android.library.helpers.push.PushHlpr;
import com.obvodex.android.library.helpers.threads.ThreadHlpr;
import com.obvodex.android.library.models.navigation.MenuSection;
import com.obvodex.android.library.models.navigation.SubMenu;
import com.obvodex.android.library.models.settings.Row;
import com.obvodex.android.library.models.settings.Section;
import com.obvodex.android.library.models.settings.Setting;
import com.obvodex.android.library.models.settings.UrlOverride;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class HSNSettings extends HSNBase {
	private static final String LOG_TAG = "HSNSettings";

	/**
	 * Marker returned while nothing is loaded; getSection and getOverrides test for it by identity
	 * (!=), which matches because getSettingValue returns this same constant.
	 */
	private final static String NOT_LOADED = "Oops!";
	/**
	 * Longest time waitForSettings blocks on the latch before returning without settings.
	 */
	private final static int COUNT_DOWN_LATCH_DEFAULT_MILLI_SECONDS = 5000;

	/**
	 * Stays null until the first successful load, and a failed later load leaves the previous list
	 * in place.
	 */
	private static ArrayList<Setting> _settings = null;
	/**
	 * Set by setSettingsLoaded and cleared by runSettingsWorker each time a worker starts, so it
	 * is false for the whole of every load.
	 */
	private static boolean _isSettingsLoaded = false;
	/**
	 * Cleared when a worker starts and set when its run ends; refreshSettings2 does nothing while
	 * this is false, including before the first worker finishes.
	 */
	private static boolean _isWorkerDone = false;

	/**
	 * Cached parsed sections; a null value or a section whose rows are null is parsed again on the
	 * next getter call.
	 */
	private static Section _tabletDepartments = null;
	private static Section _tabletPromotions = null;
	private static Section _tabletWatch = null;
	private static Section _tabletArcade = null;
    private static Section _tabletHelp = null;
	private static Section _phoneShop = null;
	private static Section _phoneWatch = null;
	private static Section _phoneArcade = null;
    private static Section _phoneHelp = null;
	private static Section _account = null;
	
	private static Map<String, UrlOverride> _overrides = null;
	
	/**
	 * Null means the value is looked up on the next getter call; setSettingsLoaded resets these
	 * after each load.
	 */
	private static String _imageServer01 = null;
	private static String _imageServer02 = null;
	private static String _imageServer03 = null;
	private static String _imageServer04 = null;

	/**
	 * Empty means CacheBuster is looked up again on the next call once settings are loaded.
	 */
	private static String _imageCacheVersion = "";
	/**
	 * Time of the last successful load, read only by getShouldRefreshSettings.
	 */
	private static Calendar _lastSettingsRefreshDate = null;

	/**
	 * Stays non-null once the first worker starts, which keeps init from starting another.
	 */
	private static LoadSettingsWorker _loadSettingsWorker = null;
    /**
     * Replaced with a new count-of-one latch at the start of each load, so waiters always wait for
     * the newest load.
     */
    private static CountDownLatch _countDownLatch = null;

    // region CountDownLatch

    public static void setSettings(ArrayList<Setting> settings){
		_settings = settings;
	}

    public static CountDownLatch getCountDownLatch(){
        return _countDownLatch;
    }

    public static void setCountDownLatch(CountDownLatch countDownLatch){
        _countDownLatch = countDownLatch;
    }

	/**
	 * Returns at once when loaded or when no latch exists yet; otherwise blocks until the latch is
	 * released or five seconds pass, and since a timeout is silent, callers must check the loaded
	 * flag again.
	 */
	public static void waitForSettings(){
		if(!_isSettingsLoaded) {
            try {
                if (_countDownLatch != null) {
                    _countDownLatch.await(COUNT_DOWN_LATCH_DEFAULT_MILLI_SECONDS, TimeUnit.MILLISECONDS);
                }
            }
            catch (InterruptedException e) {
                HSNLog.logCountDownLatchTimeout2(LOG_TAG, "waitForSettings");
            }
        }
    }

	public static boolean getIsSettingsLoaded(){
		return _isSettingsLoaded;
	}

    /**
     * Called by the worker right after setSettings; the loaded flag must be set first, because the
     * warm-up getters below read the list only when it is true.
     */
    public static void setSettingsLoaded(){
        _isSettingsLoaded = true;

		// warm up the cached sections and values for this device type
		if(HSNShop.getDeviceType() == DeviceType.Tablet) {
			getTabletDepartments(false);
			getTabletWatch(false);
			getTabletArcade(false);
		}
		else {
			getPhoneShop(false);
			getPhoneWatch(false);
			getPhoneArcade(false);
			getAccount(false);
		}

        // Only re-parses when the cached map is null or empty, so a non-empty map from an earlier
        // load is kept.
        getOverrides(false);
        // Resetting before the getters below is what makes them read the new list, because each of
        // them keeps any non-null value it already holds.
        _imageCacheVersion = "";
        _imageServer01 = null;
        _imageServer02 = null;
        _imageServer03 = null;
        _imageServer04 = null;
        getImageServer01(false);
        getImageServer02(false);
        getImageServer03(false);
        getImageServer04(false);
    }

	/**
	 * Starts at most one worker from here, and only with network access, while not loaded and with
	 * no worker created yet.
	 */
	public static void init(){
		if(HSNNetwork.hasNetwork()) {
			if (!_isSettingsLoaded && _loadSettingsWorker == null) {
				try {
					if (getCountDownLatch() != null) {
						// Gives a load already under way up to three seconds before its latch is
						// replaced.
						_countDownLatch.await(3000, TimeUnit.MILLISECONDS);
					}

					// The new latch makes waitForSettings block from now until the first load is
					// underway.
					setCountDownLatch(new CountDownLatch(1));

					// load the settings once the session count call is done
					HSNAct.handleSessionCountTimeout(new HSNAct.SessionListener() {
						@Override
						public void onDone() {
							// Releasing this latch first lets the worker's own await on it return
							// at once; the worker then installs a fresh latch for the load itself.
							getCountDownLatch().countDown();
							runSettingsWorker(true);
						}
					});

				} catch (InterruptedException e) {
					HSNLog.logCountDownLatchTimeout2(LOG_TAG, "doInBackground");
				}
			}
		}
	}

    /**
     * While a worker is still running this does nothing; otherwise it stops the old worker object
     * if there is one and starts a normal, non-first load.
     */
    public static void refreshSettings2(){
		if (_isWorkerDone && HSNNetwork.hasNetwork()) {
			if(_loadSettingsWorker != null){
				ThreadHlpr.stopThread(_loadSettingsWorker);
			}

			runSettingsWorker(false);
	    }
	}

	public static void setWorkDone() {
		_isWorkerDone = true;
	}

	/**
	 * Both flags are cleared before the thread starts, so readers see the not-loaded state during
	 * every load, even when an earlier load succeeded.
	 */
	private static void runSettingsWorker(boolean isFirstCheck) {
		_isWorkerDone = false;
		_isSettingsLoaded = false;

		_loadSettingsWorker = new LoadSettingsWorker(isFirstCheck);
		ThreadHlpr.startThread(_loadSettingsWorker);
	}

    // endregion

    // region Getters

	public static String getImageCacheVersion2(boolean tryGet){
		String imageVersion;

		if(!_isSettingsLoaded) {
			// fall back to today's date until the settings are loaded
			try {
				// Gives an eight-digit year-month-day string that changes once a day.
				Format dataFormat = new SimpleDateFormat("yyyyMMdd");
				imageVersion = dataFormat.format(Calendar.getInstance().getTime());
			} catch (IllegalArgumentException e) {
				HSNLog.logErrorMessage2(LOG_TAG, e);
				imageVersion = "";
			}
		}
		else {
			if(GenHlpr.isStringEmpty(_imageCacheVersion)){
				_imageCacheVersion = getSettingValue("CacheBuster", tryGet);
			}
            imageVersion = _imageCacheVersion;
		}

		return imageVersion;
	}

	/**
	 * Compares only the day of the month: a last refresh on the 3rd and a check on the 4th gives
	 * true, while the same day number in a later month gives false; it is always false before the
	 * first successful load.
	 */
	public static boolean getShouldRefreshSettings() {
		boolean shouldRefreshSettings = false;

		if(_lastSettingsRefreshDate != null){
			Calendar cal = TimeHlpr.getCalendar();
			int today = cal.get(Calendar.DAY_OF_MONTH);
			int lastRefreshDay = _lastSettingsRefreshDate.get(Calendar.DAY_OF_MONTH);

			if(today != lastRefreshDay){
				shouldRefreshSettings = true;
			}
		}

		return shouldRefreshSettings;
	}

	public static void setLastSettingsRefresh(){
		_lastSettingsRefreshDate = TimeHlpr.getCalendar();
	}

	/**
	 * Never triggers a reload, unlike the tryGet overload.
	 */
	public static String getSettingValue(String settingName){
		return (!_isSettingsLoaded) ? NOT_LOADED : getSettingValue(settingName, null);
	}

	/**
	 * With tryGet true it starts a reload, waits up to five seconds, and retries once with tryGet
	 * false, so the recursion is at most one level deep and ends with NOT_LOADED if the load is
	 * still not done.
	 */
	public static String getSettingValue(String settingName, boolean tryGet){
		String settingValue;

		if(!_isSettingsLoaded) {
			if(tryGet) {
				// reload the settings and wait for them before trying once more
				refreshSettings2();
				waitForSettings();
				settingValue = getSettingValue(settingName, false);
			}
			else {
				settingValue = NOT_LOADED;
			}
		}
		else {
			settingValue = getSettingValue(settingName, null);
		}

		return settingValue;
	}

	/**
	 * Ignores the loaded flag: whenever a list exists, the default is not used, even if the list
	 * lacks the setting; without a list it returns the default, or "" when the default is null.
	 */
	public static String getSettingValue(String settingName, String defaultValue){
        String convertedValue = null;

        if(_settings != null) {
			convertedValue = Setting.getSettingValue(settingName, _settings);
        }
		else if(defaultValue != null){
            convertedValue = defaultValue;
        }
		else {
			convertedValue = "";
		}

		return convertedValue;
	}

    // endregion

    // region Life Cycle

	public static void onPause() {
		if(_loadSettingsWorker != null) {
			ThreadHlpr.stopThread(_loadSettingsWorker);
		}
	}

    // endregion

    // region Sections


    public static Section getSection(String settingName, boolean tryGet){

        Section section;
        String sectionValue = getSettingValue(settingName, tryGet);

        if(!GenHlpr.isStringEmpty(sectionValue) && sectionValue != NOT_LOADED){
            try{
                return Section.parseJSON(new JSONObject(sectionValue));
            }
            catch(Exception e){
				HSNLog.logErrorMessage2(LOG_TAG, String.format("Settings: %s", settingName), e);
            }
        }

        section = new Section();
        section.setTitle("Oops! Sections not found.");

        return section;
    }
	
	/**
	 * Promotions, like the help sections, are not warmed by setSettingsLoaded, so they are first
	 * parsed on the first call here.
	 */
	public static Section getTabletPromotions(boolean tryGet){
		if(_tabletPromotions == null || _tabletPromotions.getRows() == null){
			_tabletPromotions = getSection("AndroidTablet_Promotions_5_8_0", tryGet);
		}
		
		return _tabletPromotions;
	}
    
	public static Section getTabletDepartments(boolean tryGet){
		if(_tabletDepartments == null || _tabletDepartments.getRows() == null){
			_tabletDepartments = getSection("AndroidTablet_Departments_5_8_0", tryGet);
		}
		
		return _tabletDepartments;
	}
    
	public static Section getTabletWatch(boolean tryGet){
		if(_tabletWatch == null || _tabletWatch.getRows() == null){
			_tabletWatch = getSection("AndroidTabletWatchMenu", tryGet);
		}
		
		return _tabletWatch;
	}
    
	public static Section getTabletArcade(boolean tryGet){
		if(_tabletArcade == null || _tabletArcade.getRows() == null){
			_tabletArcade = getSection("AndroidTabletArcadeMenu", tryGet);
		}
		
		return _tabletArcade;
	}

	public static Section getAccount(boolean tryGet){
		if(_account == null || _account.getRows() == null){
			_account = getSection("AndroidAccountMenu", tryGet);
		}
		
		return _account;
	}

	public static Section getPhoneShop(boolean tryGet){
		if(_phoneShop == null || _phoneShop.getRows() == null){
			_phoneShop = getSection("AndroidPhone_Shop_5_8_0", tryGet);
		}
		
		return _phoneShop;
	}

	public static Section getPhoneWatch(boolean tryGet){
		if(_phoneWatch == null || _phoneWatch.getRows() == null){
			_phoneWatch = getSection("AndroidPhoneWatchMenu", tryGet);
		}
		
		return _phoneWatch;
	}
    
	public static Section getPhoneArcade(boolean tryGet){
		if(_phoneArcade == null || _phoneArcade.getRows() == null){
			_phoneArcade = getSection("AndroidPhoneArcadeMenu", tryGet);
		}
		
		return _phoneArcade;
	}

    public static Section getPhoneHelp(boolean tryGet) {
        if(_phoneHelp == null || _phoneHelp.getRows() == null){
            _phoneHelp = getSection("AndroidPhoneHelpMenu", tryGet);
        }

        return _phoneHelp;
    }

    public static Section getTabletHelp(boolean tryGet) {
        if(_tabletHelp == null || _tabletHelp.getRows() == null){
            _tabletHelp = getSection("AndroidTabletHelpMenu", tryGet);
        }

        return _tabletHelp;
    }

	/**
	 * Builds a local menu in a fixed order: version, an optional push toggle, clear search
	 * history, and an optional debug row.
	 */
	public static Section getSectionAbout(Context context){
		Section section = new Section();

		ArrayList<Row> rows = new ArrayList<Row>();
		Row row = new Row();

		row.setTitle("Version: " + context.getString(R.string.version_name_value));
		rows.add(row );
		
		if(PushHlpr.isEnabled()){
			row = new Row();
			// The label offers the opposite of the user's current push preference.
			if(HSNPrefsPush.getPushUserWants()){
				row.setTitle("Disable Push Notifications");
			}
			else{
				row.setTitle("Enable Push Notifications");
			}
			
			rows.add(row);
		}

		row = new Row();
		row.setTitle(context.getString(R.string.options_menu_clear_search_history_message));
		rows.add(row);

		section.setRows(rows);

		if(HSNPrefs.getDisplaySettings()){
			row = new Row();
			row.setTitle("Debug Menu");
			rows.add(row);
		}

		return section;
	}

	/**
	 * Gives the same entries in the same order as getSectionAbout, except that the debug item is
	 * labeled "Debug" instead of "Debug Menu".
	 */
	public static MenuSection getMenuSectionAbout(Context context) {
		MenuSection menuSection = new MenuSection();

		ArrayList<SubMenu> subMenus = new ArrayList<SubMenu>();
		SubMenu subMenu;

		// Version
		subMenu = new SubMenu();
		subMenu.setName("Version: " + context.getString(
				R.string.version_name_value));

		subMenus.add(subMenu);

		// Push Enabled
		if(PushHlpr.isEnabled()) {
			subMenu = new SubMenu();
			if(HSNPrefsPush.getPushUserWants()) {
				subMenu.setName("Disable Push Notifications");
			} else {
				subMenu.setName("Enable Push Notifications");
			}

			subMenus.add(subMenu);
		}

		// Clear Search History
		subMenu = new SubMenu();
		subMenu.setName(context.getString(
				R.string.options_menu_clear_search_history_message));

		subMenus.add(subMenu);

		// Debug
		if(HSNPrefs.getDisplaySettings()) {
			subMenu = new SubMenu();
			subMenu.setName("Debug");

			subMenus.add(subMenu);
		}

		//set sub menu
		menuSection.setSubMenus(subMenus);

		return menuSection;
	}

    // endregion

    // region Static Values
	
	public static Map<String, UrlOverride> getOverrides(boolean tryGet){
		if(_overrides == null || _overrides.size() <= 0){
            try{
                String overrides = getSettingValue("MissingGAPOverrides", tryGet);
                if(!GenHlpr.isStringEmpty(overrides) && overrides != NOT_LOADED){
                    _overrides = UrlOverride.parseJSON(new JSONObject(overrides));
                }
            }
            catch(Exception e){
				HSNLog.logErrorMessage2(LOG_TAG, String.format("Settings: %s", "MissingGAPOverrides"), e);
            }
        }
		
		return _overrides;
	}

	public static String getImageServer01(boolean tryGet){
		// Caches whatever comes back, including NOT_LOADED or "", until the next load
		// clears it in setSettingsLoaded.
		if(_imageServer01 == null){
			_imageServer01 = getSettingValue("ImageServer01", tryGet);
		}
		
		return _imageServer01;
	}
	
	/**
	 * Follows the same caching rule as getImageServer01, as do servers 03 and 04.
	 */
	public static String getImageServer02(boolean tryGet){
		if(_imageServer02 == null){
			_imageServer02 = getSettingValue("ImageServer02", tryGet);
		}
		
		return _imageServer02;
	}
	
	public static String getImageServer03(boolean tryGet){
		if(_imageServer03 == null){
			_imageServer03 = getSettingValue("ImageServer03", tryGet);
		}
		
		return _imageServer03;
	}
	
	public static String getImageServer04(boolean tryGet){
		if(_imageServer04 == null){
			_imageServer04 = getSettingValue("ImageServer04", tryGet);
		}
		
		return _imageServer04;
	}

    // endregion
}
