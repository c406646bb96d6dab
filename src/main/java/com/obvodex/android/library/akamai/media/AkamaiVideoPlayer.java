package com.obvodex.android.library.akamai.media;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.obvodex.android.library.helpers.api.GenHlpr;
import com.obvodex.android.library.intents.VideoIntentHelper;
import com.obvodex.android.library.widgets.buttons.HSNButton;

/**
 * The app's video player: the platform VideoView with its media controls, and a full-screen
 * button that tells the listener which state it asks for. The host lays the player out for that
 * state.
 */
public class AkamaiVideoPlayer extends RelativeLayout {

	public interface AkamaiVideoPlayerListener {
		void onFullScreenBtnClick(boolean isToOpenFullScreen);
	}

	private static final String FULL_SCREEN_TEXT = "Full Screen";
	private static final String EXIT_FULL_SCREEN_TEXT = "Exit Full Screen";
	private static final int CONTROLS_MARGIN = 10;

	/**
	 * Public so the host can pause, stop and read the position of the video itself.
	 */
	public final PlayerView _videoView;
	private final HSNButton _fullScreenBtn;
	private final AkamaiVideoPlayerListener _listener;
	private Intent _videoIntent = null;
	/**
	 * Starts false to match the first button label, and flips on every tap. The host is never
	 * asked, so its layout must follow what the listener receives.
	 */
	private boolean _isFullScreen = false;

	/**
	 * @param token the player key that the callers hold; this player plays the streams directly and
	 *            needs none.
	 */
	public AkamaiVideoPlayer(Context ctx, String token, AkamaiVideoPlayerListener listener) {
		super(ctx);
		_listener = listener;

		_videoView = new PlayerView(ctx);
		LayoutParams videoParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		videoParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(_videoView, videoParams);
		MediaController mediaController = new MediaController(ctx);
		// The controls are anchored to the video, so their bar shows over the video's area.
		mediaController.setAnchorView(_videoView);
		_videoView.setMediaController(mediaController);

		// Added after the video so that it is drawn above it.
		_fullScreenBtn = new HSNButton(ctx);
		_fullScreenBtn.setText(FULL_SCREEN_TEXT);
		LayoutParams btnParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		btnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		btnParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		btnParams.setMargins(0, CONTROLS_MARGIN, CONTROLS_MARGIN, 0);
		addView(_fullScreenBtn, btnParams);
		_fullScreenBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The state flips before the label and the listener, so the listener gets the
				// state now asked for, and the label offers the way back.
				_isFullScreen = !_isFullScreen;
				_fullScreenBtn.setText(_isFullScreen ? EXIT_FULL_SCREEN_TEXT : FULL_SCREEN_TEXT);
				_listener.onFullScreenBtnClick(_isFullScreen);
			}
		});
	}

	/**
	 * Plays the video that the intent describes (see VideoIntentHelper) from its start.
	 */
	public void loadVideo(Intent videoIntent) {
		_videoIntent = videoIntent;
		// A new video always starts from position 0.
		loadVideo(0);
	}

	/**
	 * Plays the last loaded video again, from the given position in milliseconds.
	 */
	public void loadVideo(int position) {
		// A position given before any video was loaded does nothing.
		if (_videoIntent == null) return;
		String url = new VideoIntentHelper(_videoIntent).getUrl();
		// Without a URL there is nothing to play, and the player stays black.
		if (GenHlpr.isStringEmpty(url)) return;

		_videoView.setVideoURI(Uri.parse(url));
		// Before the stream is prepared, VideoView keeps the position and seeks once it is.
		if (position > 0) _videoView.seekTo(position);
		_videoView.start();
	}

	/**
	 * VideoView that remembers a pause, so the host can tell a paused video from a stopped one.
	 */
	public static class PlayerView extends VideoView {
		/**
		 * Only start, pause and stop below change it.
		 */
		private boolean _isPaused = false;

		public PlayerView(Context ctx) {
			super(ctx);
		}

		@Override
		public void start() {
			super.start();
			_isPaused = false;
		}

		@Override
		public void pause() {
			super.pause();
			_isPaused = true;
		}

		public boolean isPaused() {
			return _isPaused;
		}

		/**
		 * Playback position in milliseconds.
		 */
		public int getTimePosition() {
			return getCurrentPosition();
		}

		public void stop() {
			// Clearing the flag means a stopped video never reports itself as paused.
			stopPlayback();
			_isPaused = false;
		}

		/**
		 * Hides and drops the media controls, whose window must not outlive the activity.
		 */
		public void onDestroy() {
			setMediaController(null);
		}
	}
}
