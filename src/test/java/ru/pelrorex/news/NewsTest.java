package ru.pelrorex.news;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import ru.pelrorex.R;
import ru.pelrorex.activity.HomeActivity;
import ru.pelrorex.activity.ProxyActivity;
import ru.pelrorex.activity.fragment.BaseArticleSectionFragment;
import ru.pelrorex.activity.fragment.BaseListDetailsFragment;
import ru.pelrorex.activity.fragment.feed.FeedListFragment;
import ru.pelrorex.activity.fragment.material.ArticleDetailsActivity;
import ru.pelrorex.activity.fragment.material.MaterialListFragment;
import ru.pelrorex.activity.fragment.news.NewsDetailsActivity;
import ru.pelrorex.activity.fragment.news.NewsListFragment;
import ru.pelrorex.api.news.object.ContentData;
import ru.pelrorex.pref.TEPrefs;
import ru.pelrorex.utils.TimeUtils;
import standin.server.StandInRunner;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(StandInRunner.class)
public class NewsTest {

    private HomeActivity home;

    @Before
    public void setUp() {
        StandInServer.reset();
        TEPrefs.get().setMyTeamIndex(0);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** Idles the main looper until done holds: background loads post their results to it. */
    public static void waitFor(BooleanSupplier done) {
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue("still waiting", i < 300);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            SystemClock.sleep(0);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Shows the section as the drawer does, with pages of count rows, once its first page is in. */
    public static ListView openSection(HomeActivity home, int position, BaseArticleSectionFragment section, int count) {
        section.getParams().setCount(count);
        home.onSideBarMenuItemClick(position, section);
        home.getSupportFragmentManager().executePendingTransactions();
        ListView list = section.getListView();
        waitFor(() -> !titles(list).isEmpty());
        return list;
    }

    /** The titles of the list's rows as they are drawn (the footer left out). */
    public static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) instanceof ContentData) {
                titles.add(text(list.getAdapter().getView(i, null, list), R.id.content_item_title));
            }
        }
        return titles;
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** A drag down from the top of the list, as far as a user pulls to refresh. */
    public static void pullDown(ListView list) {
        list.setSelection(0);
        ShadowLooper.idleMainLooper();
        View ptr = (View) list.getParent();
        long t = SystemClock.uptimeMillis();
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 20}, {MotionEvent.ACTION_MOVE, 60}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        }
    }

    private Activity tap(ListView list, int position, Class<? extends Activity> screen) {
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static ViewPager pager(Activity activity) {
        return (ViewPager) activity.findViewById(R.id.view_pager);
    }

    private static View page(Activity activity) {
        ViewPager pager = pager(activity);
        return ((ru.pelrorex.adapter.PagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    private static String html(View page) {
        return shadowOf((WebView) page.findViewById(R.id.wvContent)).getLastLoadDataWithBaseURL().data;
    }

    private static final List<String> NEWS = Arrays.asList("Спартак и Зенит не забили друг другу в центральном матче тура",
            "ЦСКА продлил контракт с капитаном", "Локомотив представил новую форму", "Краснодар открыл продажу абонементов",
            "Динамо сыграет товарищеский матч в паузе", "Рубин усилил оборону", "Обзор тура: голы, моменты, лучшие игроки",
            "Спартак готовится к выездной игре", "Зенит: травма полузащитника оказалась несерьёзной",
            "ЦСКА и Локомотив сыграли вничью в молодёжном первенстве");

    @Test
    public void newsSectionPagesOnScrollFollowsTheDateAndRefreshesFromTheTop() {
        NewsListFragment news = NewsListFragment.newInstance(R.string.sidebar_news);
        ListView list = openSection(home, 1, news, 5);
        assertEquals(NEWS.subList(0, 5), titles(list));

        list.setSelection(4);
        waitFor(() -> titles(list).size() == 10);
        assertEquals(NEWS, titles(list));
        list.setSelection(9);
        ShadowLooper.idleMainLooper();
        ContentData first = (ContentData) list.getItemAtPosition(list.getFirstVisiblePosition());
        assertEquals(TimeUtils.getTimeFormatted(first.getPostedTime()), text(news.getView(), R.id.article_header_date));

        pullDown(list);
        waitFor(() -> titles(list).size() == 5);
        assertEquals(NEWS.subList(0, 5), titles(list));
    }

    @Test
    public void materialsSectionPagesOnScrollAndRefreshesFromTheTop() {
        MaterialListFragment materials = MaterialListFragment.newInstance(R.string.sidebar_materials);
        ListView list = openSection(home, 2, materials, 2);
        waitFor(() -> titles(list).size() == 5);
        List<String> titles = Arrays.asList("Как Зенит перестроил игру в атаке", "Десять лучших голов первой части сезона",
                "Интервью: вратарь Спартака о сезоне", "История дерби: ЦСКА против Локомотива",
                "Тактика Краснодара: ставка на молодых");
        assertEquals(titles, titles(list));
        list.setSelection(4);
        ShadowLooper.idleMainLooper();
        ContentData first = (ContentData) list.getItemAtPosition(list.getFirstVisiblePosition());
        assertEquals(TimeUtils.getTimeFormatted(first.getPostedTime()), text(materials.getView(), R.id.article_header_date));

        PullToRefreshLayout ptr = (PullToRefreshLayout) list.getParent();
        pullDown(list);
        assertTrue(ptr.isRefreshing());
        waitFor(() -> !ptr.isRefreshing());
        assertEquals(titles, titles(list));
    }

    @Test
    public void tappedNewsOpensPagerAtItWithCategoryDateArticleCommentsAndShare() {
        ListView list = openSection(home, 1, NewsListFragment.newInstance(R.string.sidebar_news), 20);
        Activity details = tap(list, 1, NewsDetailsActivity.class);
        assertEquals(1, pager(details).getCurrentItem());
        View page = page(details);
        ContentData item = (ContentData) list.getItemAtPosition(1);
        assertEquals("Футбол", text(page, R.id.tvCategoryName));
        assertEquals(TimeUtils.getTimeFormatted(item.getPostedTime()), text(page, R.id.tvContentDate));
        assertTrue(html(page).contains("ЦСКА продлил контракт с капитаном"));
        assertTrue(html(page).contains("<p>Новое соглашение рассчитано на три года.</p>"));
        assertEquals("1 комментарий", text(page, R.id.comments_collapsed_panel_amount));
        assertEquals("+8", text(page, R.id.comments_collapsed_panel_rating));

        pager(details).setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        assertTrue(html(page(details)).contains("Локомотив представил новую форму"));
        assertEquals("0 комментариев", text(page(details), R.id.comments_collapsed_panel_amount));

        shadowOf(details).clickMenuItem(1);
        Intent chooser = shadowOf(details).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Локомотив представил новую форму http://www.newsportal.example/news/1003.html",
                share.getStringExtra(Intent.EXTRA_TEXT));

        ListView materials = openSection(home, 2, MaterialListFragment.newInstance(R.string.sidebar_materials), 20);
        Activity article = tap(materials, 2, ArticleDetailsActivity.class);
        assertEquals(2, pager(article).getCurrentItem());
        assertTrue(html(page(article)).contains("Интервью: вратарь Спартака о сезоне"));
    }

    @Test
    public void feedPostOpensPostDetailsWithThatPost() {
        FeedListFragment feed = (FeedListFragment) home.getSupportFragmentManager().findFragmentById(R.id.content);
        ListView list = (ListView) feed.getView().findViewById(R.id.list_view);
        waitFor(() -> list.getCount() > 5);
        int blog = -1;
        for (int i = 0; i < list.getCount() && blog < 0; i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof ru.pelrorex.api.feed.object.FeedData
                    && ((ru.pelrorex.api.feed.object.FeedData) item).getType() == ru.pelrorex.api.feed.object.FeedData.Type.BLOG) blog = i;
        }
        list.performItemClick(null, blog, list.getItemIdAtPosition(blog));
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent intent = shadowOf(home).getNextStartedActivity();
        Activity post = Robolectric.buildActivity(ru.pelrorex.activity.fragment.blog.PostDetailsActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        View page = page(post);
        assertTrue(html(page).contains("Впечатления с трибуны: матч Спартак — Зенит глазами болельщика"));
        assertEquals("1 комментарий", text(page, R.id.comments_collapsed_panel_amount));
    }

    @Test
    public void pictureInAnArticleOpensFullScreenZoomableWithSaveOnLongPress() {
        ListView materials = openSection(home, 2, MaterialListFragment.newInstance(R.string.sidebar_materials), 20);
        Activity article = tap(materials, 0, ArticleDetailsActivity.class);
        WebView web = (WebView) page(article).findViewById(R.id.wvContent);
        String link = "rusportsrfplproxy://http%3A%2F%2Fwww.pelrorex.ru%2Fimages%2Fmaterial%2F2001_scheme.png";
        assertTrue(html(page(article)).contains("href=\"" + link + "\"><img src=\"http://www.pelrorex.ru/images/material/2001_scheme.png\""));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
        Intent view = shadowOf(article).getNextStartedActivity();
        assertEquals(ProxyActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0).activityInfo.name);

        ProxyActivity proxy = Robolectric.buildActivity(ProxyActivity.class, view).setup().get();
        ImageView image = (ImageView) proxy.findViewById(R.id.ivProxy);
        waitFor(() -> image.getScaleType() == ImageView.ScaleType.MATRIX);
        long t = SystemClock.uptimeMillis();
        image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(proxy.getString(R.string.save_photo), dialog.getListView().getAdapter().getItem(0).toString());
    }
}
