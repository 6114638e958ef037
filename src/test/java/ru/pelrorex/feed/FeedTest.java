/*
 * Drives the home screen's feed list against the StandInServer data set. openHome builds
 * HomeActivity, puts the window in touch mode and takes the feed fragment's list. settle then
 * pumps the main looper until both the app executor and the looper stay idle. The tests read cards
 * from list items, make rows through the adapter, scroll to load the next page, pull down with
 * made-up touches and pick a club in the action-bar spinner. Each of these steps ends in settle so
 * the assertions see finished loads.
 */
package ru.pelrorex.feed;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import ru.pelrorex.BuildConfig;
import ru.pelrorex.R;
import ru.pelrorex.activity.HomeActivity;
import ru.pelrorex.activity.fragment.BaseListDetailsFragment;
import ru.pelrorex.activity.fragment.blog.PostDetailsActivity;
import ru.pelrorex.activity.fragment.feed.FeedListFragment;
import ru.pelrorex.activity.fragment.gallery.PhotoViewActivity;
import ru.pelrorex.activity.fragment.match.MatchInfoActivity;
import ru.pelrorex.activity.fragment.news.NewsDetailsActivity;
import ru.pelrorex.activity.support.SessionData;
import ru.pelrorex.adapter.base.BaseViewPagerAdapter;
import ru.pelrorex.api.feed.object.FeedData;
import ru.pelrorex.api.team.object.TeamProfileMatch;
import ru.pelrorex.common.SportsManager;
import ru.pelrorex.pref.TEPrefs;
import ru.pelrorex.views.MatchInfoView;
import ru.pelrorex.views.SimplePageIndicator;
import standin.server.StandInRunner;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;
import static ru.pelrorex.Screens.find;
import static ru.pelrorex.Screens.page;
import static ru.pelrorex.Screens.text;

@RunWith(StandInRunner.class)
public class FeedTest {

    /** All 29 cards of the data set: 14 news, 6 articles, 4 blog posts, 3 galleries and 2 single photos. */
    private static final int ALL_CARDS = 29;
    /**
     * Set by openHome and read by every helper, so openHome must run first; calling it again
     * replaces both with a new screen.
     */
    private HomeActivity home;
    private ListView list;

    @Before
    public void setUp() {
        StandInServer.reset();
        TEPrefs.get().setMyTeamIndex(0);
    }

    private void openHome() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // A finger on the screen: the list then has no selected row, as on a device.
        home.getWindow().getDecorView().getViewRootImpl().touchModeChanged(true);
        // The feed fragment is the one in the content container when home starts.
        FeedListFragment feed = (FeedListFragment) home.getSupportFragmentManager().findFragmentById(R.id.content);
        list = (ListView) feed.getView().findViewById(R.id.list_view);
        settle();
    }

    /** Runs the main looper until the app's background loads, and the loads they lead to, are done. */
    private static void settle() {
        ThreadPoolExecutor pool = SportsManager.getInstance().getExecutor();
        long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(30);
        // Only three quiet checks in a row end the loop, since a single quiet moment can fall
        // between a finished load and the follow-up it posts.
        for (int quiet = 0; quiet < 3; ) {
            // A 30-second deadline turns endless loading into a failure instead of a hung test.
            assertTrue("the feed keeps loading", System.nanoTime() < deadline);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            // Quiet means every task handed to the executor has completed and the main looper has
            // nothing left to run.
            boolean idle = pool.getTaskCount() == pool.getCompletedTaskCount() && shadowMainLooper().isIdle();
            quiet = idle ? quiet + 1 : 0;
            if (!idle) {
                try {
                    // A short sleep while busy gives background threads time before the next
                    // check.
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
    }

    /** The feed cards the list shows, in order (the match strip, ads and the loading row left out). */
    private List<FeedData> cards() {
        List<FeedData> cards = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // Only FeedData items count, leaving out the match strip, ad placeholders and the
            // loading row.
            if (list.getItemAtPosition(i) instanceof FeedData) cards.add((FeedData) list.getItemAtPosition(i));
        }
        return cards;
    }

    private int positionOf(FeedData.Type type) {
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof FeedData && ((FeedData) item).getType() == type) return i;
        }
        // No card of that type fails the test at once.
        throw new AssertionError("no " + type + " card");
    }

    private View row(int position) {
        // A fresh row from the adapter, not an on-screen child, so rows far down the list can be
        // checked without scrolling.
        return list.getAdapter().getView(position, null, list);
    }

    private void scrollToEnd() {
        // Half-height steps until the last item is visible; the settle afterwards lets the
        // appended page finish loading.
        for (int i = 0; i < 100 && list.getLastVisiblePosition() < list.getCount() - 1; i++) list.scrollListBy(list.getHeight() / 2);
        settle();
    }

    private void pullDown() {
        for (int i = 0; i < 100 && list.getFirstVisiblePosition() > 0; i++) list.scrollListBy(-list.getHeight() / 2);
        // One more full-height upward scroll makes sure the list rests at its very top before the
        // pull.
        list.scrollListBy(-list.getHeight());
        settle();
        View ptr = ((View) list.getParent());
        long t = SystemClock.uptimeMillis();
        // Down at y 20, moves to 60 and 400, up at 400: a 380-pixel drag from near the top, all at
        // x 100 with one timestamp, sent to the list's parent.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 20}, {MotionEvent.ACTION_MOVE, 60}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        }
        settle();
    }

    private static int clubPosition(String name) {
        for (int i = 0; i < BuildConfig.TEAMS.size(); i++) {
            // Position 0 of the spinner is the whole feed, as picking 0 in the match-strip test
            // shows, so clubs start at 1.
            if (BuildConfig.TEAMS.get(i).getName().equals(name)) return i + 1;
        }
        throw new AssertionError(name);
    }

    private void pickInActionBar(int position) {
        // Robolectric's one-argument setSelection also calls the listener at once, which a device does not.
        find(home.getWindow().getDecorView(), Spinner.class).setSelection(position, false);
        // Settle lets the club's feed load before callers read it.
        settle();
    }

    private Intent tap(int position) {
        // The real item id is passed so listeners get the same arguments as from a tap.
        list.performItemClick(null, position, list.getItemIdAtPosition(position));
        settle();
        return shadowOf(home).getNextStartedActivity();
    }

    private static Activity opened(Intent intent, Class<? extends Activity> screen) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        // A screen that did not finish at once accepted the extras it was started with.
        assertFalse(activity.isFinishing());
        return activity;
    }

    /** The HTML the current page of a details screen shows. */
    private static String html(Activity details) {
        // The data last loaded into the WebView of the pager's current page.
        return shadowOf((WebView) page(details, R.id.view_pager).findViewById(R.id.wvContent)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void feedSectionShowsTheFirstPageOfCards() {
        openHome();
        // The first page holds 20 of the 29 cards.
        assertEquals(20, cards().size());
        View news = row(0);
        // News titles carry the suffix checked here, after non-breaking spaces; news cards have no
        // image.
        assertEquals("Спартак и Зенит не забили друг другу в центральном матче тура\u00A0\u00A0●\u00A04", text(news, R.id.feed_item_title));
        assertTrue(text(news, R.id.feed_item_date).matches("(Сегодня|Вчера), \\d\\d:\\d\\d"));
        assertEquals(View.GONE, news.findViewById(R.id.feed_item_image).getVisibility());
        View post = row(positionOf(FeedData.Type.BLOG));
        assertEquals("Впечатления с трибуны: матч Спартак — Зенит глазами болельщика\u00A0\u00A0●\u00A01", text(post, R.id.feed_item_title));
        assertEquals("Блог «Фан-зона»", text(post, R.id.feed_item_secondary));
        assertEquals(View.VISIBLE, post.findViewById(R.id.feed_item_image).getVisibility());
        View photo = row(positionOf(FeedData.Type.PHOTO));
        assertTrue(text(photo, R.id.feed_item_title).startsWith("Фото: Фото дня"));
        assertEquals(View.VISIBLE, photo.findViewById(R.id.feed_item_image).getVisibility());
        View gallery = row(positionOf(FeedData.Type.PHOTO_GALLERY));
        // A gallery card lays out 4 thumbnails.
        assertEquals(4, ((ViewGroup) gallery.findViewById(R.id.feed_item_gallery)).getChildCount());
        View article = row(positionOf(FeedData.Type.ARTICLE));
        assertEquals(View.VISIBLE, article.findViewById(R.id.feed_item_image).getVisibility());
    }

    @Test
    public void scrollingToTheEndAppendsTheOlderPageWithoutRepeatingShownCards() {
        openHome();
        List<FeedData> first = cards();
        scrollToEnd();
        List<FeedData> all = cards();
        assertEquals(ALL_CARDS, all.size());
        // 29 distinct cards mean no card was repeated.
        assertEquals(ALL_CARDS, new HashSet<>(all).size());
        // The first page stays unchanged at the head of the list.
        assertEquals(first, all.subList(0, 20));
        // Post times never increase down the list.
        for (int i = 1; i < ALL_CARDS; i++) assertTrue(all.get(i - 1).getPostTime() >= all.get(i).getPostTime());
    }

    @Test
    public void pullingDownReloadsTheFirstPageAndShowsItWhole() {
        openHome();
        List<FeedData> first = cards();
        scrollToEnd();
        assertEquals(ALL_CARDS, cards().size());
        pullDown();
        // Pulling down drops the appended page and shows exactly the first 20 cards again.
        assertEquals(first, cards());
    }

    @Test
    public void pickingAClubKeepsItAndShowsItsCardsUnderItsMatchStrip() {
        openHome();
        int zenit = clubPosition("Зенит");
        pickInActionBar(zenit);
        // The stored feed index equals the spinner position picked.
        assertEquals(zenit, TEPrefs.get().getFeedIndex(0));
        List<FeedData> cards = cards();
        // The picked club's feed holds 5 cards, each with the club's name in its title.
        assertEquals(5, cards.size());
        for (FeedData card : cards) assertTrue(card.getTitle().toString(), card.getTitle().toString().contains("Зенит"));
        View strip = list.getChildAt(0);
        ViewPager pager = (ViewPager) strip.findViewById(R.id.feed_pager);
        // The match strip heads the list with 3 match pages.
        assertEquals(3, pager.getAdapter().getCount());
        SimplePageIndicator dots = (SimplePageIndicator) pager.getChildAt(0).findViewById(R.id.simple_indicator);
        int padding = home.getResources().getDimensionPixelSize(R.dimen.simple_page_indicator_padding);
        // The indicator is 3 cells wide for 3 pages, each cell its height plus the padding.
        assertEquals(3 * (dots.getMeasuredHeight() + padding), dots.getMeasuredWidth());
        // A match without its guest club still gets its page.
        @SuppressWarnings("unchecked") BaseViewPagerAdapter<TeamProfileMatch> matches = (BaseViewPagerAdapter<TeamProfileMatch>) pager.getAdapter();
        // The guest is cleared on every match so whichever page is drawn first has none.
        for (int i = 0; i < matches.getCount(); i++) matches.getItem(i).setCommand2(null);
        matches.notifyDataSetChanged();
        assertEquals("", text(pager.getChildAt(0), R.id.match_info_guest_title));

        // Kept for the next start.
        openHome();
        // A new start restores the club's cards and their strip.
        assertEquals(cards, cards());
        assertEquals(1, list.getHeaderViewsCount());
    }

    @Test
    public void tappingACardOrAMatchOpensItsScreen() {
        openHome();
        FeedData news = (FeedData) list.getItemAtPosition(0);
        Intent intent = tap(0);
        int index = intent.getIntExtra(BaseListDetailsFragment.KEY_CONTENT_INDEX, -1);
        // The intent carries an index into the session's content list, which must point at the
        // tapped card.
        assertEquals((Long) news.getId(), SessionData.getSessionData().getContentDataList().get(index).getId());
        assertTrue(html(opened(intent, NewsDetailsActivity.class)).contains("<p>Вратари обеих команд сыграли без ошибок.</p>"));
        int article = positionOf(FeedData.Type.ARTICLE);
        // The first article card is document 2001, whose page wraps its image in a link.
        assertEquals(2001L, (long) ((FeedData) list.getItemAtPosition(article)).getId());
        assertTrue(html(opened(tap(article), PostDetailsActivity.class))
                .contains("href=\"rusportsrfplproxy://http%3A%2F%2Fwww.pelrorex.ru%2Fimages%2Fmaterial%2F2001_scheme.png\"><img"));

        int blog = positionOf(FeedData.Type.BLOG);
        intent = tap(blog);
        assertEquals((Long) ((FeedData) list.getItemAtPosition(blog)).getId(),
                SessionData.getSessionData().getContentDataList().get(intent.getIntExtra(BaseListDetailsFragment.KEY_CONTENT_INDEX, -1)).getId());
        opened(intent, PostDetailsActivity.class);

        int photo = positionOf(FeedData.Type.PHOTO);
        FeedData photoCard = (FeedData) list.getItemAtPosition(photo);
        intent = tap(photo);
        assertEquals(photoCard.getPhotoData().getGalleryId(), intent.getIntExtra("GalleryDetailsFragment:KEY_GALLERY_ID", -1));
        // A single photo opens its gallery at that photo.
        assertEquals(photoCard.getId(), intent.getIntExtra("GalleryDetailsFragment:KEY_PHOTO_ID", -1));
        opened(intent, PhotoViewActivity.class);

        View gallery = row(positionOf(FeedData.Type.PHOTO_GALLERY));
        ((ViewGroup) gallery.findViewById(R.id.feed_item_gallery)).getChildAt(1).performClick();
        // Tapping the second thumbnail opens the gallery at its second photo.
        intent = shadowOf(home).getNextStartedActivity();
        FeedData galleryCard = (FeedData) list.getItemAtPosition(positionOf(FeedData.Type.PHOTO_GALLERY));
        assertEquals(galleryCard.getId(), intent.getIntExtra("GalleryDetailsFragment:KEY_GALLERY_ID", -1));
        assertEquals(galleryCard.getPhotoGallery().getList().get(1).getId(), intent.getIntExtra("GalleryDetailsFragment:KEY_PHOTO_ID", -1));

        pickInActionBar(clubPosition("Зенит"));
        ViewPager pager = (ViewPager) list.getChildAt(0).findViewById(R.id.feed_pager);
        View page = pager.getChildAt(0);
        MatchInfoView match = (MatchInfoView) page.findViewById(R.id.feed_match_info_main_block);
        match.performClick();
        intent = shadowOf(home).getNextStartedActivity();
        // A match page opens its match with the title home, a dash, then guest.
        assertEquals(text(match, R.id.match_info_home_title) + " — " + text(match, R.id.match_info_guest_title),
                intent.getStringExtra("TournamentDetailFragment:KEY_CONTENT_TITLE"));
        assertTrue(intent.getIntExtra("MatchStatisticsFragment:KEY_CONTENT_ID", 0) > 0);
        opened(intent, MatchInfoActivity.class);
    }

    @Test
    public void mopubPutsPlaceholderCardsAtTheFifthRowAndEveryTenthAfter() {
        openHome();
        ListAdapter ads = list.getAdapter();
        List<Integer> placeholders = new ArrayList<>();
        for (int i = 0; i < ads.getCount() - list.getFooterViewsCount(); i++) {
            // Null items are ad placeholders; the bound leaves out the footer rows.
            if (list.getItemAtPosition(i) == null) placeholders.add(i);
        }
        // On the first page placeholders sit at positions 5 and 15, so 20 cards take 22 rows.
        assertEquals(List.of(5, 15), placeholders);
        assertEquals("Реклама", text(row(5), R.id.mo_pub_title));
        // The placeholder at 15 cannot be tapped.
        assertFalse(ads.isEnabled(15));
        scrollToEnd();
        assertNull(list.getItemAtPosition(25));
        // After the second page a third placeholder sits at 25, giving 29 cards plus 3
        // placeholders.
        assertEquals(ALL_CARDS + 3, list.getCount() - list.getFooterViewsCount());
    }

    @Test
    public void matchStripHeadsOnlyAClubsFirstPage() {
        openHome();
        // The whole feed has no header.
        assertEquals(0, list.getHeaderViewsCount());
        pickInActionBar(clubPosition("Зенит"));
        assertEquals(1, list.getHeaderViewsCount());
        scrollToEnd();
        assertEquals(1, list.getHeaderViewsCount());
        // The strip stays the only header through paging and pull down, and matches never turn up
        // as list cards.
        for (FeedData card : cards()) assertTrue(card.getType() != FeedData.Type.MATCH);
        pullDown();
        assertEquals(1, list.getHeaderViewsCount());
        assertEquals(5, cards().size());
        pickInActionBar(0);
        // Going back to the whole feed removes the strip and restores the 20-card first page.
        assertEquals(0, list.getHeaderViewsCount());
        assertEquals(20, cards().size());
    }
}
