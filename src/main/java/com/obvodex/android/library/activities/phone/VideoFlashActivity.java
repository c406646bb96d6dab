package com.obvodex.android.library.activities.phone;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvodex.android.library.activities.BaseActivity;
import com.obvodex.android.library.widgets.video.FlashVideoWidget;

/**
 * Plays a video full screen through a FlashVideoWidget built entirely in code, with no layout
 * resource. onCreate creates a black LinearLayout, hides the action bar and calls addVideoView,
 * which fills the layout with the widget and loads the video from the launching Intent. onPause
 * and onResume then pause and resume the widget in step with the activity.
 */
public class VideoFlashActivity extends BaseActivity {

	/**
	 * Stays null until addVideoView runs, which is why onResume and onPause check it first.
	 */
	private FlashVideoWidget _videoWidget = null;
	private LinearLayout _mainLayout = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		_mainLayout = new LinearLayout(this);
		_mainLayout.setBackgroundColor(Color.BLACK);
		setContentView(_mainLayout, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		getSupportActionBar().hide();

		// Must come after _mainLayout is assigned, because addVideoView adds the widget to it.
		addVideoView();
	}

	@Override
	protected void attachViews() {

	}

	@Override
	protected void onResume() {
		super.onResume();

		if (_videoWidget != null) _videoWidget.resumeWidget(true);
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (_videoWidget != null) _videoWidget.pauseWidget(true);
	}

	private void addVideoView() {
		_videoWidget = new FlashVideoWidget(this);
		_videoWidget.setId(561333);
		_videoWidget.setBackgroundColor(Color.BLACK);
		// The widget's own full-screen button is hidden, since the activity already fills the
		// screen.
		_videoWidget.setFullScreenButtonVisibility(View.GONE);

		_mainLayout.addView(_videoWidget, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		_videoWidget.setFocusable(true);
		// Giving the widget focus sends key events to it rather than to the empty layout around
		// it.
		_videoWidget.requestFocus();

		_videoWidget.loadVideo(getIntent());
	}

}
