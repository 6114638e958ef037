package ru.pelrorex.calendar;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import ru.pelrorex.R;
import ru.pelrorex.activity.HomeActivity;
import ru.pelrorex.activity.fragment.match.MatchInfoActivity;
import ru.pelrorex.api.tournament.object.MatchData;
import ru.pelrorex.common.objects.SectionAdapterItem;
import ru.pelrorex.push.PushMatchEventsSubscriptionService;
import ru.pelrorex.views.SeasonsAndTournamentsView;
import standin.server.StandInRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.pelrorex.Screens.home;
import static ru.pelrorex.Screens.homeScreen;
import static ru.pelrorex.Screens.pickSection;
import static ru.pelrorex.Screens.turn;
import static ru.pelrorex.Screens.waitFor;

@RunWith(StandInRunner.class)
public class CalendarTest {

    /**
     * Walks the view tree depth first and collects the text of each visible TextView in layout
     * order; a group's children are visited even when the group itself is not visible. Returns out
     * so that a call can start with a fresh list inline.
     */
    static List<String> texts(View v, List<String> out) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    /**
     * The activity that page and openCalendar search; it is replaced whenever the screen is
     * rebuilt, as after a rotation.
     */
    private HomeActivity home;

    /** Opens the drawer's calendar section with the club at team as my team and waits for its two pages. */
    private void openCalendar(int team) {
        home = pickSection(home(team), R.string.sidebar_calendar);
        // Both pages load on their own, so the test waits until each list has more than one row,
        // meaning data has arrived and not just the first row.
        waitFor(() -> page(false) != null && page(false).getCount() > 1 && page(true) != null && page(true).getCount() > 1);
    }

    /** The list of page one (by stage, with the season spinners) or of page two (by date). */
    private ListView page(boolean byDate) {
        ViewPager pager = (ViewPager) home.findViewById(R.id.view_pager);
        // The pager holds only some pages as children, in no fixed order, so each child is
        // searched for a list that already has an adapter.
        for (int i = 0; pager != null && i < pager.getChildCount(); i++) {
            ListView list = pager.getChildAt(i).findViewById(R.id.list_view);
            if (list != null && list.getAdapter() != null
                    && byDate != header(list) instanceof SeasonsAndTournamentsView) return list;
        }
        return null;
    }

    private static View header(ListView list) {
        // Builds position 0 fresh from the adapter; on page one that is the spinners header, and
        // on page two the date label.
        return list.getAdapter().getView(0, null, list);
    }

    /** What each row shows: stage headers as one text, matches as their texts. */
    private static List<List<String>> rows(ListView list) {
        List<List<String>> out = new ArrayList<>();
        // Starts after any ListView header views and turns each row into its visible texts, so a
        // stage header gives one text and a match row several.
        for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++) out.add(texts(list.getAdapter().getView(i, null, list), new ArrayList<>()));
        return out;
    }

    private static MatchData match(ListView list, int position) {
        @SuppressWarnings("unchecked") SectionAdapterItem<MatchData> row = (SectionAdapterItem<MatchData>) list.getItemAtPosition(position);
        // Section headers carry no match and give null.
        return row.isSectionHeader() ? null : row.get();
    }

    @Test
    public void calendarListsStagesOfTheChosenSeasonAndMatchesOfThePickedDate() {
        openCalendar(8); // Зенит

        // The first child of the seasons header is the season spinner, with the newest season
        // listed first.
        Spinner seasons = (Spinner) ((ViewGroup) header(page(false))).getChildAt(0);
        assertEquals(2, seasons.getCount());
        assertEquals(List.of("2024/2025", "2023/2024"), List.of(seasons.getItemAtPosition(0), seasons.getItemAtPosition(1)));
        List<String> stages = new ArrayList<>();
        int matches = 0;
        // A row with one text is a stage header and any other row is a match; with team 8 as my
        // team, the current season has four stages and 32 matches.
        for (List<String> row : rows(page(false))) if (row.size() == 1) stages.add(row.get(0)); else matches++;
        assertEquals(List.of("1 тур", "2 тур", "3 тур", "4 тур"), stages);
        assertEquals(32, matches);
        for (int i = page(false).getHeaderViewsCount(); i < page(false).getCount(); i++) {
            MatchData m = match(page(false), i);
            if (m == null) continue;
            View row = page(false).getAdapter().getView(i, null, page(false));
            List<String> shown = texts(row, new ArrayList<>());
            assertTrue(shown.contains(m.getCommand1().getName()) && shown.contains(m.getCommand2().getName()));
            // A started match shows home score, space, colon, space, guest score; a match not yet
            // started shows the dash placeholder. The row's last text ends with its status name.
            assertTrue(shown.contains(m.hasMatchStarted() ? m.getCommand1().getScore() + " : " + m.getCommand2().getScore() : "– : –"));
            assertTrue(shown.get(shown.size() - 1).endsWith(m.getStatusName()));
            TextView homeTitle = row.findViewById(R.id.match_info_home_title);
            // The home title is bold exactly when the home side is my team.
            assertEquals("Зенит".equals(m.getCommand1().getName()), homeTitle.getTypeface() != null && homeTitle.getTypeface().getStyle() == Typeface.BOLD);
        }

        seasons.setSelection(1);
        // The older season has a single stage of eight matches: one header row plus eight match
        // rows after the header views, nine in all.
        waitFor(() -> page(false).getCount() == page(false).getHeaderViewsCount() + 9);
        assertEquals(List.of("1 тур"), rows(page(false)).get(0));

        ListView byDate = page(true);
        String today = ((TextView) header(byDate)).getText().toString();
        // Clicking the date label opens a date picker; moving it one day ahead and confirming
        // reloads page two for that date.
        header(byDate).performClick();
        ShadowLooper.idleMainLooper();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        picker.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> rows(page(true)).size() == 2 && rows(page(true)).get(0).contains("Мордовия"));
        assertFalse(today.equals(((TextView) header(page(true))).getText().toString()));
        assertTrue(rows(page(true)).get(1).containsAll(List.of("Ростов", "Крылья Советов", "– : –")));

        // Logos load asynchronously, so the test polls the first data row until its guest logo is
        // a bitmap wider than it is tall, which sets it apart from the square default.
        waitFor(() -> {
            View row = page(true).getChildAt(page(true).getHeaderViewsCount());
            Drawable logo = row == null ? null : ((ImageView) row.findViewById(R.id.match_info_guest_logo)).getDrawable();
            // the server's picture (320x200, less its frame), not the square default logo
            return logo instanceof BitmapDrawable && ((BitmapDrawable) logo).getBitmap().getWidth() > ((BitmapDrawable) logo).getBitmap().getHeight();
        });

        // Tapping the row must open MatchInfoActivity with the match id, a home — guest title and
        // category 208 in its extras.
        shadowOf(page(true)).performItemClick(page(true).getHeaderViewsCount());
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(MatchInfoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(628, opened.getIntExtra("MatchStatisticsFragment:KEY_CONTENT_ID", 0));
        assertEquals("Мордовия — Урал", opened.getStringExtra("TournamentDetailFragment:KEY_CONTENT_TITLE"));
        assertEquals(208, opened.getIntExtra("TournamentDetailFragment:KEY_CAREGORY_ID", 0));
    }

    @Test
    public void notStartedMatchIsFollowedFromItsRowMenuAndShowsTheMark() throws Exception {
        openCalendar(0);
        ListView list = page(false);
        // After the scan, started is the last started row and notStarted is the first row not yet
        // started.
        int started = -1, notStarted = -1;
        for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++) {
            MatchData m = match(list, i);
            if (m != null && m.hasMatchStarted()) started = i;
            if (m != null && !m.hasMatchStarted() && notStarted < 0) notStarted = i;
        }
        // A started match cannot be followed, so its menu icon is invisible but still takes its
        // space.
        assertEquals(View.INVISIBLE, list.getAdapter().getView(started, null, list).findViewById(R.id.overflow_icon).getVisibility());
        MatchData match = match(list, notStarted);
        // willNotDraw true means the favourite mark is not drawn yet.
        assertTrue(list.getAdapter().getView(notStarted, null, list).findViewById(R.id.favorite_icon).willNotDraw());

        // Cleared so that the next started service is the one the follow action starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        assertEquals(home.getString(R.string.calendar_match_follow), clickRowMenu(list, notStarted));
        // Following stores a JSON array under SubscriptionsMatches; each entry holds the match id
        // as tag_id and the match time as a string under type.
        JSONArray stored = new JSONArray(home.getSharedPreferences("SETTINGS_SUBSCRIPTIONS", 0).getString("SubscriptionsMatches", "[]"));
        assertEquals(1, stored.length());
        assertEquals((int) match.getId(), stored.getJSONObject(0).getInt("tag_id"));
        assertEquals(String.valueOf(match.getTime()), stored.getJSONObject(0).getString("type"));
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(PushMatchEventsSubscriptionService.class.getName(), service.getComponent().getClassName());
        // The started service must be declared in the manifest, or the lookup would throw.
        assertNotNull(home.getPackageManager().getServiceInfo(service.getComponent(), 0));
        assertFalse(list.getAdapter().getView(notStarted, null, list).findViewById(R.id.favorite_icon).willNotDraw());

        // Reopening reloads the list, and the stored subscription brings the match back marked as
        // favourite, so the menu now offers unfollow.
        openCalendar(0);
        list = page(false);
        assertTrue(match(list, notStarted).isFavorite());
        assertFalse(list.getAdapter().getView(notStarted, null, list).findViewById(R.id.favorite_icon).willNotDraw());
        assertEquals(home.getString(R.string.calendar_match_unfollow), clickRowMenu(list, notStarted));
        // Unfollowing the only followed match removes the key instead of storing an empty array.
        assertFalse(home.getSharedPreferences("SETTINGS_SUBSCRIPTIONS", 0).contains("SubscriptionsMatches"));
        assertTrue(list.getAdapter().getView(notStarted, null, list).findViewById(R.id.favorite_icon).willNotDraw());
    }

    /** Taps the row's menu icon and its one item; gives the item's title. */
    private static String clickRowMenu(ListView list, int position) {
        // The popup is built on click, so the latest popup belongs to this row; the listener is
        // called directly with the first item, as a tap on it would.
        list.getAdapter().getView(position, null, list).findViewById(R.id.overflow_icon).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem item = menu.getMenu().getItem(0);
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(item);
        return item.getTitle().toString();
    }

    @Test
    public void turningTheCalendarKeepsTheByDatePage() {
        ActivityController<HomeActivity> screen = homeScreen(0);
        home = pickSection(screen.get(), R.string.sidebar_calendar);
        waitFor(() -> page(true) != null && page(true).getCount() > 1);
        ((ViewPager) home.findViewById(R.id.view_pager)).setCurrentItem(1);

        // Rotating rebuilds the activity, so home is replaced, and the pager must still be on the
        // by-date page it was left on.
        home = turn(screen, "land");
        waitFor(() -> page(true) != null && page(true).getCount() > 1);
        assertEquals(1, ((ViewPager) home.findViewById(R.id.view_pager)).getCurrentItem());
    }
}
