/*
 * Loads tournament matches and shapes them into two pages for a calendar pager: one grouped by
 * stage and one sorted by date. doInBackground calls processTournament, which builds the group
 * page first and the date page second; each helper creates a CalendarData on every path, so the
 * result always holds both pages in that order. A page whose flag is off has a null item list,
 * while a page whose request returns null has an empty one. Page titles come from string resources
 * through the application context held by SportsManager.
 */
package ru.pelrorex.common.task;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import ru.pelrorex.common.Debug;
import ru.pelrorex.R;
import ru.pelrorex.api.BaseParams;
import ru.pelrorex.api.calendar.CalendarApi;
import ru.pelrorex.api.calendar.object.CalendarData;
import ru.pelrorex.api.tournament.object.TournamentCalendarData;
import ru.pelrorex.api.tournament.object.MatchData;
import ru.pelrorex.common.SportsManager;
import ru.pelrorex.common.objects.SectionAdapterItem;

public class FetchMatchesTask extends BaseLoadingTask<Void, Void, List<CalendarData>> {

    /**
     * Request parameters for the grouped page; mTournamentsByDateParams serves the date page.
     */
    private final BaseParams mParams;
    private final BaseParams mTournamentsByDateParams;

    private final boolean shouldLoadTournamentMatches;
    private final boolean shouldLoadTournamentMatchesByDate;

    public FetchMatchesTask(BaseParams params, BaseParams tournamentsByDateParams,
                            boolean shouldLoadTournamentMatches, boolean shouldLoadTournamentMatchesByDate,
                            OnLoadingDoneListener<List<CalendarData>> listener) {
        super(listener);

        this.shouldLoadTournamentMatches = shouldLoadTournamentMatches;
        this.shouldLoadTournamentMatchesByDate = shouldLoadTournamentMatchesByDate;
        mParams = params;
        mTournamentsByDateParams = tournamentsByDateParams;
    }

    @Override
    protected List<CalendarData> doInBackground(Void... params) {
        Debug.i();

        return processTournament();
    }

    private List<CalendarData> processTournament() {
        List<CalendarData> calendarData = new ArrayList<>();

        CalendarData result = processTournamentByGroup();
        if (result != null) {
            calendarData.add(result);
        }

        result = processTournamentByDate();
        if (result != null) {
            calendarData.add(result);
        }

        return calendarData;
    }

    /**
     * Each stage with a non-empty name adds a header row followed by its matches; a stage without
     * a name adds only its matches, which then read as part of the previous section. Example:
     * stages "Group A" with m1, m2 and an unnamed stage with m3 give header A, m1, m2, m3.
     */
    private CalendarData processTournamentByGroup() {
        List<SectionAdapterItem<MatchData>> tournamentItems = null;
        if (shouldLoadTournamentMatches) {
            List<TournamentCalendarData> tournamentMatches = CalendarApi.getTournamentMatches(mParams);
            tournamentItems = new ArrayList<>();
            if (tournamentMatches != null) {
                for (TournamentCalendarData calendarData : tournamentMatches) {

                    String title = calendarData.getStageName();
                    if (!TextUtils.isEmpty(title)) {
                        SectionAdapterItem<MatchData> adapterFirstRowItem =
                                SectionAdapterItem.newSectionHeader(null, title);

                        tournamentItems.add(adapterFirstRowItem);
                    }

                    // getMatches() must not be null for any stage, because the loop dereferences
                    // it directly.
                    for (MatchData match : calendarData.getMatches()) {
                        SectionAdapterItem<MatchData> adapterItem = SectionAdapterItem.newItem(match);
                        tournamentItems.add(adapterItem);
                    }
                }
            }
        }

        String title = SportsManager.getInstance().getApplicationContext().getResources()
                .getString(R.string.calendar_pager_sort_by_groups);
        return new CalendarData(title, tournamentItems);
    }

    private CalendarData processTournamentByDate() {
        List<SectionAdapterItem<MatchData>> tournamentItems = null;
        String title = SportsManager.getInstance().getApplicationContext().getResources()
                .getString(R.string.calendar_pager_sort_by_date);

        if (shouldLoadTournamentMatchesByDate) {
            tournamentItems = new ArrayList<>();
            List<MatchData> tournamentMatches = CalendarApi.getTournamentMatchesByDate(mTournamentsByDateParams);
            if (tournamentMatches != null) {
                // Sorts the list returned by the API in place, ascending by match time;
                // Collections.sort is stable, so matches with equal times keep the server's order.
                Collections.sort(tournamentMatches, new Comparator<MatchData>() {
                    @Override
                    public int compare(MatchData lhs, MatchData rhs) {
                        Long lhsTime = lhs.getTime();
                        return lhsTime.compareTo(rhs.getTime());
                    }
                });

                // Date rows are plain items with no section headers.
                for (MatchData match : tournamentMatches) {
                    SectionAdapterItem<MatchData> adapterItem = SectionAdapterItem.newItem(match);
                    tournamentItems.add(adapterItem);
                }
            }
        }

        return new CalendarData(title, tournamentItems);
    }
}
