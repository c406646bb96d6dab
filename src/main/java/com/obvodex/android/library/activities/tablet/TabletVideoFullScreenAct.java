package com.obvodex.android.library.activities.tablet;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obvodex.android.library.activities.BaseActivity;
import com.obvodex.android.library.widgets.video.NewVideoWidget;

/**
 * Shows a video widget that fills the whole screen.
 */
@TargetApi(11)
public class TabletVideoFullScreenAct extends BaseActivity
{
	private NewVideoWidget _videoWidget = null;
	private LinearLayout _mainLayout = null;

	@Override
	protected void attachViews()
	{
		// Since we are going to attach the video fullscreen views by code instead of xml,
		// we don't want the views attach to reference any xml/layout view.
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		_mainLayout = new LinearLayout(this);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		_mainLayout.setOrientation(LinearLayout.VERTICAL);
		setContentView(_mainLayout, params);
		
		//init the Video Widget
		_videoWidget = new NewVideoWidget(this, Color.BLACK, 0, null, null, null, new NewVideoWidget.VideoWidgetListener()
		{
			@Override
			public void onCloseBtnClick()
			{
			}

			/**
			 * Called from the video widget when fullscreen is toggled
			 * @param enable
			 */
			@Override
			public void onFullScreenBtnClick(boolean enable)
			{
				//when turning on fullscreen hide the actionbar.  When turning off fullscreen show the actionbar
				if(enable)
				{
					// Hide the action bar
					getActionBarHelper().hide();
				}
				else
				{
					// Show the action bar
					getActionBarHelper().show();
				}
				
			}

			@Override
			public void onVideoNotAvaliable()
			{

			}			
		});
		
		ViewGroup.LayoutParams params1  = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		  
		_mainLayout.addView(_videoWidget, params1);
		//since this full screen view should not have a close button stop the UI from displaying it
		_videoWidget.setCloseBtnVisibility(View.GONE);
		// The video to play is taken from the intent that started this activity.
		_videoWidget.loadVideo(this.getIntent());
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		
		if(_videoWidget != null)
		{
			// Video playback follows the activity lifecycle: paused on onPause and resumed on
			// onResume.
			_videoWidget.pauseWidget(false);
		}
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		if(_videoWidget != null)
		{
			_videoWidget.resumeWidget(false);
		}
	}
}
