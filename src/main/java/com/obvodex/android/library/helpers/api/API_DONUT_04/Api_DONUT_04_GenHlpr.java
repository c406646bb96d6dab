/*
 * Supplies the device manufacturer from Build.MANUFACTURER for API level 4 and later, overriding
 * the base helper's getManufacturer.
 */
package com.obvodex.android.library.helpers.api.API_DONUT_04;

import android.annotation.TargetApi;
import android.os.Build;

import com.obvodex.android.library.helpers.api.API_BASE_01.Api_BASE_01_GenHlpr;

@TargetApi(4)
public class Api_DONUT_04_GenHlpr extends Api_BASE_01_GenHlpr
{
    @Override
    protected String getManufacturer()
    {
        return Build.MANUFACTURER;
    }
}
