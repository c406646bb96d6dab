/*
 * Builds the page layout model from JSON. The model holds scalar page attributes such as id,
 * storefront, category, theme and grid width, an ordered list of Cell objects, and a Link to what
 * follows. parseJSON reads each scalar only when it is present and non-null, passes every Cells
 * array element to Cell.parseJSON, and passes the Next object to Link.parseJSON. After parsing,
 * the cell list and the next link are always non-null, even when the JSON leaves them out.
 */
package com.obvodex.android.library.models.PageLayout;

import com.obvodex.android.library.exceptions.DataException;
import com.obvodex.android.library.helpers.log.HSNLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Layout {

    public static final String LOG_TAG = "PageLayout";

    private static final String JSON_ID = "Id";
    private static final String JSON_BRIEF_NUMBER = "BriefNumber";
    private static final String JSON_STOREFRONT = "StoreFront";
    private static final String JSON_CATEGORY_ID = "CategoryId";
    private static final String JSON_PREVIEW_DATE = "PreviewDate";
    private static final String JSON_APPLICATION_ID = "ApplicationId";
    private static final String JSON_PAGE_THEME = "PageTheme";
    private static final String JSON_GRID_WIDTH = "GridWidth";
    private static final String JSON_CELL_LAYOUTS = "Cells";
    private static final String JSON_Next = "Next";

    private String _id;
    private Integer _briefNumber;
    private String _storeFront;
    private String _categoryId;
    private String _previewDate;
    private String _applicationId;
    private String _pageTheme;
    private Integer _gridWidth;
    /**
     * Starts as an empty list, so a Layout built with new Layout() also returns a list from
     * getCells. parseJSON replaces it with a fresh list.
     */
    private List<Cell> _cellLayouts = new ArrayList<Cell>();
    private Link _nextLayouts;


    public String getId() {
        return _id;
    }

    public void setId(String id) {
        this._id = id;
    }

    public Integer getBriefNumber() {
        return _briefNumber;
    }

    public void setBriefNumber(Integer briefNumber) {
        this._briefNumber = briefNumber;
    }

    public String getStoreFront() {
        return _storeFront;
    }

    public void setStoreFront(String storeFront) {
        this._storeFront = storeFront;
    }

    public String getCategoryId() {
        return _categoryId;
    }

    public void setCategoryId(String categoryId) {
        this._categoryId = categoryId;
    }

    public String getPreviewDate() {
        return _previewDate;
    }

    public void setPreviewDate(String previewDate) {
        this._previewDate = previewDate;
    }

    public String getApplicationId() {
        return _applicationId;
    }

    public void setApplicationId(String applicationId) {
        this._applicationId = applicationId;
    }

    public String getPageTheme() {
        return _pageTheme;
    }

    public void setPageTheme(String pageTheme) {
        this._pageTheme = pageTheme;
    }

    public Integer getGridWidth() {
        return _gridWidth;
    }

    public void setGridWidth(Integer gridWidth) {
        this._gridWidth = gridWidth;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this Layout.
     */
    public List<Cell> getCells() {
        return _cellLayouts;
    }

    public void setCells(List<Cell> cellsLayouts) {
        this._cellLayouts = cellsLayouts;
    }

    public Link getNext() {
        return _nextLayouts;
    }

    public void setNext(Link nextLayouts) {
        this._nextLayouts = nextLayouts;
    }


    /**
     * parse a JSON page layout object to Layout.
     *
     * @param layoutJsonObj the JSON page layout object..
     * @return the converted Layout.
     * @throws DataException for JSON data parsing errors.
     */
    public static Layout parseJSON(JSONObject layoutJsonObj) throws DataException {
        Layout layout = new Layout();
        try {
            if (!layoutJsonObj.isNull(JSON_ID))
                layout.setId(layoutJsonObj.getString(JSON_ID));
            // getInt accepts a JSON number or a numeric string. Anything else throws
            // JSONException, which the catch below handles.
            if (!layoutJsonObj.isNull(JSON_BRIEF_NUMBER))
                layout.setBriefNumber(layoutJsonObj.getInt(JSON_BRIEF_NUMBER));
            if (!layoutJsonObj.isNull(JSON_STOREFRONT))
                layout.setStoreFront(layoutJsonObj.getString(JSON_STOREFRONT));
            if (!layoutJsonObj.isNull(JSON_CATEGORY_ID))
                layout.setCategoryId(layoutJsonObj.getString(JSON_CATEGORY_ID));
            if (!layoutJsonObj.isNull(JSON_PREVIEW_DATE))
                layout.setPreviewDate(layoutJsonObj.getString(JSON_PREVIEW_DATE));
            if (!layoutJsonObj.isNull(JSON_APPLICATION_ID))
                layout.setApplicationId(layoutJsonObj.getString(JSON_APPLICATION_ID));
            if (!layoutJsonObj.isNull(JSON_PAGE_THEME))
                layout.setPageTheme(layoutJsonObj.getString(JSON_PAGE_THEME));
            if (!layoutJsonObj.isNull(JSON_GRID_WIDTH))
                layout.setGridWidth(layoutJsonObj.getInt(JSON_GRID_WIDTH));
            // The list is made before the key check, so a missing Cells key gives an empty list.
            // An array of two objects gives two Cells in the same order, each built by
            // Cell.parseJSON.
            ArrayList<Cell> cells = new ArrayList<Cell>();
            if (!layoutJsonObj.isNull(JSON_CELL_LAYOUTS)) {
                JSONArray jsonArray = layoutJsonObj.getJSONArray(JSON_CELL_LAYOUTS);
                for (int count = 0; count < jsonArray.length(); count++)
                    cells.add(Cell.parseJSON(jsonArray.getJSONObject(count)));
            }
            layout.setCells(cells);
            // When Next is absent or JSON null, this defaults to an empty Link whose uri and type
            // are null, so getNext never returns null after parsing.
            Link next = new Link();
            if (!layoutJsonObj.isNull(JSON_Next))
                next = Link.parseJSON(layoutJsonObj.getJSONObject(JSON_Next));
            layout.setNext(next);

            return layout;
        } catch (JSONException ex) {
            // Any JSONException, for example a Cells entry that is not an object, is logged under
            // the PageLayout tag and rethrown as DataException.
            HSNLog.logErrorMessage2(LOG_TAG, ex);
            throw new DataException(ex);
        }
    }
}
