package ru.pelrorex.gallery;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ru.pelrorex.R;
import ru.pelrorex.activity.HomeActivity;
import ru.pelrorex.activity.fragment.gallery.GalleryListFragment;
import ru.pelrorex.activity.fragment.gallery.PhotoViewActivity;
import ru.pelrorex.adapter.PagerAdapter;
import ru.pelrorex.pref.TEPrefs;
import standin.server.StandInRunner;
import standin.server.StandInServer;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.pelrorex.news.NewsTest.openSection;
import static ru.pelrorex.news.NewsTest.pullDown;
import static ru.pelrorex.news.NewsTest.text;
import static ru.pelrorex.news.NewsTest.titles;
import static ru.pelrorex.news.NewsTest.waitFor;

@RunWith(StandInRunner.class)
public class GalleryTest {

    private HomeActivity home;

    @Before
    public void setUp() {
        StandInServer.reset();
        TEPrefs.get().setMyTeamIndex(0);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private static PhotoViewActivity open(Intent intent) {
        PhotoViewActivity viewer = Robolectric.buildActivity(PhotoViewActivity.class, intent).setup().get();
        waitFor(() -> viewer.getPagerAdapter().getCount() > 0);
        return viewer;
    }

    private static View page(PhotoViewActivity viewer) {
        ViewPager pager = viewer.getViewPager();
        return ((PagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    /** The photo of the page once it is shown. */
    private static ImageView photo(PhotoViewActivity viewer) {
        ImageView image = (ImageView) page(viewer).findViewById(R.id.imgv_image);
        waitFor(() -> image.getScaleType() == ImageView.ScaleType.MATRIX);
        return image;
    }

    private static float[] matrix(ImageView image) {
        float[] values = new float[9];
        image.getImageMatrix().getValues(values);
        return values;
    }

    private static void touch(View view, long time, int action) {
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, 100, 100, 0));
    }

    private static final List<String> ALL = Arrays.asList("Спартак — Зенит: лучшие кадры", "Фото дня", "Тренировка ЦСКА");

    @Test
    public void photoSectionListsGalleriesPagedWithPullToRefresh() {
        GalleryListFragment galleries = GalleryListFragment.newInstance(R.string.sidebar_photo);
        ListView list = openSection(home, 3, galleries, 2);
        // Two rows and the "more" row fit on the screen: the end of the list asks the next page.
        waitFor(() -> titles(list).equals(ALL));

        PullToRefreshLayout ptr = (PullToRefreshLayout) list.getParent();
        pullDown(list);
        assertTrue(ptr.isRefreshing());
        waitFor(() -> !ptr.isRefreshing() && titles(list).equals(ALL));
    }

    @Test
    public void tappedGalleryOrFeedPhotoOpensZoomablePhotoPagesWithComments() {
        ListView list = openSection(home, 3, GalleryListFragment.newInstance(R.string.sidebar_photo), 20);
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        PhotoViewActivity viewer = open(shadowOf(home).getNextStartedActivity());
        assertEquals("1 из 4", text(viewer.getWindow().getDecorView(), R.id.tv_image_count));
        assertEquals("Выход команд на поле", text(page(viewer), R.id.txtv_image_content));
        assertEquals("1 комментарий", text(page(viewer), R.id.comments_collapsed_panel_amount));
        assertEquals("+4", text(page(viewer), R.id.comments_collapsed_panel_rating));

        ImageView image = photo(viewer);
        float[] fitted = matrix(image);
        long t = SystemClock.uptimeMillis();
        touch(image, t, MotionEvent.ACTION_DOWN);
        touch(image, t + 10, MotionEvent.ACTION_UP);
        touch(image, t + 100, MotionEvent.ACTION_DOWN);
        touch(image, t + 110, MotionEvent.ACTION_UP);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(2 * fitted[0], matrix(image)[0], 0.01);

        viewer.getViewPager().setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        assertEquals("2 из 4", text(viewer.getWindow().getDecorView(), R.id.tv_image_count));
        assertEquals("Момент у ворот", text(page(viewer), R.id.txtv_image_content));

        viewer = open(PhotoViewActivity.getIntent(home, 4001, 5003));
        assertEquals("3 из 4", text(viewer.getWindow().getDecorView(), R.id.tv_image_count));
        assertEquals("Празднование гола", text(page(viewer), R.id.txtv_image_content));
    }

    @Test
    public void longPressOnPhotoOffersToSaveIt() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PhotoViewActivity viewer = open(PhotoViewActivity.getIntent(home, 4001));
        ImageView image = photo(viewer);
        touch(image, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(viewer.getString(R.string.save_photo), dialog.getListView().getAdapter().getItem(0).toString());

        shadowOf(dialog.getListView()).performItemClick(0);
        ShadowLooper.idleMainLooper();
        assertEquals(viewer.getString(R.string.saving_photo_success), ShadowToast.getTextOfLatestToast());
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "pelrorex.ru");
        assertEquals(1, dir.listFiles().length);
        assertTrue(dir.listFiles()[0].getName().matches("photo_\\d{8}_\\d{6}\\.jpg"));
        assertTrue(dir.listFiles()[0].length() > 0);
    }
}
