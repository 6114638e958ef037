/*
 * Checks the match screen opened with the same intent a calendar row builds, for a finished match,
 * a match not yet started, and a match's chat. open waits until all three pager pages have
 * content. page finds the pages by their on-screen left edge, since the pager's child order need
 * not follow page order. Texts are compared through the calendar test's visible-text walk.
 */
package ru.pelrorex.calendar;

import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import ru.pelrorex.R;
import ru.pelrorex.activity.fragment.match.MatchInfoActivity;
import ru.pelrorex.common.MatchHelper;
import ru.pelrorex.views.tables.match.statistics.MatchStatisticsTableView;
import standin.server.StandInRunner;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static ru.pelrorex.calendar.CalendarTest.texts;
import static ru.pelrorex.Screens.signIn;
import static ru.pelrorex.Screens.waitFor;

@RunWith(StandInRunner.class)
public class MatchInfoTest {

    private MatchInfoActivity match;

    /** Opens the match screen as a tapped calendar row does and waits for its three pages. */
    private void open(int id, String home, String guest) {
        // Category 208 is the one a calendar row passes, and the title must come out as home,
        // spaced dash, guest.
        match = Robolectric.buildActivity(MatchInfoActivity.class,
                MatchHelper.getMatchInfoIntent(RuntimeEnvironment.getApplication(), id, home, guest, 208)).setup().get();
        waitFor(() -> page(0).getChildCount() > 0 && page(1).getChildCount() > 0 && page(2).getChildCount() > 0);
        assertEquals(home + " — " + guest, match.getSupportActionBar().getTitle());
    }

    /** Statistics (0), broadcast (1) or chat (2), in the pager's order. */
    private ViewGroup page(int position) {
        ViewGroup pager = (ViewGroup) match.findViewById(R.id.view_pager);
        List<View> pages = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) if (pager.getChildAt(i).findViewById(R.id.match_page_container) != null) pages.add(pager.getChildAt(i));
        // Only children holding a page container count, and sorting them by left edge puts
        // statistics, broadcast and chat in pager order.
        pages.sort(Comparator.comparingInt(View::getLeft));
        return pages.get(position).findViewById(R.id.match_page_container);
    }

    private List<String> shown(View v) {
        return texts(v, new ArrayList<>());
    }

    @Test
    public void finishedMatchShowsScoreStatisticsLineUpsAndBroadcast() {
        open(613, "Зенит", "ЦСКА");
        assertTrue(shown(match.findViewById(R.id.match_info_view)).containsAll(List.of("Зенит", "ЦСКА", "3 : 0")));
        List<String> statistics = shown(page(0));
        assertTrue(statistics.containsAll(List.of("Лев Фомин 3', Лев Жуков 10', Фёдор Ильин 40'", "Сергей Пахомов")));
        List<MatchStatisticsTableView> lineUps = new ArrayList<>();
        // Only direct children of the statistics container that are MatchStatisticsTableView
        // count; the home line-up comes first and the guest line-up second.
        for (int i = 0; i < page(0).getChildCount(); i++) if (page(0).getChildAt(i) instanceof MatchStatisticsTableView) lineUps.add((MatchStatisticsTableView) page(0).getChildAt(i));
        assertEquals(2, lineUps.size());
        assertTrue(shown(lineUps.get(0)).containsAll(List.of("Зенит", "4. Лев Фомин")));
        assertTrue(shown(lineUps.get(1)).containsAll(List.of("ЦСКА", "19. Лев Орлов")));
        // Broadcast entries are newest first, each a minute text followed by its event text.
        assertEquals(List.of("90", "Матч завершён. Счёт 3:0.", "40", "Гол! Фёдор Ильин (Зенит)", "35", "Жёлтая карточка: Лев Орлов"),
                shown(page(1)).subList(0, 6));
    }

    @Test
    public void beforeKickOffTheBroadcastPageShowsThePreview() {
        open(626, "Зенит", "Локомотив");
        assertTrue(shown(match.findViewById(R.id.match_info_view)).contains("– : –"));
        List<String> broadcast = shown(page(1));
        // the preview has no minute
        assertEquals("", broadcast.get(0));
        assertTrue(broadcast.get(1).startsWith("Матч пройдёт ") && broadcast.get(1).contains("«Петровский»"));
    }

    @Test
    public void signedInUserPostsToTheChatAndSeesItAfterReload() {
        // Chat posts made by other tests must not show up here.
        StandInServer.reset();
        open(625, "Динамо", "Краснодар");
        assertEquals(List.of("Мария К.", "Вратарь сегодня в ударе.", "Болельщик", "Какой момент был!", "Иван П.", "Давай, давай!"), shown(page(2)));
        EditText message = (EditText) match.findViewById(R.id.match_chat_message);
        message.setText("Дожимаем!");
        match.findViewById(R.id.match_chat_send).performClick();
        // Sending while signed out opens a confirmation dialog instead of posting, so the chat
        // keeps its three messages of author and text.
        waitFor(() -> match.getSupportFragmentManager().findFragmentByTag("ConfirmDialogFragment") instanceof DialogFragment);
        assertEquals(6, shown(page(2)).size());

        signIn(match, "oleg_s", "oleg123");

        match.findViewById(R.id.match_chat_send).performClick();
        // After sign-in, the same message is sent again; it appears at the top as author and text,
        // and the input is cleared.
        waitFor(() -> shown(page(2)).size() == 8);
        assertEquals(List.of("Олег С.", "Дожимаем!", "Мария К."), shown(page(2)).subList(0, 3));
        assertEquals("", message.getText().toString());
    }
}
