package com.obvodex.android.library.helpers.push;

import com.obvodex.android.library.exceptions.DataException;
import com.obvodex.android.library.exceptions.PathUrlException;
import com.obvodex.android.library.helpers.log.HSNLog;
import com.obvodex.android.library.helpers.prefs.HSNPrefsPush;
import com.obvodex.android.library.helpers.prefs.HSNPrefsUrl;
import com.obvodex.android.library.helpers.push.models.HSNRegistration;
import com.obvodex.android.library.persistance.HSNRegJsonParser;

public class PushHSNRegWorker {

    /*the first param is the mobile api url
    the second param is register when enabled and unregister when disabled
    the third param is the push registration id of the device
    lastly is the build number*/

    final private static String HSN_REG_URL_FORMAT = "%s/MobilePush/%s/%s/%s";
    private static final String LOG_TAG = "PushHSNRegWorker";

    public PushHSNRegWorker() { }

    public static String register(boolean status) {
        String exactTargetSubscriberKey = null;
        HSNRegJsonParser parser = new HSNRegJsonParser();
        try {
            // status true calls the register endpoint and false calls unregister, filling the
            // second slot of the URL format.
            String actionName = "unregister";
            if (status) {
                actionName = "register";
            }

            String url = String.format(HSN_REG_URL_FORMAT, HSNPrefsUrl.getMobileApiUrl(), actionName, HSNPrefsPush.getPushRegId(), HSNLog.getBuildNumber());
            HSNRegistration reg = parser.getHSNRegistration(url);
            // A null reg would throw here and be caught by the general Exception handler below.
            exactTargetSubscriberKey = reg.getETSubscriberKey();
        } catch (PathUrlException ex) {
            HSNLog.logErrorMessage2(LOG_TAG, ex);
        } catch (DataException ex) {
            HSNLog.logErrorMessage2(LOG_TAG, ex);
        } catch (Exception ex) {
            HSNLog.logErrorMessage2(LOG_TAG, ex);
        }

        // Returns null whenever any step fails, since every exception is only logged.
        return exactTargetSubscriberKey;
    }
}
