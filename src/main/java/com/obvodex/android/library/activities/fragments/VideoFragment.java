package com.obvodex.android.library.activities.fragments;

import android.app.Fragment;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.obvodex.android.library.R;
import com.obvodex.android.library.akamai.media.AkamaiVideoPlayer;
import com.obvodex.android.library.helpers.screen.HSNScreen;

/**
 * Hosts one video player on a black background, sized to the screen orientation and stopped while
 * the fragment is paused.
 */
public class VideoFragment extends Fragment
{
	/**
	 * Constants
	 */
	private static final String LOG_TAG = "VideoFragment";
	private static final String VIDEO_TOKEN = "YOUR_AKAMAI_PLAYER_KEY";
	private static final int VIDEO_WIDGET_ID = 561333;

	/**
	 * local members
	 */
	private AkamaiVideoPlayer _videoWidget = null;
	private RelativeLayout _mainLayout;
	private int _currentPosition = 0;
	private boolean _videoStoppedOnPause = false;

	/**
	 * Default constructor
	 */
	public VideoFragment()
	{
		// Required empty public constructor
	}

	/**
	 * Use this factory method to create a new instance of this fragment.
	 */
	public static VideoFragment newInstance()
	{
		VideoFragment fragment = new VideoFragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{

		super.onCreateView(inflater, container, savedInstanceState);

		_mainLayout = new RelativeLayout(getActivity());
		_mainLayout.setBackgroundColor(Color.BLACK);

		// Inflate the layout for this fragment.
		View rootView = inflater.inflate(R.layout.fragment_blank, container, false);
		FrameLayout _frameLayout = (FrameLayout) rootView.findViewById(R.id.mainlayout);
		_frameLayout.addView(_mainLayout);

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		// The player is built here, not in onCreateView, because it needs _mainLayout to exist and
		// the activity to be attached.
		addVideoView2(); // This is the main View
	}

	@Override
	public void onResume()
	{
		super.onResume();
		if (null != _videoWidget)
		{
			if (_videoStoppedOnPause)
			{
				// Playback restarts from the position saved when the fragment paused.
				_videoWidget.loadVideo(_currentPosition);
				_videoStoppedOnPause = false;
			}
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();

		// Double check for not null due to lifecycle methods.
		if (null != _videoWidget)
		{
			// Playback is stopped rather than paused, so onResume must reload the video instead of
			// continuing it. The position is kept only while the player is playing or paused.
			if (_videoWidget._videoView.isPlaying() || _videoWidget._videoView.isPaused())
				_currentPosition = _videoWidget._videoView.getTimePosition();
			_videoWidget._videoView.stop();
			_videoStoppedOnPause = true;
		}
	}

	@Override
	public void onDestroy()
	{
		if (null != _videoWidget)
		{
			_videoWidget._videoView.stop();
			_videoWidget._videoView.onDestroy();
		}
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration config)
	{
		super.onConfigurationChanged(config);

		// update the HSNScreen handler so it knows about the orientation
		HSNScreen.onConfigurationChanged();

		// reset the Layout params with new values
		_videoWidget.setLayoutParams(getVideoLayoutParams2());
	}

	// -----------------------------------------------------------------------------
	/**
	 * addVideoView
	 */
	private void addVideoView2()
	{
		_videoWidget = new AkamaiVideoPlayer(getActivity(), VIDEO_TOKEN, new AkamaiVideoPlayer.AkamaiVideoPlayerListener() {
			@Override
			public void onFullScreenBtnClick(boolean bFullScreenBtnClicked)
			{
				// Leaving full screen closes the hosting activity instead of resizing the player.
				getActivity().finish();
			}
		});

		_videoWidget.setId(VIDEO_WIDGET_ID);

		_videoWidget.setBackgroundColor(Color.BLACK);

		// Add the Video view
		_mainLayout.addView(_videoWidget, getVideoLayoutParams2());

		// init/Start the video playback
		_videoWidget.setFocusable(true);
		_videoWidget.requestFocus();

		// The video to play is read from the hosting activity's intent, so the activity must start
		// this fragment with that intent.
		_videoWidget.loadVideo(getActivity().getIntent());
	}

	// -----------------------------------------------------------------------------

	/**
	 * Full screen in landscape, otherwise full width with a 16:9 height.
	 * 
	 * @return layout params for the video widget
	 */
	private RelativeLayout.LayoutParams getVideoLayoutParams2()
	{
		RelativeLayout.LayoutParams videoParams = null;
		if (HSNScreen.getIsLandScape())
			videoParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		else
		{
			int w = HSNScreen.getUsableDisplayWidth2();
			// Integer division runs first, so the width is floored to a multiple of 16 before
			// scaling; 1080 gives 67 * 9 = 603, not 607.
			int h = w / 16 * 9;
			videoParams = new RelativeLayout.LayoutParams(w, h);
		}

		return videoParams;
	}

} // end of class
