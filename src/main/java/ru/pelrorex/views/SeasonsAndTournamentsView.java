/*
 * Turns a flat list of season entries into a season spinner and a second spinner, and reports
 * choices through OnChangeListener. setValues groups the entries by season id, fillSecondSpinner
 * rebuilds the second spinner for the selected season, and both spinner callbacks end in
 * notifyIfChanged, which calls the listener only when the entry or month differs from the last one
 * remembered. Silent paths call rememberSelection instead, so later callbacks for the same choice
 * stay quiet. setTournament must come before setValues, because filling reads the mode.
 */
package ru.pelrorex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.pelrorex.R;
import ru.pelrorex.api.tournament.object.SeasonData;

/**
 * Two spinners over the season entries (one entry per season and tournament): the first picks
 * the season, the second, for a tournament (setTournament(true)), a month of that season or the
 * whole season, otherwise one of the season's tournaments. A choice made by the user goes to the
 * OnChangeListener; selections made by code do not.
 */
public class SeasonsAndTournamentsView extends LinearLayout {
    /**
     * The first run of four digits in a season name is taken as its starting year.
     */
    private static final Pattern YEAR = Pattern.compile("\\d{4}");

    private final Spinner mSeasonsSpinner;
    private final Spinner mSecondSpinner;
    /**
     * One entry per season id, the first met in the values, in their order.
     */
    private final List<SeasonData> mSeasons = new ArrayList<SeasonData>();
    /**
     * Entries of the selected season, in order, backing the second spinner's rows when not a
     * tournament.
     */
    private final List<SeasonData> mSeasonTournaments = new ArrayList<SeasonData>();
    /**
     * Backs the second spinner in tournament mode: null at 0 for the whole season, then yyyyMM
     * strings.
     */
    private List<String> mMonths = new ArrayList<String>();
    private List<SeasonData> mValues = new ArrayList<SeasonData>();
    private boolean isTournament;
    private OnChangeListener mOnChangeListener;
    /**
     * The selection the listener last heard of (or was kept silent about).
     */
    private SeasonData mNotifiedSeason;
    private String mNotifiedMonth;

    public interface OnChangeListener {
        /**
         * @param season the chosen season entry (its id is the season id, its tournament id the
         *               tournament); null when there are no seasons
         * @param month  for a tournament the chosen month as yyyyMM, null for the whole season;
         *               always null otherwise
         */
        void onChange(SeasonData season, String month);
    }

    public SeasonsAndTournamentsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mSeasonsSpinner = new Spinner(context);
        mSecondSpinner = new Spinner(context);
        // Width 0 with weight 1 each splits the row evenly between the two spinners.
        addView(mSeasonsSpinner, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(mSecondSpinner, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mSeasonsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A new season starts with its whole season or its first tournament.
                if (mNotifiedSeason == null || mNotifiedSeason.getId() != mSeasons.get(position).getId()) {
                    fillSecondSpinner(0);
                }
                notifyIfChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        mSecondSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                notifyIfChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    public void setTournament(boolean isTournament) {
        this.isTournament = isTournament;
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        mOnChangeListener = onChangeListener;
    }

    /**
     * Shows the values with the first season chosen, with its whole season or its first
     * tournament.
     *
     * @param silently true keeps the listener from hearing of this selection (it was loaded
     *                 already, as forceNotification does)
     */
    public void setValues(List<SeasonData> values, boolean silently) {
        // Kept by reference, so a later refill reads whatever the list then holds.
        mValues = values;
        mSeasons.clear();
        List<String> names = new ArrayList<String>();
        for (SeasonData value : values) {
            // Example: entries A and B of season 1 and C of season 2 give seasons A and C; season
            // 1's second spinner then lists the tournament names of A and B.
            if (findSeason(mSeasons, value.getId()) == null) {
                mSeasons.add(value);
                names.add(value.getName());
            }
        }
        mSeasonsSpinner.setAdapter(newAdapter(names));
        // The season adapter is set first because fillSecondSpinner reads the season spinner's
        // selection.
        fillSecondSpinner(0);
        if (silently) {
            rememberSelection();
        } else {
            // With no values and nothing remembered before, the selection is null and null again,
            // so the listener is not called; after earlier values it hears (null, null).
            notifyIfChanged();
        }
    }

    /**
     * Chooses, silently, what forceNotification chooses: the current month when the season has
     * it, else the whole season (a team's season keeps its tournament).
     */
    public void setSecondSpinnerRelevantSelection() {
        SeasonData season = getSelectedSeasonOrNull();
        if (isTournament && season != null) {
            // A null relevant month finds the null at position 0, the whole season; indexOf gives
            // -1 when mMonths lacks the value, and position 0 is chosen then.
            int index = mMonths.indexOf(getRelevantMonth(season));
            mSecondSpinner.setSelection(index < 0 ? 0 : index, false);
            // Remembered, not notified, so the listener is not told and a later spinner callback
            // finds no change.
            rememberSelection();
        }
    }

    /**
     * Tells the listener of the first season with its relevant month (see
     * setSecondSpinnerRelevantSelection), as a tournament view shows them after setValues.
     */
    public static void forceNotification(OnChangeListener listener, List<SeasonData> values) {
        if (listener != null) {
            // Null or empty values report (null, null), as the view itself does when there are no
            // seasons.
            SeasonData season = values == null || values.isEmpty() ? null : values.get(0);
            listener.onChange(season, season == null ? null : getRelevantMonth(season));
        }
    }

    private void fillSecondSpinner(int selection) {
        SeasonData season = getSelectedSeasonOrNull();
        List<String> names = new ArrayList<String>();
        mSeasonTournaments.clear();
        // Reset to empty first; only tournament mode with a season fills it, so getSelectedMonth
        // returns null otherwise.
        mMonths = new ArrayList<String>();
        if (season != null && isTournament) {
            mMonths = getMonths(season);
            SimpleDateFormat parser = new SimpleDateFormat("yyyyMM", Locale.US);
            // LLLL is the stand-alone month name, here in Russian, followed by the year; the null
            // row uses the whole-season string.
            SimpleDateFormat format = new SimpleDateFormat("LLLL yyyy", new Locale("ru"));
            for (String month : mMonths) {
                try {
                    names.add(month == null ? getContext().getString(R.string.views_whole_season)
                            : format.format(parser.parse(month)));
                } catch (ParseException e) {
                    names.add(month);
                }
            }
        } else if (season != null) {
            for (SeasonData value : mValues) {
                if (value.getId() == season.getId()) {
                    mSeasonTournaments.add(value);
                    names.add(value.getTournamentName());
                }
            }
        }
        mSecondSpinner.setAdapter(newAdapter(names));
        if (!names.isEmpty()) {
            mSecondSpinner.setSelection(selection, false);
        }
    }

    private ArrayAdapter<String> newAdapter(List<String> names) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }

    private SeasonData getSelectedSeasonOrNull() {
        int position = mSeasonsSpinner.getSelectedItemPosition();
        // Null for no selection (-1) or for a position outside mSeasons, such as before the first
        // setValues.
        return position < 0 || position >= mSeasons.size() ? null : mSeasons.get(position);
    }

    private SeasonData getSelectedEntry() {
        int position = mSecondSpinner.getSelectedItemPosition();
        // When not a tournament, the chosen row's tournament entry is returned; in tournament
        // mode, or with the row out of range, the season entry stands in.
        if (!isTournament && position >= 0 && position < mSeasonTournaments.size()) {
            return mSeasonTournaments.get(position);
        }
        return getSelectedSeasonOrNull();
    }

    private String getSelectedMonth() {
        int position = mSecondSpinner.getSelectedItemPosition();
        // Null when not a tournament, and for the whole-season row at 0.
        return isTournament && position >= 0 && position < mMonths.size() ? mMonths.get(position) : null;
    }

    private void rememberSelection() {
        mNotifiedSeason = getSelectedEntry();
        mNotifiedMonth = getSelectedMonth();
    }

    private void notifyIfChanged() {
        SeasonData entry = getSelectedEntry();
        String month = getSelectedMonth();
        // Entries compare by reference, as they are elements of mSeasons or mValues; months
        // compare by value, with null meaning the whole season.
        boolean changed = entry != mNotifiedSeason
                || (month == null ? mNotifiedMonth != null : !month.equals(mNotifiedMonth));
        // Stored even when there is no listener, so the next callback compares against what is
        // shown now.
        rememberSelection();
        if (changed && mOnChangeListener != null) {
            mOnChangeListener.onChange(entry, month);
        }
    }

    private static SeasonData findSeason(List<SeasonData> seasons, int id) {
        for (SeasonData season : seasons) {
            if (season.getId() == id) {
                return season;
            }
        }
        return null;
    }

    /**
     * null (the whole season) first, then the season's months as yyyyMM: July to June for a
     * season over two years ("2024/2025"), January to December for one year ("2024"), none when
     * the name has no year.
     */
    private static List<String> getMonths(SeasonData season) {
        List<String> months = new ArrayList<String>();
        // The whole-season choice always comes first, so it is position 0 of the second spinner.
        months.add(null);
        Matcher matcher = YEAR.matcher(season.getName() == null ? "" : season.getName());
        if (matcher.find()) {
            int year = Integer.parseInt(matcher.group());
            // Any slash marks a season over two years, with the year found as its first year;
            // getName is not null here, because a null name is matched against an empty text and
            // finds no year.
            boolean twoYears = season.getName().contains("/");
            for (int i = 0; i < 12; i++) {
                // With a slash and year Y: i 0 gives month 7 of Y, i 5 gives 12 of Y, i 6 gives 1
                // of Y+1, and i 11 gives 6 of Y+1, so the list runs July to June.
                int month = twoYears ? (i + 6) % 12 + 1 : i + 1;
                int monthYear = twoYears && month < 7 ? year + 1 : year;
                months.add(String.format(Locale.US, "%d%02d", monthYear, month));
            }
        }
        return months;
    }

    private static String getRelevantMonth(SeasonData season) {
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the + 1, so March, index 2, becomes the year
        // followed by 03; a season whose months lack that string gives null, the whole season.
        String current = String.format(Locale.US, "%d%02d", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
        return getMonths(season).contains(current) ? current : null;
    }
}
