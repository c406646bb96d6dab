/*
 * Holds one row's integer sizes, all starting at 0, and the list of Cells placed in the row. It
 * computes nothing itself.
 */
package com.obvodex.android.library.models.PageLayout;

import java.util.ArrayList;
import java.util.List;

public class PageLayoutRow {

    private int _rowWidth = 0;
    private int _cellSize = 0;
    private int _cellGutterSize = 0;
    private int _mainGutterSize = 0;
    private int _rowHeight = 0;
    /**
     * Starts empty rather than null, so getCells returns a list until setCells replaces it.
     */
    private List<Cell> _cellLayouts = new ArrayList<Cell>();

    /**
     * The row width is fixed here, because its setter is private and no other member changes it.
     */
    public PageLayoutRow(int rowWidth) {
        setRowWidth(rowWidth);
    }

    public int getRowWidth() {
        return _rowWidth;
    }

    private void setRowWidth(int rowWidth) {
        this._rowWidth = rowWidth;
    }

    public int getCellSize() {
        return _cellSize;
    }

    public void setCellSize(int cellSize) {
        this._cellSize = cellSize;
    }

    public int getCellGutterSize() {
        return _cellGutterSize;
    }

    public void setCellGutterSize(int cellGutterSize) {
        this._cellGutterSize = cellGutterSize;
    }

    public int getMainGutterSize() {
        return _mainGutterSize;
    }

    public void setMainGutterSize(int mainGutterSize) {
        this._mainGutterSize = mainGutterSize;
    }

    public int getRowHeight() {
        return _rowHeight;
    }

    public void setRowHeight(int rowHeight) {
        this._rowHeight = rowHeight;
    }

    public List<Cell> getCells() {
        return _cellLayouts;
    }

    public void setCells(List<Cell> CellLayouts) {
        this._cellLayouts = CellLayouts;
    }


}
