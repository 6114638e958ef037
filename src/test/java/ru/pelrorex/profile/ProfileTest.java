/*
 * Robolectric tests of the tournament section and of club and player profiles, reached through
 * home screen sections and recorded intents. The helpers read the screen as text: texts collects
 * non-empty TextView texts depth first, and rows builds every adapter row of a list with getView.
 * find, tappableRows and topRows then pick table views, clickable table rows and top-list rows out
 * of those. page reaches a ViewPager page's list through the tag FragmentPagerAdapter gives its
 * fragments, and openMyTeam opens the profile of the club named CLUB, which most checks compare
 * against. Orientation tests turn the activity through its controller and check that the section,
 * the tab and the columns follow.
 */
package ru.pelrorex.profile;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import ru.pelrorex.BuildConfig;
import ru.pelrorex.R;
import ru.pelrorex.activity.HomeActivity;
import ru.pelrorex.activity.fragment.base.ProfileActivity;
import ru.pelrorex.api.feed.object.FeedData;
import ru.pelrorex.api.tournament.object.MatchData;
import ru.pelrorex.common.objects.SectionAdapterItem;
import ru.pelrorex.utils.TimeUtils;
import ru.pelrorex.views.ListViewEmptyView;
import ru.pelrorex.views.Tabs;
import ru.pelrorex.views.tables.BaseTableView;
import ru.pelrorex.views.tables.player.career.PlayerCareerTableView;
import ru.pelrorex.views.tables.player.statistics.PlayerStatisticsTableView;
import ru.pelrorex.views.tables.team.TeamStatisticsTableView;
import standin.server.StandInRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.pelrorex.Screens.home;
import static ru.pelrorex.Screens.homeScreen;
import static ru.pelrorex.Screens.pickSection;
import static ru.pelrorex.Screens.turn;
import static ru.pelrorex.Screens.waitFor;

@RunWith(StandInRunner.class)
public class ProfileTest {
    /**
     * This club is picked as the user's team, and its name is looked for in the feed, the
     * calendar, the info and the table rows.
     */
    private static final String CLUB = "Зенит";

    /**
     * The walk is depth first with the parent before its children, so texts come in layout order.
     * Empty texts are skipped and the others trimmed; for example, a row holding "1. Рубин", ""
     * and " 30 " gives ["1. Рубин", "30"].
     */
    private static void texts(View view, List<String> out) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString().trim());
        }
        // The ViewGroup check is part of the loop condition, so for a plain view the loop runs
        // zero times.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        texts(view, out);
        return out;
    }

    /** The views of a list's rows, headers included. */
    private static List<View> rows(ListView list) {
        // Each row is built fresh with a null convertView, so rows off screen are included and the
        // result does not depend on scrolling. A list with no adapter gives an empty list.
        List<View> rows = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            rows.add(list.getAdapter().getView(i, null, list));
        }
        return rows;
    }

    private static List<String> texts(ListView list) {
        List<String> out = new ArrayList<>();
        for (View row : rows(list)) {
            texts(row, out);
        }
        return out;
    }

    /**
     * The match is on the exact class, not subclasses, and the first matching row wins. The null
     * returned when none matches is what the waits poll on while a table has not loaded.
     */
    private static <T extends View> T find(ListView list, Class<T> type) {
        for (View row : rows(list)) {
            if (row.getClass() == type) {
                return type.cast(row);
            }
        }
        return null;
    }

    /** The data rows of a table (the rows a user can tap). */
    private static List<View> tappableRows(BaseTableView table) {
        // Only direct children of the table are looked at. The standings check expects exactly one
        // such row per team in BuildConfig.TEAMS.
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < table.getChildCount(); i++) {
            if (table.getChildAt(i).hasOnClickListeners()) {
                rows.add(table.getChildAt(i));
            }
        }
        return rows;
    }

    private static List<String> topRows(ListView list) {
        List<String> out = new ArrayList<>();
        for (View row : rows(list)) {
            // A row counts as a top-list row when it has a stats_row_name view. Its texts are
            // joined with "|", so a whole row compares as one string, such as "name|12".
            if (row.findViewById(R.id.stats_row_name) != null) {
                out.add(String.join("|", texts(row)));
            }
        }
        return out;
    }

    /**
     * FragmentPagerAdapter tags its fragments "android:switcher:", then the pager id, a colon and
     * the position. The page at that position must already have been created with a view.
     */
    private static ListView page(ProfileActivity profile, int position) {
        return (ListView) profile.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position).getView().findViewById(R.id.list_view);
    }

    private static ActivityController<ProfileActivity> openMyTeam() {
        // The loop finds the index of CLUB in BuildConfig.TEAMS and passes it to home, after which
        // the my-team item must open that club's profile.
        int club = 0;
        while (!BuildConfig.TEAMS.get(club).getName().equals(CLUB)) {
            club++;
        }
        HomeActivity home = pickSection(home(club), R.string.te_my_team);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<ProfileActivity> profile = Robolectric.buildActivity(ProfileActivity.class, intent).setup();
        // The controller is returned only once the name view shows CLUB, so callers start from a
        // loaded header.
        waitFor(() -> CLUB.equals(((TextView) profile.get().findViewById(R.id.profile_name)).getText().toString()));
        return profile;
    }

    @Test
    public void tournamentSectionShowsHeaderStandingsAndTopListsOfThePickedSeasonWithTipOnce() {
        // Toasts are counted from here, so only those this test causes matter; exactly one must
        // appear across the first load and the season change.
        int toasts = ShadowToast.shownToastCount();
        HomeActivity home = pickSection(home(0), R.string.sidebar_tournament);
        home.getSupportFragmentManager().executePendingTransactions();
        // The content fragment's root view is itself the ListView.
        final ListView list = (ListView) home.getSupportFragmentManager().findFragmentById(R.id.content).getView();
        waitFor(() -> !topRows(list).isEmpty());

        // Row 0 is the header, which must name the league.
        assertTrue(texts(rows(list).get(0)).contains("Премьер-лига"));
        BaseTableView standings = find(list, BaseTableView.class);
        List<View> teams = tappableRows(standings);
        assertEquals(BuildConfig.TEAMS.size(), teams.size());
        // From the second team on, each row must start with its place, e.g. "2. " for i = 1. Its
        // last text, read as a number, must not exceed the row above, so the table is ordered
        // highest first by that column.
        for (int i = 1; i < teams.size(); i++) {
            List<String> above = texts(teams.get(i - 1)), row = texts(teams.get(i));
            assertTrue(row.get(0).startsWith((i + 1) + ". "));
            assertTrue(Integer.parseInt(above.get(above.size() - 1)) >= Integer.parseInt(row.get(row.size() - 1)));
        }
        List<String> shown = texts(list);
        assertTrue(shown.contains(home.getString(R.string.tournament_top_goals)));
        assertTrue(shown.contains(home.getString(R.string.tournament_top_foals)));
        assertTrue(shown.contains(home.getString(R.string.tournament_top_assists)));
        // Every top-list name must carry an ImageSpan over its first character, and only one.
        for (View row : rows(list)) {
            if (row.findViewById(R.id.stats_row_name) != null) {
                Spanned name = (Spanned) ((TextView) row.findViewById(R.id.stats_row_name)).getText();
                assertEquals(1, name.getSpans(0, 1, ImageSpan.class).length);
            }
        }

        final List<String> current = topRows(list);
        // Row 1 of the adapter is the season Spinner. Choosing index 1 must reload the top lists
        // with rows different from the current ones.
        Spinner seasons = (Spinner) list.getAdapter().getView(1, null, list);
        assertTrue(seasons.getCount() > 1);
        seasons.setSelection(1);
        waitFor(() -> !topRows(list).isEmpty() && !topRows(list).equals(current));

        // The tip toast must appear exactly once over both loads, with the
        // team_statistics_help_toast text in its custom view.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(home.getString(R.string.team_statistics_help_toast),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.custom_toast_text)).getText().toString());
    }

    @Test
    public void myTeamOpensClubProfileWithFeedInfoStatisticsAndCalendarUnderStickyHeaderAndTabs() {
        final ProfileActivity profile = openMyTeam().get();
        ViewGroup tabs = (ViewGroup) profile.findViewById(R.id.tabs);
        // The tabs appear in this order, and the page indices 0 to 3 used below follow it.
        assertEquals(List.of(profile.getString(R.string.profile_tab_news), profile.getString(R.string.profile_tab_team),
                profile.getString(R.string.profile_tab_statistics), profile.getString(R.string.profile_tab_calendar)), texts(tabs));

        final ListView feed = page(profile, 0);
        // The wait lasts until more than three items are loaded and item 2 is feed data. After
        // that, every FeedData title must contain the club name.
        waitFor(() -> feed.getAdapter().getCount() > 3 && feed.getAdapter().getItem(2) instanceof FeedData);
        for (int i = 0; i < feed.getAdapter().getCount(); i++) {
            if (feed.getAdapter().getItem(i) instanceof FeedData) {
                assertTrue(((FeedData) feed.getAdapter().getItem(i)).getTitle().toString().contains(CLUB));
            }
        }
        View header = profile.findViewById(R.id.profile_header);
        // Scrolling down by three header heights must move the header up by exactly its height and
        // leave the tabs at the top edge, where top plus translation is 0. Scrolling back must
        // return the tabs' translation to 0.
        feed.scrollListBy(header.getHeight() * 3);
        ShadowLooper.idleMainLooper();
        assertEquals(-header.getHeight(), (int) header.getTranslationY());
        assertEquals(0, tabs.getTop() + (int) tabs.getTranslationY());
        feed.scrollListBy(-header.getHeight() * 3);
        ShadowLooper.idleMainLooper();
        assertEquals(0, (int) tabs.getTranslationY());

        final ListView club = page(profile, 1);
        waitFor(() -> texts(club).contains(profile.getString(R.string.team_info_lineup)));
        List<String> info = texts(club);
        String details = ((TextView) profile.findViewById(R.id.profile_details)).getText().toString();
        // The text right after the city label in the team info must equal the details line under
        // the profile name.
        assertEquals(details, info.get(info.indexOf(profile.getString(R.string.team_info_city)) + 1));
        // At least two texts must follow the lineup label.
        assertTrue(info.size() - info.indexOf(profile.getString(R.string.team_info_lineup)) > 2);

        final ListView statistics = page(profile, 2);
        waitFor(() -> find(statistics, TeamStatisticsTableView.class) != null);
        // Row 2 of the statistics list carries the season, compared below with row 2 of the
        // calendar.
        String season = texts(rows(statistics).get(2)).get(0);
        TeamStatisticsTableView players = find(statistics, TeamStatisticsTableView.class);
        assertFalse(tappableRows(players).isEmpty());
        // The table's last child is its total row. Its first text is the total label, and its
        // second is compared below with the count of matches played.
        List<String> total = texts(players.getChildAt(players.getChildCount() - 1));
        assertEquals(profile.getString(R.string.statistics_total), total.get(0));

        final ListView calendar = page(profile, 3);
        waitFor(() -> calendar.getAdapter().getCount() > 4);
        assertEquals(season, texts(rows(calendar).get(2)).get(0));
        // Every calendar match must have the club on one side, and the ones that have started are
        // counted.
        int played = 0;
        for (int i = 0; i < calendar.getAdapter().getCount(); i++) {
            Object item = calendar.getAdapter().getItem(i);
            if (item instanceof SectionAdapterItem) {
                MatchData match = ((SectionAdapterItem<MatchData>) item).get();
                assertTrue(match.getCommand1().getName().equals(CLUB) || match.getCommand2().getName().equals(CLUB));
                played += match.hasMatchStarted() ? 1 : 0;
            }
        }
        // The calendar is the season's: as many matches played as the statistics table counts.
        assertEquals(total.get(1), String.valueOf(played));
    }

    @Test
    public void playerRowOfTeamTableOpensPlayerProfileWithInfoMatchesAndCareer() {
        ProfileActivity team = openMyTeam().get();
        final ListView statistics = page(team, 2);
        waitFor(() -> find(statistics, TeamStatisticsTableView.class) != null);
        // The first clickable player row is taken. Its first text, the player's name, must become
        // the title of the opened profile.
        View row = tappableRows(find(statistics, TeamStatisticsTableView.class)).get(0);
        String name = texts(row).get(0);
        row.performClick();

        Intent intent = shadowOf(team).getNextStartedActivity();
        // The player's page is also a ProfileActivity, built from the intent that the row click
        // recorded on the team profile.
        final ProfileActivity player = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
        final ListView page = page(player, 0);
        // The career table appears last on the info page, so the checks that follow wait for it.
        waitFor(() -> find(page, PlayerCareerTableView.class) != null);
        assertEquals(name, ((TextView) player.findViewById(R.id.profile_name)).getText().toString());
        List<String> info = texts(page);
        assertEquals(CLUB, info.get(info.indexOf(player.getString(R.string.player_info_team)) + 1));
        // Statistics rows and career rows together must number more than two, and each must
        // mention the club.
        List<View> rows = tappableRows(find(page, PlayerStatisticsTableView.class));
        rows.addAll(tappableRows(find(page, PlayerCareerTableView.class)));
        assertTrue(rows.size() > 2);
        for (View view : rows) {
            assertTrue(texts(view).toString().contains(CLUB));
        }

        // the news tab ends its load with its empty sign and no loading row
        ((Tabs) player.findViewById(R.id.tabs)).getChildAt(1).performClick();
        // The adapter's last row is built fresh and must be GONE, so a loading row left visible
        // after the load would fail the check.
        final ListView news = page(player, 1);
        waitFor(() -> find(news, ListViewEmptyView.class) != null);
        assertEquals(View.GONE, news.getAdapter().getView(news.getAdapter().getCount() - 1, null, news).getVisibility());

        // the age in the info counts full years: born thirty years less three days ago is 29
        Calendar born = Calendar.getInstance();
        // Adding three days after taking off thirty years puts the thirtieth birthday just ahead,
        // the case where the count must not round up.
        born.add(Calendar.YEAR, -30);
        born.add(Calendar.DAY_OF_MONTH, 3);
        assertEquals(29, TimeUtils.getYearsPassed(born.getTimeInMillis()));
    }

    /** The texts of the section's standings table, or an empty list while it has none. */
    private static List<String> standings(HomeActivity home) {
        // find returns null while the table has not loaded, and turning that into an empty list
        // lets waits poll with contains.
        BaseTableView table = find((ListView) home.getSupportFragmentManager().findFragmentById(R.id.content).getView(), BaseTableView.class);
        return table == null ? List.of() : texts(table);
    }

    @Test
    public void turningHomeKeepsTheTournamentSectionAndItsStandingsTakeTheLandscapeColumns() {
        ActivityController<HomeActivity> screen = homeScreen(0);
        pickSection(screen.get(), R.string.sidebar_tournament).getSupportFragmentManager().executePendingTransactions();
        // "Мячи" is a column that appears only in landscape, as the checks after each turn show.
        waitFor(() -> standings(screen.get()).contains("1. Рубин"));
        assertFalse(standings(screen.get()).contains("Мячи"));

        HomeActivity turned = turn(screen, "land");
        // The action bar title after the turn shows that the tournament section survived
        // recreation.
        assertEquals(turned.getString(R.string.sidebar_tournament), turned.getSupportActionBar().getTitle());
        waitFor(() -> standings(turned).containsAll(List.of("1. Рубин", "Мячи")));
        // Turning back to portrait must drop the extra column again.
        HomeActivity back = turn(screen, "port");
        waitFor(() -> standings(back).contains("1. Рубин"));
        assertFalse(standings(back).contains("Мячи"));
    }

    /** The column titles of the team's players table on the statistics page, or null while it has none. */
    private static List<String> statisticsColumns(ProfileActivity profile) {
        TeamStatisticsTableView table = find(page(profile, 2), TeamStatisticsTableView.class);
        // Child 1 of the table is its row of column titles.
        return table == null ? null : texts(table.getChildAt(1));
    }

    @Test
    public void turningMyTeamOnItsStatisticsTabKeepsTheTabAndShowsTheLandscapeColumns() {
        ActivityController<ProfileActivity> screen = openMyTeam();
        // The news page is loaded before the tab switch, so the check after the turn can tell that
        // its items were kept.
        waitFor(() -> page(screen.get(), 0).getAdapter().getItem(2) instanceof FeedData);
        ((Tabs) screen.get().findViewById(R.id.tabs)).getChildAt(2).performClick();
        waitFor(() -> statisticsColumns(screen.get()) != null);
        // Portrait shows five columns, landscape shows thirteen, and turning back restores the
        // five.
        assertEquals(List.of("Игрок", "М", "Г", "П", "Проп"), statisticsColumns(screen.get()));

        ProfileActivity turned = turn(screen, "land");
        // The selected tab, index 2, must survive recreation.
        assertEquals(2, ((Tabs) turned.findViewById(R.id.tabs)).getSelectedPosition());
        // the news page comes back with the items it had
        assertTrue(page(turned, 0).getAdapter().getItem(2) instanceof FeedData);
        waitFor(() -> statisticsColumns(turned) != null);
        assertEquals(List.of("Игрок", "М", "Мин", "З", "ВнЗ", "Г", "Пен", "П", "Г+П", "ЖК", "КК", "Проп", "ПрПен"), statisticsColumns(turned));
        ProfileActivity back = turn(screen, "port");
        waitFor(() -> statisticsColumns(back) != null);
        assertEquals(List.of("Игрок", "М", "Г", "П", "Проп"), statisticsColumns(back));
    }
}
