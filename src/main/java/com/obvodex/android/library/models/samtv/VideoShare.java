/*
 * Holds only three JSON key names used for video sharing, with no state or methods.
 */
package com.obvodex.android.library.models.samtv;

public class VideoShare {

    public static final String WEBPID = "webPID";
    public static final String SD_VIDEO_URL = "sdVideoUrl";
    public static final String HD_VIDEO_URL = "hdVideoUrl";

}
