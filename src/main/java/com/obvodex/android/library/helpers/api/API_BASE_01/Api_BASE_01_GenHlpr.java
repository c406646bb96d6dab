/*
 * Returns a fixed marker string as the manufacturer instead of reading one from the device.
 */
package com.obvodex.android.library.helpers.api.API_BASE_01;

import com.obvodex.android.library.helpers.api.GenHlpr;

public class Api_BASE_01_GenHlpr extends GenHlpr
{
    //Protected Methods
    @Override
    protected String getManufacturer()
    {
        return "ApiNotSupported";
    }
}
