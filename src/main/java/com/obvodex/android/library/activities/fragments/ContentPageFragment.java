/*
 * Page-layout fragment for a content page whose id comes from the host activity's intent.
 * getDisplayData creates a loader for that id and registers a listener. On failure the listener
 * either shows a retryable data-error dialog labelled with the page id or reports a network error;
 * on success it passes the layout to parsePageLayout.
 */
package com.obvodex.android.library.activities.fragments;

import android.support.v4.content.Loader;

import com.obvodex.android.library.helpers.asyncloaders.ContentPageLayoutLoader;
import com.obvodex.android.library.intents.PageLayoutIntentHelper;
import com.obvodex.android.library.models.PageLayout.PageLayout;

public class ContentPageFragment extends BasePageLayoutFragement {
    private ContentPageLayoutLoader _contentPageLayoutLoader = null;

    public static ContentPageFragment newInstance() {
        return new ContentPageFragment();
    }

    /* (non-Javadoc)
    * @see com.obvodex.android.library.activities.fragments.BasePageLayoutFragement#getDisplayData()
    */
    @Override
    public void getDisplayData() {
        // The refinement field of the page-layout intent carries the content page id.
        PageLayoutIntentHelper helper = new PageLayoutIntentHelper(getActivity().getIntent());
        final String contentPageId = helper.getRefinement();
        _contentPageLayoutLoader = new ContentPageLayoutLoader(getActivity(), contentPageId);
        // Registered with listener id 110. A null layout with no exception is ignored, so the
        // loading bar stays visible.
        _contentPageLayoutLoader.registerListener(110, new Loader.OnLoadCompleteListener<PageLayout>() {
            @Override
            public void onLoadComplete(Loader<PageLayout> contentPageLayoutLoader, PageLayout pageLayout) {
                ContentPageLayoutLoader loader = (ContentPageLayoutLoader) contentPageLayoutLoader;

                if (loader.getHasException()) {
                    if (loader.showDataError()) {
                        baseActListener.showDataErrorDialog(getPageLayoutLoaderErrorCallback(contentPageLayoutLoader), contentPageId);
                    } else {
                        baseActListener.handleNetworkError();
                    }
                } else {
                    if (pageLayout != null) {
                        parsePageLayout(pageLayout);
                    }
                }
            }
        });
    }
}
