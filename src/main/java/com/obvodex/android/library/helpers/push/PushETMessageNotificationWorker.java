/*
 * Sends a device's message-notification record to a registration endpoint. registerMessage fills
 * an ETMessageNotification from the stored push preferences, the platform's ANDROID_ID and the
 * build number, picks the app id and access token by device type, and posts the JSON through
 * ETRegJsonParser. Failures are logged and not rethrown, and nothing is returned, so callers
 * cannot tell whether the call worked.
 */
package com.obvodex.android.library.helpers.push;

import android.provider.Settings;

import com.obvodex.android.library.HSNShop;
import com.obvodex.android.library.enumerator.DeviceType;
import com.obvodex.android.library.exceptions.DataException;
import com.obvodex.android.library.exceptions.PathUrlException;
import com.obvodex.android.library.helpers.base.HSNBase;
import com.obvodex.android.library.helpers.log.HSNLog;
import com.obvodex.android.library.helpers.prefs.HSNPrefsPush;
import com.obvodex.android.library.helpers.push.models.ETMessageNotification;
import com.obvodex.android.library.persistance.ETRegJsonParser;

import java.util.ArrayList;

public class PushETMessageNotificationWorker {

    private static final String LOG_TAG = "PushETMessageNotificationWorker";
    private static final String ET_PHONE_APP_ID = "YOUR_ET_PHONE_APP_ID";
    private static final String ET_TABLET_APP_ID = "YOUR_ET_TABLET_APP_ID";

    /**
     * The access token is appended to this base once the device type is known.
     */
    private static final String ET_REG_URL_FORMAT = "https://consumer.exacttargetapis.com/device/v1/registration?access_token=";
    private static final String ET_REG_PHONE_ACCESS_TOKEN = "YOUR_ET_PHONE_ACCESS_TOKEN";
    private static final String ET_REG_TABLET_ACCESS_TOKEN = "YOUR_ET_TABLET_ACCESS_TOKEN";

    public static void registerMessage(String messageId) {
        String regURL = ET_REG_URL_FORMAT;

        ETMessageNotification etNotify = new ETMessageNotification();
        etNotify.setSubscriberKey(HSNPrefsPush.getPushETSubKey());
        etNotify.setDeviceId(Settings.Secure.getString(HSNBase.getApp().getContentResolver(), Settings.Secure.ANDROID_ID));
        etNotify.setDeviceToken(HSNPrefsPush.getPushRegId());
        etNotify.setIsDst("true");

        // Only Phone takes the phone values, and every other device type uses the tablet app id
        // and token.
        if (HSNShop.getDeviceType() == DeviceType.Phone) {
            etNotify.setEtAppId(ET_PHONE_APP_ID);
            regURL += ET_REG_PHONE_ACCESS_TOKEN;
        } else {
            etNotify.setEtAppId(ET_TABLET_APP_ID);
            regURL += ET_REG_TABLET_ACCESS_TOKEN;
        }

        etNotify.setMessageId(messageId);

        //build mobileapp version
        etNotify.setPlatformVersion(HSNLog.getBuildNumber());

        ArrayList<String> tags = new ArrayList<String>();
        tags.add("Android");
        tags.add("ALL");
        // The build number goes into both the platform version and the tag list.
        tags.add(HSNLog.getBuildNumber());

        etNotify.setTags(tags);

        ETRegJsonParser parser = new ETRegJsonParser();
        try {
            // An empty string is passed as the first argument, and the request body is the JSON
            // built by getJSONObj.
            parser.parseJSON(new String(), regURL, ETMessageNotification.getJSONObj(etNotify));
        } catch (PathUrlException ex) {
            HSNLog.logErrorMessage2(LOG_TAG, ex);
        } catch (DataException ex) {
            HSNLog.logErrorMessage2(LOG_TAG, ex);
        }

    }

}
