/*
 * Shows a button labelled "Provide Feedback" that, when tapped, puts a feedback URL on the mobile
 * API base into an intent and hands it to LinkHlpr as a WebViewLink.
 */
package com.obvodex.android.library.widgets.buttons;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obvodex.android.library.enumerator.LinkType;
import com.obvodex.android.library.helpers.UrlHlpr;
import com.obvodex.android.library.helpers.link.LinkHlpr;
import com.obvodex.android.library.intents.WebViewIntentHelper;

public class FeedbackBtn extends HSNButton
{
    public FeedbackBtn(Context ctx)
    {
        super(ctx);
        // The label, size and click handler are all set in the constructor, so each instance is
        // ready once built.
        inflateView();
    }

    private void inflateView()
    {
        this.setText("Provide Feedback");
        // Button.setTextSize(float) takes scaled pixels, so 20 follows the user's font-size
        // setting.
        this.setTextSize(20);

        this.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                Intent webViewIntent = new Intent();
                WebViewIntentHelper webViewIntentHelper = new WebViewIntentHelper(webViewIntent);
                // The #device, #version and #uuid tokens are left literal here; nothing in this
                // class replaces them.
                String feedbackUrl = UrlHlpr.addBaseMobileApiUrl("/m/feedback?device=#device&version=#version&uuid=#uuid");
                webViewIntentHelper.setUrl(feedbackUrl);
                LinkHlpr.processLink(FeedbackBtn.this.getContext(), LinkType.WebViewLink, false, webViewIntent);

            }
        });
    }
}
