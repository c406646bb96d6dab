/*
 * Hosts a WebViewDisplayFragment in the content frame and passes new intents and the back key to
 * it. The fragment is looked up by container id each time, so both handlers do nothing when it is
 * absent.
 */
package com.obvodex.android.library.activities.shared;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.obvodex.android.library.R;
import com.obvodex.android.library.activities.BaseActivity;
import com.obvodex.android.library.activities.fragments.WebViewDisplayFragment;
import com.obvodex.android.library.helpers.log.HSNLog;
import com.obvodex.android.library.intents.BaseIntentHelper;

public class WebViewAct extends BaseActivity {

   private static final String FRAGMENT_WEBVIEW = "webview";

   @Override
   protected void onHandleNewIntent(Intent pIntent) {
      WebViewDisplayFragment webViewFragment = (WebViewDisplayFragment) getFragmentManager().findFragmentById(R.id.content_frame);

      if (webViewFragment != null) {
         BaseIntentHelper intHlpr = new BaseIntentHelper(pIntent);

         // Only web-view links reload the fragment; any other link type is ignored.
         switch (intHlpr.getLinkType()) {
            case WebViewLink: {
               HSNLog.logDebugMessage2("WebViewDialogAct", "onHandleNewIntent");
               webViewFragment.loadWebView(getIntent());
               break;
            }
            default: {

            }
         }
      }
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.nav_drawer);

      // On recreation the fragment manager restores the fragment itself, so adding it again here
      // would stack a second copy in the frame.
      if (savedInstanceState == null) {
         getFragmentManager()
          .beginTransaction()
          .replace(R.id.content_frame, WebViewDisplayFragment
                   .newInstance(), FRAGMENT_WEBVIEW).commit();
      }
   }

   @Override
   protected void attachViews() {
   }


   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      if (keyCode == KeyEvent.KEYCODE_BACK) {
         WebViewDisplayFragment webViewFragment = (WebViewDisplayFragment) getFragmentManager().findFragmentById(R.id.content_frame);
         if (webViewFragment != null) {
            // A true result means the fragment consumed the back key by stepping back; otherwise
            // the key falls through to the base activity.
            if (webViewFragment.goBack()) {
               return true;
            }
         }
      }

      return super.onKeyDown(keyCode, event);
   }
}
