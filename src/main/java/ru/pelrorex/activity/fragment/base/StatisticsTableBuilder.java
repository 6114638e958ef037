/*
 * Turns column titles and row values into TableViewParams, keeping only the columns picked for the
 * current orientation in the given order, and hands the result to a table view's init.
 */
package ru.pelrorex.activity.fragment.base;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;

import java.util.ArrayList;

import ru.pelrorex.utils.CommonUtils;
import ru.pelrorex.views.tables.BaseTableView;
import ru.pelrorex.views.tables.params.BaseTableRowParams;
import ru.pelrorex.views.tables.params.TableViewCellParams;
import ru.pelrorex.views.tables.params.TableViewParams;

/**
 * Builds the params of a statistics table: a header, a subheader of column titles, one row per
 * addRow and an optional summary. Landscape and portrait each show the columns given for them
 * (null: every column). Column 0 is the wide name column.
 */
public class StatisticsTableBuilder {

    private final TableViewParams mParams = new TableViewParams();
    /**
     * Indexes into the titles and into every values array, in display order. Every row and the
     * summary need a value at each of these indexes.
     */
    private final int[] mColumns;

    public StatisticsTableBuilder(Context context, String header, String[] titles, int[] landscapeColumns, int[] portraitColumns) {
        int[] columns = CommonUtils.showInLandscapeMode(context) ? landscapeColumns : portraitColumns;
        // No column list for this orientation means every title. Example: six titles give {0, 1,
        // 2, 3, 4, 5}.
        if (columns == null) {
            columns = new int[titles.length];
            for (int i = 0; i < titles.length; i++) {
                columns[i] = i;
            }
        }
        mColumns = columns;
        // A null header turns the header row off.
        mParams.setShowHeader(header != null);
        mParams.setHeaderText(header);
        mParams.setPaddingBottomDp(8);
        // The column titles go through the same column selection as the rows, so titles and cells
        // stay aligned.
        mParams.setSubHeaderCells(cells(titles, Typeface.BOLD));
        mParams.setTableCells(new ArrayList<ArrayList<TableViewCellParams>>());
        mParams.setTableRowParams(new ArrayList<BaseTableRowParams>());
    }

    /**
     * @param values one value per column title; null is shown as "-"
     */
    public StatisticsTableBuilder addRow(BaseTableRowParams rowParams, Object... values) {
        mParams.getTableCells().add(cells(values, Typeface.NORMAL));
        mParams.getTableRowParams().add(rowParams);
        return this;
    }

    public StatisticsTableBuilder setSummary(Object... values) {
        mParams.setSummaryCells(cells(values, Typeface.BOLD));
        return this;
    }

    /**
     * Call after all rows and the summary are added; init receives these params.
     */
    public <T extends BaseTableView> T build(T tableView) {
        tableView.init(mParams);
        return tableView;
    }

    private ArrayList<TableViewCellParams> cells(Object[] values, int style) {
        ArrayList<TableViewCellParams> cells = new ArrayList<TableViewCellParams>();
        for (int column : mColumns) {
            // A values array shorter than the largest chosen index throws
            // ArrayIndexOutOfBoundsException.
            Object value = values[column];
            // Column 0 gets 3f against 1f and is left-aligned and vertically centred; every other
            // column is centred.
            cells.add(new TableViewCellParams(column == 0 ? 3f : 1f,
                    column == 0 ? Gravity.LEFT | Gravity.CENTER_VERTICAL : Gravity.CENTER,
                    style, value == null ? "-" : String.valueOf(value)));
        }
        return cells;
    }
}
