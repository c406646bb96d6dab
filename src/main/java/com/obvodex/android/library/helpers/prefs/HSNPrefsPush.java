/*
 * Holds push-notification state in the inherited preference store: whether the user was prompted,
 * whether they opted in, the registration id and version, and the value under the ET sub key. Each
 * field has its own key, and every write passes true as the third argument.
 */
package com.obvodex.android.library.helpers.prefs;

public class HSNPrefsPush extends HSNPrefs {

    private static final String PREF_PUSH_PROMPT_KEY = "PREF::PUSH_KEY::5900";
    private static final String PREF_PUSH_USER_WANTS_KEY = "PREF::PUSH_USER_WANTS_KEY::5900";
    private static final String PREF_PUSH_REG_ID_KEY = "PREF::PUSH_REG_ID_KEY::5900";
    private static final String PREF_PUSH_REG_VER_KEY = "PREF::PUSH_REG_VER_KEY::5900";
    private static final String PREF_PUSH_ET_SUB_KEY = "PREF::PUSH::ET_SUB_KEY::5900";

    public static boolean getIsPushPrompted(){
        return HSNPrefs.getBoolPreference(PREF_PUSH_PROMPT_KEY, false);
    }

    /**
     * This is one-way: no method here clears the prompted flag once it is set.
     */
    public static void setPushPrompted(){
        HSNPrefs.setBoolPreference(PREF_PUSH_PROMPT_KEY, true, true);
    }

    /**
     * Both flags default to false, so a user who was never prompted reads as not wanting push.
     */
    public static boolean getPushUserWants(){
        return HSNPrefs.getBoolPreference(PREF_PUSH_USER_WANTS_KEY, false);
    }

    public static void setPushUserNotWants(){
        HSNPrefs.setBoolPreference(PREF_PUSH_USER_WANTS_KEY, false, true);
    }

    public static void setPushUserWants(){
        HSNPrefs.setBoolPreference(PREF_PUSH_USER_WANTS_KEY, true, true);
    }

    public static String getPushRegId(){
        return HSNPrefs.getStringPrefernce(PREF_PUSH_REG_ID_KEY, "");
    }

    public static void setPushRegId( String regId){
        HSNPrefs.setStringPreference(PREF_PUSH_REG_ID_KEY, regId, true);
    }

    /**
     * Integer.MIN_VALUE is returned when nothing is stored, so callers can tell an unset version
     * from any real one they saved, such as 0.
     */
    public static int getPushRegVer(){
        return HSNPrefs.getIntPreference(PREF_PUSH_REG_VER_KEY, Integer.MIN_VALUE);
    }

    public static void setPushRegVer( int ver){
        HSNPrefs.setIntPreference(PREF_PUSH_REG_VER_KEY, ver, true);
    }

    public static String getPushETSubKey(){
        return HSNPrefs.getStringPrefernce(PREF_PUSH_ET_SUB_KEY, "");
    }

    public static void setPushETSubKey( String etSubKey){
        HSNPrefs.setStringPreference(PREF_PUSH_ET_SUB_KEY, etSubKey, true);
    }
}
