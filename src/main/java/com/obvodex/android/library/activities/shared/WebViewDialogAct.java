/*
 * Shows a web view in a dialog-styled activity, with a close button overlapping its top-right
 * corner, and lets such dialogs stack. A shared popup counter in HSNAct is raised in onCreate, and
 * an older dialog finishes when it resumes and finds the counter changed. Results with code 6400
 * carry a go-back count up the chain of stacked dialogs: each one decrements it and either loads
 * the returned page itself or passes it on to its own caller. Back presses walk the web view's
 * history before closing.
 */
package com.obvodex.android.library.activities.shared;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvodex.android.library.R;
import com.obvodex.android.library.activities.BaseDialog;
import com.obvodex.android.library.helpers.act.HSNAct;
import com.obvodex.android.library.helpers.api.BackgroundHlpr;
import com.obvodex.android.library.helpers.log.HSNLog;
import com.obvodex.android.library.helpers.screen.HSNResHlpr;
import com.obvodex.android.library.intents.BaseIntentHelper;
import com.obvodex.android.library.intents.WebViewIntentHelper;
import com.obvodex.android.library.models.Dimen;
import com.obvodex.android.library.widgets.images.IconImage;
import com.obvodex.android.library.widgets.webview.HSNWebView2;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class WebViewDialogAct extends BaseDialog {

   private HSNWebView2 _hsnWebViewOnly = null;
   /**
    * Fixed id so the inner layout's LEFT_OF and BELOW rules can refer to the close button.
    */
   private int CLOSE_BTN_LAYOUT_ID = 332324324;

   /**
    * Value of the shared popup counter right after this dialog raised it.
    */
   private int _myPopupCount = 0;

   @Override
   protected void onHandleNewIntent(Intent pIntent) {
      BaseIntentHelper intHlpr = new BaseIntentHelper(pIntent);
      switch (intHlpr.getLinkType()) {
         case WebViewLink: {
            HSNLog.logDebugMessage2("WebViewDialogAct", "onHandleNewIntent");
            _hsnWebViewOnly.load(getIntent());
            break;
         }
         default: {
         }
      }
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
       // Request 5475 only reloads the current page; for 5476 only result 6400 is acted on, and
       // other results are ignored.
       if(requestCode == 5475) {
           _hsnWebViewOnly.reloadCurrentUrl();
       } else if(requestCode == 5476) {
           if(resultCode == 6400) {
               WebViewIntentHelper backIntent = new WebViewIntentHelper(data);
               int backCount = backIntent.getStackGoBackCount();
               // Each dialog on the way back uses up one step: a count arriving as 1 drops to 0
               // and the page loads here, while 3 drops to 2 and is handed on.
               backCount--;
               backIntent.setStackGoBackCount(backCount);
               if(backCount <= 0) {
                  // enough back steps taken; show the returned page here
                  _hsnWebViewOnly.load(data);
               } else {
                  setBackResult(data);
               }
           }
       }
   }

   private void setBackResult(Intent data) {
       WebViewIntentHelper myIntent = new WebViewIntentHelper(getIntent());
       int myStackCount = myIntent.getStackCount();
       // A stack count of zero or less ends the forwarding, so the page loads here even when back
       // steps remain; otherwise the result goes to the caller with code 6400 and this dialog
       // closes.
       if(myStackCount <= 0) {
           // bottom of the popup stack; show the returned page here
           _hsnWebViewOnly.load(data);
       } else {
           setResult(6400, data);
           finish();
       }
   }

   @Override
   public void onResume() {
      super.onResume();
      // The counter changes when another popup's onCreate raises it, so coming back to this dialog
      // after a newer one was opened finishes it.
      if(_myPopupCount != HSNAct.getWebViewPopupCount()) {
         finish();
      }
   }

   @Override
   protected void attachViews() {
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      HSNAct.incWebViewPopupCount();
      _myPopupCount = HSNAct.getWebViewPopupCount();
       RelativeLayout mainLayout = new RelativeLayout(this);
      mainLayout.setBackgroundColor(Color.TRANSPARENT);
      IconImage closeBtn = new IconImage(this, true, -1f);
      closeBtn.setId(CLOSE_BTN_LAYOUT_ID);
      closeBtn.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View pBtn) {
            finish();
         }
      });
      // With a size of 60 px, space is 40: the inner layout gets 20 px left and bottom padding and
      // margins of -40 px, so it slides up and right beneath the button.
      int size = HSNResHlpr.getDensityOnlyLayoutDimenInt(40);
       RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(size, size);
      params1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
      params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      mainLayout.addView(closeBtn, params1);
      closeBtn.setDimen(new Dimen(40f, 40f));
      closeBtn.setImageDrawable2(getResources().getDrawable(R.drawable.close_icon));

      int space = size*2/3;
      LinearLayout innerLayout = new LinearLayout(this);
      innerLayout.setBackgroundColor(Color.TRANSPARENT);
      innerLayout.setPadding(space/2, 0, 0, space/2);
       RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      params2.addRule(RelativeLayout.LEFT_OF, CLOSE_BTN_LAYOUT_ID);
      params2.addRule(RelativeLayout.BELOW, CLOSE_BTN_LAYOUT_ID);
      params2.topMargin = -space;
      params2.rightMargin = -space;
      mainLayout.addView(innerLayout, params2);

      _hsnWebViewOnly = new HSNWebView2(this, LinearLayout.LayoutParams.WRAP_CONTENT, false, getHSNWebViewListener());
      // The stroke width is reused as padding so the web content sits inside the gray border
      // rather than under it.
      int border = HSNResHlpr.getScreenSizeLayoutDimenInt(2, HSNResHlpr.getAppScreenSizeMultipler2()); //this is about right.
      GradientDrawable background = new GradientDrawable();
      background.setColor(Color.TRANSPARENT);
      background.setStroke(border, Color.DKGRAY);
      BackgroundHlpr.setBackgroundDrawable(_hsnWebViewOnly, background);
      _hsnWebViewOnly.load(getIntent());
      _hsnWebViewOnly.setPadding(border, border, border, border);
      innerLayout.addView(_hsnWebViewOnly, new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

      // The inner layout was added after the button and overlaps it, so the button must be raised
      // to stay visible and reachable by touch.
      closeBtn.bringToFront();

      setContentView(mainLayout, new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

      // Touches outside the dialog do not close it; only the close button, the back key or the web
      // view listener do.
      setFinishOnTouchOutside(false);
   }

   @Override
   protected void onPause() {

      super.onPause();

      if (_hsnWebViewOnly != null) {
         _hsnWebViewOnly.onPause();
      }
   }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      // Back first steps through the web history; only when none is left does the key fall through
      // to the default handling.
      if(keyCode == KeyEvent.KEYCODE_BACK && _hsnWebViewOnly != null) {
         if(_hsnWebViewOnly.canGoBack()) {
            _hsnWebViewOnly.goBack();
            return true;
         }
      }

      return super.onKeyDown(keyCode, event);
   }

   public HSNWebView2.HSNWebViewListener getHSNWebViewListener() {
        HSNWebView2.HSNWebViewListener hsnWebViewListener = new HSNWebView2.HSNWebViewListener() {

           @Override
           public void onGoBack(String currentUrl) {
           }

           // Lets the web view close this dialog from its own side.
           @Override
           public void onCloseWebView() {
              finish();
           }

           @Override
           public boolean onClick(View pView) {
              return false;
           }
        };
      return hsnWebViewListener;
   }
}
