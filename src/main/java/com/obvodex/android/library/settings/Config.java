/*
 * Holds build-time switches that other code reads to turn logging and diagnostics on by area. The
 * class is abstract and declares no instance members, so only its static constants are used. Each
 * one is a static final boolean, so javac inlines it into every class that reads it and can drop a
 * branch guarded by a false one. Changing a value therefore takes a rebuild of the code that reads
 * it. As set here, only ENABLE_DUBUG_LOGGING and ENABLE_PUSH_DUBUG_LOGGING are true.
 */
package com.obvodex.android.library.settings;

/**
 * Compile time flags for debug logging and diagnostics.
 */
public abstract class Config {
    /**
     * Enable stuff dealing with Strict Mode.
     */
    public static final boolean ENABLE_STRICT_MODE = false;

    /**
     * Enable count down latch logging.
     */
    public static final boolean ENABLE_COUNT_DOWN_LATCH_LOGGING = false;

    /**
     * Enable watching cookies in logs.
     */
    public static final boolean ENABLE_COOKIE_LOGGING = false;

    /**
     * A debug flag that toggles debug logging.
     */
    public static final boolean ENABLE_DUBUG_LOGGING = true;

    /**
     * These area switches have no link to ENABLE_DUBUG_LOGGING in this class, so turning the
     * general flag on does not turn any of them on; each must be set on its own.
     */
    public static final boolean ENABLE_SETTINGS_DUBUG_LOGGING = false;
    public static final boolean ENABLE_XML_PARSE_DATA_DUBUG_LOGGING = false;
    public static final boolean ENABLE_JSON_PARSE_DATA_DUBUG_LOGGING = false;
    public static final boolean ENABLE_GET_DATA_DUBUG_LOGGING = false;


    public static final boolean ENABLE_AYSNC_DUBUG_LOGGING = false;
    public static final boolean ENABLE_SCREEN_DUBUG_LOGGING = false;
    public static final boolean ENABLE_ACTIVITY_DUBUG_LOGGING = false;


    public static final boolean ENABLE_THREAD_DUBUG_LOGGING = false;
    public static final boolean ENABLE_ACTIONBAR_DUBUG_LOGGING = false;

    public static final boolean ENABLE_IMAGE_DUBUG_LOGGING = false;
    public static final boolean ENABLE_APPWIDGET_DUBUG_LOGGING = false;
    public static final boolean ENABLE_TOUCH_DUBUG_LOGGING = false;
    public static final boolean ENABLE_LINKING_DUBUG_LOGGING = false;
    public static final boolean ENABLE_VIDEO_DUBUG_LOGGING = false;
    public static final boolean ENABLE_CACHE_DUBUG_LOGGING = false;


    public static final boolean ENABLE_COREMETRICS_DUBUG_LOGGING = false;
    public static final boolean ENABLE_PACKAGE_UPDATE_LOGGING = false;

    public static final boolean ENABLE_TESTING_LOGGING_DUBUG_LOGGING = false;
    public static final boolean ENABLE_ACRA_SENDER_DUBUG_LOGGING = false;

    public static final boolean ENABLE_PHONE_GENERAL_DUBUG_LOGGING = false;
    public static final boolean ENABLE_TABLET_GENERAL_DUBUG_LOGGING = false;
    public static final boolean ENABLE_TV_GENERAL_DUBUG_LOGGING = false;


    /**
     * Enable debug logging of push notifications
     */
    public static final boolean ENABLE_PUSH_DUBUG_LOGGING = true;

    /**
     * Enable debug logging of shared prefs
     */
    public static final boolean ENABLE_PREFS_DEBUG_LOGGING = false;
}
