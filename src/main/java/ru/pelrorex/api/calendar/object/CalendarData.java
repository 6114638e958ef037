/*
 * Pairs a page title with its rows. Both are fixed at construction.
 */
package ru.pelrorex.api.calendar.object;

import java.util.List;

import ru.pelrorex.api.tournament.object.MatchData;
import ru.pelrorex.common.objects.SectionAdapterItem;

/**
 * One calendar page: its title and its rows (stage headers and matches). A null list means the
 * page was not loaded.
 */
public class CalendarData {
    private final String title;
    private final List<SectionAdapterItem<MatchData>> list;

    public CalendarData(String title, List<SectionAdapterItem<MatchData>> list) {
        this.title = title;
        this.list = list;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the list that was passed in, not a copy, so every caller shares it.
     */
    public List<SectionAdapterItem<MatchData>> getList() {
        return list;
    }
}
