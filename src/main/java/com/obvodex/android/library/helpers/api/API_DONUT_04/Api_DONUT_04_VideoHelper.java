package com.obvodex.android.library.helpers.api.API_DONUT_04;

import android.annotation.TargetApi;

import com.obvodex.android.library.helpers.api.API_BASE_01.Api_BASE_01_VideoHlpr;
import com.obvodex.android.library.helpers.api.GenHlpr;

@TargetApi(4)
public class Api_DONUT_04_VideoHelper extends Api_BASE_01_VideoHlpr
{
    /**
     * Kept empty, so live video is never blocked by this class.
     */
    private static final String VIDEO_BLOCK_LIST_VALUE = "";

    @Override
    public boolean supportsLiveVideo()
    {
        // Live video is supported unless the device model is on the block list.
        return VIDEO_BLOCK_LIST_VALUE.length() <= 0 || !VIDEO_BLOCK_LIST_VALUE.toUpperCase().contains(GenHlpr.newInstance().getManufacturerModelUpperCase());
    }
}
