/*
 * Loads tournament statistics in the background and flattens them into one list of StatsData rows.
 * All scorer rows come first, then foul rows, then assist rows, each in the order the API returns
 * them. getStatsData fills the shared player fields of a row, and each caller adds the numbers for
 * its type. When no row results at all, null is returned instead of an empty list.
 */
package ru.pelrorex.task;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import ru.dornevia.nice.utils.NiceTextUtils;
import ru.pelrorex.Flags;
import ru.pelrorex.api.Api;
import ru.pelrorex.api.team.object.CountryFlag;
import ru.pelrorex.api.team.object.PlayerInfoData;
import ru.pelrorex.api.tournament.object.TournamentStatisticsData;
import ru.pelrorex.api.tournament.object.TournamentStatisticsItemData;
import ru.pelrorex.api.tournament.params.TournamentParams;
import ru.pelrorex.common.SportsManager;
import ru.pelrorex.common.task.BaseLoadingTask;
import ru.pelrorex.model.StatsData;

public class FetchStatisticsTask extends BaseLoadingTask<Void, Void, List<StatsData>> {

	private final TournamentParams mParams;
	private final Context mContext = SportsManager.getInstance().getApplicationContext();

	public FetchStatisticsTask(final TournamentParams params, final OnLoadingDoneListener<List<StatsData>> listener) {
		super(listener);
		mParams = params;
	}

	@Override
	protected List<StatsData> doInBackground(final Void... params) {
		List<StatsData> items = new ArrayList<>();
		// This call runs synchronously on the background thread of doInBackground.
		TournamentStatisticsData stats = Api.getTournamentApi().getTournamentStatistics(mParams);

		getGoals(items, stats.getBombardier());
		getFouls(items, stats.getViolation());
		getAssists(items, stats.getGoalPasses());

		// For example, if all three lists are null or empty, items stays empty and null is
		// returned.
		if (items.size() == 0) {
			items = null;
		}

		return items;
	}

	private void getGoals(final List<StatsData> items, final List<TournamentStatisticsItemData> bombardier) {
		// A null or empty list adds nothing, and the same holds in getFouls and getAssists.
		if (bombardier != null && bombardier.size() != 0) {
			for (TournamentStatisticsItemData data : bombardier) {
				StatsData item = getStatsData(StatsData.Type.GOALS, data);
				item.setValueCount(data.getGoals());
				items.add(item);
			}
		}
	}

	private void getFouls(final List<StatsData> items, final List<TournamentStatisticsItemData> violation) {
		if (violation != null && violation.size() != 0) {
			for (TournamentStatisticsItemData data : violation) {
				// Foul rows carry red and yellow card counts and no value count.
				StatsData item = getStatsData(StatsData.Type.FOALS, data);
				item.setRedCards(data.getRedCards());
				item.setYellowCards(data.getYellowCards());
				items.add(item);
			}
		}
	}

	private void getAssists(final List<StatsData> items, final List<TournamentStatisticsItemData> goalPasses) {
		if (goalPasses != null && goalPasses.size() != 0) {
			for (TournamentStatisticsItemData data : goalPasses) {
				StatsData item = getStatsData(StatsData.Type.ASSISTS, data);
				item.setValueCount(data.getGoalPasses());
				items.add(item);
			}
		}
	}

	private StatsData getStatsData(final StatsData.Type type, final TournamentStatisticsItemData data) {
		StatsData item = new StatsData();
		item.setType(type);

		PlayerInfoData player = data.getPlayer();
		item.setPlayerName(player.getName());
		item.setPlayerTag(player.getTagId());
		item.setTeamName(player.getTeamName());

		// Each flag is inserted at the start of the current text, so the last flag ends up first:
		// flags [A, B] give "B A name". With no flag list, the formatted text stays unset. An
		// empty list gives the plain name.
		if (player.getFlag() != null) {
			CharSequence newText = player.getName();

			for (CountryFlag flag : player.getFlag()) {
				newText = NiceTextUtils.addImageAtTheBeginning(mContext, Flags.getFlagResourceById(flag.getFlagId()), newText);
			}

			item.setTextFormatted(newText);
		}
		return item;
	}
}
