/*
 * Converts sizes given at the mdpi baseline into device pixels by multiplying by a density-bucket
 * multiplier, a screen-size multiplier, or both. The density bucket is read once from the app's
 * display metrics and cached. Screen-size multipliers compare the device's pixel dimensions,
 * pushed in by setDisplayMetrics, with a ScreenSize design reference: either one the caller passes
 * or HSNScreen's default. HSNScreen must supply dimensions and orientation first, and it clears
 * the cached multipliers whenever it re-measures. getMultiplier chooses between density-only, a
 * caller-supplied multiplier and the cached app-wide one.
 */
package com.obvodex.android.library.helpers.screen;

import com.obvodex.android.library.enumerator.Density;
import com.obvodex.android.library.enumerator.ScreenSize;
import com.obvodex.android.library.helpers.base.HSNBase;
import com.obvodex.android.library.helpers.log.HSNLog;
import com.obvodex.android.library.models.Dimen;

/**
 * HSN Resource helper
 * 
 */
public class HSNResHlpr extends HSNBase {
    private static final String LOG_TAG = "HSNResHlpr";

    /**
     * Reference multipliers for the density buckets; the XHDPI and MDPI values also act as the
     * thresholds in getDensityMultiplier.
     */
    private static final float XHDPI_MULTIPLIER = 2f;
    private static final float HDPI_MULTIPLIER = 1.5f;
    private static final float MDPI_MULTIPLIER = 1f;
    private static final float LDPI_MULTIPLIER = 0.75f;

    /**
     * Valid only once _scaledDensity has left UNKNOWN, and nothing in this class sets it back, so
     * the bucket is computed once.
     */
    private static float _scaledDensityMultiplier = 1f;

    private static Density _scaledDensity = Density.UNKNOWN;


    /**
     * -1 means not yet computed; initScreenSizeMultiplier fills both at once and
     * clearScreenSizeMultipliers resets them.
     */
    private static float _portScreenSizeMultiplier = -1f;
    private static float _landScreenSizeMultiplier = -1f;

    /**
     * Stay -1 until setDisplayMetrics runs, so it must run before any screen-size multiplier is
     * computed.
     */
    private static int _absoluteWidth = -1;
    private static int _absoluteHeight = -1;

    public static void clearScreenSizeMultipliers() {
        _portScreenSizeMultiplier = -1f;
        _landScreenSizeMultiplier = -1f;
    }

    public static void setDisplayMetrics(int absoluteWidth, int absoluteHeight) {
        _absoluteWidth = absoluteWidth;
        _absoluteHeight = absoluteHeight;
    }

    public static float getDensityMultiplier() {
        if (_scaledDensity != Density.UNKNOWN) {
            return _scaledDensityMultiplier;
        }

        // scaledDensity is snapped to one of four buckets: 3.0 gives XHDPI (2), 1.3 gives HDPI
        // (1.5), 0.8 gives LDPI (0.75), and exactly 1.0 gives MDPI.
        float scaledDensity = getApp().getResources().getDisplayMetrics().scaledDensity;



        if (scaledDensity >= HSNResHlpr.XHDPI_MULTIPLIER) {
            _scaledDensity = Density.XHDPI;
            _scaledDensityMultiplier = XHDPI_MULTIPLIER;
        }
        else if (scaledDensity > HSNResHlpr.MDPI_MULTIPLIER) {
            _scaledDensity = Density.HDPI;
            _scaledDensityMultiplier = HDPI_MULTIPLIER;
        }
        else if (scaledDensity < HSNResHlpr.MDPI_MULTIPLIER) {
            _scaledDensity = Density.LDPI;
            _scaledDensityMultiplier = LDPI_MULTIPLIER;
        }
        else {
            _scaledDensity = Density.MDPI;
            _scaledDensityMultiplier = MDPI_MULTIPLIER;
        }

        return _scaledDensityMultiplier;
    }

    private static float getPortScreenSizeMultiplier(ScreenSize viewDesignSize) {
        // A caller-supplied design size is recomputed on every call and bypasses the cache; only
        // null uses the cached value.
        if (viewDesignSize != null)
            return getPortViewDesignSizeMultipler(viewDesignSize);

        if (_portScreenSizeMultiplier == -1f)
            HSNResHlpr.initScreenSizeMultiplier();

        return _portScreenSizeMultiplier;
    }

    private static float getPortViewDesignSizeMultipler(ScreenSize viewDesignSize) {
        // The portrait reference is the device width in portrait, which is the height while in
        // landscape. For example, a 1280x720 landscape reading gives 720, and against a design
        // size of 360 the multiplier is 2.0.
        int portHeight;
        if (HSNScreen.getIsLandScape())
            portHeight = _absoluteHeight;
        else
            portHeight = _absoluteWidth;

        if (portHeight != viewDesignSize.getPortScreenSize())
            return (float) portHeight / (float) viewDesignSize.getPortScreenSize();
        return 1f;
    }

    private static float getLandScreenSizeMultiplier(ScreenSize viewDesignSize) {

        if (viewDesignSize != null)
            return getLandViewDesignSizeMultipler(viewDesignSize);
        if (_landScreenSizeMultiplier == -1f)
            HSNResHlpr.initScreenSizeMultiplier();

        return _landScreenSizeMultiplier;
    }

    private static float getLandViewDesignSizeMultipler(ScreenSize viewDesignSize) {
        // Mirrors the portrait case, so a 720x1280 portrait reading uses 1280.
        int landWidth;
        if (HSNScreen.getIsLandScape())
            landWidth = _absoluteWidth;
        else
            landWidth = _absoluteHeight;

        if (landWidth != viewDesignSize.getLandScreenSize())
            return (float) landWidth / (float) (viewDesignSize.getLandScreenSize());
        return 1f;
    }

    private static void initScreenSizeMultiplier() {
        int landWidth;
        int portHeight;
        if (HSNScreen.getIsLandScape()) {
            landWidth = _absoluteWidth;
            portHeight = _absoluteHeight;
        }
        else {
            portHeight = _absoluteWidth;
            landWidth = _absoluteHeight;
        }

        // Both multipliers are filled together, so a call for either orientation also caches the
        // other. For example, 1000 / 640 gives 1.5625.
        ScreenSize designSize = HSNScreen.getDesignScreenSize();

        if (landWidth != designSize.getLandScreenSize()) {
            _landScreenSizeMultiplier = (float) landWidth / designSize.getLandScreenSize();
        }
        else {
            _landScreenSizeMultiplier = 1f;
        }

        if (portHeight != designSize.getPortScreenSize()) {
            _portScreenSizeMultiplier = (float) portHeight / designSize.getPortScreenSize();
        }
        else {
            _portScreenSizeMultiplier = 1f;
        }
    }

    public static float getAppScreenSizeMultipler2() {
        if (HSNScreen.getIsLandScape()) {
            return HSNResHlpr.getLandScreenSizeMultiplier(null);
        }
        return HSNResHlpr.getPortScreenSizeMultiplier(null);
    }

    public static float getDesignScreenSizeMultipler2(ScreenSize viewDesignSize) {
        if (HSNScreen.getIsLandScape()) {
            return HSNResHlpr.getLandScreenSizeMultiplier(viewDesignSize);
        }
        return HSNResHlpr.getPortScreenSizeMultiplier(viewDesignSize);
    }

    public static int getScreenSizeTextDimen(int mdpiValue, float screenSizeMultiplier) {
        return getTextDimen(mdpiValue, screenSizeMultiplier);
    }

    private static int getTextDimen(int mdpiValue, float screenSizeMultiplier) {

        // Scales, then divides out the density bucket, truncating at each step: 16 x 2.0 = 32, and
        // 32 / 2 gives 16.
        int screenSizeInt = (int) (getMultiplier(false, screenSizeMultiplier) * mdpiValue);

        screenSizeInt = (int) ((float) screenSizeInt / getDensityMultiplier());
        // Results below 1 are clamped to 1 and logged, so a text size is never zero.
        if (screenSizeInt < 1) {
            screenSizeInt = 1;
            HSNLog.logErrorMessage2(LOG_TAG, String.format("Screen Size for Text is less than 1. This is means thqt the Design size is larger than this device resolution! %s x %s", _absoluteWidth, _absoluteHeight));
        }
        return screenSizeInt;
    }

    public static Dimen getDensityOnlyImageLayoutDimen(Dimen mdpiDimen) {
        return getImageLayoutDimen(mdpiDimen, true, -1f);
    }

    public static Dimen getScreenSizeImageLayoutDimen(Dimen mdpiDimen, float screenSizeMultiplier) {
        return getImageLayoutDimen(mdpiDimen, false, screenSizeMultiplier);
    }

    private static Dimen getImageLayoutDimen(Dimen mdpiDimen, boolean densityOnly, float screenSizeMultiplier) {
        float multiplier = getMultiplier(densityOnly, screenSizeMultiplier);
        float width = (float) mdpiDimen.getWidthInt();
        float height = (float) mdpiDimen.getHeightInt();

        // Zero or negative sizes are returned unscaled.
        if (width > 0)
            width *= multiplier;
        if (height > 0)
            height *= multiplier;

        return new Dimen(width, height);
    }

    public static int getDensityOnlyLayoutDimenInt(int mdpiValue) {
        return getLayoutDimenInt(mdpiValue, true, -1f);
    }

    public static int getScreenSizeLayoutDimenInt(int mdpiValue, float screenSizeMultiplier) {
        return getLayoutDimenInt(mdpiValue, false, screenSizeMultiplier);
    }

    private static int getLayoutDimenInt(int mdpiValue, boolean densityOnly, float screenSizeMultiplier) {
        // Truncates toward zero: 15 x 1.5 = 22.5 gives 22.
        return (int) (getMultiplier(densityOnly, screenSizeMultiplier) * mdpiValue);
    }

    private static float getMultiplier(boolean densityOnly, float screenSizeMultiplier) {
        // densityOnly ignores the passed multiplier. Otherwise a positive value is used as given,
        // while zero or negative (callers pass -1f) falls back to the app-wide multiplier.
        float multiplier = screenSizeMultiplier;
        if (densityOnly) {
            multiplier = HSNResHlpr.getDensityMultiplier();
        }
        else if (screenSizeMultiplier <= 0f) {
            multiplier = HSNResHlpr.getDesignScreenSizeMultipler2(null);
        }

        return multiplier;

    }

}
