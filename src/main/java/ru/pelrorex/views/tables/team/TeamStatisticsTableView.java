/*
 * Renders a team statistics table with one row per player. Cell 0 of each row holds one flag image
 * per entry in the row's PlayerTableRowParams flag list, falling back to a single flag_0 image
 * when the list is empty, followed by the cell text. Other cells go to the inherited addCellToRow.
 * The onPreCreate and onPostCreate hooks set up and release the shared CountryFlags table that the
 * flag lookup reads. Four constants hold HTML-tagged column legends.
 */
package ru.pelrorex.views.tables.team;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.pelrorex.R;
import ru.pelrorex.api.CountryFlags;
import ru.pelrorex.views.tables.BaseTableView;
import ru.pelrorex.views.tables.params.PlayerTableRowParams;
import ru.pelrorex.views.tables.params.TableViewCellParams;

public class TeamStatisticsTableView extends BaseTableView {

	public static final String FOOTBALL_PORTRAIT_LEGEND = "<b>М</b> - сыграл матчей, <b>Г</b> - забил голов, <b>П</b> - сделал голевых передач, <b>Проп</b> - пропущенные голы";
	
	public static final String FOOTBALL_LANDSCAPE_LEGEND = "<b>М</b> - сыграл матчей, <b>Мин</b> - сыграл минут, <b>З</b> - был заменен, <b>ВнЗ</b> - вышел на замену, <b>Г</b> - забил голов, <b>Пен</b> - забил голов с пенальти, <b>П</b> - сделал голевых передач, <b>Г+П</b> - гол плюс пас, <b>ЖК</b> - желтые карточки, <b>КК</b> - красные карточки, <b>Проп</b> - пропущенные голы, <b>ПрПен</b> - пропущенные голы с пенальти ";
	
	public static final String HOCKEY_PORTRAIT_LEGEND = "<b>М</b> - сыграл матчей, <b>Г</b> - забил голов, <b>П</b> - сделал голевых передач, <b>ПропСред</b> - среднее количество пропущенных голов, <b>СМ</b> - количество сухих матчей ";
	
	public static final String HOCKEY_LANDSCAPE_LEGEND = "<b>М</b> - сыграл матчей, <b>Г</b> - забил голов, <b>П</b> - сделал голевых передач, <b>О</b> - набранные очки (гол + пас), <b>+/-</b> - разница забитых и пропущенных в то время, когда игрок находился на льду, <b>Шв</b> - штрафное время (мин.), <b>Мин</b> - среднее время на льду, <b>Бр</b> - броски в створ ворот, <b>ОБ</b> - отраженные броски, <b>%ОБ</b> - процент отраженных бросков, <b>ПропСред</b> - среднее количество пропущенных голов, <b>СМ</b> - количество сухих матчей ";
	
	public TeamStatisticsTableView(Context context) {
		super(context);
	}

	@Override
	protected void onPreCreate() {
		// addFirstCellToTableRow reads CountryFlags.getFlags(), so rows must be built after this
		// call and before eraseReferences runs.
		CountryFlags.initReferences();
	}
	
	@Override
	protected void onPostCreate() {
		// This releases the shared flag references, so any later flag lookup needs initReferences
		// to be called again first.
		CountryFlags.eraseReferences();
	}
	
	@Override
	protected void addCellToTableRow(int rowIndex, int cellIndex,
			TableViewCellParams cellParams, LinearLayout llRow) {
		// Column 0 gets the flags-plus-text block; every other index uses the base cell builder.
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
		int cellStyle = params.getStyle();
		
		// A width of 0 with a weight makes the parent row size this column by weight ratio,
		// keeping it aligned with the cells below it.
		LinearLayout.LayoutParams containerLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, cellWeight);
		llContainer.setLayoutParams(containerLayoutParams);
		llContainer.setGravity(cellGravity);
		
		// Every row in this table must carry PlayerTableRowParams, or the cast below throws
		// ClassCastException.
		PlayerTableRowParams rowParams = (PlayerTableRowParams) mParams.getTableRowParams().get(rowIndex);
		
		// An empty flag list still yields one flag_0 image, so every name cell keeps a leading
		// image. A player with two flag entries gets two images side by side in list order, since
		// the container keeps LinearLayout's default horizontal orientation.
		if (rowParams.getPlayerFlags().size() > 0) {
			for (int i=0; i<rowParams.getPlayerFlags().size(); i++) {
				int flagId = rowParams.getPlayerFlags().get(i).getFlagId();
				// flag_0 is passed as the fallback resource, so a flagId with no entry in the
				// table still produces an image.
				int resourceId = CountryFlags.getFlags().get(flagId, R.drawable.flag_0);
				addFlagToContainer(llContainer, resourceId);
			}			
		} else {
			addFlagToContainer(llContainer, R.drawable.flag_0);
		}
			
		TextView tvText = new TextView(this.mContext);
		String text = params.getText();
		tvText.setText(text);
		// Text that isZeroValue judges zero is drawn in the null-value color; anything else is
		// drawn in the normal value color.
		tvText.setTextColor(isZeroValue(text) ? this.valueNullColor : this.valueColor);
		// getStyle() is applied as a Typeface style constant, for example Typeface.BOLD.
		tvText.setTypeface(null, cellStyle);
		
		llContainer.addView(tvText);
		llRow.addView(llContainer);
		
	}
	
	private void addFlagToContainer(LinearLayout llContainer, int resourceId) {
		ImageView ivFlag = new ImageView(this.mContext);
		ivFlag.setImageResource(resourceId);
		// Ten pixels of right padding separate each flag from the next flag or from the text.
		ivFlag.setPadding(0, 0, 10, 0);
		llContainer.addView(ivFlag);
	}
	
}
