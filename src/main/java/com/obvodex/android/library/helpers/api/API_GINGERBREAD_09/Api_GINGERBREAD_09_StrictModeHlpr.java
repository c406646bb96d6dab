package com.obvodex.android.library.helpers.api.API_GINGERBREAD_09;

import android.annotation.TargetApi;
import android.os.StrictMode;

import com.obvodex.android.library.helpers.api.API_BASE_01.Api_BASE_01_StrictModeHlpr;
import com.obvodex.android.library.settings.Config;

/**
 * StrictMode exists from API 9. When Config.ENABLE_STRICT_MODE is set, creating this helper turns
 * on detection of every thread and VM violation, each written to the log.
 */
@TargetApi(9)
public class Api_GINGERBREAD_09_StrictModeHlpr extends Api_BASE_01_StrictModeHlpr
{
    public Api_GINGERBREAD_09_StrictModeHlpr() {
        // Checked each time a helper is created. When the flag is off, no policy is ever set.
        if (Config.ENABLE_STRICT_MODE) {
            // penaltyLog only writes violations to the log. It does not crash the app or block the
            // call.
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build());
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectAll().penaltyLog().build());
        }
    }
}
