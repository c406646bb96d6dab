/*
 * Reports whether the device has usable telephony: the package manager must list the telephony
 * feature, and the device's upper-cased manufacturer-model string must not appear in the
 * NookModels setting.
 */
package com.obvodex.android.library.helpers.api.API_ECLIAR_MR1_07;

import android.annotation.TargetApi;
import android.content.Context;

import com.obvodex.android.library.helpers.api.GenHlpr;
import com.obvodex.android.library.helpers.settings.HSNSettings;

@TargetApi(7)
public class Api_ECLAIR_MR1_07_TelephonyHlpr
{
    private static final String NOOK_MODELS_KEY = "NookModels";

    public static boolean hasTelephony(Context ctx)
    {
        return ctx.getPackageManager().hasSystemFeature("android.hardware.telephony") && supportsTelephony(ctx);
    }

    private static boolean supportsTelephony(Context ctx)
    {
        String nookModels = HSNSettings.getSettingValue(NOOK_MODELS_KEY, true).toUpperCase();

        // An empty setting excludes no model.
        if (nookModels.length() <= 0 || !nookModels.contains(GenHlpr.newInstance().getManufacturerModelUpperCase()))
            return true;

        return false;
    }
}
