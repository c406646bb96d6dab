/*
 * Declares string keys and a few other string values as public static final String fields, with no
 * declared methods and no state that changes. Each field is set from a string literal, so Java
 * treats it as a compile-time constant and copies the value into every class that reads it. A
 * changed value therefore reaches those classes only after they are compiled again. Most keys come
 * as phone and tablet counterparts for the same purpose, told apart by a Phone or Tablet word in
 * the field name and usually in the key text.
 */
package com.obvodex.android.library.constants;

public class SettingConstants
{
    public static final String SETTING_CHATSTATUS_KEY_VALUE                 = "ChatStatus";
    public static final String SETTING_HSN_LIVE_FLASH_NAME_KEY_VALUE        = "AndroidHSNLiveFlashNameKey";
    public static final String SETTING_HSN_LIVE_RTSP_HD_URL_KEY_VALUE       = "AndroidHSNLiveRTSPHDUrlKey";
    public static final String SETTING_HSN_LIVE_RTSP_SD_URL_KEY_VALUE       = "AndroidHSNLiveRTSPSDUrlKey";
    
    public static final String SETTING_HSN_2_LIVE_RTSP_HD_URL_KEY_VALUE     = "AndroidHSN2LiveRTSPHDUrlKey";
    public static final String SETTING_HSN_2_LIVE_RTSP_SD_URL_KEY_VALUE     = "AndroidHSN2LiveRTSPSDUrlKey";
    
    public static final String SETTING_PHONE_WATCH_KEY_VALUE                = "AndroidPhoneWatchMenu";
    /**
     * The _5_8_0 ending is part of the key text itself, so any comparison against this key has to
     * use the full string with that ending. The phone Watch, Arcade and Help keys around it carry
     * no such ending.
     */
    public static final String SETTING_PHONE_SHOP_KEY_VALUE                 = "AndroidPhone_Shop_5_8_0";
    public static final String SETTING_PHONE_ARCADE_KEY_VALUE               = "AndroidPhoneArcadeMenu";
    public static final String SETTING_PHONE_HELP_KEY_VALUE                 = "AndroidPhoneHelpMenu";
    public static final String SETTING_TABLET_WATCH_KEY_VALUE               = "AndroidTabletWatchMenu";
    /**
     * Like the phone Shop key, the tablet Departments and Promotions keys end in _5_8_0, while the
     * other tablet menu keys here do not.
     */
    public static final String SETTING_TABLET_DEPARTMENTS_KEY_VALUE         = "AndroidTablet_Departments_5_8_0";
    public static final String SETTING_TABLET_PROMOTIONS_APP_ID_KEY_VALUE   = "AndroidTablet_Promotions_5_8_0";
    public static final String SETTING_TABLET_ARCADE_KEY_VALUE              = "AndroidTabletArcadeMenu";
    public static final String SETTING_TABLET_HELP_KEY_VALUE                = "AndroidTabletHelpMenu";
    
    /**
     * The four image server keys differ only in their two-digit ending, 01 through 04.
     */
    public static final String SETTING_IMAGE_SERVER_01_KEY_VALUE            = "ImageServer01";
    public static final String SETTING_IMAGE_SERVER_02_KEY_VALUE            = "ImageServer02";
    public static final String SETTING_IMAGE_SERVER_03_KEY_VALUE            = "ImageServer03";
    public static final String SETTING_IMAGE_SERVER_04_KEY_VALUE            = "ImageServer04";
    
    public static final String SETTING_CORE_METRICS_CLIENT_ID_KEY_VALUE     = "CoreMetricsClientID";
    public static final String SETTING_CACHEBUSTER_KEY_VALUE                = "CacheBuster";
    public static final String SETTING_MISSING_GAP_OVERRIDES_KEY_VALUE      = "MissingGAPOverrides";
    
    public static final String SETTING_ACCOUNT_KEY_VALUE                    = "AndroidAccountMenu";
    /**
     * Tablet stream keys start with AndroidTablet, while the matching phone keys below drop the
     * Tablet word. For example, AndroidTabletHLSUrlKey here pairs with AndroidHLSUrlKey for the
     * phone.
     */
    public static final String SETTING_TABLET_HSN_LIVE_HLS_KEY_VALUE        = "AndroidTabletHLSUrlKey";
    /**
     * Each stream key has a CC twin that puts CC just before UrlKey. That gives four keys per
     * device: the plain key, its CC twin, and the same two with HSN2 in the text.
     */
    public static final String SETTING_TABLET_HSN_LIVE_HLS_CC_KEY_VALUE     = "AndroidTabletHLSCCUrlKey";
    public static final String SETTING_TABLET_HSN_2_LIVE_HLS_KEY_VALUE      = "AndroidTabletHSN2HLSUrlKey";
    public static final String SETTING_TABLET_HSN_2_LIVE_HLS_CC_KEY_VALUE   = "AndroidTabletHSN2HLSCCUrlKey";
    public static final String SETTING_PHONE_HSN_LIVE_HLS_KEY_VALUE         = "AndroidHLSUrlKey";
    public static final String SETTING_PHONE_HSN_LIVE_HLS_CC_KEY_VALUE      = "AndroidHLSCCUrlKey";
    public static final String SETTING_PHONE_HSN_2_LIVE_HLS_KEY_VALUE       = "AndroidHSN2HLSUrlKey";
    public static final String SETTING_PHONE_HSN_2_LIVE_HLS_CC_KEY_VALUE    = "AndroidHSN2HLSCCUrlKey";
    
    public static final String SETTING_LESSMAN_SEARCH_REDIRECTS             = "LessmanSearchRedirects";
    public static final String SETTING_LESSMAN_TAXONOMY_IDS                 = "LessmanTaxonomyIds";
    
    /**
     * Unlike the keys above, this value is the same text as the field name.
     */
    public static final String SETTINGS_INTENT_VALUE                        = "SETTINGS_INTENT_VALUE";
    
    public static final String SETTINGS_SHOW_PASSWORD_VALUE                 = "SETTINGS_PASSWORD_PLACEHOLDER";
    public static final String USER_DEBUG_SHOW_PASSWORD_VALUE               = "DEBUG_PASSWORD_PLACEHOLDER";
    
    /**
     * The browse API id keys form a phone and tablet pair, told apart in the key text only by the
     * Tablet word.
     */
    public static final String SETTING_PHONE_BROWSEAPI_APP_ID_KEY_VALUE     = "AndroidBrowseApiAppId";
    public static final String SETTING_TABLET_BROWSEAPI_APP_ID_KEY_VALUE    = "AndroidTabletBrowseApiAppId";
    
    // Products Host Url
    public static final String SETTING_PRODUCTS_HOST_URL                    = "dyn-images.example";
}
