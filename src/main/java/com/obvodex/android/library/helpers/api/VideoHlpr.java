/*
 * Answers video capability questions through an implementation chosen by SDK level and starts live
 * video playback. The public handleLiveHSNVideo turns its boolean into a network code. The private
 * overload then reads the saved video format. On SDK 8 to 10 with no saved choice it shows a
 * dialog to pick Native or Flash. Otherwise it goes straight to handleLiveVideoLink, which picks a
 * link type by device and passes a live video intent to LinkHlpr.
 */
package com.obvodex.android.library.helpers.api;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.VideoView;

import com.obvodex.android.library.HSNShop;
import com.obvodex.android.library.R;
import com.obvodex.android.library.enumerator.DeviceType;
import com.obvodex.android.library.enumerator.LinkType;
import com.obvodex.android.library.helpers.api.API_BASE_01.Api_BASE_01_VideoHlpr;
import com.obvodex.android.library.helpers.api.API_DONUT_04.Api_DONUT_04_VideoHelper;
import com.obvodex.android.library.helpers.api.API_ECLAIR_05.Api_ECLAIR_05_VideoHlpr;
import com.obvodex.android.library.helpers.link.LinkHlpr;
import com.obvodex.android.library.helpers.prefs.HSNPrefsVideo;
import com.obvodex.android.library.intents.VideoIntentHelper;
import com.obvodex.android.library.widgets.api.HSNDialog;

public abstract class VideoHlpr {

	private static final String VIDEO_CHOOSE_FORMAT_MESSAGE = "Choose video format: ";
	
	/**
	 * The dialog calls handled() once it closes, either by the watch button or by back; the path
	 * that skips the dialog never calls it.
	 */
	public static interface HandelLiveVideoListener {
		public void handled();
	}
	
	public abstract boolean supportsLiveVideo();
	
	public static VideoHlpr newInstance() {
		VideoHlpr videoHlpr = null;
		// Levels below 4 get BASE_01, level 4 gets DONUT_04, and 5 and above get ECLAIR_05.
		if (Build.VERSION.SDK_INT < 4) {
			videoHlpr = new Api_BASE_01_VideoHlpr();
		} else if (Build.VERSION.SDK_INT < 5) {
			videoHlpr = new Api_DONUT_04_VideoHelper();
		} else {
			videoHlpr = new Api_ECLAIR_05_VideoHlpr();
		}
		return videoHlpr;
	}

	public abstract boolean canPause(VideoView videoView);
	public abstract boolean canSeekForward(VideoView videoView);
	
	@SuppressWarnings("deprecation")
	private static void createPhoneVideoSelectorPopup(final Context ctx,
			final HandelLiveVideoListener handelLiveVideoListener, final String network) {
		final HSNDialog popupWidget = HSNDialog.newInstance(ctx, new HSNDialog.Listener() {

			@Override
			public void onBackPressed(HSNDialog hsnDialog) {
				// Back reports the flow as handled and dismisses the dialog without starting any
				// video.
				if (handelLiveVideoListener != null) {
					handelLiveVideoListener.handled();
				}
				hsnDialog.dismiss();
			}

		});
		popupWidget.setTitle(VIDEO_CHOOSE_FORMAT_MESSAGE);
		// With the dialog not cancelable, it closes only through the back handler or the watch
		// button.
		popupWidget.setCancelable(false);
		LayoutInflater inflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.video_format_dialog_layout, null);
		popupWidget.addContentView(layout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		final CheckBox checkbox = (CheckBox) layout
				.findViewById(R.id.video_format_dialog_layout_checkbox);
		final RadioButton nativeBtn = (RadioButton) layout
				.findViewById(R.id.video_format_dialog_layout_native_radio_btn);
		Button watchBtn = (Button) layout
				.findViewById(R.id.video_format_dialog_layout_watch_btn);

		watchBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HSNPrefsVideo.UserVideoPrefs vidFormat = HSNPrefsVideo.UserVideoPrefs.Native;
				// Any state other than the native radio button being checked maps to Flash.
				if (!nativeBtn.isChecked()) {
					vidFormat = HSNPrefsVideo.UserVideoPrefs.Flash;
				}
				// The choice is saved only when the checkbox is ticked; otherwise it applies to
				// this playback alone, and the dialog appears again next time.
				if (checkbox.isChecked()) {
					HSNPrefsVideo.setUserVideoPrefs(vidFormat);
				}
				// Playback starts before the dialog is dismissed and before the listener is
				// notified.
				handleLiveVideoLink(ctx, vidFormat, network);
				popupWidget.dismiss();
				if (handelLiveVideoListener != null) {
					handelLiveVideoListener.handled();
				}
			}
		});
		popupWidget.show();
	}

	private static void handleLiveHSNVideo(final Context ctx,
			HandelLiveVideoListener handelLiveVideoListener, String network) {
		final HSNPrefsVideo.UserVideoPrefs vidFormat = HSNPrefsVideo.getUserVideoPrefs();
		// The dialog shows only when both conditions hold; for example SDK 10 with a saved Native
		// choice, or SDK 11 with Unknown, goes straight to playback with the saved value.
		if (Build.VERSION.SDK_INT >= 8 && Build.VERSION.SDK_INT < 11
				&& vidFormat == HSNPrefsVideo.UserVideoPrefs.Unknown) {
			createPhoneVideoSelectorPopup(ctx, handelLiveVideoListener, network);
		} else {
			handleLiveVideoLink(ctx, vidFormat, network);
		}

	}

	private static void handleLiveVideoLink(final Context ctx,
			HSNPrefsVideo.UserVideoPrefs vidFormat, String network) {
		LinkType linkType = LinkType.VideoLink;

		// Tablets use TabletWatchLink, and all other device types keep VideoLink.
		if (HSNShop.getDeviceType() == DeviceType.Tablet) {
			linkType = LinkType.TabletWatchLink;
		}
		LinkHlpr.processLink(ctx, linkType, true, VideoIntentHelper.getLiveVideoIntent(network, vidFormat), -1);
	}
	
	public static void handleLiveHSNVideo(final Context ctx,
			HandelLiveVideoListener handelLiveVideoListener,
			boolean isHSN) {
		// true selects network code "1" and false selects "4"; the code is passed on to
		// VideoIntentHelper.getLiveVideoIntent.
		String network = "1";
		if (!isHSN)
			network = "4";
		handleLiveHSNVideo(ctx, handelLiveVideoListener,
				network);
	}
	
	
	
}
