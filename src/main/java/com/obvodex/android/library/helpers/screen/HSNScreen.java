/*
 * Measures the default display and keeps its absolute and usable pixel sizes, the orientation flag
 * and a design reference size chosen by device type, all in static fields. init and
 * onConfigurationChanged re-measure the display, pass the raw size to HSNResHlpr (clearing its
 * multipliers), and then re-read orientation from the configuration. getDesignScreenSize runs init
 * lazily, and the action bar height is folded in later by updateHeightForActionbar. Billboard
 * heights come from configured width and height settings, and the theme's selectable-item
 * background id is cached.
 */
package com.obvodex.android.library.helpers.screen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.obvodex.android.library.HSNShop;
import com.obvodex.android.library.enumerator.DeviceType;
import com.obvodex.android.library.enumerator.ScreenSize;
import com.obvodex.android.library.helpers.api.ActionBarHelper;
import com.obvodex.android.library.helpers.api.GenHlpr;
import com.obvodex.android.library.helpers.base.HSNBase;
import com.obvodex.android.library.helpers.settings.HSNSettings;

/**
 * HSN Screen helper
 * 
 */
public class HSNScreen extends HSNBase {
    private static final String LOG_TAG = "HSNScreen";

    private static final String PHONE_BILLBOARD_WIDTH_KEY = "PhoneBillboardWidth";
    private static final String PHONE_BILLBOARD_HEIGHT_KEY = "PhoneBillboardHeight";
    private static final String TABLET_BILLBOARD_WIDTH_KEY = "TabletBillboardWidth";
    private static final String TABLET_BILLBOARD_HEIGHT_KEY = "TabletBillboardHeight";

    public static final int ACTIONBAR_COUNT_DOWN_LATCH_DEFAULT_MILLI_SECONDS = 15000;

    /**
     * UNKNOWN until init runs; getDesignScreenSize treats it as the signal to initialise.
     */
    private static ScreenSize _designScreenSize = ScreenSize.UNKNOWN;



    private static boolean _isLandScape = false;

    /**
     * Usable width equals the absolute width, while usable height loses a 25dp strip and, once
     * known, the action bar.
     */
    private static int _absoluteWidth = 0;
    private static int _absoluteHeight = 0;
    private static int _usableDisplayHeight = 0;
    private static int _usableDisplayWidth = 0;
    private static int _usableDisplayHeightWithActionBar = 0;

    /**
     * Stays 0 until updateHeightForActionbar records it; every later re-measure subtracts it
     * again.
     */
    private static int _actionbarHeight = 0;

    private static int _selBackgroundResId = -1;

    public static void init() {
        calculateDimen();
        setOrientation();

        // Default Screen Size is Phone/Tablet Base
        if (HSNShop.getDeviceType() == DeviceType.Phone) {
            _designScreenSize = ScreenSize.PHONE_BASE;
        }
        else {
            _designScreenSize = ScreenSize.TABLET_BASE;
        }
    }

    public static void setIsLandScape(boolean isLandScape) {
        _isLandScape = isLandScape;
    }

    public static boolean getIsLandScape() {
        return _isLandScape;
    }

    public static ScreenSize getDesignScreenSize() {
        if (_designScreenSize == ScreenSize.UNKNOWN) {
            HSNScreen.init();
        }
        return _designScreenSize;
    }

    public static int getUsableDisplayWidth2() {
        return _usableDisplayWidth;
    }

    public static int getMDPIUsableDisplayWidth2() {
        return (int) ((float) _usableDisplayWidth / HSNResHlpr.getDensityMultiplier());
    }

    public static int getMDPIUsableDisplayHeight() {
        return (int) ((float) _usableDisplayHeight / HSNResHlpr.getDensityMultiplier());
    }

    public static int getUsableDisplayHeight2() {
        return _usableDisplayHeight;
    }

    public static float getUsableDisplayHeightWithActionBar2() {
        return _usableDisplayHeightWithActionBar;
    }

    @SuppressWarnings("deprecation")
    private static void calculateDimen() {
        // Cleared first so HSNResHlpr recomputes its multipliers against the new size, for example
        // after a rotation.
        HSNResHlpr.clearScreenSizeMultipliers();

        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) getApp().getSystemService(Context.WINDOW_SERVICE);


        Display display = wm.getDefaultDisplay();
        display.getMetrics(metrics);

        _absoluteWidth = metrics.widthPixels;
        _usableDisplayWidth = _absoluteWidth;

        _absoluteHeight = metrics.heightPixels;
        // The 25dp strip is rounded up to whole pixels: at density 2, a height of 1280 leaves
        // 1230.
        _usableDisplayHeightWithActionBar = _absoluteHeight - (int) Math.ceil(25 * metrics.density);

        _usableDisplayHeight = _usableDisplayHeightWithActionBar - _actionbarHeight;

        HSNResHlpr.setDisplayMetrics(_absoluteWidth, _absoluteHeight);

    }

    public static void updateHeightForActionbar(ActionBarHelper actionBarHlpr) {
        // Applied only while no height is recorded, so repeated calls do not subtract the action
        // bar twice. A helper reporting 0 leaves the check open for a later call.
        if (actionBarHlpr != null && _actionbarHeight <= 0) {
            _actionbarHeight = actionBarHlpr.getHeight();
            _usableDisplayHeight -= _actionbarHeight;
        }
    }

    public static void checkForLockScreenOrientation() {
        // Re-measures only when the configuration is landscape but the stored flag still says
        // portrait.
        if (getApp().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && _isLandScape == false) {
            onConfigurationChanged();
        }
    }

    private static void setOrientation() {

        if (getApp().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            _isLandScape = true;
        }
        else {
            _isLandScape = false;
        }
    }

    /**
     * Dimensions are measured before orientation is refreshed.
     */
    public static void onConfigurationChanged() {

        calculateDimen();
        setOrientation();

    }

    public static int getBillboardHeight(int width) {

        String bbWidthStr;
        String bbHeightStr;
        if (HSNShop.getDeviceType() == DeviceType.Phone) {
            bbWidthStr = HSNSettings.getSettingValue(HSNScreen.PHONE_BILLBOARD_WIDTH_KEY, true);
            bbHeightStr = HSNSettings.getSettingValue(HSNScreen.PHONE_BILLBOARD_HEIGHT_KEY, true);
        }
        else {
            bbWidthStr = HSNSettings.getSettingValue(HSNScreen.TABLET_BILLBOARD_WIDTH_KEY, true);
            bbHeightStr = HSNSettings.getSettingValue(HSNScreen.TABLET_BILLBOARD_HEIGHT_KEY, true);
        }


        // Falls back to WRAP_CONTENT unless both settings are numeric. Otherwise it keeps the
        // configured aspect ratio: width 720 with a 320x50 billboard gives 720 / 6.4 = 112.5,
        // truncated to 112.
        int heightPx = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (GenHlpr.isNumber(bbWidthStr) && GenHlpr.isNumber(bbHeightStr)) {

            float bbWidth = Float.valueOf(bbWidthStr);
            float bbHeight = Float.valueOf(bbHeightStr);
            heightPx = (int) ((float) (width) / (bbWidth / bbHeight));
        }

        return heightPx;
    }

    @SuppressLint("InlinedApi")
    public static int getSelectabletItemBackgroundRes() {
        // -1 means not yet resolved; the theme attribute is looked up once and its resource id
        // reused afterwards.
        if (_selBackgroundResId == -1) {
            TypedValue outValue = new TypedValue();
            getApp().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);

            _selBackgroundResId = outValue.resourceId;

        }

        return _selBackgroundResId;
    }

}
