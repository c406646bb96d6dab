/*
 * A RelativeLayout that stacks a full-size video view, a centered message panel, a top-right strip
 * with a close button, and a full-size loading overlay, and plays the URL carried by an intent.
 * loadVideo resets the state flags, then either starts playback or shows a "not available"
 * message. The player's prepare, error and buffering callbacks switch the overlay and the message
 * on and off. pauseWidget and resumeWidget share _pauseDelayForNewIntent and a Handler, so a
 * delayed pause can be cancelled by a resume within one second. A double tap toggles fullScreen,
 * which changes the host Activity's requested orientation and notifies the listener.
 */
package com.obvodex.android.library.widgets.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnSeekCompleteListener;
import android.media.MediaPlayer.OnVideoSizeChangedListener;
import android.net.Uri;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.GestureDetector.OnDoubleTapListener;
import android.view.GestureDetector.OnGestureListener;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.obvodex.android.library.R;
import com.obvodex.android.library.helpers.api.GenHlpr;
import com.obvodex.android.library.helpers.api.VideoHlpr;
import com.obvodex.android.library.helpers.log.HSNLog;
import com.obvodex.android.library.intents.VideoIntentHelper;
import com.obvodex.android.library.models.Dimen;
import com.obvodex.android.library.widgets.LoadingProgressBar2;
import com.obvodex.android.library.widgets.images.HSNImageButton;
import com.obvodex.android.library.widgets.text.SansTextView;

public class NewVideoWidget extends RelativeLayout{
	public static final String LOG_TAG = "NewVideoWidget";
	private static final int MDPI_MESSAGE_TEXT_SIZE = 40;
	/**
	 * Host callbacks: onVideoNotAvaliable fires when the intent has no URL, onFullScreenBtnClick
	 * fires on every fullScreen call with the new state, and onCloseBtnClick fires after the close
	 * button has left full screen.
	 */
	public interface VideoWidgetListener{
		void onVideoNotAvaliable();
		void onFullScreenBtnClick(boolean fullScreen);
		void onCloseBtnClick();
	}
	
	private final String MESSAGE_VIDEO_NA_TEXT = "Video coming soon";
	private final String ERROR_MESSAGE_TEXT = "Sorry, video cannot be played";
	private final int CONTROLS_ICON_MARGIN = 2;
	private MediaController _mediaController;
	private boolean _isFullScreen;
	private boolean _isVideoNotAvaliable;
	private boolean _isVideoError;
	private boolean _isVideoPaused;
	/**
	 * Playback position in milliseconds, saved by pauseVideo or setStartPostition and reset to 0
	 * by loadVideo; resumeVideo seeks to it only when it is above zero.
	 */
	private int _startPos;
	/**
	 * True while a delayed pause is pending; shared by pauseWidget, resumeWidget and the runnable
	 * below, so that a resume inside the delay window cancels the pause.
	 */
	private boolean _pauseDelayForNewIntent;
	private Handler _handler = new Handler();
	private boolean _showShop2ShowBuyNow;
	private Intent _videoIntent;
	private final VideoHlpr _videoHlpr;
	
	private final VideoWidgetListener _videoWidgetListener;
	
	private final DoubleTapVideoView _videoView;
	private final OnCompletionListener _onCompletionListener;
	private final OnPreparedListener _onPreparedListener;
	private final OnErrorListener _onErrorListener;
	
	private final RelativeLayout _messageLayout;
	private final SansTextView _messageText;
	
	private final LinearLayout _controlsLayout;
	private final HSNImageButton _closeBtn;
	private final LoadingProgressBar2 _loadingAnimation;
	
	private Runnable _pasueDelayRunnable = new Runnable() {
        @Override
        public void run() {
            // The flag is checked again because resumeWidget clears it; a pause cancelled after
            // posting therefore does nothing when it runs.
            if(_pauseDelayForNewIntent){
                _pauseDelayForNewIntent = false;
                pauseVideo();
            }
        }
    };

	/**
	 * Children are added in a fixed order, so later ones draw above earlier ones: video view,
	 * message panel, control strip, then the loading overlay over everything. Any of the three
	 * MediaPlayer listeners and the widget listener may be null. The orientation value is passed
	 * to the controls LinearLayout.
	 */
	public NewVideoWidget(Context ctx, int backgroundColor, final int orientation, OnCompletionListener onCompletionListener, OnPreparedListener onPreparedListener, OnErrorListener onErrorListener, VideoWidgetListener videoWidgetListener){
		super(ctx);
		setBackgroundColor(backgroundColor);
		_videoHlpr = VideoHlpr.newInstance();
		
		_onCompletionListener = onCompletionListener;
		_onPreparedListener = onPreparedListener; 
		_onErrorListener = onErrorListener;
		_videoWidgetListener = videoWidgetListener;
		
		_videoView = new DoubleTapVideoView(ctx);
		setupVideoView();
		
		_messageLayout = new RelativeLayout(ctx);
		_messageText = new SansTextView(ctx, true);
		setupMessageView();
		
		_controlsLayout = new LinearLayout(ctx);
		_closeBtn = new HSNImageButton(getContext());
		setupControlsView(orientation);
		
		// Matches the parent and is added last, so it hides the video until onPrepared or a
		// buffering update hides it.
		_loadingAnimation = new LoadingProgressBar2(getContext());
		_loadingAnimation.setBackgroundColor(backgroundColor);
		addView(_loadingAnimation, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
	
	/**
	 * Sets the shop2show Buy Now flag.
	 * @param show
	 */
	public void setShowShop2ShowBuyNow(boolean show){
		_showShop2ShowBuyNow = show;
	}
    
    public boolean reload(){
        return loadVideo(_videoIntent);
    }
	
	/**
	 * Load the video in VideoWidget.
	 * @param videoIntent Intent that contain the video content url
	 * @return True if video loaded succefully otherwise the method will return false.
	 */
	public boolean loadVideo(Intent videoIntent){
	    try{
    		boolean result = true;
    		_videoIntent = videoIntent;
    		VideoIntentHelper videoIntentHlpr = new VideoIntentHelper(_videoIntent);
    		// The overlay stays up until the player is prepared or buffering reports progress.
    		_loadingAnimation.setVisibility(View.VISIBLE);
            _isFullScreen = false;
            _isVideoNotAvaliable = false;
            _isVideoError = false;
            _isVideoPaused = false;
            _startPos = 0;
    		
            String url = videoIntentHlpr.getUrl();
            // With an empty URL, playback is never started, but a media controller is still
            // attached below.
            if(GenHlpr.isStringEmpty(url)){
                displayVideoNotAvaliable();
            }else{
                _videoView.setVideoURI(Uri.parse(url));
                // VideoView records this start request and begins playing once the player is
                // prepared.
                _videoView.start();
                showVideo(true);
            }
    		addMediaController(_videoIntent);
    		// result is never changed, so the method returns true whenever no exception is thrown;
    		// any exception is logged and yields false.
    		return result;
	    }catch(Exception ex){
	    	HSNLog.logErrorMessage2(LOG_TAG, ex);
	    	return false;
	    }
	}
	
	public DoubleTapVideoView getVideoView(){
		return _videoView;
	}
	
	public void removeMessage(){
		_messageLayout.setVisibility(View.GONE);
	}
	
	public int getCurrentPosition(){
		return _videoView.getCurrentPosition();
	}
	
	public void setStartPostition(int startPos){
		_startPos = startPos;
	}
	
	/**
	 * Moves the video forward by the given milliseconds if the new position is still before the end of the video.
	 * @param millisecond The time to advance the video.
	 */
	public void setFastFoward(int millisecond){
		// Example: at 10000 with a step of 5000 and a duration of 60000, it seeks to 15000. At
		// 58000 the target 63000 is not below the duration, so nothing happens; the position is
		// not clamped to the end.
		int newPosition = getCurrentPosition() + millisecond;
		if( newPosition < _videoView.getDuration()){
			_videoView.seekTo(newPosition);
		}
	}
	
	/**
	 * Moves the video backward by the given milliseconds if the new position stays above zero.
	 * @param millisecond
	 */
	public void rewind(int millisecond){
		// Example: at 3000, rewinding 5000 gives -2000, so nothing happens; the position is not
		// clamped to 0, and a target of exactly 0 is skipped too.
		int newPosition = getCurrentPosition() - millisecond;
		if(newPosition > 0){
			_videoView.seekTo(newPosition);
		}
	}
	
	/**
	 * Show a message on widget that the video is not avaliable.
	 */
	private void displayVideoNotAvaliable(){
		// The flag makes resumeVideo show this message again instead of starting playback.
		_isVideoNotAvaliable = true;
		displayMessage(MESSAGE_VIDEO_NA_TEXT);
		if(_videoWidgetListener != null)
			_videoWidgetListener.onVideoNotAvaliable();
	}
	
	public void setFullScreenButtonVisibility(int visibility){
	}
	
	/**
	 * Shows the video view and controls and hides the message, or the reverse.
	 * @param showVideo
	 */
	private void showVideo(boolean showVideo){
		// Only one side is visible at a time: either the video and its controls, or the message
		// panel.
		if(showVideo){
			_controlsLayout.setVisibility(View.VISIBLE);
			_videoView.setVisibility(View.VISIBLE);
			_messageLayout.setVisibility(View.GONE);
		}else{
			_controlsLayout.setVisibility(View.GONE);
			_videoView.setVisibility(View.GONE);
			_messageLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Pause the video.
	 * @param pauseDelayForNewIntent if true, the pause is delayed so that a following resume can cancel it.
	 */
	public void pauseWidget(boolean pauseDelayForNewIntent){
		_pauseDelayForNewIntent = pauseDelayForNewIntent;
		// When the flag is true, the pause runs after 1000 ms unless resumeWidget removes it
		// first, so the video never stops in that case.
		if(_pauseDelayForNewIntent){
			_handler.postDelayed(_pasueDelayRunnable, 1000);
		} else {
			pauseVideo();
		}
	
	}
	
	private void pauseVideo() {
		_isVideoPaused = true;
		// The position is saved before pausing so that resumeVideo can seek back to it. If the
		// helper reports that pausing isn't possible, playback is stopped instead.
		_startPos = _videoView.getCurrentPosition();
		if(_videoView != null){
			boolean cantPause = true;
			if(_videoHlpr.canPause(_videoView)){
				_videoView.pause();
				cantPause = false;
			}
			if(cantPause){
				_videoView.stopPlayback();
			}
		}
	
		// Hides the overlay so a paused view is not covered by the loading animation.
		_loadingAnimation.setVisibility(View.GONE);
	}
	
	/**
	 * Resume the video.
	 * @param playVideo resume playback even if the video was paused
	 */
	public void resumeWidget(boolean playVideo){
		// There are three cases. If a delayed pause is pending, it is only cancelled and playback
		// continues. If the video is not paused, it resumes. If it is paused, it resumes only when
		// playVideo is true. The flag is cleared in every case.
		if(!_pauseDelayForNewIntent){
			if(!_isVideoPaused || playVideo){
				resumeVideo();
			}
		} else {
			_handler.removeCallbacks(_pasueDelayRunnable);
		}
		_pauseDelayForNewIntent = false;
	}
	
	public void onDestroy(){
		// Removes any queued delayed pause, so none runs after this call.
		_handler.removeCallbacks(_pasueDelayRunnable);
	}
	
	private void resumeVideo(){
		// After an error or a missing URL, resuming shows the matching message again instead of
		// playing; the error case is checked first.
		if(!_isVideoError && !_isVideoNotAvaliable){
			_isVideoPaused = false;
			if(_videoView != null){
				// Seeks only when the helper reports that forward seeking is possible and a
				// position above zero was saved.
				if(_videoHlpr.canSeekForward(_videoView) && _startPos > 0){
					_videoView.seekTo(_startPos);
				}
				_videoView.start();
				showVideo(true);
			}
		}else{
			if(_isVideoError){
				displayMessage(ERROR_MESSAGE_TEXT);
			}else if(_isVideoNotAvaliable){
				displayMessage(MESSAGE_VIDEO_NA_TEXT);
			}
		}
	}
	
	private void addMediaController(Intent videoIntent){
		// A new controller is made on every load and anchored to the video view; single taps show
		// it.
		_mediaController = new MediaController(getContext());
		_mediaController.setAnchorView(_videoView);
		_videoView.setMediaController(_mediaController);
	}
	
	private void setupControlsView(int orientation){
		// An ARGB colour with alpha 0x99, so the strip is translucent white.
		_controlsLayout.setBackgroundColor(0x99FFFFFF);
		_controlsLayout.setOrientation(orientation);
		_controlsLayout.setId(561277);
		
		// Pinned to the top-right corner with 10 px margins.
		RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		relParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		relParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		relParams.topMargin =10;
		relParams.rightMargin = 10;
		addView(_controlsLayout,relParams);
		
		setupCloseBtn();
	}
	
	private void setupCloseBtn(){
		_closeBtn.setClickable(true);
		_closeBtn.setOnClickListener(closeBtnOnClickListener());
		LinearLayout.LayoutParams layoutParams = 
			new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, 
					LinearLayout.LayoutParams.WRAP_CONTENT);
		
		layoutParams.setMargins(CONTROLS_ICON_MARGIN,CONTROLS_ICON_MARGIN,CONTROLS_ICON_MARGIN,CONTROLS_ICON_MARGIN);
		layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		_controlsLayout.addView(_closeBtn,layoutParams);
    	_closeBtn.setDimen(new Dimen(40,40));
    	_closeBtn.setImageDrawable2(getContext().getResources().getDrawable(R.drawable.ic_menu_close_clear_cancel));
	}
	
	public void setCloseBtnVisibility(int visibility){
		if(_closeBtn != null)
			_closeBtn.setVisibility(visibility);
	}
	
	public boolean getIsCloseBtnVisible(){
		return (_closeBtn != null && _closeBtn.getVisibility() == View.VISIBLE); 
	}
	
	private View.OnClickListener closeBtnOnClickListener() {
		return new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Leaving full screen first means the listener receives
				// onFullScreenBtnClick(false) before onCloseBtnClick.
				fullScreen(false);
				if(_videoWidgetListener != null)
					_videoWidgetListener.onCloseBtnClick();	
			}
		};
	}
	
	
	private void setupMessageView(){
		// Centered panel whose text starts empty and is set by displayMessage.
		RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		relParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(_messageLayout,relParams);
		_messageText.setTextColor(Color.WHITE);
		_messageText.setTextSize(MDPI_MESSAGE_TEXT_SIZE);
		_messageText.setText("");
		_messageText.setGravity(Gravity.CENTER);
				
		RelativeLayout.LayoutParams relParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		relParams1.addRule(RelativeLayout.CENTER_IN_PARENT); 
		_messageLayout.addView(_messageText,relParams1);
	}
	
	/**
	 * Display the given message on screen.
	 * @param msgText message string.
	 */
	public void displayMessage(String msgText){
		// When an error listener is supplied, the built-in error handler does not call this
		// method, so the host must show any text itself.
		_messageText.setText(msgText);
		_messageText.setBackgroundColor(Color.BLACK);
		showVideo(false);
		_loadingAnimation.setVisibility(View.GONE);
	}
	
	/**
	 * A VideoView that routes every touch to a GestureDetector: a double tap toggles full screen,
	 * and a confirmed single tap shows the media controller.
	 */
	public class DoubleTapVideoView extends VideoView implements OnDoubleTapListener, OnGestureListener{
		private final GestureDetector _gestureDetector;
		
		public DoubleTapVideoView(Context context){
			super(context);
			_gestureDetector = new GestureDetector(context,this);
		}
		
		@Override
		public boolean onTouchEvent(MotionEvent me) {
			// Replaces VideoView's own touch handling, so only the detector decides what a touch
			// does.
			return _gestureDetector.onTouchEvent(me);
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			fullScreen(!_isFullScreen);
			return true;
		}

		@Override
		public boolean onDoubleTapEvent(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			if(_mediaController != null)
				_mediaController.show();
			return false;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			// Returning true on down keeps the detector receiving the rest of the gesture;
			// otherwise taps and double taps would never be recognised.
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {
			
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}
	}
	
	private void setupVideoView(){
		_videoView.setId(561278);
		
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(_videoView,params);
			
		if(_onCompletionListener != null)
			_videoView.setOnCompletionListener(_onCompletionListener);
		
		// Wraps the host's prepare listener. It attaches the extra player listeners, clears both
		// failure flags, hides the overlay, and then forwards the call.
		_videoView.setOnPreparedListener(new OnPreparedListener(){
			@Override
			public void onPrepared(MediaPlayer mp) {
				attachMPListeners(mp);
				_isVideoError = false;
				_isVideoNotAvaliable = false;
				_loadingAnimation.setVisibility(View.GONE);
				if(_onPreparedListener != null){
					_onPreparedListener.onPrepared(mp);
				}
			}
		});
		
		_videoView.setOnErrorListener(new OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				attachMPListeners(mp);
				boolean wasHandled = true;
				// Errors that arrive while the video is paused are ignored and reported as handled
				// (true). Otherwise the widget leaves full screen, marks the error, and either
				// returns the host listener's result or shows the built-in message and returns
				// true.
				if(!_isVideoPaused){
					if(_isFullScreen){
						fullScreen(false);
					}
					_isVideoError = true;
					_isVideoNotAvaliable = false;
					if(_onErrorListener != null){
						wasHandled = _onErrorListener.onError(mp, what, extra);
					}else{
						displayMessage(ERROR_MESSAGE_TEXT);
					}
				}
				return wasHandled;
			}
		});
	}
	
	private void attachMPListeners(MediaPlayer mp){
		mp.setOnBufferingUpdateListener(new OnBufferingUpdateListener() {
			@Override
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				// A buffering percent below 1 shows the overlay; any progress hides it. The other
				// listeners set here do nothing, and onInfo reports the event as unhandled.
				if(percent < 1){
					_loadingAnimation.setVisibility(View.VISIBLE);
				} else {
					_loadingAnimation.setVisibility(View.GONE);
				}
			}
		});
		mp.setOnInfoListener(new OnInfoListener() {
			@Override
			public boolean onInfo(MediaPlayer mp, int what, int extra) {
				return false;
			}
		});
		mp.setOnSeekCompleteListener(new OnSeekCompleteListener() {
			@Override
			public void onSeekComplete(MediaPlayer mp) {
			}
		});
		mp.setOnVideoSizeChangedListener(new OnVideoSizeChangedListener() {
			@Override
			public void onVideoSizeChanged(MediaPlayer mp, int width,
					int height) {
			}
		});
	}
	
	public void fullScreen(boolean isFullScreen){
		_isFullScreen = isFullScreen;
		// The context is cast to Activity, so the widget must be built with an Activity context or
		// this throws a ClassCastException.
		Activity act = (Activity)getContext();
		if(isFullScreen){
			// Entering full screen locks landscape; leaving returns to sensor-driven orientation.
			act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}else{
			act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		}
		// Both branches set the translucent format and the window's fullscreen flag; only the
		// requested orientation differs.
		act.getWindow().setFormat(PixelFormat.TRANSLUCENT);
		act.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		if(_videoWidgetListener != null)
			_videoWidgetListener.onFullScreenBtnClick(_isFullScreen);
	}
	
	public boolean getIsFullScreen(){
		return _isFullScreen;
	}
}
