/*
 * Wraps an Intent and stores video playback parameters in it as extras: a VideoType and, for
 * non-live types, an encoded URL. getLiveVideoIntent and setLiveVideoType choose a live type from
 * the network value, the API level, the closed-caption preference and the connection speed. getUrl
 * then maps that type to a URL read from the settings. Only the decoded intent URL is used for
 * types that getUrl does not list. changeToCCType flips an HLS type between its captioned and
 * uncaptioned form, so a later getUrl call resolves the other stream.
 */
package com.obvodex.android.library.intents;

import android.content.Intent;
import android.os.Build;

import com.obvodex.android.library.HSNShop;
import com.obvodex.android.library.enumerator.DeviceType;
import com.obvodex.android.library.enumerator.VideoType;
import com.obvodex.android.library.helpers.UrlEncodingHlpr;
import com.obvodex.android.library.helpers.network.HSNNetwork;
import com.obvodex.android.library.helpers.prefs.HSNPrefsVideo;
import com.obvodex.android.library.helpers.prefs.HSNPrefsVideo.UserVideoPrefs;
import com.obvodex.android.library.helpers.settings.HSNSettings;

public class VideoIntentHelper extends BaseIntentHelper {

    private static final String VIDEO_INTENT_CONSTANT_VIDEO_TYPE = "VIDEO_INTENT_CONSTANT_VIDEO_TYPE";
    private static final String VIDEO_INTENT_CONSTANT_URL = "VIDEO_INTENT_CONSTANT_URL";

    public VideoIntentHelper(Intent intent) {
        super(intent);
    }

    public VideoType getVideoType() {

        // When the extra is missing, UNKNOWN is returned instead of null, so the switch statements
        // in changeToCCType and getUrl never receive null.
        VideoType videoType = (VideoType)this.getIntent().getSerializableExtra(VIDEO_INTENT_CONSTANT_VIDEO_TYPE);

        if (videoType == null) {
            videoType = VideoType.UNKNOWN;
        }

        return videoType;
    }

    public void setVideoType(VideoType videoType) {
        this.getIntent().putExtra(VIDEO_INTENT_CONSTANT_VIDEO_TYPE, videoType);
    }

    public boolean getSupportsCC() {
        return VideoType.supportsCC(this.getVideoType());
    }

    public void changeToCCType() {
        // Toggles between the CC and non-CC variant of the current HLS type.

        if (this.getSupportsCC()) {
            // Calling this twice restores the original type, for example HSN2LiveHLS becomes
            // HSN2LiveHLSCC and then HSN2LiveHLS again. Any other type that supportsCC accepts
            // matches no case and is left as it is.
            switch (this.getVideoType()) {
                case HSNLiveHLS:
                    this.setVideoType(VideoType.HSNLiveHLSCC);
                    break;
                case HSNLiveHLSCC:
                    this.setVideoType(VideoType.HSNLiveHLS);
                    break;
                case HSN2LiveHLS:
                    this.setVideoType(VideoType.HSN2LiveHLSCC);
                    break;
                case HSN2LiveHLSCC:
                    this.setVideoType(VideoType.HSN2LiveHLS);
                    break;
            }
        }
    }

    public static Intent getLiveVideoIntent(String network, UserVideoPrefs videoPrefs) {

        // The new intent holds only the type extra and no URL, because getUrl resolves every live
        // type from the settings.
        Intent videoIntent = new Intent();
        VideoIntentHelper videoIntentHlpr = new VideoIntentHelper(videoIntent);

        videoIntentHlpr.setLiveVideoType(network, videoPrefs);

        return videoIntent;
    }

    public static Intent getLiveVideoIntent(String network) {
        // Uses the Native preference, so this overload never produces the Flash type.
        return getLiveVideoIntent(network, UserVideoPrefs.Native);
    }

    public void setLiveVideoType(String network, UserVideoPrefs videoPrefs) {

        // The Flash preference wins before the network is checked, so HSN and HSN2 both map to
        // HSNLiveFlash.
        if (videoPrefs == UserVideoPrefs.Flash) {
            this.setVideoType(VideoType.HSNLiveFlash);
            return;
        }

        // API level 13 or higher selects an HLS type; lower levels fall back to an RTSP type.
        boolean hlsSupport = (Build.VERSION.SDK_INT >= 13);

        // Only the exact string "1" selects the HSN types. Any other value, including null,
        // selects HSN2. For example, network "2" on API 19 with captions off gives HSN2LiveHLS.
        if ("1".equals(network)) {
            if (hlsSupport) {
                if (HSNPrefsVideo.getIsVideoCCOn()) {
                    this.setVideoType(VideoType.HSNLiveHLSCC);
                } else {
                    this.setVideoType(VideoType.HSNLiveHLS);
                }
            } else {
                // Without HLS there is no captioned option, so the caption preference is ignored.
                // A high-speed connection picks the HD stream and anything else picks SD.
                if (HSNNetwork.isHiSpeedNetwork()) {
                    this.setVideoType(VideoType.HSNLiveRTSPHD);
                } else {
                    this.setVideoType(VideoType.HSNLiveRTSPSD);
                }
            }
        } else {
            if (hlsSupport) {
                if (HSNPrefsVideo.getIsVideoCCOn()) {
                    this.setVideoType(VideoType.HSN2LiveHLSCC);
                } else {
                    this.setVideoType(VideoType.HSN2LiveHLS);
                }
            } else {
                if (HSNNetwork.isHiSpeedNetwork()) {
                    this.setVideoType(VideoType.HSN2LiveRTSPHD);
                } else {
                    this.setVideoType(VideoType.HSN2LiveRTSPSD);
                }
            }
        }
    }

    public String getUrl() {
        String url;

        // Live types read their URL from the settings; any other type uses the URL stored in the intent.

        switch (this.getVideoType()) {
            case HSNLiveRTSPSD:
                // The second argument is true for every settings lookup in this switch.
                url = HSNSettings.getSettingValue("AndroidHSNLiveRTSPSDUrlKey", true);
                break;
            case HSNLiveRTSPHD:
                url = HSNSettings.getSettingValue("AndroidHSNLiveRTSPHDUrlKey", true);
                break;
            case HSNLiveHLS:
                // HLS streams have separate settings keys for phones and for every other device
                // type, so a tablet reads the Tablet key.
                if (HSNShop.getDeviceType() == DeviceType.Phone) {
                    url = HSNSettings.getSettingValue("AndroidHLSUrlKey", true);
                } else {
                    url = HSNSettings.getSettingValue("AndroidTabletHLSUrlKey", true);
                }
                break;
            case HSNLiveHLSCC:
                if (HSNShop.getDeviceType() == DeviceType.Phone) {
                    url = HSNSettings.getSettingValue("AndroidHLSCCUrlKey", true);
                } else {
                    url = HSNSettings.getSettingValue("AndroidTabletHLSCCUrlKey", true);
                }
                break;
            case HSN2LiveRTSPSD:
                url = HSNSettings.getSettingValue("AndroidHSN2LiveRTSPSDUrlKey", true);
                break;
            case HSN2LiveRTSPHD:
                url = HSNSettings.getSettingValue("AndroidHSN2LiveRTSPHDUrlKey", true);
                break;
            case HSN2LiveHLS:
                if (HSNShop.getDeviceType() == DeviceType.Phone) {
                    url = HSNSettings.getSettingValue("AndroidHSN2HLSUrlKey", true);
                } else {
                    url = HSNSettings.getSettingValue("AndroidTabletHSN2HLSUrlKey", true);
                }
                break;
            case HSN2LiveHLSCC:
                if (HSNShop.getDeviceType() == DeviceType.Phone) {
                    url = HSNSettings.getSettingValue("AndroidHSN2HLSCCUrlKey", true);
                } else {
                    url = HSNSettings.getSettingValue("AndroidTabletHSN2HLSCCUrlKey", true);
                }
                break;
            case HSNLiveFlash:
                url = HSNSettings.getSettingValue("AndroidHSNLiveFlashNameKey", true);
                break;
            default:
                // UNKNOWN and any other unlisted type reach this branch. The stored URL is decoded
                // on every read, so setUrl expects it in its encoded form.
                url = UrlEncodingHlpr.removeUrlEncoding(this.getNonNullStringExtra(VIDEO_INTENT_CONSTANT_URL));
        }

        return url;
    }

    public void setUrl(String url) {
        // Has an effect only for types that getUrl does not list; live types ignore this extra.
        this.getIntent().putExtra(VIDEO_INTENT_CONSTANT_URL, url);
    }
}
