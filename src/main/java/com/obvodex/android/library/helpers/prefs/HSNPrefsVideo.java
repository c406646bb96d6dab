/*
 * Keeps video playback preferences in the inherited store: a closed-caption flag, a live video
 * format kept as an int code, and two string entries for the SamTv emulator IP and app id.
 * getUserVideoPrefs and setUserVideoPrefs translate between the int codes and the nested
 * UserVideoPrefs enum.
 */
package com.obvodex.android.library.helpers.prefs;

public class HSNPrefsVideo extends HSNPrefs {

	public HSNPrefsVideo() {		
    }

    private static final String PREFERENCES_CONSTANT_VIDEO_LIVE_FORMAT_SETTING_USER_EXP_DONT_CHANGE = "PREF::VIDEOLIVE::FORMAT::5400";
    private static final String PREFERENCES_VIDEO_PREF_CC_ON_USER_EXP_DONT_CHANGE = "PREF::VIDEOPREF::CC_ON:5400";

    public static boolean getIsVideoCCOn() {
        return HSNPrefs.getBoolPreference(PREFERENCES_VIDEO_PREF_CC_ON_USER_EXP_DONT_CHANGE, false);
    }
    public static void setIsVideoCCOn(boolean isCCOn) {
        HSNPrefs.setBoolPreference(PREFERENCES_VIDEO_PREF_CC_ON_USER_EXP_DONT_CHANGE, isCCOn, true);
    }

    /**
     * Maps 1 to Native and 2 to Flash. The value 0, which is the default for a missing key, and
     * any other stored number give Unknown.
     */
    public static UserVideoPrefs getUserVideoPrefs() {
        UserVideoPrefs vidFormat = UserVideoPrefs.Unknown;

        int i = HSNPrefs.getIntPreference(PREFERENCES_CONSTANT_VIDEO_LIVE_FORMAT_SETTING_USER_EXP_DONT_CHANGE, 0);

        switch (i) {
            case 1:
                vidFormat = UserVideoPrefs.Native;
                break;
            case 2:
                vidFormat = UserVideoPrefs.Flash;
                break;
        }

        return vidFormat;
    }

    // You should probably never call this, as it will overwrite the users prefs.
    public static void setUserVideoPrefs(UserVideoPrefs videoFormat) {

        // This is the inverse of getUserVideoPrefs: Native writes 1, Flash writes 2 and Unknown
        // writes 0. A null argument throws NullPointerException from the switch before anything is
        // written.
        switch (videoFormat) {
            case Native:
                HSNPrefs.setIntPreference(PREFERENCES_CONSTANT_VIDEO_LIVE_FORMAT_SETTING_USER_EXP_DONT_CHANGE, 1, true);
                break;
            case Flash:
                HSNPrefs.setIntPreference(PREFERENCES_CONSTANT_VIDEO_LIVE_FORMAT_SETTING_USER_EXP_DONT_CHANGE, 2, true);
                break;
            default:
                HSNPrefs.setIntPreference(PREFERENCES_CONSTANT_VIDEO_LIVE_FORMAT_SETTING_USER_EXP_DONT_CHANGE, 0, true);
                break;
        }
    }

    public static String getSamTvEmulatorIp() {
        // Returns an empty string when no IP has been stored.
        String url = HSNPrefs.getStringPrefernce(PREF_SAM_TV_EMULATOR_IP, "");
        return url;
    }

    public static void setSamTvEmulatorIp(String emulatorIp) {
        HSNPrefs.setStringPreference(PREF_SAM_TV_EMULATOR_IP, emulatorIp, true);
    }

    /**
     * Methods may use a static field declared later in the class, so this position after its
     * getter and setter is legal.
     */
    private static final String PREF_SAM_TV_EMULATOR_IP = "PREF::SAMTV::EIP::5303";

    public static String getSamTvEmulatorAppId() {
        String url = HSNPrefs.getStringPrefernce(PREF_SAM_TV_EMULATOR_APP_ID, "");
        return url;
    }

    public static void setSamTvEmulatorAppId(String emulatorAppId) {
        HSNPrefs.setStringPreference(PREF_SAM_TV_EMULATOR_APP_ID, emulatorAppId, true);
    }

    private static final String PREF_SAM_TV_EMULATOR_APP_ID = "PREF::SAMTV::APPID::5303";


    /**
     * Only the explicit codes in the two switches reach the preference store, never the enum
     * order, so reordering constants leaves saved values intact.
     */
    public enum UserVideoPrefs {
        Unknown,
        Native,
        Flash
    }
}
