/*
 * Reports that video on this API level supports neither live streams, pausing nor seeking forward,
 * whatever VideoView is passed in.
 */
package com.obvodex.android.library.helpers.api.API_BASE_01;

import android.widget.VideoView;

import com.obvodex.android.library.helpers.api.VideoHlpr;

public class Api_BASE_01_VideoHlpr extends VideoHlpr
{
    @Override
    public boolean supportsLiveVideo()
    {
        return false;
    }
    @Override
    public boolean canPause(VideoView view)
    {
        return false;
    }
    @Override
    public boolean canSeekForward(VideoView view)
    {
        return false;
    }
}
