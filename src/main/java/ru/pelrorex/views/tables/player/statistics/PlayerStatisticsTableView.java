/*
 * Renders a match-by-match statistics table for one player. Cell 0 of each row becomes a stacked
 * block: tournament name, a bold "first - second" team pair and a grey match date, all read from
 * that row's MatchTableRowParams. Every other cell is handed to the inherited addCellToRow. The
 * four legend constants are abbreviation keys for the football and hockey columns in portrait and
 * landscape layouts.
 */
package ru.pelrorex.views.tables.player.statistics;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.taltetro.android.utils.MyDateUtils;

import ru.pelrorex.R;
import ru.pelrorex.views.tables.BaseTableView;
import ru.pelrorex.views.tables.params.MatchTableRowParams;
import ru.pelrorex.views.tables.params.TableViewCellParams;

public class PlayerStatisticsTableView extends BaseTableView {

	/**
	 * The legend text carries <b> tags, so it only shows the abbreviations in bold where it is
	 * rendered as HTML.
	 */
	public static final String FOOTBALL_PORTRAIT_LEGEND = "<b>ЖК/КК</b> - желтые/красные карточки, <b>Мин</b> - сыграл минут, <b>Г</b> - забил голов, <b>П</b> - сделал голевых передач ";
	
	public static final String FOOTBALL_LANDSCAPE_LEGEND = "<b>В</b> - вышел на поле, <b>У</b> - ушел с поля, <b>Мин</b> - сыграл минут, <b>Г</b> - забил голов, <b>Пен</b> - забил голов с пенальти, <b>П</b> - сделал голевых передач, <b>Г+П</b> - гол плюс пас, <b>ЖК</b> - желтые карточки, <b>КК</b> - красные карточки ";
	
	public static final String HOCKEY_PORTRAIT_LEGEND = "<b>Г</b> - забил голов, <b>П</b> - сделал голевых передач, <b>Мин</b> - время на льду ";
	
	public static final String HOCKEY_LANDSCAPE_LEGEND = "<b>Г</b> - забил голов, <b>П</b> - сделал голевых передач, <b>О</b> - набранные очки (гол + пас), <b>+/-</b> - разница забитых и пропущенных в то время, когда игрок находился на льду, <b>ШВ</b> - штрафное время (мин.), <b>Мин</b> - время на льду ";
	
	public PlayerStatisticsTableView(Context context) {
		super(context);
	}
	
	@Override
	protected void addCellToTableRow(int rowIndex, int cellIndex,
			TableViewCellParams cellParams, LinearLayout llRow) {
		// Only column 0 is custom-built here; any other index, including one the table has no
		// column for, falls through to the base cell builder.
		switch (cellIndex) {
		case 0:
			addFirstCellToTableRow(rowIndex, cellParams, llRow);
			break;
		default:
			addCellToRow(rowIndex, cellIndex, cellParams, llRow);
			break;
		}
	}
	
	private void addFirstCellToTableRow(int rowIndex, TableViewCellParams params, LinearLayout llRow) {
		
		LinearLayout llContainer = new LinearLayout(this.mContext);
		
		int cellGravity = params.getGravity();
		float cellWeight = params.getWeight();
		
		// A width of 0 with a weight lets the parent LinearLayout share the row by weight ratio,
		// so this block stays aligned with the same column in other rows.
		LinearLayout.LayoutParams containerLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, cellWeight);
		llContainer.setLayoutParams(containerLayoutParams);
		llContainer.setGravity(cellGravity);
		llContainer.setOrientation(LinearLayout.VERTICAL);
		
		// The row is looked up by rowIndex, so the row list must hold a MatchTableRowParams at
		// every index this view draws, or the cast throws ClassCastException.
		MatchTableRowParams rowParams = (MatchTableRowParams) mParams.getTableRowParams().get(rowIndex);
		
		TextView tvTournament = new TextView(this.mContext);
		String tournament = rowParams.getTournamentName();
		tvTournament.setText(tournament);
		
		TextView tvTeams = new TextView(this.mContext);
		String teams = rowParams.getFirstTeamName() + " - " + rowParams.getSecondTeamName();
		tvTeams.setText(teams);
		tvTeams.setTypeface(null, Typeface.BOLD);
		
		TextView tvDate = new TextView(this.mContext);
		// The match date is in seconds, and multiplying by 1000L turns it into milliseconds as a
		// long, e.g. 1700000000 becomes 1700000000000 without int overflow.
		String date = MyDateUtils.formatTimestamp("dd MMM yyyy", rowParams.getMatchDate() * 1000L);
		tvDate.setText(date);
		tvDate.setTextColor(this.mContext.getResources().getColor(R.color.StatisticsValueNull));
		
		// The order of the addView calls sets the top-to-bottom order in the vertical container:
		// tournament, teams, date.
		llContainer.addView(tvTournament);
		llContainer.addView(tvTeams);
		llContainer.addView(tvDate);
		
		llRow.addView(llContainer);
		
	}
	
}
