/*
 * Shows a tablet program guide as a guide widget and a detail widget side by side under a header
 * strip, and routes incoming intents to whichever widget they concern. attachViews builds the
 * views, then replays the activity's intent through onHandleNewIntent. The guide widget's change
 * listener feeds its own intents back through that same method, so intents from the activity and
 * from the widget are dispatched alike by link type. Configuration changes resize the guide column
 * and pass the orientation to the detail widget, and pause and resume calls reach both widgets
 * whenever they exist.
 */
package com.obvodex.android.library.activities.fragments;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvodex.android.library.R;
import com.obvodex.android.library.enumerator.ImageRecipe;
import com.obvodex.android.library.helpers.UIHelper;
import com.obvodex.android.library.helpers.screen.HSNResHlpr;
import com.obvodex.android.library.helpers.screen.HSNScreen;
import com.obvodex.android.library.helpers.search.SearchHlpr;
import com.obvodex.android.library.intents.BaseIntentHelper;
import com.obvodex.android.library.intents.ProgramGuideIntentHelper;
import com.obvodex.android.library.intents.SearchRedirectIntentHelper;
import com.obvodex.android.library.interfaces.ProgGuideChangeListener;
import com.obvodex.android.library.widgets.api.ProgGuideWidget2;
import com.obvodex.android.library.widgets.programguide.ProgGuideDetailWidget;

@TargetApi(11)
public class TabletProgGuideFragment extends BaseFragment implements SearchHlpr.SearchActivityListener {
    private ProgramGuideIntentHelper _programGuideIntentHelper;

    /**
     * Image recipe handed to the detail widget's constructor in attachViews.
     */
    private ImageRecipe PRODUCT_IMAGE_GALLERY_RECEIPE = ImageRecipe.icn110;
    private ProgGuideDetailWidget _pgd = null;
    private ProgGuideWidget2 _pgw2 = null;
    private LinearLayout _mainLayout = null;

    public static TabletProgGuideFragment newInstance() {
        TabletProgGuideFragment f = new TabletProgGuideFragment();
        return f;
    }

    public TabletProgGuideFragment(){
    }

    /**
     * Dispatches on the intent's link type. Detail links and plain reminder changes go to the
     * detail widget. Detail reminder, network, date and search intents go to the guide widget.
     * Each branch skips its work while the target widget is still null, before attachViews has
     * run. Only a PGSearchRequest with an existing guide widget returns true; every other path
     * returns false.
     */
    public boolean onHandleNewIntent(Intent intent) {
        BaseIntentHelper intHlpr = new BaseIntentHelper(intent);
        switch (intHlpr.getLinkType()){
            case ProgramGuideDetailLink:
                if (this._pgd != null) {
                    this._pgd.UpdateIntent(intent);
                }
                break;
            case PGReminderChange:
                if (this._pgd != null) {
                    this._pgd.refreshData();
                }
                break;
            case PGDetailReminderChange:
                if(this._pgw2 != null){
                    this._pgw2.refreshData();
                }
                break;
            case PGNetworkChange:
                if (this._pgw2 != null) {
                    ProgramGuideIntentHelper programGuideIntentHelper = new ProgramGuideIntentHelper(intent);
                    String network = programGuideIntentHelper.getNetwork();
                    this._pgw2.updateNetwork(network);
                }
                break;
            case PGDateChange:
                if (this._pgw2 != null) {
                    ProgramGuideIntentHelper programGuideIntentHelper =
                            new ProgramGuideIntentHelper(intent);
                    String selectedDate = programGuideIntentHelper.getStringStartTime();
                    this._pgw2.updateDate(selectedDate);
                }
                break;
            case PGSearchRequest:
                // Search it
                if (this._pgw2 != null) {
                    SearchRedirectIntentHelper searchRedirectIntentHelper = new SearchRedirectIntentHelper(intent);
                    String searchTerm = searchRedirectIntentHelper.getSearchTerm();
                    // A blank or whitespace-only term starts no search, yet the branch still
                    // returns true as handled.
                    if(searchTerm.trim().length() > 0){
                      this._pgw2.processSearchRequest(searchTerm);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Runs before the HSNScreen reads below, so any screen values it refreshes are in place
        // for them.
        HSNScreen.onConfigurationChanged();

        if(this._pgd != null) {
            this._pgd.configChange(HSNScreen.getIsLandScape());
        }
        if(this._pgw2 != null) {
            this._pgw2.setLayoutParams(this.getPGWLayoutParams());
        }
    }

    private LinearLayout.LayoutParams getPGWLayoutParams(){
        // Guide column width: below 800 usable MDPI width it takes a third of the usable width, so
        // 1200 px usable gives 400 px. Otherwise it gets a fixed 380 density-scaled units. In both
        // cases it matches the parent height.
        return HSNScreen.getMDPIUsableDisplayWidth2()<800?
                new LinearLayout.LayoutParams(HSNScreen.getUsableDisplayWidth2()/3, RelativeLayout.LayoutParams.MATCH_PARENT):
                new LinearLayout.LayoutParams(HSNResHlpr.getDensityOnlyLayoutDimenInt(380), RelativeLayout.LayoutParams.MATCH_PARENT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Builds _mainLayout before inflation, because the frame below adds it as a child. It uses
        // getActivity(), so the fragment must already be attached.
        this.attachViews();

        View rootView = inflater.inflate(R.layout.fragment_blank, container, false);
        FrameLayout _frameLayout = (FrameLayout) rootView.findViewById(R.id.mainlayout);
        _frameLayout.addView(_mainLayout);

        return rootView;
    }

    protected void attachViews(){
        this._mainLayout = new LinearLayout(getActivity());
        // Vertical root: the header strip on top, then the side-by-side row filling the rest.
        this._mainLayout.setBackgroundColor(0xffcacaca);
        LinearLayout.LayoutParams mainLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        this._mainLayout.setOrientation(LinearLayout.VERTICAL);

        //For action links
        RelativeLayout actHeader = new RelativeLayout(getActivity());
        actHeader.setBackgroundColor(0xffefefef);
        // The header is 44 density-scaled units tall. It is passed to the guide widget as its
        // action header.
        LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                HSNResHlpr.getDensityOnlyLayoutDimenInt(44));
        this._mainLayout.addView(actHeader, headerParams);

        LinearLayout sideBySideLayout = new LinearLayout(getActivity());
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        sideBySideLayout.setOrientation(LinearLayout.HORIZONTAL);
        this._mainLayout.addView(sideBySideLayout, params1);

        //Program
        this._pgw2 =
                ProgGuideWidget2.newInstance(getActivity(), getActivity().getIntent(),actHeader, HSNScreen.getIsLandScape(), getProgGuideChangeListener(), true,-1.0F);

        // Added first, so the guide sits on the left. Its width comes from the same rule that
        // onConfigurationChanged reapplies.
        sideBySideLayout.addView(this._pgw2, getPGWLayoutParams());


        this._pgd = new ProgGuideDetailWidget(getActivity(),
                getActivity().getIntent(),
                PRODUCT_IMAGE_GALLERY_RECEIPE, HSNScreen.getIsLandScape(), true,-1.0F);
        LinearLayout.LayoutParams gridParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // The detail widget takes its own content width beside the guide and matches the row
        // height.
        sideBySideLayout.addView(this._pgd, gridParams);

        // Applies the launching intent, such as a detail link or search request, once both widgets
        // exist. It must stay after their creation, because the handler ignores null widgets.
        this.onHandleNewIntent(getActivity().getIntent());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When either usable MDPI dimension is below 700, UIHelper.setScreenOrientation is applied
        // to the activity.
        if(HSNScreen.getMDPIUsableDisplayHeight()<700 ||
                HSNScreen.getMDPIUsableDisplayWidth2()<700){
            UIHelper.setScreenOrientation(getActivity());
        }

        this._programGuideIntentHelper = new ProgramGuideIntentHelper(getActivity().getIntent());
        // For a non-guide intent, the helper is given a fixed network name and network id as
        // defaults.
        if (!this._programGuideIntentHelper.isProgramGuideIntent()) {
            // not a program guide intent
            this._programGuideIntentHelper.setNetworkName("HSN Program Guide");
            this._programGuideIntentHelper.setNetwork("1");
        }
    }

    // region onAction
    private ProgGuideChangeListener getProgGuideChangeListener(){
        // Sends guide-widget changes back through onHandleNewIntent, so one dispatch serves both
        // sources.
        return new ProgGuideChangeListener(){
            @Override
            public void onProgGuideChange(Intent newProgGuideIntent){
                onHandleNewIntent(newProgGuideIntent);
            }
        };
    }
    // endregion
    @Override public void onCancel() {}
    /**
     * The search callbacks take no action in this fragment.
     */
    @Override public void onErrorNoResult() {}
    @Override public void onSearchResult() {}

    @Override
    public void onPause() {
        super.onPause();
        // Each widget is paused only if it has been created. afterResumeUITasks mirrors this for
        // resume.
        if (this._pgw2 != null) {
            this._pgw2.onPause();
        }
        if (this._pgd != null) {
            this._pgd.onPause();
        }
    }


    /**
     * Returns whatever the guide widget's onBackup reports. _pgw2 is used without a null check, so
     * this must only be called after onCreateView.
     */
    public boolean onBack(){
        return this._pgw2.onBackup();
    }

    /**
     * No lifecycle method here calls this, so the host must invoke it to resume the widgets that
     * onPause paused.
     */
    public void afterResumeUITasks() {
        if (this._pgw2 != null) {
            this._pgw2.onResume();
        }
        if(this._pgd != null) {
            this._pgd.onResume();
        }
    }
}
