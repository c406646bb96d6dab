/*
 * Holds portrait and landscape screen widths, the layout grid width, a column count,
 * per-orientation cell sizes, a float maxY value and a list of PageLayoutRow objects. It has no
 * logic beyond getters and setters.
 */
package com.obvodex.android.library.models.PageLayout;

import java.util.List;

public class PageLayoutRows {

    /**
     * The screen widths and maxY are floats, while the cell sizes, column count and grid width are
     * ints. All numeric fields start at 0 until set.
     */
    private float _portraitScreenWidth;
    private float _landscapeScreenWidth;
    private int _layoutGridWidth;
    /**
     * Stays null until setPageLayoutRows is called, unlike the list fields in PageLayoutRow and
     * Layout, so callers must check for null before iterating.
     */
    private List<PageLayoutRow> _pageLayoutRows = null;
    private int _numberOfColumns;
    private int _portraitCellSize;
    private int _landscapeCellSize;
    private float _maxY;

    public float getPortraitScreenWidth() {
        return _portraitScreenWidth;
    }

    public void setPortraitScreenWidth(float portraitScreenWidth) {
        this._portraitScreenWidth = portraitScreenWidth;
    }

    public float getLandscapeScreenWidth() {
        return _landscapeScreenWidth;
    }

    public void setLandscapeScreenWidth(float landscapeScreenWidth) {
        this._landscapeScreenWidth = landscapeScreenWidth;
    }

    public int getLayoutGridWidth() {
        return _layoutGridWidth;
    }

    public void setLayoutGridWidth(int gridWidth) {
        this._layoutGridWidth = gridWidth;
    }

    public List<PageLayoutRow> getPageLayoutRows() {
        return _pageLayoutRows;
    }

    public void setPageLayoutRows(List<PageLayoutRow> pageLayoutRows) {
        this._pageLayoutRows = pageLayoutRows;
    }

    public int getNumberOfColumns() {
        return _numberOfColumns;
    }

    public void setNumberOfColumns(int numberOfColumns) {
        this._numberOfColumns = numberOfColumns;
    }

    public int getPortraitCellSize() {
        return _portraitCellSize;
    }

    public void setPortraitCellSize(int portraitCellSize) {
        this._portraitCellSize = portraitCellSize;
    }

    public int getLandscapeCellSize() {
        return _landscapeCellSize;
    }

    public void setLandscapeCellSize(int landscapeCellSize) {
        this._landscapeCellSize = landscapeCellSize;
    }

    public float getMaxY() {
        return _maxY;
    }

    public void setMaxY(float maxY) {
        this._maxY = maxY;
    }

}
