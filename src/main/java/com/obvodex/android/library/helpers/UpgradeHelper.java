package com.obvodex.android.library.helpers;

import android.content.Context;

import com.obvodex.android.library.HSNShop;
import com.obvodex.android.library.enumerator.DeviceType;
import com.obvodex.android.library.enumerator.LinkType;
import com.obvodex.android.library.helpers.api.GenHlpr;
import com.obvodex.android.library.helpers.link.LinkHlpr;
import com.obvodex.android.library.helpers.settings.HSNSettings;
import com.obvodex.android.library.widgets.popups.HSNAlert;

public class UpgradeHelper {
	
	private final Context _ctx;
	private final Listener _listener;	
	private final String PHONE_VERSION_NOT_SUPPORT_TITLE_MESSAGE = "Version Not Supported";
	private final String PHONE_VERSION_NOT_SUPPORT_MESSAGE = "Your version of the HSN Shop App is no longer supported. To continue, you need the newest version. Would you like to download it now?";
	private final String PHONE_NEWER_VERSION_AVALIABLE_TITLE_MESSAGE = "Newer Version";
	private final String PHONE_NEWER_VERSION_AVALIABLE_MESSAGE = "A newer version of the HSN Shop app is available. Would you like to download it now?";
	
	private final String NOOK_CURRENT_VERSION_KEY = "NookCurrentVersion";
	private final String NOOK_MIN_VERSION_KEY = "NookMinVersion";
	
	private final String NOOK_TABLET_CURRENT_VERSION_KEY = "NookTabletCurrentVersion";
	private final String NOOK_TABLET_MIN_VERSION_KEY = "NookTabletMinVersion";
	
	private final String KINDLE_CURRENT_VERSION_KEY = "KindleCurrentVersion";
	private final String KINDLE_MIN_VERSION_KEY = "KindleMinVersion";
	
	private final String KINDLE_TABLET_CURRENT_VERSION_KEY = "KindleTabletCurrentVersion";
	private final String KINDLE_TABLET_MIN_VERSION_KEY = "KindleTabletMinVersion";
	
	private final String ANDROID_CURRENT_VERSION_KEY = "AndroidCurrentVersion";
	private final String ANDROID_MIN_VERSION_KEY = "AndroidMinVersion";
	
	private final String ATAB_CURRENT_VERSION_KEY = "ATabCurrentVersion";
	private final String ATAB_MIN_VERSION_KEY = "ATabMinVersion";
	
	/**
	 * The check runs in the constructor, so any prompt shows as soon as the helper is created.
	 */
	public UpgradeHelper(Context ctx, Listener listener){
		_ctx = ctx;
		_listener = listener;
		checkAppVersion();
	}
	
	/**
	 * Compares the app version with the settings and prompts the user to upgrade when needed.
	 */
	private void checkAppVersion(){
		// The alert callbacks call the listener, so a null one is rejected before any prompt can
		// show.
		if (null == _listener){
			throw new UnsupportedOperationException("Listener NOT set. Listener can NOT be null.");
		}
		
		//Get settings keys
		String currentVersionKey = ANDROID_CURRENT_VERSION_KEY;
		String minVersionKey = ANDROID_MIN_VERSION_KEY;
		DeviceType deviceType = HSNShop.getDeviceType();
		MarketHlpr.Market market = MarketHlpr.getMarket();
		// Each market and device type pair has its own keys; tablet keys replace the phone ones
		// only for a Tablet device type, and unknown markets use the Android keys.
		switch (market){
		case NOOK:
			currentVersionKey = NOOK_CURRENT_VERSION_KEY;
			minVersionKey = NOOK_MIN_VERSION_KEY;
			switch (deviceType){
			case Tablet:
				currentVersionKey = NOOK_TABLET_CURRENT_VERSION_KEY;
				minVersionKey = NOOK_TABLET_MIN_VERSION_KEY;
				break;
			}
			break;
		case KINDLE:
			currentVersionKey = KINDLE_CURRENT_VERSION_KEY;
			minVersionKey = KINDLE_MIN_VERSION_KEY;
			switch (deviceType){
			case Tablet:
				currentVersionKey = KINDLE_TABLET_CURRENT_VERSION_KEY;
				minVersionKey = KINDLE_TABLET_MIN_VERSION_KEY;
				break;
			}
			break;
		default:
			//other markets need the device type since the
			//mobile and tablet apps have their own settings.
			switch (deviceType){
			case Tablet:
				currentVersionKey = ATAB_CURRENT_VERSION_KEY;
				minVersionKey = ATAB_MIN_VERSION_KEY;
				break;
			}
			break;
		}
		
		String currentVersion = HSNSettings.getSettingValue(currentVersionKey, true);
		String minVersion = HSNSettings.getSettingValue(minVersionKey, true);
		
		// If either setting is missing or empty no prompt shows.
		if (!GenHlpr.isStringEmpty(currentVersion) && !GenHlpr.isStringEmpty(minVersion)) {
			int currentComp = compareVersions("7.0.2", currentVersion);
			int minComp = compareVersions("7.0.2", minVersion);
			
			//A newer version is available.
			if (currentComp < 0 && minComp >= 0){
				showNewVersionAvaliableMessage();
			}
			//We have to upgrade the app because we are at a lower version then the min.
			else if (currentComp < 0 && minComp < 0){
				showUpgradeMessage();
			}
		}
	}
	
	/**
	 * Compares dotted versions part by part as numbers, so "7.0.10" is newer than "7.0.2"; a
	 * missing part counts as 0.
	 */
	private int compareVersions(String a, String b){
		String[] aParts = a.trim().split("\\.");
		String[] bParts = b.trim().split("\\.");
		for (int i = 0; i < Math.max(aParts.length, bParts.length); i++){
			int aPart = i < aParts.length ? Integer.parseInt(aParts[i]) : 0;
			int bPart = i < bParts.length ? Integer.parseInt(bParts[i]) : 0;
			if (aPart != bPart){
				return aPart < bPart ? -1 : 1;
			}
		}
		return 0;
	}
	
	/**
	 * UI Message notifying the user of needed upgrade.
	 */
	private void showUpgradeMessage(){
		// Null button labels and the true flags are passed unchanged to HSNAlert; OK leads to the
		// store, and cancel reports a declined required upgrade.
		new HSNAlert(true, true, _ctx, PHONE_VERSION_NOT_SUPPORT_TITLE_MESSAGE,
				PHONE_VERSION_NOT_SUPPORT_MESSAGE,null,null,new HSNAlert.HSNAlertCallBack(){

					@Override
					public void alertOkClick(){
						 getHSNFromMarket();
					}
					@Override
					public void alertCancelClick(){
						_listener.onUpgradeCancel();
					}
		});
	}
	
	/**
	 * Opens the app in the market store for upgrade.
	 */
	private void getHSNFromMarket() {
		// The listener is told after the store link is processed.
		LinkHlpr.processLink(_ctx, LinkType.AppStoreLink, true, MarketHlpr.getMarketIntent());
		_listener.onGotoMarket();
	}
			
	/**
	 * UI Message notifying the user of an available appUpgrade.
	 */
	private void showNewVersionAvaliableMessage(){
		new HSNAlert(true, true, _ctx, PHONE_NEWER_VERSION_AVALIABLE_TITLE_MESSAGE,PHONE_NEWER_VERSION_AVALIABLE_MESSAGE,null,null,new HSNAlert.HSNAlertCallBack(){

			@Override
			public void alertOkClick() {
				getHSNFromMarket();
			}

			@Override
			public void alertCancelClick() {
				_listener.onNewVerCancel();				
			}
		});
	}
	
	public interface Listener {
        /**
         * User has declined the required app upgrade.
         */
		void onUpgradeCancel();
        /**
         * User has opted out of app upgrade.
         */
		void onNewVerCancel();
        /**
         * User has elected to go to the market to get the app update.
         */
		void onGotoMarket();	
	}
}
