package com.obvodex.android.library.activities.fragments;

import android.annotation.TargetApi;
import android.app.Fragment;

/**
 * Base of the app's fragments. The hosts are plain activities that use getFragmentManager(), so
 * this is a platform Fragment. Subclasses declare their own attachViews and onHandleNewIntent.
 */
@TargetApi(11)
public abstract class BaseFragment extends Fragment {
}
