/*
 * Shows one fixed tournament, DEFINED.TEMPLATE_TOURNAMENT_ID, in a ListView with a header view and
 * a seasons spinner pinned above the content. loadTournament fetches the short info, the seasons
 * and the standings in the background. It then fills the spinner, whose selection starts
 * FetchStatisticsTask for that season, or for no season when there are none. Only one statistics
 * task is kept at a time, and starting or cancelling one also balances the action-bar progress
 * indicator. Each statistics result rebuilds the whole adapter from the stored standings and the
 * new statistics: first the standings table, then top-player sections grouped by type.
 */
package ru.pelrorex.activity.fragment.tournament;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.commonsware.cwac.merge.MergeAdapter;

import java.util.ArrayList;
import java.util.List;

import ru.pelrorex.R;
import ru.pelrorex.activity.fragment.BaseFragment;
import ru.pelrorex.activity.fragment.base.BaseProfileInfoFragment;
import ru.pelrorex.activity.fragment.base.ProfileActivity;
import ru.pelrorex.activity.fragment.base.StatisticsTableBuilder;
import ru.pelrorex.api.Api;
import ru.pelrorex.api.DEFINED;
import ru.pelrorex.api.tournament.object.SeasonData;
import ru.pelrorex.api.tournament.object.TournamentProfileData;
import ru.pelrorex.api.tournament.object.TournamentProfileTeamData;
import ru.pelrorex.api.tournament.object.TournamentShortData;
import ru.pelrorex.api.tournament.params.BaseTournamentParams;
import ru.pelrorex.api.tournament.params.TournamentParams;
import ru.pelrorex.common.task.BaseLoadingTask;
import ru.pelrorex.model.StatsData;
import ru.pelrorex.task.FetchStatisticsTask;
import ru.pelrorex.ui.view.FoalCardView;
import ru.pelrorex.utils.CommonUtils;
import ru.pelrorex.views.header.TournamentInfoHeaderView;
import ru.pelrorex.views.tables.BaseTableView;
import ru.pelrorex.views.tables.params.BaseTableRowParams;

/**
 * The app's tournament: its header, the standings table and, for the season picked in the
 * spinner, the top scorers, the most booked players and the top assistants. A team row opens the
 * team's profile, a player row the player's.
 */
public class TournamentInfoOldFragment extends BaseFragment {
    /**
     * Standings columns. Мячи is a single "scored-conceded" string rather than a number.
     */
    private static final String[] TABLE_COLUMNS = {"Команда", "И", "В", "Н", "П", "Мячи", "О"};
    /**
     * Portrait drops the Мячи column at position 5.
     */
    private static final int[] TABLE_PORTRAIT_COLUMNS = {0, 1, 2, 3, 4, 6};

    private ListView mListView;
    private TournamentInfoHeaderView mHeaderView;
    private Spinner mSeasonsSpinner;
    /**
     * Standings kept from the tournament load, so showContent can rebuild them after every
     * statistics load.
     */
    private TournamentProfileData mTable;
    private List<StatsData> mStatistics;
    /**
     * The one statistics task in flight, or null. It is cleared when the task finishes or is
     * cancelled.
     */
    private FetchStatisticsTask mStatisticsTask;

    /**
     * Bundles the three tournament requests so they can run in a single background task. Any of
     * the three results can be null.
     */
    private static class Tournament {
        private TournamentShortData info;
        private List<SeasonData> seasons;
        private TournamentProfileData table;
    }

    /**
     * Row params that carry the whole team, so the row click listener can read its tag and name
     * back.
     */
    private static class TeamRowParams extends BaseTableRowParams {
        private final TournamentProfileTeamData team;

        private TeamRowParams(TournamentProfileTeamData team) {
            this.team = team;
        }
    }

    private final BaseTableView.OnBaseTableRowClickListener mOnTeamClickListener = new BaseTableView.OnBaseTableRowClickListener() {
        @Override
        public <T extends BaseTableRowParams> void onBaseTableRowClick(T params) {
            TournamentProfileTeamData team = ((TeamRowParams) params).team;
            startActivity(ProfileActivity.getTeamIntent(getActivity(), String.valueOf(team.getTagId()), team.getName()));
        }
    };

    /**
     * Routes an error to onStatisticsLoaded with null. The progress indicator still goes away, and
     * the standings are still shown without statistics sections.
     */
    private final BaseLoadingTask.OnLoadingDoneListener<List<StatsData>> mStatisticsListener = new BaseLoadingTask.OnLoadingDoneListener<List<StatsData>>() {
        @Override
        public void onSuccess(List<StatsData> result) {
            onStatisticsLoaded(result);
        }

        @Override
        public void onError() {
            onStatisticsLoaded(null);
        }
    };

    /**
     * Only the title resource id goes into the arguments. The tournament itself is always
     * DEFINED.TEMPLATE_TOURNAMENT_ID.
     */
    public static TournamentInfoOldFragment newInstance(int titleResId) {
        Bundle args = new Bundle();
        args.putInt(ARG_TITLE_RES_ID, titleResId);
        TournamentInfoOldFragment fragment = new TournamentInfoOldFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both header views are added before the first setAdapter call. An empty MergeAdapter is
        // set so the headers appear while loading.
        mListView = (ListView) inflater.inflate(R.layout.tournament_info_fragment, container, false);
        mHeaderView = new TournamentInfoHeaderView(getActivity());
        mSeasonsSpinner = (Spinner) inflater.inflate(R.layout.tournament_info_seasons, mListView, false);
        mListView.addHeaderView(mHeaderView, null, false);
        mListView.addHeaderView(mSeasonsSpinner, null, false);
        mListView.setAdapter(new MergeAdapter());
        loadTournament();
        return mListView;
    }

    @Override
    public void onDestroyView() {
        // Cancels the statistics task first, so its result never arrives for a view that is being
        // destroyed.
        cancelStatisticsTask();
        super.onDestroyView();
    }

    private void loadTournament() {
        showActionBarProgress();
        new BaseLoadingTask<Void, Void, Tournament>(new BaseLoadingTask.OnLoadingDoneListener<Tournament>() {
            @Override
            public void onSuccess(Tournament result) {
                hideActionBarProgress();
                // The fragment may have been detached while the task ran. In that case the result
                // is dropped, and only the progress is hidden.
                if (getActivity() != null) {
                    onTournamentLoaded(result);
                }
            }

            @Override
            public void onError() {
                // On failure nothing is loaded and the list keeps only its headers.
                hideActionBarProgress();
            }
        }) {
            @Override
            protected Tournament doInBackground(Void... voids) {
                BaseTournamentParams params = new BaseTournamentParams();
                params.setId(DEFINED.TEMPLATE_TOURNAMENT_ID);
                Tournament tournament = new Tournament();
                tournament.info = Api.getTournamentApi().getTournamentShortInfo(params);
                tournament.seasons = Api.getTournamentApi().getTournamentSeasonsInfo(params);
                tournament.table = Api.getTournamentApi().getStatTable(params);
                return tournament;
            }
        }.start();
    }

    /**
     * Stores the standings, then either loads statistics straight away or leaves that to the
     * spinner's first selection.
     */
    private void onTournamentLoaded(final Tournament tournament) {
        if (tournament.info != null) {
            mHeaderView.setTournamentInfo(tournament.info);
        }
        mTable = tournament.table;
        // With no seasons the spinner is hidden, and statistics are requested without a season id.
        if (tournament.seasons.isEmpty()) {
            mSeasonsSpinner.setVisibility(View.GONE);
            loadStatistics(null);
            return;
        }
        // Names are added in the same order as tournament.seasons, so a spinner position maps
        // directly back to its season.
        List<String> names = new ArrayList<String>();
        for (SeasonData season : tournament.seasons) {
            names.add(season.getName());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSeasonsSpinner.setAdapter(adapter);
        // Selecting the first season when the adapter is set loads its statistics.
        mSeasonsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                loadStatistics(tournament.seasons.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Any running task is cancelled before a new one starts. Without that, an older season's
     * result could arrive late and replace the newer selection's result.
     */
    private void loadStatistics(SeasonData season) {
        cancelStatisticsTask();
        TournamentParams params = new TournamentParams();
        params.setId(DEFINED.TEMPLATE_TOURNAMENT_ID);
        // A null season leaves the season id unset in the request params.
        if (season != null) {
            params.setSeasonId(season.getId());
        }
        // Each start shows the progress once. It is hidden again by either cancelStatisticsTask or
        // onStatisticsLoaded.
        showActionBarProgress();
        mStatisticsTask = new FetchStatisticsTask(params, mStatisticsListener);
        mStatisticsTask.start();
    }

    private void cancelStatisticsTask() {
        if (mStatisticsTask != null) {
            // Notification is switched off before cancelling, so the listener does not run for
            // this task. For that reason the progress is hidden here instead.
            mStatisticsTask.setShouldSkipNotification(true);
            mStatisticsTask.cancel(true);
            mStatisticsTask = null;
            hideActionBarProgress();
        }
    }

    /**
     * Runs on success with the list and on error with null. It clears the task reference and
     * progress in both cases, even when the activity is gone.
     */
    private void onStatisticsLoaded(List<StatsData> statistics) {
        mStatisticsTask = null;
        hideActionBarProgress();
        if (getActivity() == null) {
            return;
        }
        mStatistics = statistics;
        showContent();
    }

    /**
     * Builds a new MergeAdapter every time and replaces the old one. The list header views are
     * attached to the ListView itself, so they remain.
     */
    private void showContent() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        MergeAdapter adapter = new MergeAdapter();
        if (mTable != null && mTable.getTable() != null && !mTable.getTable().isEmpty()) {
            StatisticsTableBuilder builder = new StatisticsTableBuilder(getActivity(), getString(R.string.tournament_standings),
                    TABLE_COLUMNS, null, TABLE_PORTRAIT_COLUMNS);
            for (TournamentProfileTeamData team : mTable.getTable()) {
                // The first cell is "place. name", for example "1. …", and goals become
                // "scored-conceded", for example 12 and 5 give "12-5".
                builder.addRow(new TeamRowParams(team), team.getPlace() + ". " + team.getName(), team.getMatches(), team.getWins(),
                        team.getDrawns(), team.getDefeats(), team.getGoals() + "-" + team.getConcededGoals(), team.getScore());
            }
            BaseTableView table = builder.build(new BaseTableView(getActivity()));
            table.setOnBaseTableRowClickListener(mOnTeamClickListener);
            adapter.addView(table);
        }
        if (mStatistics != null) {
            StatsData.Type type = null;
            // A section header is added whenever an item's type differs from the previous item's,
            // so the list is expected to be grouped by type. For GOALS, GOALS, FOALS the code adds
            // two headers. A type that is neither GOALS nor FOALS gets the assists title.
            for (StatsData item : mStatistics) {
                if (item.getType() != type) {
                    type = item.getType();
                    BaseProfileInfoFragment.addSection(adapter, inflater, getString(type == StatsData.Type.GOALS
                            ? R.string.tournament_top_goals
                            : type == StatsData.Type.FOALS ? R.string.tournament_top_foals : R.string.tournament_top_assists));
                }
                adapter.addView(getStatisticsRow(inflater, item));
            }
        }
        mListView.setAdapter(adapter);
        CommonUtils.showStatisticsHelpToast(getActivity(), this);
    }

    /**
     * Inflates one top-player row. Booking rows show yellow and red card views instead of the
     * numeric value, and every other type shows only the value.
     */
    private View getStatisticsRow(LayoutInflater inflater, final StatsData item) {
        View row = inflater.inflate(R.layout.tournament_stats_row, mListView, false);
        ((TextView) row.findViewById(R.id.stats_row_name)).setText(item.getTextFormatted() != null ? item.getTextFormatted() : item.getPlayerName());
        ((TextView) row.findViewById(R.id.stats_row_team)).setText(item.getTeamName());
        boolean foals = item.getType() == StatsData.Type.FOALS;
        TextView value = (TextView) row.findViewById(R.id.stats_row_value);
        value.setText(String.valueOf(item.getValueCount()));
        value.setVisibility(foals ? View.GONE : View.VISIBLE);
        FoalCardView yellow = (FoalCardView) row.findViewById(R.id.stats_row_yellow_cards);
        FoalCardView red = (FoalCardView) row.findViewById(R.id.stats_row_red_cards);
        yellow.setCardsCount(item.getYellowCards());
        red.setCardsCount(item.getRedCards());
        yellow.setVisibility(foals ? View.VISIBLE : View.GONE);
        red.setVisibility(foals ? View.VISIBLE : View.GONE);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the player profile by tag. The player id is passed as null because the row
                // only has the tag and name.
                startActivity(ProfileActivity.getPlayerIntent(getActivity(), String.valueOf(item.getPlayerTag()), null, item.getPlayerName()));
            }
        });
        return row;
    }
}
