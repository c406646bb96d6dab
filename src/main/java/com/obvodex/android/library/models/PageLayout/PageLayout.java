package com.obvodex.android.library.models.PageLayout;

import com.obvodex.android.library.exceptions.DataException;
import com.obvodex.android.library.helpers.log.HSNLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wrapper around the "Layout" object of a page layout response.
 */
public class PageLayout {

    public static final String LOG_TAG = "PageLayout";

    private static final String JSON_LAYOUT = "Layout";

    private Layout _layout;


    public Layout getLayout() {
        return _layout;
    }

    public void setLayout(Layout layout) {
        this._layout = layout;
    }


    /**
     * parse a JSON page layout object to PageLayout.
     *
     * @param pageLayoutJsonObj the JSON page layout object..
     * @return the converted PageLayout.
     * @throws DataException for JSON data parsing errors.
     */
    public static PageLayout parseJSON(JSONObject pageLayoutJsonObj) throws DataException {
        PageLayout pageLayout = new PageLayout();
        try {
            // The layout is never null after parsing. A missing "Layout" key yields an empty
            // Layout with an empty cell list.
            Layout layout = new Layout();
            if (!pageLayoutJsonObj.isNull(JSON_LAYOUT))
                layout = Layout.parseJSON(pageLayoutJsonObj.getJSONObject(JSON_LAYOUT));
            pageLayout.setLayout(layout);
            return pageLayout;

        } catch (JSONException ex) {
            HSNLog.logErrorMessage2(LOG_TAG, ex);
            throw new DataException(ex);
        }

    }

}
