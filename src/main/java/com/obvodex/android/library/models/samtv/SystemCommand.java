/*
 * Models a system command from JSON: the static parseJSON reads the "Type" and "AppID" strings
 * into a new instance, and the SYS_COM_ constants are type values that getType() can be compared
 * with.
 */
package com.obvodex.android.library.models.samtv;

import com.obvodex.android.library.helpers.log.HSNLog;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemCommand {

    public static final String LOG_TAG = SystemCommand.class.getSimpleName();

    public static final String SYSTEM_COMMAND = "SystemCommand";
    public static final String TYPE = "Type";
    public static final String APP_ID = "AppID";

    public static final String SYS_COM_QUIT_TV_APP = "QuitTVApp";
    public static final String SYS_COM_DISCONNECT_CLIENT = "DisconnectClient";

    private String _type;
    private String _appId;

    public String getType() {
        return _type;
    }

    public String getAppId() {
        return _appId;
    }

    public void setType(String type) {
        _type = type;
    }

    public void setAppId(String appId) {
        _appId = appId;
    }

    /**
     * Returns an object even when reading fails. Keys that are missing or JSON null leave their
     * field null. If getString throws, a field already read stays set, the rest stay null, and the
     * exception goes to HSNLog.logErrorMessage2.
     */
    public static SystemCommand parseJSON(JSONObject systemCommandJSONObject) {

        SystemCommand systemCommand = new SystemCommand();

        try {

            if (!systemCommandJSONObject.isNull(TYPE)) {
                systemCommand.setType(systemCommandJSONObject.getString(TYPE));
            }

            if (!systemCommandJSONObject.isNull(APP_ID)) {
                systemCommand.setAppId(systemCommandJSONObject.getString(APP_ID));
            }

        } catch (JSONException ex) {
            HSNLog.logErrorMessage2(LOG_TAG, ex);
        }

        return systemCommand;
    }

}
