/*
 * Stacks a web view, a loading bar and a centered message text, and plays a video URL taken from
 * an intent inside the web view. loadVideo resolves the URL, and playFlash posts a delayed
 * runnable that loads it with width and height query parameters taken from the current view size.
 * One Handler carries the delayed load, the delayed pause and the popup close, so every path that
 * pauses or reloads removes pending callbacks first. Flags for paused, not-available and delayed
 * pause decide what resumeWidget does.
 */
package com.obvodex.android.library.widgets.video;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.obvodex.android.library.helpers.UrlHlpr;
import com.obvodex.android.library.helpers.api.GenHlpr;
import com.obvodex.android.library.intents.VideoIntentHelper;
import com.obvodex.android.library.widgets.LoadingProgressBar2;
import com.obvodex.android.library.widgets.popups.HSNPopupWidget;
import com.obvodex.android.library.widgets.text.SansTextView;
import com.obvodex.android.library.widgets.webview.HSNWebView2;

public class FlashVideoWidget extends RelativeLayout {
  /**
   * Filled with the base URL stripped of its query, then the width and the height.
   */
  private final String URL_FORMAT = "%s?width=%s&height=%s";
	/**
	 * Delay in milliseconds before the queued URL load runs.
	 */
	private final int FLASH_LOAD_TIMEOUT = 3000;
	private final String MESSAGE_VIDEO_NA_TEXT = "Video coming soon";
	private final String MESSAGE_PAUSE_TEXT = "Video paused";
	private final String FLASH_NA_MESSAGE = "<html><body><font color='#000000'><center><h1>Flash video is currently not available.<h1></center></font></body></html>";
	private LoadingProgressBar2 _loadingAnimation; // the open/loading bar
	private HSNWebView2 _flashVideo; // flash view
	private RelativeLayout _messageLayout;
	private SansTextView _messageText;
	private boolean _isVideoReadyToBePlayed; // true if video is prepared
	private String _videoUrl;
	private int _displayWidth;
	private int _displayHeight;
	private HSNPopupWidget _messagePopup; // popup message
	private Handler _handler = new Handler();
	private boolean _isVideoError = false;
	private boolean _isVideoPaused = false;
	private Intent _videoIntent = null;
	private boolean _videoNa = false;
	private boolean _isVideoLoaded = false;

	public boolean getIsVideoLoaded() {
  	return _isVideoLoaded;
  }

  public void setIsVideoLoaded(boolean isVideoLoaded) {
  	_isVideoLoaded = isVideoLoaded;
  }

	/**
	 * Set by pauseWidget(true); a resumeWidget call inside the one-second window cancels the
	 * pending pause instead of resuming.
	 */
	private boolean _pauseDelayForNewIntent = false;
  @Override
  protected void onSizeChanged (int w, int h, int oldw, int oldh) {
  	// Records the new size and, unless paused or without a URL, reschedules the load one second
  	// later so the URL carries the new dimensions.
  	if(oldw!=w || oldh!=h) {
  		_displayWidth = w;
  		_displayHeight = h;
  		if(!_isVideoPaused && !GenHlpr.isStringEmpty(_videoUrl)) {
      	_handler.removeCallbacks(_flashUrlRunnable);
      	_handler.postDelayed(_flashUrlRunnable, 1000);      	
  		}
  	}
  }

  /**
   * Height is width/16*9 + 30 in integer math: a width of 1080 gives 67*9+30 = 633, and a width of
   * 100 gives 6*9+30 = 84.
   */
  private void measureVideo(int widthMeasureSpec) {
  	int width = MeasureSpec.getSize(widthMeasureSpec);
  	int height = (width/16)*9+30;
  	this.setMeasuredDimension(width, height);
  }
  @Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
  	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  	int orientation = this.getContext().getResources().getConfiguration().orientation;
  	// In landscape the size from super.onMeasure is kept; in any other orientation the height is
  	// replaced by the 16:9 rule.
  	if(orientation!=Configuration.ORIENTATION_LANDSCAPE) {
    	measureVideo(widthMeasureSpec);
  	}
	}

  public void pauseWidget(boolean pauseDelayForNewIntent) {
  	_pauseDelayForNewIntent = pauseDelayForNewIntent;
  	if(_pauseDelayForNewIntent) {
  		_handler.postDelayed(_pasueDelayRunnable, 1000);
  	}
  	else {
  		pauseVideoNew();
  	}
  }

  /**
   * Cancels the queued load and popup close, blanks the web view so playback stops, hides it and
   * shows the pause message.
   */
  private void pauseVideoNew() {
  	_isVideoPaused = true;

  	_handler.removeCallbacks(_flashUrlRunnable);
  	_handler.removeCallbacks(_closePopUp);

  	closeMessagePopup();

  	if(_flashVideo != null) {
    	_flashVideo.loadUrl("about:blank");
    	_flashVideo.onPause();
    	_flashVideo.setVisibility(View.INVISIBLE);
  	}

		setMessage(MESSAGE_PAUSE_TEXT);
		_loadingAnimation.setVisibility(View.GONE);
		_messageLayout.setVisibility(View.VISIBLE);
  }

	/**
	 * If a delayed pause is pending it is only cancelled; otherwise playback resumes when not
	 * paused, or when playVideo forces it. The delay flag is cleared in both cases.
	 */
	public void resumeWidget(boolean playVideo) {
  	if(!_pauseDelayForNewIntent) {
    	if( !_isVideoPaused || playVideo == true) {
    		resumeVideoNew();
    	}
  	}
  	else {
  		_handler.removeCallbacks(_pasueDelayRunnable);
  	}
  	_pauseDelayForNewIntent = false;
  }

	public void onDestroy() {
		_handler.removeCallbacks(_pasueDelayRunnable);
	}

	private void resumeVideoNew() {
  	// After an error or a not-available video nothing is resumed; the not-available case
  	// redisplays its message.
  	if(_isVideoError || _videoNa) {
  		if(_videoNa) {
    		displayVideoNA();
  		}
  	}
  	else {
      _isVideoPaused = false;
      if(_flashVideo != null) {
      	_flashVideo.onResume();
      	playFlash();
      }
  	}
  }

	public boolean getIsVideoReadyToBePlayed() {
  	return _isVideoReadyToBePlayed;
  }

  public void setLoadingAnimationVisibility(int visibility) {
  	_loadingAnimation.setVisibility(visibility);
  }

  public void setFullScreenButtonVisibility(int visibility) {
  }

  /**
   * Only the part before the first "?" is kept, so "/v?id=5" at 640x360 becomes
   * "/v?width=630&height=350".
   */
  private String getUrlWithDisplayDimesions(String url) {
  	int ix = url.indexOf("?");
  	String cleanUrl = ix >= 0 ? url.substring(0, url.indexOf("?")) : url;
    return String.format(URL_FORMAT, cleanUrl, (_displayWidth-10), (_displayHeight-10));
  }

  private void setVideoURI(String uri) {
  	_videoUrl = uri;
    _flashVideo.setVisibility(View.GONE);
    _loadingAnimation.setVisibility(View.VISIBLE);
    playFlash();
  }

  /**
   * Pauses only if the delay flag is still set, so a resume that cleared it turns this run into a
   * no-op.
   */
  private Runnable _pasueDelayRunnable = new Runnable() {
    public void run() {
    	if(_pauseDelayForNewIntent) {
      	_pauseDelayForNewIntent = false;
      	pauseVideoNew();
    	}
    }
  };

  /**
   * Reads _videoUrl and the display size when it runs, not when posted, so a reschedule after a
   * resize uses the latest values.
   */
  private Runnable _flashUrlRunnable = new Runnable() {
    public void run() {
	    _flashVideo.setVisibility(View.VISIBLE);
	    _loadingAnimation.setVisibility(View.GONE);
	    _flashVideo.loadUrl(getUrlWithDisplayDimesions(_videoUrl));
    }
  };

  /**
   * A non-empty URL is loaded after FLASH_LOAD_TIMEOUT; an empty one shows the inline HTML notice
   * at once.
   */
  private void playFlash() {
    _loadingAnimation.setVisibility(View.VISIBLE);

    _handler.removeCallbacks(_closePopUp);
    _handler.removeCallbacks(_flashUrlRunnable);

  	if(!GenHlpr.isStringEmpty(_videoUrl)) {
      _handler.removeCallbacks(_flashUrlRunnable);
      _handler.postDelayed(_flashUrlRunnable, FLASH_LOAD_TIMEOUT);
  	}
    else {
      _flashVideo.loadHtml(FLASH_NA_MESSAGE);
      _loadingAnimation.setVisibility(View.GONE);
    }
  }

	public FlashVideoWidget(Context context) {
		super(context);
		inflateView();
    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    DisplayMetrics displaymetrics = new DisplayMetrics();
    wm.getDefaultDisplay().getMetrics(displaymetrics);
	}

	/**
	 * Order matters: RelativeLayout draws later children on top, so the loading bar covers the web
	 * view and the message covers both.
	 */
	public void inflateView() {
		addFlashView();
		addLoadingAnimationView();
		addMessageView();
	}

	public void displayMessage(String msgText) {
  	setMessage(msgText);
  	_messageText.setBackgroundColor(Color.BLACK);
  	_messageLayout.setVisibility(View.VISIBLE);
	}

	public void removeMessage() {
  	_messageLayout.setVisibility(View.GONE);
	}

	private void addMessageView() {
  	_messageLayout = new RelativeLayout(this.getContext());
  	RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(
  			RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    relParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    this.addView(_messageLayout, relParams);

	  // densityOnly true makes the 40 below a plain 40sp with no screen-size scaling.
	  _messageText = new SansTextView(this.getContext(), true);
	  _messageText.setTextColor(Color.WHITE);
	  _messageText.setTextSize(40.0f);
    _messageText.setText("");
    _messageText.setGravity(Gravity.CENTER);
    RelativeLayout.LayoutParams relParams1 = new RelativeLayout.LayoutParams(
    		RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    relParams1.addRule(RelativeLayout.CENTER_IN_PARENT);
    _messageLayout.addView(_messageText, relParams1);
	}

	private void setMessage(String text) {
		// Guards calls made before addMessageView has created the text view.
		if(_messageText != null) {
			_messageText.setText(text);
		}
	}

	private void addFlashView() {
    _flashVideo = new HSNWebView2(this.getContext(), LayoutParams.WRAP_CONTENT, false, null);
    _flashVideo.setId(561359);
    _flashVideo.setVisibility(View.GONE);
    _flashVideo.setLoadingAnimationBackgroundColor(Color.BLACK);
    RelativeLayout.LayoutParams params =
      new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    this.addView(_flashVideo, params);
	}

	private void addLoadingAnimationView() {
		_loadingAnimation = new LoadingProgressBar2(this.getContext());
		this.addView(_loadingAnimation, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	private void closeMessagePopup() {
		if(_messagePopup != null && _messagePopup.isShowing()) {
			_messagePopup.dismiss();
		}
	}
	private Runnable _closePopUp = new Runnable() {
    @Override
    public void run() {
    	closeMessagePopup();
    }
  };

	public void reload() {
    loadVideo(_videoIntent);
	}

	/**
	 * Resets the paused and not-available flags and stores the intent so reload can replay it. A
	 * URL with no "/" gets one prepended ("clip1" becomes "/clip1"); an empty URL shows the
	 * not-available message instead of loading.
	 */
	public void loadVideo(Intent videoIntent) {
    _videoIntent = videoIntent;
    _isVideoLoaded = true;
		_videoNa = false;
		_isVideoPaused = false;
		VideoIntentHelper vih = new VideoIntentHelper(videoIntent);

		String url = vih.getUrl();
		if(!GenHlpr.isStringEmpty(url) && !url.contains("/")) {
			url = "/" + url;
		}

		if(GenHlpr.isStringEmpty(url)) {
			displayVideoNA();
		}
		else {
			setVideoURI(UrlHlpr.checkNativeUrl(url));
		}
	}

	/**
	 * _videoNa is set before pausing so that later resumes keep showing this state; the pause text
	 * set by pauseVideoNew is then replaced by the not-available text.
	 */
	private void displayVideoNA() {
		_videoNa = true;
		pauseVideoNew();
		_flashVideo.setVisibility(View.GONE);
		_loadingAnimation.setVisibility(View.GONE);
		setMessage(MESSAGE_VIDEO_NA_TEXT);
	}

}
