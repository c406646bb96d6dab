/*
 * Answers the pause and seek-forward checks for API level 5 and later by asking the given
 * VideoView directly, keeping the inherited live-video check.
 */
package com.obvodex.android.library.helpers.api.API_ECLAIR_05;

import android.annotation.TargetApi;
import android.widget.VideoView;

import com.obvodex.android.library.helpers.api.API_DONUT_04.Api_DONUT_04_VideoHelper;

@TargetApi(5)
public class Api_ECLAIR_05_VideoHlpr extends Api_DONUT_04_VideoHelper
{
    @Override
    public boolean canPause(VideoView vidView)
    {
        return vidView.canPause();
    }

    @Override
    public boolean canSeekForward(VideoView vidView)
    {
        return vidView.canSeekForward();
    }
}
