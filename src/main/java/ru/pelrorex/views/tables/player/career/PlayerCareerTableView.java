/*
 * Draws a player's career table. The first column of each row is a custom stack: a season line, a
 * bold team name with its country flag, and a tournament line in a set colour. Every other column
 * is passed to the base class's addCellToRow. onPreCreate calls CountryFlags.initReferences and
 * onPostCreate calls CountryFlags.eraseReferences, and the first-column cell reads
 * CountryFlags.getFlags() to pick its flag image. The four public strings are legend texts for
 * hockey and football in landscape and portrait, written with <b> tags around each abbreviation.
 */
package ru.pelrorex.views.tables.player.career;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.pelrorex.R;
import ru.pelrorex.api.CountryFlags;
import ru.pelrorex.views.tables.BaseTableView;
import ru.pelrorex.views.tables.params.TableViewCellParams;
import ru.pelrorex.views.tables.params.TeamTableRowParams;

public class PlayerCareerTableView extends BaseTableView {

    /**
     * The <b> markup only takes effect when the text goes through Html.fromHtml, as
     * TableViewCellParams' String constructor does; that constructor then drops the tags, so only
     * the bare text is kept.
     */
    public static final String HOCKEY_LANDSCAPE_LEGEND =
            "<b>М</b> - сыграл матчей, " +
            "<b>Г</b> - забил голов, " +
            "<b>П</b> - сделал голевых передач, " +
            "<b>О</b> - набранные очки (гол + пас), " +
            "<b>+/-</b> - разница забитых и пропущенных в то время, когда игрок находился на льду ";

    public static final String HOCKEY_PORTRAIT_LEGEND =
            "<b>М</b> - сыграл матчей, " +
            "<b>Г</b> - забил голов, " +
            "<b>П</b> - сделал голевых передач, " +
            "<b>%ОБ</b> - процент отраженных бросков, " +
            "<b>СМ</b> - количество сухих матчей ";

    public static final String FOOTBALL_LANDSCAPE_LEGEND =
            "<b>М</b> - сыграл матчей, " +
            "<b>Г</b> - забил голов, " +
            "<b>П</b> - сделал голевых передач, " +
            "<b>Г+П</b> - гол плюс пас, " +
            "<b>ЖК</b> - желтые карточки, " +
            "<b>КК</b> - красные карточки ";

    public static final String FOOTBALL_PORTRAIT_LEGEND =
            "<b>М</b> - сыграл матчей, " +
            "<b>Г</b> - забил голов, " +
            "<b>П</b> - сделал голевых передач ";

    public PlayerCareerTableView(Context context) {
        super(context);
    }

    @Override
    protected void onPreCreate() {
        CountryFlags.initReferences();
    }

    @Override
    protected void onPostCreate() {
        CountryFlags.eraseReferences();
    }

    @Override
    protected void addCellToTableRow(int rowIndex, int cellIndex, TableViewCellParams cellParams, LinearLayout llParentToAddCell) {
        // Column 0 gets the composite season, team and tournament cell, and any other index falls
        // through to the default cell.
        switch (cellIndex) {
            case 0:
                addFirstCellToTableRow(rowIndex, cellParams, llParentToAddCell);
                break;
            default:
                addCellToRow(rowIndex, cellIndex, cellParams, llParentToAddCell);
                break;
        }
    }

    /**
     * The rowIndex given here must match an index in mParams.getTableRowParams(), because the
     * cell's data comes from there and not from cellParams. cellParams only supplies the weight
     * and gravity.
     */
    private void addFirstCellToTableRow(int rowIndex, TableViewCellParams cellParams, LinearLayout llParentToAddCell) {

        LinearLayout llContainer = new LinearLayout(mContext);
        // getGravity and getWeight return boxed values that are unboxed here, so a cell whose
        // gravity or weight was set to null throws a NullPointerException.
        int cellGravity = cellParams.getGravity();
        float cellWeight = cellParams.getWeight();
        // A width of 0 with a weight makes the row's LinearLayout share its width out by weight.
        // For example, weight 3 in a row whose weights add up to 10 gets 30% of the width.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, cellWeight);

        llContainer.setLayoutParams(layoutParams);
        llContainer.setGravity(cellGravity);
        llContainer.setOrientation(LinearLayout.VERTICAL);

        // The cast requires a TeamTableRowParams at this row index; any other type throws a
        // ClassCastException, and a missing index throws an IndexOutOfBoundsException.
        TeamTableRowParams rowParams = (TeamTableRowParams) mParams.getTableRowParams().get(rowIndex);

        TextView tvSeason = new TextView(mContext);
        String season = rowParams.getSeasonName();
        tvSeason.setText(season);
        llContainer.addView(tvSeason);

        LinearLayout llTeamContainer = new LinearLayout(mContext);
        llTeamContainer.setGravity(Gravity.CENTER_VERTICAL);

        int flagId = rowParams.getFlagId();
        // The flag id is looked up in the CountryFlags map, with R.drawable.flag_0 passed as the
        // default argument.
        int flagResId = CountryFlags.getFlags().get(flagId, R.drawable.flag_0);
        ImageView ivFlag = new ImageView(mContext);
        ivFlag.setImageResource(flagResId);
        // setPadding takes pixels, so this puts 10 px between the flag and the team name.
        ivFlag.setPadding(0, 0, 10, 0);

        llTeamContainer.addView(ivFlag);

        TextView tvTeam = new TextView(mContext);
        String team = rowParams.getTeamName();
        tvTeam.setText(team);
        // A null typeface with Typeface.BOLD gives the default font family in bold.
        tvTeam.setTypeface(null, Typeface.BOLD);
        llTeamContainer.addView(tvTeam);
        llContainer.addView(llTeamContainer);

        TextView tvTournament = new TextView(mContext);
        String tournament = rowParams.getTournamentName();
        tvTournament.setText(tournament);
        tvTournament.setTextColor(mContext.getResources().getColor(R.color.StatisticsValueNull));
        llContainer.addView(tvTournament);

        // The container is attached only after all its children are built, so the row gets the
        // finished cell in one call.
        llParentToAddCell.addView(llContainer);
    }
}
