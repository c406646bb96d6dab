package com.obvodex.android.library.settings;

/**
 * Feature switches and version strings fixed at build time; none of these can be changed at
 * runtime.
 */
public class FeatureConfig {
    // Show setting page item
    public static final boolean SETTINGS_SHOW_BOOLEAN = true;

    // Enable push notifications
    public static final boolean ENABLE_PUSHNOTIFICATION = false;

    // App code version name and build number
    public static final String APP_CODE_VERSION_VALUE = "7.0.2";
    /**
     * Kept as a String, not an int, so it can be joined straight onto the version value for
     * display.
     */
    public static final String APP_VERSION_BUILD_NUMBER = "0";

    // Enable custom crash logging
    public static final boolean ENABLE_CUSTOM_CRASH_LOGGING = false;

    // Turn testing mode on and off
    public static final boolean ENABLE_TESTING_LOGGING = false;

    // Use logo for Home button
    public static final boolean ENABLE_USE_LOGO_FOR_HOME = true;
}
