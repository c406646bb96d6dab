/*
 * Builds a developer settings screen that shows device, build and push details, offers action rows
 * (preview, web info, cache clear, forced crash) and lets the user choose which server each
 * backend client uses. On resume it inflates the preference XML, fills the static rows, then
 * starts a background task that fetches a debug menu of servers and falls back to a local copy if
 * that fails. setupEnviroments feeds the five server lists and the environment list from that
 * menu. A pick writes URL, environment and detail into the HSNPrefs helpers through OnUpdateEnv
 * callbacks, and some picks cascade to the image and CoreMetrics servers. Pausing finishes the
 * screen and refreshes settings if any shared preference changed.
 */
package com.obvodex.android.library.activities.shared;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.EditText;

import com.obvodex.android.library.R;
import com.obvodex.android.library.enumerator.Environment;
import com.obvodex.android.library.enumerator.LinkType;
import com.obvodex.android.library.exceptions.DataException;
import com.obvodex.android.library.exceptions.PathUrlException;
import com.obvodex.android.library.helpers.IntentHlpr;
import com.obvodex.android.library.helpers.UrlHlpr;
import com.obvodex.android.library.helpers.api.API_DONUT_04.Api_DONUT_04_DisplayMericsHelper;
import com.obvodex.android.library.helpers.api.GenHlpr;
import com.obvodex.android.library.helpers.base.HSNBase;
import com.obvodex.android.library.helpers.link.LinkHlpr;
import com.obvodex.android.library.helpers.log.HSNLog;
import com.obvodex.android.library.helpers.network.HSNNetwork;
import com.obvodex.android.library.helpers.prefs.HSNPrefs;
import com.obvodex.android.library.helpers.prefs.HSNPrefsEnv;
import com.obvodex.android.library.helpers.prefs.HSNPrefsPreview;
import com.obvodex.android.library.helpers.prefs.HSNPrefsPush;
import com.obvodex.android.library.helpers.prefs.HSNPrefsUrl;
import com.obvodex.android.library.helpers.prefs.HSNPrefsWebView;
import com.obvodex.android.library.helpers.settings.HSNSettings;
import com.obvodex.android.library.intents.WebViewIntentHelper;
import com.obvodex.android.library.interfaces.ActListener;
import com.obvodex.android.library.models.settings.enviroment.DebugMenu;
import com.obvodex.android.library.models.settings.enviroment.Item;
import com.obvodex.android.library.models.settings.enviroment.Server;
import com.obvodex.android.library.persistance.DebugMenuXmlParser;
import com.obvodex.android.library.widgets.api.HSNDialog;

import java.util.ArrayList;

/**
 * Listens to shared preference changes only to set _prefUpdated, and answers ActListener from the
 * running flag kept by onResume and onPause.
 */
public class HSNPreferencesActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener, ActListener {

	private static final String LOG_TAG = "HSNPreferencesActivity";

	/**
	 * The environment list and five server lists are disabled in setupEnviroments; updateSummaries
	 * re-enables all but _coreMetricsApiPref, which this class only changes through cascades.
	 */
	private ListPreference _envPref = null;
	private ListPreference _browseApiPref = null;
	private ListPreference _mobileApiPref = null;
	private ListPreference _hsnApiPref = null;
	private ListPreference _coreMetricsApiPref = null;
	private ListPreference _imageServerPref = null;
	private EditText _passwordText = null;
	/**
	 * Set true only in LoadPrefs, so onPause unregisters the change listener only when the
	 * preference screen was actually built.
	 */
	private boolean _hasAccess = false;
	/**
	 * Set by any shared preference change while registered; onPause uses it to decide whether
	 * HSNSettings must be refreshed.
	 */
	private boolean _prefUpdated = false;
	private boolean _isActivityRunning = false;

	private String _browseApiUrlKey = "";
	private String _mobileApiUrlKey = "";
	private String _hsnApiUrlKey = "";
	private String _imageServerUrlKey = "";
	private String _envKey = "";

	private PreferenceManager _prefMan = null;

	private EnviromentTask _enviromentTask = null;

	/**
	 * Each stays null until setupEnviroments finds a server with the matching title;
	 * updateSummaries requires all five, and updateByEnv and the cascades dereference them.
	 */
	private Server _nativeServer = null;
	private Server _hsnApiServer = null;
	private Server _browseServer = null;
	private Server _coreMetricsServer = null;
	private Server _imageServer = null;

	HSNDialog _dialog = null;

	/**
	 * Sink for one chosen server item: each server type supplies an implementation that writes the
	 * fields it keeps into HSNPrefsUrl or HSNPrefsEnv and leaves the rest empty.
	 */
	private interface OnUpdateEnv {
		void urlUpdate(String url);

		void envUpdate(Environment env);

		void idUpdate(String id);

		void envDetailUpdate(String envDetail);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Only marks the visit; the preference screen is built in onResume through checkAccess,
		// after the network check.
		HSNPrefs.setBeenToPrefs(true);

	}

	/**
	 * Set by the force-send-crash-log row; read in onPause after finish() has paused the activity.
	 */
	private boolean _forceCrash = false;

	/**
	 * Order matters: the dialog must exist before setupEnviroments or updateByEnv can show errors,
	 * the XML must be inflated before any findPreference, and _prefMan must be set before the
	 * helper calls that use it.
	 */
	private void LoadPrefs() {

		_dialog = HSNDialog.newInstance(this);
		_dialog.setRemoveOnTouch(true);

		_hasAccess = true;

		addPreferencesFromResource(R.xml.hsn_preferences);

		getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);

		_prefMan = getPreferenceManager();

		upateDensityInfo();
		updateSettingsDisplay();
		updateAppInfoVersion();
		updatePushDeviceInfo();
		setupWebInfoClick();
		setupForceSendCrachLogClick();
		setupCacheClearClick();
		setupPreviewClick();
		setupDebugHtml();

		// Started last because its onPostExecute calls setupEnviroments, which looks up
		// preferences inflated above.
		_enviromentTask = new EnviromentTask();
		_enviromentTask.execute();
	}

	/**
	 * Selects item index of server in listPrefs and pushes that item's URL, id, title and
	 * environment through onUpdateEnv; index must be valid for both server.getEntries() and
	 * server.getItems(), which are assumed to line up.
	 */
	private void updateEnv(int index, ListPreference listPrefs, Server server, boolean cascadeImageCM, OnUpdateEnv onUpdateEnv) {

		listPrefs.setValueIndex(index);
		listPrefs.setSummary(server.getEntries()[index]);

		onUpdateEnv.urlUpdate(server.getItems().get(index).getUrl());
		onUpdateEnv.idUpdate(server.getItems().get(index).getId());
		onUpdateEnv.envDetailUpdate(server.getItems().get(index).getTitle());
		onUpdateEnv.envUpdate(server.getItems().get(index).getEnviroment());

		// Only a mobile or browse pick passes true here, so the image server and CoreMetrics
		// follow it by environment.
		if (cascadeImageCM) {
			updateImageServer();
			updateCoreMetrics();
		}

	}

	/**
	 * Uses the native entry text at nativeIndex as the environment hint; if that parses to null or
	 * Unknown, updateCascadeEnv falls back to QA1.
	 */
	private void updateBrowseServerCascade(int nativeIndex) {
		updateCascadeEnv(_browseApiPref, _browseServer, getBrowseOnUpdateEnv(), Environment.fromString(_nativeServer.getEntries()[nativeIndex]));
	}

	private void udpateHsnApiServerCascade(int nativeIndex) {
		updateCascadeEnv(_hsnApiPref, _hsnApiServer, getHSNAPIOnUpdateUnv(), Environment.fromString(_nativeServer.getEntries()[nativeIndex]));
	}

	/**
	 * Applies a whole environment: finds the native item whose environment equals the parsed
	 * envStr and whose title equals envStr, then the browse and API items with the same
	 * environment and title, and selects all three.
	 */
	private void updateByEnv(String envStr) {

		if (GenHlpr.isStringEmpty(envStr))
			return;

		Environment env = Environment.fromString(envStr);

		// Only hsnApiIndex gets an initial value; nativeIndex and browseIndex are assigned by
		// their loops, and each loop index equals the list size after a loop that found no match.
		int nativeIndex, browseIndex, hsnApiIndex = 0;

		for (nativeIndex = 0; nativeIndex < _nativeServer.getItems().size(); nativeIndex++) {

			if (_nativeServer.getItems().get(nativeIndex).getEnviroment() == env && envStr.equals(_nativeServer.getItems().get(nativeIndex).getTitle())) {

				for (browseIndex = 0; browseIndex < _browseServer.getItems().size(); browseIndex++) {

					if (_browseServer.getItems().get(browseIndex).getEnviroment() == _nativeServer.getItems().get(nativeIndex).getEnviroment()
							&& _nativeServer.getItems().get(nativeIndex).getTitle().equals(_browseServer.getItems().get(browseIndex).getTitle())) {

						for (hsnApiIndex = 0; hsnApiIndex < _hsnApiServer.getItems().size(); hsnApiIndex++) {

							if (_hsnApiServer.getItems().get(hsnApiIndex).getEnviroment() == _nativeServer.getItems().get(nativeIndex).getEnviroment()
									&& _nativeServer.getItems().get(nativeIndex).getTitle().equals(_hsnApiServer.getItems().get(hsnApiIndex).getTitle())) {
								// Full match: mobile and API are set without cascade, browse with
								// cascade, so image server and CoreMetrics follow the browse pick.
								updateEnv(nativeIndex, _mobileApiPref, _nativeServer, false, getMobileOnUpdateEnv());
								updateEnv(browseIndex, _browseApiPref, _browseServer, true, getBrowseOnUpdateEnv());
								updateEnv(hsnApiIndex, _hsnApiPref, _hsnApiServer, false, getHSNAPIOnUpdateUnv());

								break;
							}

						}

						// No API item shares the native title, so the API server is picked by
						// environment alone, taking the first item in that environment.
						if (hsnApiIndex == _hsnApiServer.getItems().size()) {
							updateEnv(nativeIndex, _mobileApiPref, _nativeServer, false, getMobileOnUpdateEnv());
							updateEnv(browseIndex, _browseApiPref, _browseServer, true, getBrowseOnUpdateEnv());
							udpateHsnApiServerCascade(nativeIndex);
						}

						// Selects the environment entry at the matched native position; this
						// relies on the native server's getEnvStr() list lining up with its items.
						_envPref.setValueIndex(nativeIndex);
						break;

					}

				}

				// No browse item shares the native title, so the mobile pick cascades to image
				// server and CoreMetrics, and browse and API are each picked as the first item in
				// the native environment.
				if (browseIndex == _browseServer.getItems().size()) {

					updateEnv(nativeIndex, _mobileApiPref, _nativeServer, true, getMobileOnUpdateEnv());
					updateBrowseServerCascade(nativeIndex);
					udpateHsnApiServerCascade(nativeIndex);
				}

				_envPref.setValueIndex(nativeIndex);
				break;
			}

		}

		// The outer loop ran out without a match, which also covers an envStr whose title exists
		// under a different environment.
		if (nativeIndex == _nativeServer.getItems().size()) {
			_dialog.setTitle(String.format("Oops! Native Api missing: %s", envStr));
			_dialog.show();
		}

	}

	/**
	 * Browse items carry no stored id, so idUpdate is a no-op here.
	 */
	private OnUpdateEnv getBrowseOnUpdateEnv() {

		return new OnUpdateEnv() {

			@Override
			public void urlUpdate(String url) {
				HSNPrefsUrl.setBrowseApiUrl(url);
			}

			@Override
			public void envUpdate(Environment env) {
				HSNPrefsEnv.setBrowseApiEnviroment(env);
			}

			@Override
			public void idUpdate(String id) {

			}

			@Override
			public void envDetailUpdate(String envDetail) {
				HSNPrefsEnv.setBrowseApiEnviromentDetail(envDetail);
			}

		};

	}

	private OnUpdateEnv getMobileOnUpdateEnv() {

		return new OnUpdateEnv() {

			@Override
			public void urlUpdate(String url) {
				HSNPrefsUrl.setMobileApiUrl(url);
			}

			@Override
			public void envUpdate(Environment env) {
				HSNPrefsEnv.setMobileApiEnvrioment(env);

				// Refreshes the build row, whose crash-logging label depends on the stored mobile
				// environment.
				updateAppInfoVersion();
			}

			@Override
			public void idUpdate(String id) {

			}

			@Override
			public void envDetailUpdate(String envDetail) {
				HSNPrefsEnv.setMobileApiEnvriomentDetail(envDetail);
			}

		};

	}

	private OnUpdateEnv getHSNAPIOnUpdateUnv() {

		return new OnUpdateEnv() {

			@Override
			public void urlUpdate(String url) {
				HSNPrefsUrl.setHSNApiUrl(url);
			}

			@Override
			public void envUpdate(Environment env) {
				HSNPrefsEnv.setHSNApiEnvrioment(env);

				// Refreshes the build row right after the environment is stored.
				updateAppInfoVersion();
			}

			@Override
			public void idUpdate(String id) {

			}

			@Override
			public void envDetailUpdate(String envDetail) {
				HSNPrefsEnv.setHSNApiEnvriomentDetail(envDetail);
			}

		};

	}

	/**
	 * Shows the stored debug HTML server URL as the summary and keeps it current while the user
	 * edits it.
	 */
	private void setupDebugHtml() {

		EditTextPreference pref = (EditTextPreference) _prefMan.findPreference(getString(R.string.prefs_debug_html_server_url_key));

		pref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {

				preference.setSummary((CharSequence) newValue);

				// Returning true lets the preference store the typed value itself, unlike the
				// server lists below.
				return true;
			}
		});

		pref.setSummary(HSNPrefsWebView.getDebugHtmlServerUrl());

	}

	/**
	 * Looks up and wires the environment and server lists, disables them, then fills them from
	 * debugMenu or a fallback copy, matching servers by title.
	 */
	private void setupEnviroments(DebugMenu debugMenu) {

		_envKey = getString(R.string.prefs_environment_key);
		_browseApiUrlKey = getString(R.string.prefs_browse_api_url_key);
		_mobileApiUrlKey = getString(R.string.prefs_mobile_api_url_key);
		_hsnApiUrlKey = getString(R.string.prefs_hsn_api_url_key);
		_imageServerUrlKey = getString(R.string.prefs_image_server_url_key);

		_browseApiPref = (ListPreference) _prefMan.findPreference(_browseApiUrlKey);

		_browseApiPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {

				// Entry values come from server.getIndexs(), so newValue is parsed as the position
				// of the chosen item.
				updateEnv(Integer.valueOf((String) newValue), _browseApiPref, _browseServer, true, getBrowseOnUpdateEnv());

				// Returning false keeps the framework from storing newValue itself; updateEnv has
				// already set the value through setValueIndex.
				return false;
			}
		});

		_mobileApiPref = (ListPreference) _prefMan.findPreference(_mobileApiUrlKey);

		_mobileApiPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {

				// Unlike the API and image lists, a mobile pick cascades to image server and
				// CoreMetrics.
				updateEnv(Integer.valueOf((String) newValue), _mobileApiPref, _nativeServer, true, getMobileOnUpdateEnv());

				return false;
			}
		});

		_hsnApiPref = (ListPreference) _prefMan.findPreference(_hsnApiUrlKey);

		_hsnApiPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {

				updateEnv(Integer.valueOf((String) newValue), _hsnApiPref, _hsnApiServer, false, getHSNAPIOnUpdateUnv());

				return false;
			}
		});

		_imageServerPref = (ListPreference) _prefMan.findPreference(_imageServerUrlKey);

		_imageServerPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {

				updateEnv(Integer.valueOf((String) newValue), _imageServerPref, _imageServer, false, getImageServerOnUpdateEnv());

				return false;
			}
		});

		_coreMetricsApiPref = (ListPreference) _prefMan.findPreference(getString(R.string.prefs_core_metrics_url_key));

		_envPref = (ListPreference) _prefMan.findPreference(_envKey);

		// The environment list uses getEnvStr() for both entries and values, so newValue here is
		// the environment text itself rather than an index.
		_envPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {

				updateByEnv((String) newValue);

				return false;
			}
		});

		// Kept disabled until the server settings have been loaded
		_envPref.setEnabled(false);
		_browseApiPref.setEnabled(false);
		_mobileApiPref.setEnabled(false);
		_hsnApiPref.setEnabled(false);
		_coreMetricsApiPref.setEnabled(false);
		_imageServerPref.setEnabled(false);

		// A null debugMenu means the network fetch failed; a DataException from the fallback
		// leaves it null, which reaches the error dialog below.
		try {

			if (debugMenu == null) {
				DebugMenuXmlParser debugMenuXmlParse = new DebugMenuXmlParser();
				debugMenu = debugMenuXmlParse.getFallbackXML();
			}

		} catch (DataException ex) {
		}

		if (debugMenu != null) {

			ArrayList<Server> servers = debugMenu.getServers();

			if (servers != null) {

				// Servers without a title are skipped; if two share a title, the later one
				// replaces the earlier in both the list and the field.
				for (Server server : servers) {

					String title = server.getTitle();

					if (title == null) {
						continue;
					}

					// Entries are built before any of them are read by updateEnvPrefs or
					// getEnviroments.
					server.updateEntries();

					if (title.equals("Native Server")) {

						updateEnvPrefs(_mobileApiPref, server);
						getEnviroments(_envPref, server);

						_nativeServer = server;

					} else if (title.equals("Browse Server")) {

						updateEnvPrefs(_browseApiPref, server);
						_browseServer = server;

					} else if (title.equals("CoreMetrics")) {

						updateEnvPrefs(_coreMetricsApiPref, server);
						_coreMetricsServer = server;

					} else if (title.equals("Image Server")) {

						updateEnvPrefs(_imageServerPref, server);
						_imageServer = server;

					} else if (title.equalsIgnoreCase("api server")) {

						updateEnvPrefs(_hsnApiPref, server);
						_hsnApiServer = server;

					}

				}

			}

			// Shows the error dialog instead of enabling the lists if any of the five titles was
			// absent.
			updateSummaries();

		} else {

			_dialog.setTitle("Oops! Not able to load any settings data.");
			_dialog.show();
		}

		setEnvForLoggingDebugAppOrDevelopment();
	}

	private void setEnvForLoggingDebugAppOrDevelopment() {
	}

	/**
	 * Sets entries and values to the same environment strings, so the selected value is the
	 * environment text passed to updateByEnv.
	 */
	private void getEnviroments(ListPreference envPrefs, Server server) {

		envPrefs.setEntries(server.getEnvStr());
		envPrefs.setEntryValues(server.getEnvStr());

	}

	/**
	 * Display text comes from getEntries() while values are getIndexs(), which the change
	 * listeners parse back into positions.
	 */
	private void updateEnvPrefs(ListPreference envPrefs, Server server) {
		envPrefs.setEntries(server.getEntries());
		envPrefs.setEntryValues(server.getIndexs());
	}

	/**
	 * Summary shows the stored preview date or "Not Set"; tapping opens the preview web view,
	 * syncs cookies and closes this screen.
	 */
	private void setupPreviewClick() {

		final ListPreference previewKeyPref = (ListPreference) _prefMan.findPreference(getString(R.string.prefs_preview));

		String preview = HSNPrefsPreview.getIsPreviewStrDate();

		if (GenHlpr.isStringEmpty(preview)) {
			previewKeyPref.setSummary("Not Set");
		} else {
			previewKeyPref.setSummary("Date: " + preview);
		}

		// The list has no choices; the row serves as a clickable action.
		previewKeyPref.setEntries(new String[0]);
		previewKeyPref.setEntryValues(new String[0]);

		previewKeyPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
				LinkHlpr.processLink(HSNPreferencesActivity.this, LinkType.WebViewLink, true, IntentHlpr.getPreviewWebViewIntent());

				// Flushes cookies so the preview page opened above can see them.
				CookieSyncManager.createInstance(HSNPreferencesActivity.this).sync();

				finish();

				return true;
			}
		});

	}

	@SuppressWarnings("unused")
	private void setupPreviewABClick() {
	}

	private void setupCacheClearClick() {

		final ListPreference clearWebViewCachePref = (ListPreference) _prefMan.findPreference(getString(R.string.prefs_webview_cache_clear_cache_key));

		clearWebViewCachePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {

				// WebView.clearCache(true) clears the cache shared by the whole app, including
				// disk files, so a throwaway WebView is enough.
				WebView webView = new WebView(HSNPreferencesActivity.this);
				webView.clearCache(true);

				finish();

				return false;
			}

		});

	}

	/**
	 * Opens the info page under the current mobile API base URL as a popup web view, then closes
	 * this screen.
	 */
	private void setupWebInfoClick() {

		final ListPreference webInfo = (ListPreference) _prefMan.findPreference(getString(R.string.prefs_webview_request_info_key));

		webInfo.setEntries(new String[0]);
		webInfo.setEntryValues(new String[0]);

		webInfo.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {

				Intent intent = new Intent();

				WebViewIntentHelper webViewIntent = new WebViewIntentHelper(intent);
				webViewIntent.setUrl(UrlHlpr.addBaseMobileApiUrl("/info_wap.aspx"));
				webViewIntent.setIsPopup(true);

				LinkHlpr.processLink(HSNPreferencesActivity.this, LinkType.WebViewLink, true, intent);

				finish();

				return false;
			}
		});

	}

	/**
	 * Only sets the flag and finishes; the crash itself happens in onPause.
	 */
	private void setupForceSendCrachLogClick() {

		final ListPreference sendCrashPref = (ListPreference) _prefMan.findPreference(getString(R.string.prefs_force_send_crash_log_key));

		sendCrashPref.setEntries(new String[0]);
		sendCrashPref.setEntryValues(new String[0]);

		sendCrashPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {

				_forceCrash = true;

				finish();

				return false;
			}
		});

	}

	/**
	 * Shows the build number as a disabled row, with a crash-logging label picked from the stored
	 * mobile environment.
	 */
	private void updateAppInfoVersion() {

		Environment mobileEnv = HSNPrefsEnv.getMobileApiEnvrioment();

		ListPreference appInfoVersion = (ListPreference) _prefMan.findPreference(getString(R.string.prefs_app_info_version_key));
		appInfoVersion.setEnabled(false);

		// Production and Development share one fixed label; any other environment shows its own
		// name.
		if (mobileEnv == Environment.Production || mobileEnv == Environment.Development) {
			appInfoVersion.setTitle(String.format("%s (Crash Logging: %s)", HSNLog.getBuildNumber(), "MQA2"));
		} else {
			appInfoVersion.setTitle(String.format("%s (Crash Logging: %s)", HSNLog.getBuildNumber(), mobileEnv.toString()));
		}

	}

	/**
	 * Two disabled rows act as read-only labels: the device ANDROID_ID and the stored push
	 * registration id.
	 */
	private void updatePushDeviceInfo() {

		ListPreference pushDeviceId = (ListPreference) _prefMan.findPreference(getString(R.string.prefs_ET_push_device_id_key));
		pushDeviceId.setEnabled(false);

		pushDeviceId.setTitle(Settings.Secure.getString(HSNBase.getApp().getContentResolver(), Settings.Secure.ANDROID_ID));

		ListPreference pushDeviceToken = (ListPreference) _prefMan.findPreference(getString(R.string.prefs_push_device_token_key));
		pushDeviceToken.setEnabled(false);

		pushDeviceToken.setTitle(HSNPrefsPush.getPushRegId());

	}

	/**
	 * Fills seven list entries from the display metrics, with labelled text as entries and raw
	 * numbers as values at the same positions.
	 */
	private void upateDensityInfo() {
		ListPreference screenDensity = (ListPreference) _prefMan.findPreference(getString(R.string.prefs_screen_key));

		CharSequence[] entries = new CharSequence[7];
		CharSequence[] entryValues = new CharSequence[7];

		int desityDpi = Api_DONUT_04_DisplayMericsHelper.getDensityDpi(this);

		entryValues[0] = String.valueOf(getResources().getDisplayMetrics().density);
		entryValues[1] = String.valueOf(desityDpi);
		entryValues[2] = String.valueOf(getResources().getDisplayMetrics().scaledDensity);
		entryValues[3] = String.valueOf(getResources().getDisplayMetrics().widthPixels);
		entryValues[4] = String.valueOf(getResources().getDisplayMetrics().heightPixels);
		entryValues[5] = String.valueOf(getResources().getDisplayMetrics().xdpi);
		entryValues[6] = String.valueOf(getResources().getDisplayMetrics().ydpi);

		entries[0] = "Density: " + String.valueOf(getResources().getDisplayMetrics().density);
		entries[1] = "Density Dpi: " + String.valueOf(desityDpi);
		entries[2] = "Scaled Density: " + String.valueOf(getResources().getDisplayMetrics().scaledDensity);
		entries[3] = "Width Pixels: " + String.valueOf(getResources().getDisplayMetrics().widthPixels);
		entries[4] = "Height Pixels: " + String.valueOf(getResources().getDisplayMetrics().heightPixels);
		entries[5] = "X Dpi: " + String.valueOf(getResources().getDisplayMetrics().xdpi);
		entries[6] = "Y Dpi: " + String.valueOf(getResources().getDisplayMetrics().ydpi);

		screenDensity.setEntryValues(entryValues);
		screenDensity.setEntries(entries);
	}

	/**
	 * Forces this checkbox on every time the screen is built.
	 */
	private void updateSettingsDisplay() {
		CheckBoxPreference showPriceDropsCheckBox = (CheckBoxPreference) _prefMan.findPreference(getString(R.string.prefs_settings_key));
		showPriceDropsCheckBox.setChecked(true);
	}

	@Override
	protected void onResume() {

		super.onResume();

		_isActivityRunning = true;

		// Without a network the preference screen is not built, so _hasAccess stays false and the
		// listener is left unregistered.
		if (!HSNNetwork.hasNetwork()) {
			startActivity(new Intent(this, NoConnectionAct.class));
		} else {
			checkAccess();
		}

		// LoadPrefs has already registered the listener when it ran, so this only matters on later
		// resumes.
		if (_hasAccess) {
			getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
		}

	}

	/**
	 * Builds the preference screen; the settings extra is read but nothing depends on it.
	 */
	private void checkAccess() {

		Intent intent = getIntent();
		intent.getStringExtra("SETTINGS_INTENT_VALUE");

		LoadPrefs();

	}

	@Override
	protected void onPause() {
		super.onPause();

		// Deliberate crash requested from the force-send-crash-log preference
		if (_forceCrash) {

			String x = null;

			x.length();
		}

		// A cancelled AsyncTask does not deliver onPostExecute, so setupEnviroments cannot run
		// after the screen is paused.
		if (_enviromentTask != null) {
			_enviromentTask.cancel(true);
		}

		_isActivityRunning = false;

		if (_hasAccess) {
			getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
		}

		// Reloads app settings only if some shared preference changed while this screen listened.
		if (_prefUpdated) {
			HSNSettings.refreshSettings2();
		}

		// Finishing on every pause means the screen is rebuilt from scratch when opened again.
		finish();

	}

	/**
	 * Enables the lists and sets each summary to the entry that contains the stored URL, but only
	 * when all five servers were loaded.
	 */
	private void updateSummaries() {

		if (_browseServer == null || _nativeServer == null || _hsnApiServer == null || _coreMetricsServer == null || _imageServer == null) {
			_dialog.setTitle("Ops! Not able to look ALL 5 Server Settings (Native Server, Browse Server, API Server, CoreMetrics, Image Server)");
			_dialog.show();
			return;
		}

		_envPref.setEnabled(true);
		_browseApiPref.setEnabled(true);
		_mobileApiPref.setEnabled(true);
		_hsnApiPref.setEnabled(true);
		_imageServerPref.setEnabled(true);

		// A stored URL that no entry contains leaves that summary empty.
		_browseApiPref.setSummary(getMessageForListPref(HSNPrefsUrl.getBrowseApiUrl(), _browseServer.getEntries()));
		_mobileApiPref.setSummary(getMessageForListPref(HSNPrefsUrl.getMobileApiUrl(), _nativeServer.getEntries()));
		_hsnApiPref.setSummary(getMessageForListPref(HSNPrefsUrl.getHSNApiUrl(), _hsnApiServer.getEntries()));
		_coreMetricsApiPref.setSummary(getMessageForListPref(HSNPrefsUrl.getCoreMetricsUrl(), _coreMetricsServer.getEntries()));
		_imageServerPref.setSummary(getMessageForListPref(HSNPrefsUrl.getImageServerUrl(), _imageServer.getEntries()));
	}

	/**
	 * Reads the environment name from the text before the first line break of the entry that
	 * contains listPrefValue; no matching entry gives Unknown.
	 */
	private Environment getEviroment(String listPrefValue, CharSequence[] entries) {

		CharSequence envStr = getMessageForListPref(listPrefValue, entries);

		if (envStr.toString().trim().length() > 0) {
			return Environment.fromString(envStr.toString().substring(0, envStr.toString().indexOf("\n")).toString());
		} else {
			return Environment.Unknown;
		}
	}

	/**
	 * Linear scan returning the first entry whose text contains listPrefValue, or an empty string
	 * when none does.
	 */
	private CharSequence getMessageForListPref(String listPrefValue, CharSequence[] entries) {

		CharSequence message = "";

		for (CharSequence s : entries) {

			if (s.toString().contains(listPrefValue)) {
				message = s;
				break;
			}
		}

		return message;

	}

	private void updateCascadeEnv(ListPreference listPrefs, Server server, OnUpdateEnv onUpdateEnv) {
		updateCascadeEnv(listPrefs, server, onUpdateEnv, null);
	}

	/**
	 * Picks the first item of server whose environment equals the hint and selects it without
	 * further cascade; nothing changes when no item matches.
	 */
	private void updateCascadeEnv(ListPreference listPrefs, Server server, OnUpdateEnv onUpdateEnv, Environment hintEnv) {
		if (hintEnv == null || hintEnv == Environment.Unknown) {
			hintEnv = Environment.QA1;
		}

		// Reads the URLs stored so far, so when both browse and mobile entries are Production the
		// hint becomes Production regardless of what was passed.
		if (getEviroment(HSNPrefsUrl.getBrowseApiUrl(), _browseServer.getEntries()) == Environment.Production && getEviroment(HSNPrefsUrl.getMobileApiUrl(), _nativeServer.getEntries()) == Environment.Production) {
			hintEnv = Environment.Production;
		}

		int i = 0;

		// Example: with hint QA1 and items in environments Production, QA1, QA1, the scan stops at
		// i = 1 and the second item is selected.
		for (Item item : server.getItems()) {

			Environment cmEnv = item.getEnviroment();

			if (hintEnv != Environment.Production && cmEnv == hintEnv) {
				break;
			} else if (hintEnv == Environment.Production && cmEnv == Environment.Production) {
				break;
			}

			i++;
		}

		// i equals the item count when no environment matched, which skips the update.
		if (i < server.getItems().size()) {
			updateEnv(i, listPrefs, server, false, onUpdateEnv);
		}
	}

	/**
	 * CoreMetrics stores only the URL and a client id taken from the chosen item; environment and
	 * detail are not kept.
	 */
	private void updateCoreMetrics() {

		updateCascadeEnv(_coreMetricsApiPref, _coreMetricsServer, new OnUpdateEnv() {

			@Override
			public void urlUpdate(String url) {
				HSNPrefsUrl.setCoreMetricsUrl(url);

			}

			@Override
			public void envUpdate(Environment env) {

			}

			@Override
			public void idUpdate(String id) {
				HSNPrefsEnv.setCoreMetricsClientId(id);
			}

			@Override
			public void envDetailUpdate(String envDetail) {

			}

		});

	}

	private void updateImageServer() {

		updateCascadeEnv(_imageServerPref, _imageServer, getImageServerOnUpdateEnv());

	}

	/**
	 * Image server keeps URL, environment and detail, but no id.
	 */
	private OnUpdateEnv getImageServerOnUpdateEnv() {

		return new OnUpdateEnv() {
			@Override
			public void urlUpdate(String url) {
				HSNPrefsUrl.setImageServerUrl(url);
			}

			@Override
			public void envUpdate(Environment env) {
				HSNPrefsEnv.setImageServerEnvrioment(env);

			}

			@Override
			public void idUpdate(String id) {

			}

			@Override
			public void envDetailUpdate(String envDetail) {
				HSNPrefsEnv.setImageServerEnvriomentDetail(envDetail);
			}

		};

	}

	/**
	 * Any key sets the flag; it is never cleared, since the screen finishes on pause.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		_prefUpdated = true;
	}

	/**
	 * Fetches the debug menu off the main thread and hands it, or null on failure, to
	 * setupEnviroments on the main thread.
	 */
	private class EnviromentTask extends AsyncTask<Void, Void, DebugMenu> {

		@Override
		protected DebugMenu doInBackground(Void... arg0) {

			DebugMenuXmlParser debugMenuXmlParse = new DebugMenuXmlParser();

			try {

				// Path and data errors are logged and turn into a null result, which makes
				// setupEnviroments try the fallback copy.
				return debugMenuXmlParse.GetDebugMenuXML(UrlHlpr.getHSNDebugMenuUrl());

			} catch (PathUrlException ex) {
				HSNLog.logErrorMessage2(LOG_TAG, ex);

			} catch (DataException ex) {
				HSNLog.logErrorMessage2(LOG_TAG, ex);
			}

			return null;
		}

		@Override
		protected void onPostExecute(DebugMenu debugMenu) {

			super.onPostExecute(debugMenu);
			// Runs on the main thread, so it can touch the preferences directly.
			setupEnviroments(debugMenu);

		}

	}

	/**
	 * True from onResume until onPause.
	 */
	@Override
	public boolean getIsActRunning() {
		return _isActivityRunning;
	}

}
