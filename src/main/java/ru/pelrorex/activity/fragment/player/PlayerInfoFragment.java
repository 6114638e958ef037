/*
 * Builds a player's profile page in two steps, both driven by BaseProfileInfoFragment. First
 * loadData makes blocking team API requests for the player's info, the first season returned, that
 * season's match statistics and the career. Then fillAdapter turns the resulting Data into list
 * content: a personal-details section, then a per-match table and a per-season career table. Each
 * table is followed by a legend that matches the screen orientation. loadData returns null when
 * the player info is missing, and in that case no further requests are made.
 */
package ru.pelrorex.activity.fragment.player;

import android.os.Bundle;
import android.view.LayoutInflater;

import com.commonsware.cwac.merge.MergeAdapter;

import java.util.Calendar;
import java.util.List;

import ru.pelrorex.R;
import ru.pelrorex.activity.fragment.base.BaseProfileInfoFragment;
import ru.pelrorex.activity.fragment.base.StatisticsTableBuilder;
import ru.pelrorex.api.Api;
import ru.pelrorex.api.team.object.PlayerCareerData;
import ru.pelrorex.api.team.object.PlayerCareerSeasonsData;
import ru.pelrorex.api.team.object.PlayerInfoData;
import ru.pelrorex.api.team.object.PlayerStatisticsData;
import ru.pelrorex.api.team.object.PlayerStatisticsMatchData;
import ru.pelrorex.api.team.object.StatSummaryData;
import ru.pelrorex.api.team.params.TeamAndPlayerParams;
import ru.pelrorex.api.team.params.TeamAndPlayerStatisticsParams;
import ru.pelrorex.api.tournament.object.SeasonData;
import ru.pelrorex.utils.CommonUtils;
import ru.pelrorex.utils.TimeUtils;
import ru.pelrorex.utils.ViewUtils;
import ru.pelrorex.views.tables.params.MatchTableRowParams;
import ru.pelrorex.views.tables.params.TeamTableRowParams;
import ru.pelrorex.views.tables.player.career.PlayerCareerTableView;
import ru.pelrorex.views.tables.player.statistics.PlayerStatisticsTableView;

/**
 * Player profile page: personal details, the player's matches of the current season and his
 * career by season.
 */
public class PlayerInfoFragment extends BaseProfileInfoFragment<PlayerInfoFragment.Data> {
    /**
     * Column headers of the per-match table, in the order that addRow and setSummary expect their
     * values.
     */
    private static final String[] MATCH_COLUMNS = {"Матч", "В", "У", "Мин", "Г", "Пен", "П", "Г+П", "ЖК", "КК", "ЖК/КК"};
    /**
     * Positions in MATCH_COLUMNS shown in landscape: the first ten columns, without the combined
     * ЖК/КК column at position 10.
     */
    private static final int[] MATCH_LANDSCAPE_COLUMNS = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9};
    /**
     * Portrait keeps only Матч, ЖК/КК, Мин, Г and П, in that order, so the two card columns fold
     * into the single combined one.
     */
    private static final int[] MATCH_PORTRAIT_COLUMNS = {0, 10, 3, 4, 6};
    private static final String[] CAREER_COLUMNS = {"Сезон", "М", "Г", "П", "Г+П", "ЖК", "КК"};
    /**
     * Portrait keeps Сезон, М, Г and П. No landscape set is given for the career table, so null is
     * passed to the builder for it.
     */
    private static final int[] CAREER_PORTRAIT_COLUMNS = {0, 1, 2, 3};

    /**
     * Holds the results of loadData for fillAdapter. season and statistics stay null when the
     * player has no statistics seasons; statistics is only requested after season is set.
     */
    static class Data {
        private PlayerInfoData info;
        private SeasonData season;
        private PlayerStatisticsData statistics;
        private PlayerCareerData career;
    }

    /**
     * Puts the title and the header and tab heights into the arguments bundle that the base class
     * reads.
     */
    public static PlayerInfoFragment newInstance(String title, int headerHeight, int tabsHeight) {
        Bundle args = makeArguments(title, headerHeight, tabsHeight);
        PlayerInfoFragment fragment = new PlayerInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Data loadData(String tagId) {
        Data data = new Data();
        TeamAndPlayerParams params = new TeamAndPlayerParams();
        params.setTag(tagId);
        params.setPlayer(getSimpleId());
        data.info = Api.getTeamApi().getPlayerInfo(params);
        // Without the basic info the page has nothing to show, so the method stops before making
        // the other requests.
        if (data.info == null) {
            return null;
        }
        // The first season is the current one.
        List<SeasonData> seasons = Api.getTeamApi().getPlayerStatisticsSeasons(params);
        // The match statistics depend on a season id and a tournament id, so they are only
        // requested when at least one season came back. Otherwise statistics stays null and the
        // match table is skipped.
        if (!seasons.isEmpty()) {
            data.season = seasons.get(0);
            TeamAndPlayerStatisticsParams statisticsParams = new TeamAndPlayerStatisticsParams();
            statisticsParams.setTag(tagId);
            statisticsParams.setPlayer(getSimpleId());
            statisticsParams.setSeasonId(data.season.getId());
            statisticsParams.setTournamentId(data.season.getTournamentId());
            data.statistics = Api.getTeamApi().getPlayerStatisticsInfo(statisticsParams);
        }
        // The career request reuses the same tag and player params as the info request. It does
        // not depend on the season.
        data.career = Api.getTeamApi().getPlayerCareer(params);
        return data;
    }

    @Override
    protected void fillAdapter(MergeAdapter adapter, Data data) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        PlayerInfoData info = data.info;
        addSection(adapter, inflater, getString(R.string.player_info));
        // A missing birth date drops the whole row. Otherwise the row reads as the formatted date
        // followed by the age in years and the age word, for example "… (25 …)".
        Calendar birthDate = info.getBirthDateCalendar();
        if (birthDate != null) {
            int age = TimeUtils.getYearsPassed(birthDate.getTimeInMillis());
            addInfoRow(adapter, inflater, getString(R.string.player_info_birth_date),
                    TimeUtils.getPlayerFormattedBirthDate(birthDate.getTimeInMillis()) + " (" + age + " " + CommonUtils.getCorrectAgeString(age) + ")");
        }
        addInfoRow(adapter, inflater, getString(R.string.player_info_birth_country), info.getBirthCountry());
        addInfoRow(adapter, inflater, getString(R.string.player_info_team), info.getTeamName());
        addInfoRow(adapter, inflater, getString(R.string.player_info_amplua), info.getAmplua());
        // A shirt number of 0 is treated as no number and passed as null.
        addInfoRow(adapter, inflater, getString(R.string.player_info_number), info.getNumber() == 0 ? null : String.valueOf(info.getNumber()));
        addInfoRow(adapter, inflater, getString(R.string.player_info_height), info.getHeight());
        addInfoRow(adapter, inflater, getString(R.string.player_info_weight), info.getWeight());

        // Read once so that both tables below use legends for the same orientation.
        boolean landscape = CommonUtils.showInLandscapeMode(getActivity());
        // The match table is built only when there is at least one match. data.season is non-null
        // here, because statistics is only loaded after a season is found.
        if (data.statistics != null && data.statistics.getMatches() != null && !data.statistics.getMatches().isEmpty()) {
            StatisticsTableBuilder builder = new StatisticsTableBuilder(getActivity(), data.season.getName(),
                    MATCH_COLUMNS, MATCH_LANDSCAPE_COLUMNS, MATCH_PORTRAIT_COLUMNS);
            for (PlayerStatisticsMatchData match : data.statistics.getMatches()) {
                MatchTableRowParams row = new MatchTableRowParams();
                row.setTournamentName(match.getTournamentName());
                row.setFirstTeamName(match.getFirstTeamName());
                row.setSecondTeamName(match.getSecondTeamName());
                row.setMatchDate(match.getDate());
                // The values follow MATCH_COLUMNS. The Матч cell gets null, since the match is
                // described by the row params. В and У take the minute started and the minute
                // finished. The last cell joins the cards, so 2 yellow and 0 red give "2/0".
                builder.addRow(row, null, match.getMinuteStarted(), match.getMinuteFinished(), match.getMinutes(), match.getGoals(),
                        match.getPenalty(), match.getGoalPasses(), match.getGoalAndPass(), match.getYellowCards(), match.getRedCards(),
                        match.getYellowCards() + "/" + match.getRedCards());
            }
            // The totals row is optional. Its label fills the Матч column, and the В and У columns
            // stay null because minutes in and out have no total.
            StatSummaryData all = data.statistics.getAllStat();
            if (all != null) {
                builder.setSummary(getString(R.string.statistics_total), null, null, all.getMinutes(), all.getGoals(), all.getPenalty(),
                        all.getGoalPasses(), all.getGoalAndPass(), all.getYellowCards(), all.getRedCards(),
                        all.getYellowCards() + "/" + all.getRedCards());
            }
            // The table is added as a single view to the merge adapter, and its legend comes after
            // it.
            adapter.addView(builder.build(new PlayerStatisticsTableView(getActivity())));
            ViewUtils.addTableLegend(landscape ? PlayerStatisticsTableView.FOOTBALL_LANDSCAPE_LEGEND
                    : PlayerStatisticsTableView.FOOTBALL_PORTRAIT_LEGEND, adapter, getActivity());
        }

        // data.career is dereferenced without a check, and the career table is skipped only when
        // its season list is null or empty.
        if (data.career.getSeasons() != null && !data.career.getSeasons().isEmpty()) {
            StatisticsTableBuilder builder = new StatisticsTableBuilder(getActivity(), getString(R.string.player_career),
                    CAREER_COLUMNS, null, CAREER_PORTRAIT_COLUMNS);
            for (PlayerCareerSeasonsData season : data.career.getSeasons()) {
                TeamTableRowParams row = new TeamTableRowParams();
                row.setSeasonName(season.getName());
                row.setFlagId(season.getFlagId());
                row.setTeamName(season.getTeamName());
                row.setTournamentName(season.getTournamentName());
                // There are seven values for seven CAREER_COLUMNS. The Сезон cell is null, and the
                // season, flag, team and tournament go through the row params.
                builder.addRow(row, null, season.getMatches(), season.getGoals(), season.getGoalPasses(), season.getGoalAndPass(),
                        season.getYellowCards(), season.getRedCards());
            }
            // Career totals come from getPlayersAllStat. The label takes the Сезон column and six
            // totals follow.
            StatSummaryData all = data.career.getPlayersAllStat();
            if (all != null) {
                builder.setSummary(getString(R.string.statistics_total), all.getMatches(), all.getGoals(), all.getGoalPasses(),
                        all.getGoalAndPass(), all.getYellowCards(), all.getRedCards());
            }
            adapter.addView(builder.build(new PlayerCareerTableView(getActivity())));
            ViewUtils.addTableLegend(landscape ? PlayerCareerTableView.FOOTBALL_LANDSCAPE_LEGEND
                    : PlayerCareerTableView.FOOTBALL_PORTRAIT_LEGEND, adapter, getActivity());
        }
    }
}
