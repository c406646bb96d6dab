/*
 * Converts one JSON cell of a page layout into a Cell holding its name, type, height, width, size,
 * fluid flag and nested Widget. parseJSON copies each key only when it is present and non-null, so
 * absent numbers and booleans stay null, and it hands the Widget key to Widget.parseJSON. The HTML
 * content is not read from JSON; it is stored only through setHtmlContent.
 */
package com.obvodex.android.library.models.PageLayout;

import com.obvodex.android.library.exceptions.DataException;
import com.obvodex.android.library.helpers.log.HSNLog;

import org.json.JSONException;
import org.json.JSONObject;

public class Cell {

    public static final String LOG_TAG = "CellLayout";

    private static final String JSON_NAME = "Name";
    private static final String JSON_TYPE = "Type";
    private static final String JSON_HEIGHT = "Height";
    private static final String JSON_WIDTH = "Width";
    private static final String JSON_SIZE = "Size";
    private static final String JSON_WIDGET = "Widget";
    private static final String JSON_IS_FLUID = "IsFluid";

    private String _name;
    private String _type;
    /**
     * Boxed so that an absent Height or Width stays null, and callers can tell it apart from 0.
     */
    private Integer _height;
    private Integer _width;
    private String _size;
    private Widget _widget;
    private Boolean _isFluid;
    private String _htmlContent;


    public String getName() {
        return _name;
    }

    public void setName(String name) {
        this._name = name;
    }

    public String getType() {
        return _type;
    }

    public void setType(String type) {
        this._type = type;
    }

    public Integer getHeight() {
        return _height;
    }

    public void setHeight(Integer height) {
        this._height = height;
    }

    public Integer getWidth() {
        return _width;
    }

    public void setWidth(Integer width) {
        this._width = width;
    }

    public String getSize() {
        return _size;
    }

    public void setSize(String size) {
        this._size = size;
    }

    public Widget getWidget() {
        return _widget;
    }

    public void setWidget(Widget widget) {
        this._widget = widget;
    }

    public Boolean getIsFluid() {
        return _isFluid;
    }

    public void setIsFluid(Boolean isFluid) {
        this._isFluid = isFluid;
    }

    /**
     * Returns an empty string while no content has been set, so callers never get null from this
     * getter.
     */
    public String getHtmlContent() {
        return _htmlContent == null ? "" : _htmlContent;
    }

    public void setHtmlContent(String htmlContent) {
        this._htmlContent = htmlContent;
    }


    /**
     * parse a JSON page layout cell object to Cell.
     *
     * @param cellJsonObj the JSON page layout cell object..
     * @return the converted Cell.
     * @throws DataException for JSON data parsing errors.
     */
    public static Cell parseJSON(JSONObject cellJsonObj) throws DataException {
        Cell cell = new Cell();
        try {
            if (!cellJsonObj.isNull(JSON_NAME))
                cell.setName(cellJsonObj.getString(JSON_NAME));
            if (!cellJsonObj.isNull(JSON_TYPE))
                cell.setType(cellJsonObj.getString(JSON_TYPE));
            // getInt reads a JSON number or numeric string as an int. A value that can't be read
            // as a number throws JSONException, which is handled by the catch below.
            if (!cellJsonObj.isNull(JSON_HEIGHT))
                cell.setHeight(cellJsonObj.getInt(JSON_HEIGHT));
            if (!cellJsonObj.isNull(JSON_WIDTH))
                cell.setWidth(cellJsonObj.getInt(JSON_WIDTH));
            if (!cellJsonObj.isNull(JSON_SIZE))
                cell.setSize(cellJsonObj.getString(JSON_SIZE));
            // A Widget made with its no-argument constructor is stored when the Widget key is
            // absent or JSON null, so in that case the cell gets a Widget object rather than null.
            Widget widget = new Widget();
            if (!cellJsonObj.isNull(JSON_WIDGET))
                widget = Widget.parseJSON(cellJsonObj.getJSONObject(JSON_WIDGET));
            cell.setWidget(widget);
            if (!cellJsonObj.isNull(JSON_IS_FLUID))
                cell.setIsFluid(cellJsonObj.getBoolean(JSON_IS_FLUID));
            return cell;
        } catch (JSONException ex) {
            // Logs the JSONException under the CellLayout tag, then rethrows it wrapped in
            // DataException.
            HSNLog.logErrorMessage2(LOG_TAG, ex);
            throw new DataException(ex);
        }
    }
}
