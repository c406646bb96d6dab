/*
 * Decides in its constructor whether to show a rate-the-app dialog, and shows it. The constructor
 * picks a settings key from the market and device type, and requires that setting to contain the
 * app's version. It then requires the stored review-prompt state to be Prompt or Later. The
 * dialog's three buttons each store a new state before dismissing, which controls whether later
 * constructions show it again. The object keeps no state of its own.
 */
package com.obvodex.android.library.helpers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.obvodex.android.library.HSNShop;
import com.obvodex.android.library.R;
import com.obvodex.android.library.enumerator.DeviceType;
import com.obvodex.android.library.enumerator.LinkType;
import com.obvodex.android.library.enumerator.ReviewPrompt;
import com.obvodex.android.library.helpers.api.GenHlpr;
import com.obvodex.android.library.helpers.link.LinkHlpr;
import com.obvodex.android.library.helpers.prefs.HSNPrefs;
import com.obvodex.android.library.helpers.settings.HSNSettings;
import com.obvodex.android.library.settings.FeatureConfig;
import com.obvodex.android.library.widgets.api.HSNDialog;

public class ReviewPromptHlpr {
    private static final String SETTING_ANDROID_REVIEW_PROMPT_KEY_VALUE = "AndroidReviewPrompt";
    private static final String SETTING_TABLET_REVIEW_PROMPT_KEY_VALUE = "ATabReviewPrompt";
    private static final String SETTING_KINDLE_REVIEW_PROMPT_KEY_VALUE = "KindleReviewPrompt";
    private static final String SETTING_KINDLE_TABLET_REVIEW_PROMPT_KEY_VALUE = "KindleTabletReviewPrompt";
    private static final String SETTING_NOOK_REVIEW_PROMPT_KEY_VALUE = "NookReviewPrompt";
    private static final String SETTING_NOOK_TABLET_REVIEW_PROMPT_KEY_VALUE = "NookTabletReviewPrompt";

    @SuppressWarnings("ConstantConditions")
    public ReviewPromptHlpr(final Context ctx, final LayoutInflater inflater) {

        // Default key, kept for markets other than NOOK and KINDLE on non-tablet devices.
        String reivewPromptKey = SETTING_ANDROID_REVIEW_PROMPT_KEY_VALUE;
        DeviceType deviceType = HSNShop.getDeviceType();

        // The market picks the base key and a Tablet device swaps in its tablet variant. NOOK
        // gives NookReviewPrompt or NookTabletReviewPrompt, KINDLE gives KindleReviewPrompt or
        // KindleTabletReviewPrompt, and other markets give AndroidReviewPrompt or
        // ATabReviewPrompt.
        switch (MarketHlpr.getMarket()) {
            case NOOK:
                reivewPromptKey = SETTING_NOOK_REVIEW_PROMPT_KEY_VALUE;
                // Only Tablet has a case, so every other device type keeps the market's base key.
                switch (deviceType) {
                    case Tablet:
                        reivewPromptKey = SETTING_NOOK_TABLET_REVIEW_PROMPT_KEY_VALUE;
                        break;
                }
                break;
            case KINDLE:
                reivewPromptKey = SETTING_KINDLE_REVIEW_PROMPT_KEY_VALUE;
                switch (deviceType) {
                    case Tablet:
                        reivewPromptKey = SETTING_KINDLE_TABLET_REVIEW_PROMPT_KEY_VALUE;
                        break;
                }
                break;
            default:
                switch (deviceType) {
                    case Tablet:
                        reivewPromptKey = SETTING_TABLET_REVIEW_PROMPT_KEY_VALUE;
                        break;
                }
                break;
        }

        // The prompt shows only when the setting for this key contains the app's version string.
        // This is a substring test, so a setting listing several versions also matches.
        String reviewPromtVer = HSNSettings.getSettingValue(reivewPromptKey, true);
        if (!GenHlpr.isStringEmpty(reviewPromtVer) && reviewPromtVer.contains(FeatureConfig.APP_CODE_VERSION_VALUE)) {
            ReviewPrompt reviewPrompt = HSNPrefs.getReviewPrompt();
            // Rated and Dismissed, which the buttons below store, stop this constructor from
            // showing the dialog again.
            if (reviewPrompt == ReviewPrompt.Prompt || reviewPrompt == ReviewPrompt.Later) {
                final HSNDialog reviewPromptDialog = HSNDialog.newInstance(ctx);
                // Not cancelable, so closing it goes through a button, and each button records a
                // choice.
                reviewPromptDialog.setCancelable(false);

                // Inflated without a parent; its width and height come from the layout params
                // passed to addContentView.
                LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.review_prompt_dialog_layout, null);
                reviewPromptDialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                Button rateHSNBtn = (Button) layout.findViewById(R.id.review_prompt_dialog_layout_rate_hsn_btn);
                rateHSNBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stored before the store link opens, so the state is saved even if
                        // leaving the app interrupts the flow.
                        HSNPrefs.setReviewPrompt(ReviewPrompt.Rated);
                        LinkHlpr.processLink(v.getContext(), LinkType.AppStoreLink, true, MarketHlpr.getMarketIntent());
                        reviewPromptDialog.dismiss();
                    }
                });

                Button laterBtn = (Button) layout.findViewById(R.id.review_prompt_dialog_layout_remind_later_btn);
                laterBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Later stays among the states that allow the dialog, so it can appear on
                        // a later construction.
                        HSNPrefs.setReviewPrompt(ReviewPrompt.Later);
                        reviewPromptDialog.dismiss();
                    }
                });

                Button nothanksBtn = (Button) layout.findViewById(R.id.review_prompt_dialog_layout_no_thanks_btn);
                nothanksBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismissed blocks further prompts from this constructor.
                        HSNPrefs.setReviewPrompt(ReviewPrompt.Dismissed);
                        reviewPromptDialog.dismiss();
                    }
                });

                reviewPromptDialog.setTitle("Rate HSN");
                reviewPromptDialog.show();
            }
        }
    }
}
