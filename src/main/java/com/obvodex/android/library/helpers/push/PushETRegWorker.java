/*
 * Sends the device's registration to the same endpoint that the message worker uses. register
 * builds an ETRegistration with the stored push token, a subscriber key from preferences, fixed
 * tags, the build number and the caller's push-enabled flag, appends the device type's access
 * token to the URL, and posts it through ETRegJsonParser. Errors are only logged, and nothing is
 * returned.
 */
package com.obvodex.android.library.helpers.push;

import com.obvodex.android.library.HSNShop;
import com.obvodex.android.library.enumerator.DeviceType;
import com.obvodex.android.library.exceptions.DataException;
import com.obvodex.android.library.exceptions.PathUrlException;
import com.obvodex.android.library.helpers.log.HSNLog;
import com.obvodex.android.library.helpers.prefs.HSNPrefsPush;
import com.obvodex.android.library.helpers.push.models.ETRegistration;
import com.obvodex.android.library.persistance.ETRegJsonParser;

import java.util.ArrayList;

public class PushETRegWorker {

    private static final String LOG_TAG = "PushETRegWorker";
    private static final String ET_PHONE_APP_ID = "YOUR_ET_PHONE_APP_ID";
    private static final String ET_TABLET_APP_ID = "YOUR_ET_TABLET_APP_ID";

    private static final String ET_REG_URL_FORMAT = "https://consumer.exacttargetapis.com/device/v1/registration?access_token=";
    private static final String ET_REG_PHONE_ACCESS_TOKEN = "YOUR_ET_PHONE_ACCESS_TOKEN";
    private static final String ET_REG_TABLET_ACCESS_TOKEN = "YOUR_ET_TABLET_ACCESS_TOKEN";


    public static void register(Boolean enabled) {
        String regURL = ET_REG_URL_FORMAT;

        ETRegistration etReg = new ETRegistration();
        //build tags
        ArrayList<String> tags = new ArrayList<String>();
        tags.add("Android");
        tags.add("ALL");

        etReg.setTags(tags);

        //build mobileapp version
        etReg.setPlatformVersion(HSNLog.getBuildNumber());

        etReg.setDeviceToken(HSNPrefsPush.getPushRegId());

        // Every device type other than Phone gets the tablet app id and token.
        if (HSNShop.getDeviceType() == DeviceType.Phone) {
            etReg.setEtAppId(ET_PHONE_APP_ID);
            regURL += ET_REG_PHONE_ACCESS_TOKEN;
        } else {
            etReg.setEtAppId(ET_TABLET_APP_ID);
            regURL += ET_REG_TABLET_ACCESS_TOKEN;
        }

        // The caller's flag is stored as is.
        etReg.setPushEnabled(enabled);

        etReg.setIsDst("true");
        // Unlike the message worker, the device id here is the stored subscriber key, not
        // ANDROID_ID.
        etReg.setDeviceId(HSNPrefsPush.getPushETSubKey());
        etReg.setSubscriberKey(HSNPrefsPush.getPushETSubKey());

        ETRegJsonParser parser = new ETRegJsonParser();
        try {
            parser.parseJSON(new String(), regURL, ETRegistration.getJSONObj(etReg));
        } catch (PathUrlException ex) {
            HSNLog.logErrorMessage2(LOG_TAG, ex);
        } catch (DataException ex) {
            HSNLog.logErrorMessage2(LOG_TAG, ex);
        }

    }
}
