/*
 * Robolectric tests of the news and materials sections, their detail pagers, the blog post opened
 * from the feed, a picture inside an article and a progress dialog hidden at once. Each test
 * resets StandInServer, builds a HomeActivity and opens a section through the Screens helpers,
 * then taps rows. Robolectric records started activities instead of launching them, so open takes
 * the recorded intent, checks its target class and builds that activity itself. touch and
 * zoomAndLongPress are public static so GalleryTest reuses them on photo pages. Sending is a
 * nested fragment that calls showProgressDialog and hideProgressDialog directly.
 */
package ru.pelrorex.news;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ru.pelrorex.R;
import ru.pelrorex.activity.HomeActivity;
import ru.pelrorex.activity.ProxyActivity;
import ru.pelrorex.activity.fragment.BaseArticleSectionFragment;
import ru.pelrorex.activity.fragment.BaseFragment;
import ru.pelrorex.activity.fragment.blog.PostDetailsActivity;
import ru.pelrorex.activity.fragment.material.ArticleDetailsActivity;
import ru.pelrorex.activity.fragment.material.MaterialListFragment;
import ru.pelrorex.activity.fragment.news.NewsDetailsActivity;
import ru.pelrorex.activity.fragment.news.NewsListFragment;
import ru.pelrorex.api.feed.object.FeedData;
import ru.pelrorex.api.news.object.ContentData;
import ru.pelrorex.utils.TimeUtils;
import standin.server.StandInRunner;
import standin.server.StandInServer;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.pelrorex.Screens.home;
import static ru.pelrorex.Screens.homeScreen;
import static ru.pelrorex.Screens.openSection;
import static ru.pelrorex.Screens.page;
import static ru.pelrorex.Screens.pullDown;
import static ru.pelrorex.Screens.text;
import static ru.pelrorex.Screens.titles;
import static ru.pelrorex.Screens.turn;
import static ru.pelrorex.Screens.unreachable;
import static ru.pelrorex.Screens.waitFor;

@RunWith(StandInRunner.class)
public class NewsTest {

    private HomeActivity home;

    @Before
    public void setUp() {
        StandInServer.reset();
        home = home(0);
    }

    /**
     * Dispatches one synthetic touch at (100, 100) whose down time and event time are the same.
     * Callers space the times so that gestures are recognised.
     */
    public static void touch(View view, long time, int action) {
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, 100, 100, 0));
    }

    /** Waits for the picture, checks that a double tap zooms it twice and returns the dialog a long press opens. */
    public static AlertDialog zoomAndLongPress(ImageView image) {
        // The matrix values are compared later, so the helper first waits until the view uses the
        // MATRIX scale type.
        waitFor(() -> image.getScaleType() == ImageView.ScaleType.MATRIX);
        float[] fitted = new float[9], zoomed = new float[9];
        image.getImageMatrix().getValues(fitted);
        // Two taps of 10 ms each, 100 ms apart, fall within the platform's double-tap timeout of
        // 300 ms by default, so together they form one double tap.
        long t = SystemClock.uptimeMillis();
        touch(image, t, MotionEvent.ACTION_DOWN);
        touch(image, t + 10, MotionEvent.ACTION_UP);
        touch(image, t + 100, MotionEvent.ACTION_DOWN);
        touch(image, t + 110, MotionEvent.ACTION_UP);
        // One second of looper time lets the posted and timed zoom steps run before the matrix is
        // read again.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        image.getImageMatrix().getValues(zoomed);
        // Index 0 of the 3x3 matrix is the X scale, and the zoom must double the fitted scale
        // within 0.01. For example, a fitted 0.5 must become 1.0.
        assertEquals(2 * fitted[0], zoomed[0], 0.01);

        // A down with no up follows. After two seconds of looper time the long-press timeout, 500
        // ms by default, has passed, so the dialog that the long press opens is the latest one
        // shown.
        touch(image, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Its first entry must read save_photo; callers click item 0 to save the photo, or dismiss
        // the dialog.
        assertEquals(image.getContext().getString(R.string.save_photo), dialog.getListView().getAdapter().getItem(0).toString());
        return dialog;
    }

    /**
     * Only intents recorded on the home activity are read, so screens started from another
     * activity need their own lookup. The class check fails early if a tap opened a different
     * screen, and idling runs the work the new activity posted during setup.
     */
    private Activity open(Class<? extends Activity> screen) {
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * getChildAt counts visible children, so the row at the position must be on screen with the
     * list scrolled to the top for the right view to be clicked.
     */
    private Activity tap(ListView list, int position, Class<? extends Activity> screen) {
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        return open(screen);
    }

    private static ViewPager pager(Activity activity) {
        return (ViewPager) activity.findViewById(R.id.view_pager);
    }

    /**
     * Reads the HTML the shadow recorded for the page's WebView from its last loadDataWithBaseURL
     * call, so page content can be checked without a rendering engine.
     */
    private static String html(View page) {
        return shadowOf((WebView) page.findViewById(R.id.wvContent)).getLastLoadDataWithBaseURL().data;
    }

    /**
     * The header date must equal the formatted posted time of the first visible item, so after a
     * scroll it has to follow whichever row is on top.
     */
    private static void assertHeaderFollowsFirstRow(ListView list, BaseArticleSectionFragment section) {
        ContentData first = (ContentData) list.getItemAtPosition(list.getFirstVisiblePosition());
        assertEquals(TimeUtils.getTimeFormatted(first.getPostedTime()), text(section.getView(), R.id.article_header_date));
    }

    @Test
    public void newsSectionPagesOnScrollFollowsTheDateAndRefreshesFromTheTop() {
        NewsListFragment news = NewsListFragment.newInstance(R.string.sidebar_news);
        ListView list = openSection(home, 1, news, 5);
        List<String> first = titles(list);
        assertEquals(Arrays.asList("Спартак и Зенит не забили друг другу в центральном матче тура", "ЦСКА продлил контракт с капитаном",
                "Локомотив представил новую форму", "Краснодар открыл продажу абонементов", "Динамо сыграет товарищеский матч в паузе"), first);

        // Selecting the last of five rows reaches the list's end, which asks for the next page.
        // After the wait, the first five titles must be unchanged, a new title must follow them,
        // and all ten must be distinct.
        list.setSelection(4);
        waitFor(() -> titles(list).size() == 10);
        assertEquals(first, titles(list).subList(0, 5));
        assertEquals("Рубин усилил оборону", titles(list).get(5));
        assertEquals(10, new HashSet<>(titles(list)).size());
        // Moving to the last row, then idling, lets the header update before it is checked against
        // the new top row.
        list.setSelection(9);
        ShadowLooper.idleMainLooper();
        assertHeaderFollowsFirstRow(list, news);

        // The pull-down must bring the list back to one page of five titles, the same as the first
        // load.
        pullDown(list);
        waitFor(() -> titles(list).size() == 5);
        assertEquals(first, titles(list));

        // Its view made again, as on a return to it, keeps the list.
        home.getSupportFragmentManager().beginTransaction().detach(news).commitNow();
        // commitNow applies each transaction at once, so the detach has taken effect before the
        // attach builds the view anew. getListView then returns the new list, which must still
        // hold the first page.
        home.getSupportFragmentManager().beginTransaction().attach(news).commitNow();
        assertEquals(first, titles(news.getListView()));
    }

    @Test
    public void newsSectionTurnedBeforeAnyRowCameLoadsItsFirstPage() {
        // The controller is kept, not just the activity, because turn takes it to recreate the
        // screen in another orientation.
        ActivityController<HomeActivity> screen = homeScreen(0);
        NewsListFragment news = NewsListFragment.newInstance(R.string.sidebar_news);
        // Inside unreachable with http.proxyPort, the section is picked and the wait lasts until
        // its progress view is GONE. The turn that follows therefore meets a section that finished
        // loading with no rows.
        unreachable("http.proxyPort", () -> {
            screen.get().onSideBarMenuItemClick(1, news);
            screen.get().getSupportFragmentManager().executePendingTransactions();
            waitFor(() -> news.getView().findViewById(R.id.llProgress).getVisibility() == View.GONE);
        });
        // After the turn, the fragment is looked up again in the new activity, and its list must
        // fill. This proves the first page still loads although no row arrived before.
        HomeActivity turned = turn(screen, "land");
        ListView list = ((BaseArticleSectionFragment) turned.getSupportFragmentManager().findFragmentById(R.id.content)).getListView();
        waitFor(() -> !titles(list).isEmpty());
    }

    /** A section whose send ends at once: it shows its progress dialog and hides it straight away. */
    public static class Sending extends BaseFragment {
        /**
         * Show and hide run back to back with no looper run between them, which is the case under
         * check.
         */
        void sendQuickly() {
            showProgressDialog(R.string.progress_sending_comment);
            hideProgressDialog();
        }
    }

    @Test
    public void progressDialogHiddenRightAfterItIsShownGoesAway() {
        Sending section = new Sending();
        // The fragment is added without a container, since only its dialog handling is used.
        home.getSupportFragmentManager().beginTransaction().add(section, null).commitNow();
        section.sendQuickly();
        // After the posted work runs, no dialog shown so far may still be showing; a show that
        // landed after the hide would fail this.
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    @Test
    public void materialsSectionPagesOnScrollFollowsTheDateAndRefreshes() {
        MaterialListFragment materials = MaterialListFragment.newInstance(R.string.sidebar_materials);
        ListView list = openSection(home, 2, materials, 2);
        List<String> all = Arrays.asList("Как Зенит перестроил игру в атаке", "Десять лучших голов первой части сезона",
                "Интервью: вратарь Спартака о сезоне", "История дерби: ЦСКА против Локомотива", "Тактика Краснодара: ставка на молодых");
        // The rows fit on the screen, so the pages come one after another.
        waitFor(() -> titles(list).equals(all));
        // Selecting the last of the five rows and idling updates the header, which is then checked
        // against the new top row.
        list.setSelection(4);
        ShadowLooper.idleMainLooper();
        assertHeaderFollowsFirstRow(list, materials);

        // The refresh must end and leave the same five titles that the paged load produced.
        PullToRefreshLayout ptr = pullDown(list);
        waitFor(() -> !ptr.isRefreshing() && titles(list).equals(all));
    }

    @Test
    public void tappedItemOpensPagerAtItWithCategoryDateArticleCommentsAndShare() {
        ListView list = openSection(home, 1, NewsListFragment.newInstance(R.string.sidebar_news), 20);
        // Tapping row 1 must open the pager at index 1, the page for that same row.
        Activity details = tap(list, 1, NewsDetailsActivity.class);
        assertEquals(1, pager(details).getCurrentItem());
        View page = page(details, R.id.view_pager);
        assertEquals("Футбол", text(page, R.id.tvCategoryName));
        // Both sides go through TimeUtils.getTimeFormatted on the row item's posted time, so the
        // page must show the same format as the list uses.
        assertEquals(TimeUtils.getTimeFormatted(((ContentData) list.getItemAtPosition(1)).getPostedTime()), text(page, R.id.tvContentDate));
        assertTrue(html(page).contains("<h1>ЦСКА продлил контракт с капитаном</h1>"));
        assertTrue(html(page).contains("<p>Новое соглашение рассчитано на три года.</p>"));
        assertEquals("1 комментарий", text(page, R.id.comments_collapsed_panel_amount));
        assertEquals("+8", text(page, R.id.comments_collapsed_panel_rating));

        // After paging to item 2, page is called again, because the visible page has changed.
        pager(details).setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        assertTrue(html(page(details, R.id.view_pager)).contains("<h1>Локомотив представил новую форму</h1>"));
        assertEquals("0 комментариев", text(page(details, R.id.view_pager), R.id.comments_collapsed_panel_amount));
        // Menu item 1 starts a chooser. The intent it wraps, in EXTRA_INTENT, carries in
        // EXTRA_TEXT the title, a space and the article link.
        shadowOf(details).clickMenuItem(1);
        Intent share = shadowOf(details).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Локомотив представил новую форму http://www.newsportal.example/news/1003.html", share.getStringExtra(Intent.EXTRA_TEXT));

        // The same row-to-page mapping holds in the materials section: row 2 opens
        // ArticleDetailsActivity at index 2.
        Activity article = tap(openSection(home, 2, MaterialListFragment.newInstance(R.string.sidebar_materials), 20), 2, ArticleDetailsActivity.class);
        assertEquals(2, pager(article).getCurrentItem());
        assertTrue(html(page(article, R.id.view_pager)).contains("<h1>Интервью: вратарь Спартака о сезоне</h1>"));
    }

    @Test
    public void feedPostOpensPostDetailsWithThatPost() {
        ListView list = (ListView) home.findViewById(R.id.list_view);
        waitFor(() -> list.getCount() > 5);
        // Once more than five feed rows are loaded, the loop steps to the first FeedData of type
        // BLOG. It has no upper bound, so the loaded feed must contain such an item.
        int blog = 0;
        while (!(list.getItemAtPosition(blog) instanceof FeedData) || ((FeedData) list.getItemAtPosition(blog)).getType() != FeedData.Type.BLOG) blog++;
        // The click may record the intent only after posted work runs, so the test waits for the
        // intent before open reads it.
        list.performItemClick(null, blog, list.getItemIdAtPosition(blog));
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        View page = page(open(PostDetailsActivity.class), R.id.view_pager);
        assertTrue(html(page).contains("<h1>Впечатления с трибуны: матч Спартак — Зенит глазами болельщика</h1>"));
        assertEquals("1 комментарий", text(page, R.id.comments_collapsed_panel_amount));
    }

    @Test
    public void pictureInAnArticleOpensFullScreenZoomableWithSaveOnLongPress() {
        Activity article = tap(openSection(home, 2, MaterialListFragment.newInstance(R.string.sidebar_materials), 20), 0, ArticleDetailsActivity.class);
        WebView web = (WebView) page(article, R.id.view_pager).findViewById(R.id.wvContent);
        String link = "rusportsrfplproxy://http%3A%2F%2Fwww.pelrorex.ru%2Fimages%2Fmaterial%2F2001_scheme.png";
        assertTrue(html(page(article, R.id.view_pager)).contains("href=\"" + link + "\"><img src=\"http://www.pelrorex.ru/images/material/2001_scheme.png\""));
        // The article page wraps its picture in a link with this custom scheme. Handing that link
        // to the WebView client must start an intent that resolves to ProxyActivity.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
        Intent view = shadowOf(article).getNextStartedActivity();
        assertEquals(ProxyActivity.class.getName(), article.getPackageManager().resolveActivity(view, 0).activityInfo.name);

        // ProxyActivity is built from that intent and shows the picture in ivProxy, where the same
        // double-tap zoom and long-press save dialog are checked.
        ProxyActivity proxy = Robolectric.buildActivity(ProxyActivity.class, view).setup().get();
        zoomAndLongPress((ImageView) proxy.findViewById(R.id.ivProxy));
    }
}
