package com.obvodex.android.library.helpers.api.API_DONUT_04;

import android.annotation.TargetApi;
import android.content.Context;

@TargetApi(4)
public class Api_DONUT_04_DisplayMericsHelper
{
    /**
     * Returns the density of the display in dots per inch.
     *
     * @return The density of the display.
     */
    public static int getDensityDpi(Context ctx)
    {
        // Density in dots per inch as reported by the display metrics of the context's resources,
        // for example 160 or 240.
        return ctx.getResources().getDisplayMetrics().densityDpi;
    }
}
