/*
 * Tailors the base table to match player statistics. The header text is larger, and a top border
 * is drawn above the first row whose params mark the player as in reserve. The first column wraps
 * its height and has no left border. Only the context constructor exists, so init must be called
 * to build the table, and every row params entry must be a PlayerTableRowParams.
 */
package ru.pelrorex.views.tables.match.statistics;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.pelrorex.R;
import ru.pelrorex.views.tables.BaseTableView;
import ru.pelrorex.views.tables.params.BaseTableRowParams;
import ru.pelrorex.views.tables.params.PlayerTableRowParams;
import ru.pelrorex.views.tables.params.TableViewCellParams;

public class MatchStatisticsTableView extends BaseTableView {

    /**
     * This is static, so every instance shares it. It is reset when a table starts and when the
     * last row index is prepared.
     */
    private static boolean sReserveDividerUsed = false;

    /**
     * This does not build the table; build it by calling init.
     */
    public MatchStatisticsTableView(Context context) {
        super(context);
    }

    @Override
    protected void onPreCreate() {
        // The flag is cleared before any row is built, so a flag left set by an earlier table
        // cannot suppress this table's reserve divider.
        sReserveDividerUsed = false;
    }

    @Override
    protected void prepareHeader(View vHeader) {
        TextView tvHeaderText = (TextView) vHeader.findViewById(R.id.table_header_text);
        tvHeaderText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
    }

    @Override
    protected void prepareTableRow(int row, LinearLayout llRow, BaseTableRowParams rowParams) {
        // The cast throws ClassCastException for any other row params type. For inReserve values
        // 0, 0, 1, 1, only index 2 gets the top stroke, because the flag is already set when index
        // 3 is checked.
        PlayerTableRowParams playerRowParams = (PlayerTableRowParams) rowParams;
        boolean isReserveRow = playerRowParams.getInReserve() == 1;
        if (isReserveRow && !sReserveDividerUsed) {
            sReserveDividerUsed = true;
            llRow.setBackgroundResource(R.drawable.bg_transparent_stroke_top_grey);
        }
        // This hook is never called for empty rows, so the reset here is skipped when the final
        // row is empty; onPreCreate clears the flag again anyway.
        if (row == getNumberOfTableRows() - 1) {
            sReserveDividerUsed = false;
        }
    }

    @Override
    protected void addCellToTableRow(int row, int column, TableViewCellParams params, LinearLayout llRow) {
        // Column 0 uses its own builder, and every other column uses the base cell.
        switch (column) {
            case 0 :
                addFirstCellToTableRow(row, params, llRow);
                break;
            default :
                addCellToRow(row, column, params, llRow);
                break;
        }
    }

    /**
     * Unlike addCellToRow, this cell's height is WRAP_CONTENT and it has no left stroke. The "-"
     * for null text and the colour rules are the same.
     */
    private void addFirstCellToTableRow(int row, TableViewCellParams params, LinearLayout llRow) {
        TextView tvCell = new TextView(mContext);

        int cellGravity = params.getGravity();
        float cellWeight = params.getWeight();
        int cellStyle = params.getStyle();
        String cellText = params.getText();

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, cellWeight);
        tvCell.setGravity(cellGravity);
        tvCell.setTypeface(null, cellStyle);
        tvCell.setLayoutParams(layoutParams);
        tvCell.setText(cellText != null ? cellText : "-");
        tvCell.setTextColor(isZeroValue(cellText) ? valueNullColor : valueColor);
        llRow.addView(tvCell);
    }
}
