/*
 * Carries everything needed to lay out one table: top and bottom padding in dp, an optional header
 * text, sub-header cells, body cells, summary cells, and one params object per body row. A view
 * reads it by row index, so getTableRowParams().get(i) describes the same row as the i-th entry of
 * getTableCells(). Every list starts as null and is stored by reference, with no copy or check.
 */
package ru.pelrorex.views.tables.params;

import java.util.ArrayList;

public class TableViewParams {

    private int mPaddingTopDp;
    private int mPaddingBottomDp;
    /**
     * Starts false, so the header stays off until setShowHeader(true) is called.
     */
    private boolean mShowHeader = false;

    private String mHeaderText = null;
    private ArrayList<TableViewCellParams> mSubHeaderCells;
    private ArrayList<TableViewCellParams> mSummaryCells;
    private ArrayList<BaseTableRowParams> mTableRowParams;
    /**
     * The outer list holds rows and each inner list holds that row's cells from left to right;
     * cell index 0 is the first column.
     */
    private ArrayList<ArrayList<TableViewCellParams>> mTableCells;

    public int getPaddingTopDp() {
        return mPaddingTopDp;
    }

    public void setPaddingTopDp(int paddingTopDp) {
        this.mPaddingTopDp = paddingTopDp;
    }

    public int getPaddingBottomDp() {
        return mPaddingBottomDp;
    }

    public void setPaddingBottomDp(int paddingBottomDp) {
        this.mPaddingBottomDp = paddingBottomDp;
    }

    public boolean isShowHeader() {
        return mShowHeader;
    }

    public void setShowHeader(boolean showHeader) {
        this.mShowHeader = showHeader;
    }

    public String getHeaderText() {
        return mHeaderText;
    }

    public void setHeaderText(String headerText) {
        this.mHeaderText = headerText;
    }

    public ArrayList<TableViewCellParams> getSubHeaderCells() {
        return mSubHeaderCells;
    }

    public void setSubHeaderCells(ArrayList<TableViewCellParams> subHeaderCells) {
        this.mSubHeaderCells = subHeaderCells;
    }

    public ArrayList<ArrayList<TableViewCellParams>> getTableCells() {
        return mTableCells;
    }

    public void setTableCells(ArrayList<ArrayList<TableViewCellParams>> tableCells) {
        this.mTableCells = tableCells;
    }

    public ArrayList<TableViewCellParams> getSummaryCells() {
        return mSummaryCells;
    }

    public void setSummaryCells(ArrayList<TableViewCellParams> summaryCells) {
        this.mSummaryCells = summaryCells;
    }

    public ArrayList<BaseTableRowParams> getTableRowParams() {
        return mTableRowParams;
    }

    /**
     * Views cast entries to the row type they expect. For example, PlayerCareerTableView needs a
     * TeamTableRowParams at every row index it draws.
     */
    public void setTableRowParams(ArrayList<BaseTableRowParams> rowParams) {
        this.mTableRowParams = rowParams;
    }
}
