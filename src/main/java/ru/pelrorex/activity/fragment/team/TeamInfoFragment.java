/*
 * Shows one of three pages of a team profile, chosen by the mode stored in the fragment arguments.
 * Both loadData, which makes blocking API requests, and fillAdapter, which builds the list
 * content, switch on that same mode. As a result Data only has the fields for the current mode
 * filled in. The info page lists club details and a squad whose rows open player profiles. The
 * statistics page builds a field-player table and a goalkeeper table with a shared legend, and
 * their rows also open player profiles. The calendar page adds a CalendarAdapter, and tapping a
 * match opens the match screen.
 */
package ru.pelrorex.activity.fragment.team;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.commonsware.cwac.merge.MergeAdapter;

import java.util.ArrayList;
import java.util.List;

import ru.pelrorex.R;
import ru.pelrorex.activity.fragment.base.BaseProfileInfoFragment;
import ru.pelrorex.activity.fragment.base.ProfileActivity;
import ru.pelrorex.activity.fragment.base.StatisticsTableBuilder;
import ru.pelrorex.activity.fragment.calendar.BaseCalendarFragment;
import ru.pelrorex.adapter.next.CalendarAdapter;
import ru.pelrorex.api.Api;
import ru.pelrorex.api.BaseParams;
import ru.pelrorex.api.calendar.CalendarApi;
import ru.pelrorex.api.team.object.CommonData;
import ru.pelrorex.api.team.object.CountryFlag;
import ru.pelrorex.api.team.object.LineupPlayerData;
import ru.pelrorex.api.team.object.PlayerInfoData;
import ru.pelrorex.api.team.object.StatSummaryData;
import ru.pelrorex.api.team.object.TeamInfoData;
import ru.pelrorex.api.team.object.TeamStatisticsData;
import ru.pelrorex.api.team.params.TeamAndPlayerParams;
import ru.pelrorex.api.team.params.TeamAndPlayerStatisticsParams;
import ru.pelrorex.api.tournament.object.MatchData;
import ru.pelrorex.api.tournament.object.SeasonData;
import ru.pelrorex.common.MatchHelper;
import ru.pelrorex.common.objects.SectionAdapterItem;
import ru.pelrorex.utils.CommonUtils;
import ru.pelrorex.utils.ViewUtils;
import ru.pelrorex.views.tables.BaseTableView;
import ru.pelrorex.views.tables.params.BaseTableRowParams;
import ru.pelrorex.views.tables.params.PlayerTableRowParams;
import ru.pelrorex.views.tables.team.TeamStatisticsTableView;

/**
 * One page of a team profile: the club and its squad, the players' statistics of the current
 * season, or the team's calendar. A player row opens that player's profile, a match opens the
 * match screen.
 */
public class TeamInfoFragment extends BaseProfileInfoFragment<TeamInfoFragment.Data> {
    /**
     * Page modes passed to newInstance. Any value other than MODE_INFO or MODE_STATISTICS falls
     * through to the calendar branch.
     */
    public static final int MODE_INFO = 0;
    public static final int MODE_STATISTICS = 1;
    public static final int MODE_CALENDAR = 2;
    private static final String ARG_MODE = "arg_mode";
    /**
     * Thirteen column headers. addRow and setSummary must pass exactly one value per column, in
     * this order.
     */
    private static final String[] STATISTICS_COLUMNS = {"Игрок", "М", "Мин", "З", "ВнЗ", "Г", "Пен", "П", "Г+П", "ЖК", "КК", "Проп", "ПрПен"};
    /**
     * Portrait keeps Игрок, М, Г, П and Проп.
     */
    private static final int[] STATISTICS_PORTRAIT_COLUMNS = {0, 1, 5, 7, 11};

    /**
     * Per-mode results: info and lineup for MODE_INFO, season and statistics for MODE_STATISTICS,
     * and matches plus an optional season for the calendar.
     */
    static class Data {
        private TeamInfoData info;
        private List<LineupPlayerData> lineup;
        private SeasonData season;
        private TeamStatisticsData statistics;
        private List<SectionAdapterItem<MatchData>> matches;
    }

    /**
     * Shared by both statistics tables. The cast holds because addTable only adds
     * PlayerTableRowParams rows.
     */
    private final BaseTableView.OnBaseTableRowClickListener mOnPlayerClickListener = new BaseTableView.OnBaseTableRowClickListener() {
        @Override
        public <T extends BaseTableRowParams> void onBaseTableRowClick(T params) {
            PlayerTableRowParams player = (PlayerTableRowParams) params;
            openPlayer(player.getPlayerTag(), player.getPlayerId(), player.getPlayerName());
        }
    };

    /**
     * The mode is stored next to the base arguments, so getMode can read it back on every call.
     */
    public static TeamInfoFragment newInstance(String title, int headerHeight, int tabsHeight, int mode) {
        Bundle args = makeArguments(title, headerHeight, tabsHeight);
        args.putInt(ARG_MODE, mode);
        TeamInfoFragment fragment = new TeamInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reads the mode from the arguments. If ARG_MODE was never set, Bundle.getInt returns 0, which
     * is MODE_INFO.
     */
    private int getMode() {
        return getArguments().getInt(ARG_MODE);
    }

    /**
     * Tells the base class that only the statistics page holds a statistics table.
     */
    @Override
    protected boolean hasStatisticsTable() {
        return getMode() == MODE_STATISTICS;
    }

    @Override
    protected Data loadData(String tagId) {
        Data data = new Data();
        TeamAndPlayerParams params = new TeamAndPlayerParams();
        params.setTag(tagId);
        switch (getMode()) {
            case MODE_INFO:
                data.info = Api.getTeamApi().getTeamInfo(params);
                // With no team info the page has nothing to show, so null is returned before the
                // lineup is requested.
                if (data.info == null) {
                    return null;
                }
                data.lineup = Api.getTeamApi().getLineup(params);
                break;
            case MODE_STATISTICS:
                // The first season is the current one.
                List<SeasonData> seasons = Api.getTeamApi().getTeamStatisticsSeasons(params);
                // Without a season there is no season or tournament id to ask for statistics with,
                // so the whole page load returns null. That is what lets fillAdapter use
                // data.season and data.statistics without checks.
                if (seasons.isEmpty()) {
                    return null;
                }
                data.season = seasons.get(0);
                TeamAndPlayerStatisticsParams statisticsParams = new TeamAndPlayerStatisticsParams();
                statisticsParams.setTag(tagId);
                statisticsParams.setSeasonId(data.season.getId());
                statisticsParams.setTournamentId(data.season.getTournamentId());
                data.statistics = Api.getTeamApi().getTeamStatisticsInfo(statisticsParams);
                break;
            default:
                // The calendar request takes BaseParams rather than the team params. Its season id
                // is set as a string.
                BaseParams calendarParams = new BaseParams();
                calendarParams.setTag(tagId);
                // The first season is the current one; without seasons every match is shown.
                List<SeasonData> calendarSeasons = Api.getTeamApi().getTeamCalendarSeasons(params);
                if (!calendarSeasons.isEmpty()) {
                    data.season = calendarSeasons.get(0);
                    calendarParams.setSeasonId(String.valueOf(data.season.getId()));
                }
                data.matches = new ArrayList<SectionAdapterItem<MatchData>>();
                // Every match is wrapped as a section adapter item because CalendarAdapter takes
                // that item type.
                for (MatchData match : CalendarApi.getTeamMatches(calendarParams)) {
                    data.matches.add(SectionAdapterItem.newItem(match));
                }
                break;
        }
        return data;
    }

    @Override
    protected void fillAdapter(MergeAdapter adapter, Data data) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        switch (getMode()) {
            case MODE_INFO:
                fillInfo(adapter, inflater, data);
                break;
            case MODE_STATISTICS:
                // Both data.season and data.statistics are non-null here, because loadData
                // returned null in this mode otherwise. Each addTable call skips a group that has
                // no players.
                addSection(adapter, inflater, data.season.getName());
                addTable(adapter, data.statistics.getPlayersTableName(), data.statistics.getPlayers(), data.statistics.getPlayersAllStat());
                addTable(adapter, data.statistics.getGoalkeepersTableName(), data.statistics.getGoalkeepers(), data.statistics.getGoalkeepersAllStat());
                ViewUtils.addTableLegend(CommonUtils.showInLandscapeMode(getActivity())
                        ? TeamStatisticsTableView.FOOTBALL_LANDSCAPE_LEGEND : TeamStatisticsTableView.FOOTBALL_PORTRAIT_LEGEND, adapter, getActivity());
                break;
            default:
                // The season header is optional, since the calendar can be loaded without a
                // season.
                if (data.season != null) {
                    addSection(adapter, inflater, data.season.getName());
                }
                // Followed matches are marked on the items before they are handed to the adapter.
                BaseCalendarFragment.markFollowedMatches(getActivity(), data.matches);
                CalendarAdapter calendar = new CalendarAdapter(getActivity(), BaseCalendarFragment.MATCH_MENU_CLICK_LISTENER);
                calendar.setItems(data.matches);
                adapter.addAdapter(calendar);
                // The listener is set on the whole list view. parent.getItemAtPosition covers
                // every row of the merge adapter, so only positions that toMatch turns into a
                // match open the match screen.
                getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        MatchData match = BaseCalendarFragment.toMatch(parent.getItemAtPosition(position));
                        if (match != null) {
                            startActivity(MatchHelper.getMatchInfoIntent(getActivity(), match.getId(),
                                    match.getCommand1().getName(), match.getCommand2().getName(), match.getCategoryId()));
                        }
                    }
                });
                break;
        }
    }

    /**
     * Fills the info page. Zero or null values are passed as null so that each row is treated as
     * empty. The lineup section is added only when the lineup has players.
     */
    private void fillInfo(MergeAdapter adapter, LayoutInflater inflater, Data data) {
        TeamInfoData info = data.info;
        addSection(adapter, inflater, getString(R.string.team_info_club));
        addInfoRow(adapter, inflater, getString(R.string.team_info_city), info.getCity());
        // A founding year of 0 counts as unknown.
        addInfoRow(adapter, inflater, getString(R.string.team_info_founded), info.getBasisYear() == 0 ? null : String.valueOf(info.getBasisYear()));
        addInfoRow(adapter, inflater, getString(R.string.team_info_stadium), info.getStadium() == null ? null : info.getStadium().getName());
        // Trainer names are joined with ", " by names().
        addInfoRow(adapter, inflater, getString(R.string.team_info_trainers), names(info.getTrainers()));
        addInfoRow(adapter, inflater, getString(R.string.team_info_address), info.getAddress());
        addInfoRow(adapter, inflater, getString(R.string.team_info_phone), info.getPhone());
        addInfoRow(adapter, inflater, getString(R.string.team_info_site), info.getSite());
        // In MODE_INFO, loadData assigns lineup before this method runs, so the list is
        // dereferenced directly.
        if (data.lineup.isEmpty()) {
            return;
        }
        addSection(adapter, inflater, getString(R.string.team_info_lineup));
        for (final LineupPlayerData player : data.lineup) {
            // The row label is the player's position and the value is "number. name", for example
            // "9. …". The final loop variable lets the click listener open this row's player.
            View row = addInfoRow(adapter, inflater, player.getAmplua(), player.getNumber() + ". " + player.getName());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPlayer(player.getTagId(), player.getId(), player.getName());
                }
            });
        }
    }

    /**
     * Builds one player statistics table and adds it to the merge adapter. It does nothing when
     * the group is null or empty.
     */
    private void addTable(MergeAdapter adapter, String name, List<PlayerInfoData> players, StatSummaryData summary) {
        if (players == null || players.isEmpty()) {
            return;
        }
        StatisticsTableBuilder builder = new StatisticsTableBuilder(getActivity(), name, STATISTICS_COLUMNS, null, STATISTICS_PORTRAIT_COLUMNS);
        for (PlayerInfoData player : players) {
            PlayerTableRowParams row = new PlayerTableRowParams();
            row.setPlayerId(player.getId());
            row.setPlayerTag(player.getTagId());
            row.setPlayerName(player.getName());
            // A missing flag list is replaced by an empty one, so the row params never hold null
            // flags.
            row.setPlayerFlags(player.getFlag() == null ? new ArrayList<CountryFlag>() : player.getFlag());
            // The player name fills the Игрок column, and the twelve statistics follow in
            // STATISTICS_COLUMNS order.
            builder.addRow(row, player.getName(), player.getMatches(), player.getMinutes(), player.getWasReplaced(),
                    player.getReplaced(), player.getGoals(), player.getPenalty(), player.getGoalPasses(), player.getGoalAndPass(),
                    player.getYellowCards(), player.getRedCards(), player.getConcededGoals(), player.getConcededPenalty());
        }
        if (summary != null) {
            // The totals label takes the Игрок column, and twelve totals follow in the same order
            // as the player rows.
            builder.setSummary(getString(R.string.statistics_total), summary.getMatches(), summary.getMinutes(), summary.getWasReplaced(),
                    summary.getReplaced(), summary.getGoals(), summary.getPenalty(), summary.getGoalPasses(), summary.getGoalAndPass(),
                    summary.getYellowCards(), summary.getRedCards(), summary.getConcededGoals(), summary.getConcededPenalty());
        }
        TeamStatisticsTableView table = builder.build(new TeamStatisticsTableView(getActivity()));
        table.setOnBaseTableRowClickListener(mOnPlayerClickListener);
        adapter.addView(table);
    }

    /**
     * The profile intent takes the tag and the player id as strings.
     */
    private void openPlayer(int tagId, int playerId, String name) {
        startActivity(ProfileActivity.getPlayerIntent(getActivity(), String.valueOf(tagId), String.valueOf(playerId), name));
    }

    /**
     * Joins item names with ", ". The separator is only added once the builder already holds text.
     * A null list gives null, an empty list gives "", and names A and B give "A, B".
     */
    private static String names(List<CommonData> items) {
        if (items == null) {
            return null;
        }
        StringBuilder names = new StringBuilder();
        for (CommonData item : items) {
            names.append(names.length() == 0 ? "" : ", ").append(item.getName());
        }
        return names.toString();
    }
}
