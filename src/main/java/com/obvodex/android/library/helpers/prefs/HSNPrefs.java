/*
 * Stores app settings in the default shared preferences through static getters and setters that
 * set up storage on first use. Reads go straight to SharedPreferences, while writes are queued on
 * one shared editor chosen by SDK level. Queued writes are saved only when a setter is told to
 * commit or commit is called, so a read right after an uncommitted write still sees the old value.
 * updgradePreferences wipes all settings and then restores a fixed set that it captured
 * beforehand.
 */
package com.obvodex.android.library.helpers.prefs;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.obvodex.android.library.R;
import com.obvodex.android.library.enumerator.Environment;
import com.obvodex.android.library.enumerator.ProductViewType;
import com.obvodex.android.library.enumerator.ReviewPrompt;
import com.obvodex.android.library.helpers.api.GenHlpr;
import com.obvodex.android.library.helpers.base.HSNBase;
import com.obvodex.android.library.helpers.log.HSNLog;

import org.apache.http.client.CookieStore;

public class HSNPrefs extends HSNBase {

	// region Private Static Fields.
	private static boolean _beenToPrefs = false;
	/**
	 * Set in init from the build number, so build "5.8.0" gives "PREF::TESTING_LOG::5.8.0" and
	 * each build keeps its own testing-log flag; the key is null until init runs.
	 */
	private static String _prefTestingLogKey = null;

    /**
     * Holds the editor wrapper that every setter in this class and its subclasses writes through.
     */
    static Api_01_HSNPreferences _prefs = null;
    private static SharedPreferences _sharedPreferences = null;

	// endregion

	// region Static Constants.
	public static final String	LOG_TAG							= "HSNPrefs";

	/**
	 * A stored string equal to this text, in any case, reads back as empty.
	 */
	private static final String	LEGACY_PREFERENCES_NOT_FOUND_VALUE = "Unable to load preferences.";

	// endregion

	// region Preference Keys.
	private static final String	ACRA_SEND_SYSTEM_LOG_KEY		= "acra.syslog.enable";
	private static final String	PREF_REVIEW_PROMPT_KEY			= "PREF::ENV::REVIEW_PROMPT::5303";
	private static final String	PREF_UPGRADE_WEBVIEW_CLEAR_CACHE_KEY			= "PREF::UPGRADE_WEBVIEW_CLEAR_CACHE_KEY::5706";
	// endregion

	// region Public Static Methods.
	public static void init() {
		// Guarded by the shared-preferences field, which is assigned last, so calling init again
		// after it has finished does nothing.
		if (HSNPrefs._sharedPreferences == null) {

			HSNPrefs._prefTestingLogKey = "PREF::TESTING_LOG::" + HSNLog.getBuildNumber();

            HSNPrefs._prefs = Api_01_HSNPreferences.newInstance();
			HSNPrefs._sharedPreferences = PreferenceManager
					.getDefaultSharedPreferences(HSNPrefs.getApp()
							.getApplicationContext());
		}
	}

	public static boolean getBeenToPrefs() {
		return HSNPrefs._beenToPrefs;
	}

	public static void setBeenToPrefs(boolean beenToPrefs) {
		HSNPrefs._beenToPrefs = beenToPrefs;
	}

	public static void
			registerOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {

		// Unlike the getters and setters, this does not call init, so storage must already be set
		// up.
		HSNPrefs._sharedPreferences.registerOnSharedPreferenceChangeListener(listener);
	}

	public static SharedPreferences getSharedPreferences() {
		return HSNPrefs._sharedPreferences;
	}

	// endregion

	// region ACRA Properties.
	public static void setACRASendSystemLogs() {
		// Written with commit, so the flag is saved at once.
		HSNPrefs.setBoolPreference(HSNPrefs.ACRA_SEND_SYSTEM_LOG_KEY, true,
				true);
	}

	// endregion

	// region Testing Log Preferences.
	public static boolean getIsTestingLog() {
		return HSNPrefs.getBoolPreference(HSNPrefs._prefTestingLogKey, false);
	}

	public static void setIsTestingLog(boolean isTestingLog) {
		HSNPrefs.setBoolPreference(HSNPrefs._prefTestingLogKey, isTestingLog,
				true);
	}

	// endregion

    // region WebView Cache Preferences.
    public static boolean getIsUpgradeWebViewCacheClear() {
        return HSNPrefs.getBoolPreference(PREF_UPGRADE_WEBVIEW_CLEAR_CACHE_KEY, false);
    }

    private static void setUpgradeWebViewCacheClear() {
        // Written without commit; updgradePreferences saves it with its final commit.
        HSNPrefs.setBoolPreference(PREF_UPGRADE_WEBVIEW_CLEAR_CACHE_KEY, true, false);
    }

	public static void clearUpgradeWebViewCacheClear() {
		HSNPrefs.setBoolPreference(PREF_UPGRADE_WEBVIEW_CLEAR_CACHE_KEY, false, true);
	}

    // endregion

    // region Settings Preferences.
    public static boolean getDisplaySettings() {
        return HSNPrefs.getBoolPreference(
                getApp().getString(R.string.prefs_settings_key), false);
    }

    public static void setDisplaySettings(boolean displaySettings) {
        HSNPrefs.setBoolPreference(
                getApp().getString(R.string.prefs_settings_key),
                displaySettings, true);
    }

    // endregion

    // region Review Prompt Preferences.
    public static ReviewPrompt getReviewPrompt() {
        ReviewPrompt rpValue;
        // The settings-screen toggle wins. When it is on, Prompt is stored, the toggle is switched
        // back off and Prompt is returned, so the next call reads the stored value instead.
        if (HSNPrefs.getBoolPreference(
                getApp().getString(R.string.prefs_review_prompt_key), false)) {
            // Update the enum stored value, and turn off the setting's option.
            HSNPrefs.setReviewPrompt(ReviewPrompt.Prompt);
            HSNPrefs.setBoolPreference(
                    getApp().getString(R.string.prefs_review_prompt_key),
                    false, true);

            rpValue = ReviewPrompt.Prompt;
        } else {
            String reviewPromptStr = HSNPrefs.getStringPrefernce(
                    PREF_REVIEW_PROMPT_KEY, "");

            // A missing or empty stored value gives Unknown without calling fromString.
            rpValue = !GenHlpr.isStringEmpty(reviewPromptStr) ? ReviewPrompt.fromString(reviewPromptStr) : ReviewPrompt.Unknown;
        }

        return rpValue;
    }

    public static void setReviewPrompt(ReviewPrompt reviewPrompt) {
        // Stored as its toString text, which getReviewPrompt later hands to fromString.
        HSNPrefs.setStringPreference(PREF_REVIEW_PROMPT_KEY, reviewPrompt.toString(), true);
    }

    // endregion

	public static void updgradePreferences() {

		// Individual Setting Preferences.
		boolean displaySettings = HSNPrefs.getDisplaySettings();

		// Refinement Preferences.
		ProductViewType prodView = ProductViewType.List;

		// Environment Preferences.
		Environment browseApiEnv = HSNPrefsEnv
				.getBrowseApiEnviroment();
		// Every value to be kept is read before the clear, because afterwards the getters would
		// return their defaults.
		Environment mobileApiEnv = HSNPrefsEnv
				.getMobileApiEnvrioment();
		Environment hsnApiEnv = HSNPrefsEnv
				.getHSNAPIEnvironment();
		Environment imageServerEnv = HSNPrefsEnv
				.getImageServerEnvrioment();

		// Url Preferences.
		String browseUrl = HSNPrefsUrl.getBrowseApiUrl();
		String mobileUrl = HSNPrefsUrl.getMobileApiUrl();
		String hsnApiUrl = HSNPrefsUrl.getHSNApiUrl();
		String cmUrl = HSNPrefsUrl.getCoreMetricsUrl();
		String imageSeverUrl = HSNPrefsUrl.getImageServerUrl();

		// Video Preferences.
		HSNPrefsVideo.UserVideoPrefs videoFormat = HSNPrefsVideo.getUserVideoPrefs();
		boolean isVideoCCOn = HSNPrefsVideo.getIsVideoCCOn();

		// Cookie Preferences.
        CookieStore cookieStore = HSNPrefsCookie.getCookieStore2();

		// Clear the preferences and reset the Url and Environment preferences.
		HSNPrefs._prefs.getEditor().clear();
        // The clear queued on the shared editor takes effect only with this commit, which empties
        // storage before any value is put back.
        HSNPrefs.commit();

		HSNPrefs.setDisplaySettings(displaySettings);
		// Product view is not kept: it is always reset to List.
		HSNPrefsRefinement.setProductView(prodView);
		HSNPrefsEnv.setBrowseApiEnviroment(browseApiEnv);
		HSNPrefsEnv.setMobileApiEnvrioment(mobileApiEnv);
		HSNPrefsEnv.setHSNApiEnvrioment(hsnApiEnv);
		HSNPrefsEnv.setImageServerEnvrioment(imageServerEnv);
		HSNPrefsUrl.setMobileApiUrl(mobileUrl);
		HSNPrefsUrl.setHSNApiUrl(hsnApiUrl);
		HSNPrefsUrl.setBrowseApiUrl(browseUrl);
		HSNPrefsUrl.setCoreMetricsUrl(cmUrl);
		HSNPrefsUrl.setImageServerUrl(imageSeverUrl);
		HSNPrefsVideo.setUserVideoPrefs(videoFormat);
		HSNPrefsVideo.setIsVideoCCOn(isVideoCCOn);
        HSNPrefsCookie.setCookieStore(cookieStore);
        // Sets the flag that getIsUpgradeWebViewCacheClear reports until
        // clearUpgradeWebViewCacheClear resets it. The flag is queued without commit and saved by
        // the next line.
        HSNPrefs.setUpgradeWebViewCacheClear();
        HSNPrefs.commit();

	}

	// region Protected Methods.
    protected static void commit() {
        // Saves with commit on SDK 9 and below and with apply above it, through the wrapper chosen
        // in init; _prefs is null before init.
        _prefs.commit();
    }

    protected static void setStringPreference(String key, String value, boolean commit) {
		if (HSNPrefs._sharedPreferences == null) {
			HSNPrefs.init();
		}

        // With commit false the value stays queued in the shared editor until a later commit,
        // which then saves everything queued by that time.
        _prefs.getEditor().putString(key, value);

		if (commit) {
			HSNPrefs.commit();
		}
	}

	protected static String getStringPrefernce(String key,
			String emptyString) {
		if (HSNPrefs._sharedPreferences == null) {
			HSNPrefs.init();
		}

        String value;
        // A null default is replaced by an empty string, so a missing key reads as empty.
        if (emptyString != null) {
            value = HSNPrefs._sharedPreferences.getString(key, emptyString);
        } else {
            value = HSNPrefs._sharedPreferences.getString(key, "");
        }

        if (value.equalsIgnoreCase(LEGACY_PREFERENCES_NOT_FOUND_VALUE)) {
            value = "";
        }


		return value;
	}

	protected static void
	setIntPreference(String key, int value, boolean commit) {
		if (HSNPrefs._sharedPreferences == null) {
			HSNPrefs.init();
		}

		HSNPrefs._prefs.getEditor().putInt(key, value);

		if (commit) {
			HSNPrefs.commit();
		}
	}

	protected static int getIntPreference(String key, int defaultValue) {
		if (HSNPrefs._sharedPreferences == null) {
			HSNPrefs.init();
		}

		return HSNPrefs._sharedPreferences.getInt(key, defaultValue);
	}

	protected static boolean getBoolPreference(String key,
			boolean defaultValue) {
		if (HSNPrefs._sharedPreferences == null) {
			HSNPrefs.init();
		}

		return HSNPrefs._sharedPreferences.getBoolean(key, defaultValue);
	}

	protected static void
			setBoolPreference(String key, boolean value, boolean commit) {
		if (HSNPrefs._sharedPreferences == null) {
			HSNPrefs.init();
		}

        HSNPrefs._prefs.getEditor().putBoolean(key, value);

		if (commit) {
			HSNPrefs.commit();
		}
	}

	// endregion
}
