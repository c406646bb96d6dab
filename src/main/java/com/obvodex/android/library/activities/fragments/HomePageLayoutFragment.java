/*
 * Page-layout fragment for the home page. getDisplayData creates a HomePageLayoutLoader and
 * registers a listener with id 108. When loading fails, the listener shows a retryable data-error
 * dialog labelled Home or reports a network error; otherwise it passes a non-null layout to
 * parsePageLayout.
 */
package com.obvodex.android.library.activities.fragments;

import android.support.v4.content.Loader;

import com.obvodex.android.library.helpers.asyncloaders.HomePageLayoutLoader;
import com.obvodex.android.library.models.PageLayout.PageLayout;

public class HomePageLayoutFragment extends BasePageLayoutFragement {
    private HomePageLayoutLoader _homePageLayoutLoader = null;

    public static HomePageLayoutFragment newInstance() {
        return new HomePageLayoutFragment();
    }

    /* (non-Javadoc)
     * @see com.obvodex.android.library.activities.fragments.BasePageLayoutFragement#getDisplayData()
     */
    @Override
    protected void getDisplayData() {
        _homePageLayoutLoader = new HomePageLayoutLoader(getActivity());
        _homePageLayoutLoader.registerListener(108, new Loader.OnLoadCompleteListener<PageLayout>() {

            @Override
            public void onLoadComplete(Loader<PageLayout> homePageLayoutLoader, PageLayout pageLayout) {
                HomePageLayoutLoader loader = (HomePageLayoutLoader) homePageLayoutLoader;

                if (loader.getHasException()) {
                    if (loader.showDataError()) {
                        baseActListener.showDataErrorDialog(getPageLayoutLoaderErrorCallback(homePageLayoutLoader), "Home");
                    } else {
                        baseActListener.handleNetworkError();
                    }
                } else {
                    // A null layout with no exception is ignored, so the loading bar stays
                    // visible.
                    if (pageLayout != null) {
                        parsePageLayout(pageLayout);
                    }
                }
            }
        });

    }
}
