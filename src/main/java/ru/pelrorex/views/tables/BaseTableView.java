/*
 * Builds a vertical table of TextView cells from a TableViewParams. It adds an optional header, an
 * optional subheader row, one row for each entry of the table cells and an optional summary row,
 * in that order, each inflated from its own layout. init stores the params and runs create; the
 * constructors without params do not call it, so callers using them must call init themselves.
 * Subclasses shape the result through the empty prepare hooks and the addCellTo methods, which by
 * default all end in addCellToRow. A tap on a body row is passed to the listener with that row's
 * row params.
 */
package ru.pelrorex.views.tables;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import ru.pelrorex.R;
import ru.pelrorex.utils.ViewUtils;
import ru.pelrorex.views.tables.params.BaseTableRowParams;
import ru.pelrorex.views.tables.params.TableViewCellParams;
import ru.pelrorex.views.tables.params.TableViewParams;

public class BaseTableView extends LinearLayout {

    /**
     * Receives the entry of getTableRowParams at the same index as the tapped body row.
     */
    public interface OnBaseTableRowClickListener {
        public <T extends BaseTableRowParams> void onBaseTableRowClick(T params);
    }

    protected Context mContext;
    protected TableViewParams mParams;
    protected List<Integer> mColumnWidths;
    /**
     * Read from resources in create before any cell is built. A cell uses valueNullColor when
     * isZeroValue holds for its text.
     */
    protected int valueColor, valueNullColor;

    /**
     * The click handler reads this field when a tap happens, so the listener can be set before or
     * after the table is built. While it is null, taps are ignored.
     */
    protected OnBaseTableRowClickListener mOnBaseTableRowClickListener;

    public BaseTableView(Context context) {
        super(context);
        mContext = context;
    }

    public BaseTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public BaseTableView(Context context, TableViewParams params) {
        super(context);
        mContext = context;
        init(params);
    }

    public BaseTableView(Context context, AttributeSet attrs, TableViewParams params) {
        super(context, attrs);
        mContext = context;
        init(params);
    }

    /**
     * create only adds views and never removes any, so calling init a second time appends a second
     * table below the first.
     */
    public void init(TableViewParams params) {
        mParams = params;
        create();
    }

    protected void create() {
        // With null params or no body rows, nothing is added, and orientation, padding and colours
        // stay unset.
        if (!noMainData()) {
            setOrientation(VERTICAL);

            valueColor = mContext.getResources().getColor(R.color.StatisticsValue);
            valueNullColor = mContext.getResources().getColor(R.color.StatisticsValueNull);

            // This hook runs after the colours are loaded but before any view is added.
            onPreCreate();
            setPaddings();

            createHeader();
            createSubHeader();
            createTable();
            createSummary();

            onPostCreate();
        }
    }

    protected boolean noMainData() {
        // Only the body cells decide this, so a table with header or summary cells but no rows
        // still counts as empty.
        return mParams == null || mParams.getTableCells() == null || mParams.getTableCells().size() == 0;
    }

    protected void onPreCreate() { /* Hook for subclasses */ }

    protected void onPostCreate() { /* Hook for subclasses */ }

    protected void setPaddings() {
        // The dp values are converted to pixels. Left and right padding are always set to 0.
        int paddingTop = ViewUtils.dpToPx(mContext, mParams.getPaddingTopDp());
        int paddingBottom = ViewUtils.dpToPx(mContext, mParams.getPaddingBottomDp());
        this.setPadding(0, paddingTop, 0, paddingBottom);
    }

    protected void createHeader() {
        if (mParams.isShowHeader()) {
            // The view is inflated with no parent, so addView gives it this LinearLayout's default
            // layout params.
            View vHeader = inflate(mContext, R.layout.tableview_header, null);
            prepareHeader(vHeader);
            // When the header text is null, the text defined in the layout stays.
            if (mParams.getHeaderText() != null) {
                TextView tvHeaderText = (TextView) vHeader.findViewById(R.id.table_header_text);
                tvHeaderText.setText(mParams.getHeaderText());
            }
            addView(vHeader);
        }
    }

    protected void prepareHeader(View vHeader) { /* Hook for subclasses */ }

    protected void createSubHeader() {
        if (mParams.getSubHeaderCells() == null || mParams.getSubHeaderCells().size() == 0) {
            return;
        }
        View vSubHeader = inflate(mContext, R.layout.tableview_subheader, null);
        LinearLayout llSubHeaderContainer = (LinearLayout) vSubHeader.findViewById(R.id.tableview_subheader_container);
        prepareSubHeader(llSubHeaderContainer);
        for (int column = 0; column < mParams.getSubHeaderCells().size(); column++) {
            // The subheader is a single row, so row 0 is always passed.
            addCellToHeaderRow(0, column, mParams.getSubHeaderCells().get(column), llSubHeaderContainer);
        }
        addView(vSubHeader);
    }

    protected void prepareSubHeader(LinearLayout llSubHeaderContainer) { /* Hook for subclasses */ }

    protected void createTable() {
        for (int row = 0; row < mParams.getTableCells().size(); row++) {
            createTableRow(row);
        }
    }

    protected void createTableRow(final int row) {
        // An empty row gets no view and no click handler, but its index still counts toward
        // striping and the last-row divider.
        if (mParams.getTableCells().get(row).size() == 0) {
            return;
        }
        View vTableRow = inflate(mContext, R.layout.tableview_row, null);
        LinearLayout llTableRowContainer = (LinearLayout) vTableRow.findViewById(R.id.tableview_row_container);
        // getTableRowParams needs an entry at every non-empty row index. The hook runs before the
        // cells are added, so it can style the row container.
        prepareTableRow(row, llTableRowContainer, mParams.getTableRowParams().get(row));
        llTableRowContainer.setGravity(Gravity.CENTER_VERTICAL);
        for (int column = 0; column < mParams.getTableCells().get(row).size(); column++) {
            addCellToTableRow(row, column, mParams.getTableCells().get(row).get(column), llTableRowContainer);
        }
        changeColorOfEvenRows(row, vTableRow);
        showDividerAfterLastRow(row, vTableRow);
        vTableRow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The final row index is captured, and the params are looked up at click time, so
                // replacing entries in mParams changes what a tap reports.
                BaseTableRowParams params = mParams.getTableRowParams().get(row);
                if (mOnBaseTableRowClickListener != null) {
                    mOnBaseTableRowClickListener.onBaseTableRowClick(params);
                }
            };
        });
        addView(vTableRow);
    }

    protected void prepareTableRow(int row, LinearLayout llRow, BaseTableRowParams rowParams) { /* Hook for subclasses */ }

    protected void changeColorOfEvenRows(int row, View vTableRow) {
        // Odd indices 1, 3, 5 are the second, fourth and sixth rows on screen, and those rows are
        // set selected.
        if (row % 2 == 1) {
            vTableRow.setSelected(true);
        }
    }

    protected void showDividerAfterLastRow(int row, View vTableRow) {
        // Only the last index of getTableCells shows the divider. If that row is empty it was
        // skipped, so no divider is drawn.
        if (row == mParams.getTableCells().size() - 1) {
            vTableRow.findViewById(R.id.tableview_row_divider).setVisibility(View.VISIBLE);
        }
    }

    protected void createSummary() {
        if (mParams.getSummaryCells() == null || mParams.getSummaryCells().size() == 0) {
            return;
        }
        View vSummary = inflate(mContext, R.layout.tableview_summary, null);
        LinearLayout llSummaryContainer = (LinearLayout) vSummary.findViewById(R.id.tableview_summary_container);
        prepareSummary(llSummaryContainer);
        for (int column = 0; column < mParams.getSummaryCells().size(); column++) {
            addCellToSummaryRow(0, column, mParams.getSummaryCells().get(column), llSummaryContainer);
        }
        addView(vSummary);
    }

    protected void prepareSummary(LinearLayout llSummaryContainer) { /* Hook for subclasses */ }

    protected void addCellToHeaderRow(int row, int column, TableViewCellParams params, LinearLayout llRow) {
        addCellToRow(row, column, params, llRow);
    }

    protected void addCellToTableRow(int row, int column, TableViewCellParams params, LinearLayout llRow) {
        addCellToRow(row, column, params, llRow);
    }

    protected void addCellToSummaryRow(int row, int column, TableViewCellParams params, LinearLayout llRow) {
        addCellToRow(row, column, params, llRow);
    }

    /**
     * Each cell has width 0 and its weight, so the cells split the row in proportion to their
     * weights. For example, weights 2, 1 and 1 give 50%, 25% and 25%. Null text is shown as "-",
     * and every column after the first gets a left grey stroke.
     */
    protected void addCellToRow(int row, int column, TableViewCellParams params, LinearLayout llRow) {
        TextView tvCell = new TextView(mContext);

        int cellGravity = params.getGravity();
        float cellWeight = params.getWeight();
        int cellStyle = params.getStyle();
        String cellText = params.getText();

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, cellWeight);
        tvCell.setGravity(cellGravity);
        tvCell.setTypeface(null, cellStyle);
        tvCell.setLayoutParams(layoutParams);
        tvCell.setText(cellText != null ? cellText : "-");
        tvCell.setTextColor(isZeroValue(cellText) ? valueNullColor : valueColor);
        if (column != 0) {
            tvCell.setBackgroundResource(R.drawable.bg_transparent_stroke_left_grey);
        }
        llRow.addView(tvCell);
    }

    protected boolean isZeroValue(String s) {
        // A missing value is shown as "-" and counts as zero
        return s == null || s.equals("-") || s.equals("0") || s.equals("0.0") || s.equals("0.00") || s.equals("00.00");
    }

    /**
     * This counts the row params list, not getTableCells.
     */
    protected int getNumberOfTableRows() {
        return mParams.getTableRowParams().size();
    }

    public void setOnBaseTableRowClickListener(OnBaseTableRowClickListener listener) {
        mOnBaseTableRowClickListener = listener;
    }
}
