/*
 * Robolectric tests of the photo section: they open the gallery list from the home screen and
 * check paging and pull-to-refresh. They open PhotoViewActivity from a tapped row or from a built
 * intent, and check its page label, caption and comment panel. They also save a photo through the
 * long-press dialog. Each test starts from a reset StandInServer and a HomeActivity made in setUp.
 * The open helper builds the viewer and waits until its pager adapter holds pages, which every
 * later page assertion relies on.
 */
package ru.pelrorex.gallery;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import ru.pelrorex.R;
import ru.pelrorex.activity.HomeActivity;
import ru.pelrorex.activity.fragment.gallery.GalleryListFragment;
import ru.pelrorex.activity.fragment.gallery.PhotoViewActivity;
import standin.server.StandInRunner;
import standin.server.StandInServer;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.pelrorex.Screens.home;
import static ru.pelrorex.Screens.openSection;
import static ru.pelrorex.Screens.page;
import static ru.pelrorex.Screens.pullDown;
import static ru.pelrorex.Screens.text;
import static ru.pelrorex.Screens.titles;
import static ru.pelrorex.Screens.waitFor;
import static ru.pelrorex.news.NewsTest.zoomAndLongPress;

@RunWith(StandInRunner.class)
public class GalleryTest {

    private HomeActivity home;

    @Before
    public void setUp() {
        // Reset comes before the home screen is built, so the screen's first loads see the
        // server's starting state.
        StandInServer.reset();
        home = home(0);
    }

    /**
     * Robolectric only records a started activity, so the viewer is built here from the intent.
     * The wait for at least one page matters because reading the label or a page earlier would
     * meet an empty pager.
     */
    private static PhotoViewActivity open(Intent intent) {
        PhotoViewActivity viewer = Robolectric.buildActivity(PhotoViewActivity.class, intent).setup().get();
        waitFor(() -> viewer.getPagerAdapter().getCount() > 0);
        return viewer;
    }

    /**
     * The counter reads position of total, e.g. "1 из 4" for the first of four photos.
     */
    private static String label(PhotoViewActivity viewer) {
        return text(viewer, R.id.tv_image_count);
    }

    @Test
    public void photoSectionListsGalleriesPagedWithPullToRefresh() {
        ListView list = openSection(home, 3, GalleryListFragment.newInstance(R.string.sidebar_photo), 2);
        List<String> all = Arrays.asList("Спартак — Зенит: лучшие кадры", "Фото дня", "Тренировка ЦСКА");
        // Two rows and the "more" row fit on the screen: the end of the list asks the next page.
        waitFor(() -> titles(list).equals(all));

        // The wait needs both conditions: refreshing has ended and the same three titles are back.
        // A refresh that left only the first page would keep it waiting.
        PullToRefreshLayout ptr = pullDown(list);
        waitFor(() -> !ptr.isRefreshing() && titles(list).equals(all));
    }

    @Test
    public void tappedGalleryOrFeedPhotoOpensZoomablePhotoPagesWithComments() {
        ListView list = openSection(home, 3, GalleryListFragment.newInstance(R.string.sidebar_photo), 20);
        // The click makes the home activity record an intent for the viewer; open takes it from
        // the shadow and builds the activity.
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        PhotoViewActivity viewer = open(shadowOf(home).getNextStartedActivity());
        assertEquals("1 из 4", label(viewer));
        assertEquals("Выход команд на поле", text(page(viewer, R.id.viewpager_image), R.id.txtv_image_content));
        assertEquals("1 комментарий", text(page(viewer, R.id.viewpager_image), R.id.comments_collapsed_panel_amount));
        assertEquals("+4", text(page(viewer, R.id.viewpager_image), R.id.comments_collapsed_panel_rating));
        // The first page's double-tap zoom and save dialog are checked, then the dialog is
        // dismissed so it does not sit over the next steps.
        zoomAndLongPress((ImageView) page(viewer, R.id.viewpager_image).findViewById(R.id.imgv_image)).dismiss();

        viewer.getViewPager().setCurrentItem(1);
        // Idling runs the pager's posted work, so the label and the current page reflect item 1
        // and read "2 из 4".
        ShadowLooper.idleMainLooper();
        assertEquals("2 из 4", label(viewer));
        assertEquals("Момент у ворот", text(page(viewer, R.id.viewpager_image), R.id.txtv_image_content));

        // Here the viewer is built from ids instead of a tap. With 5003 as the second argument it
        // opens at the third of the four photos, as the label shows.
        viewer = open(PhotoViewActivity.getIntent(home, 4001, 5003));
        assertEquals("3 из 4", label(viewer));
        assertEquals("Празднование гола", text(page(viewer, R.id.viewpager_image), R.id.txtv_image_content));
    }

    @Test
    public void longPressOnPhotoOffersToSaveIt() {
        // Storage is marked mounted before the save is tried; the saved file is then looked for
        // under the public pictures directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PhotoViewActivity viewer = open(PhotoViewActivity.getIntent(home, 4001));
        AlertDialog dialog = zoomAndLongPress((ImageView) page(viewer, R.id.viewpager_image).findViewById(R.id.imgv_image));
        // Item 0 is the save entry, as zoomAndLongPress asserts. Idling lets the save finish and
        // its toast appear before the toast text is read.
        shadowOf(dialog.getListView()).performItemClick(0);
        ShadowLooper.idleMainLooper();
        assertEquals(viewer.getString(R.string.saving_photo_success), ShadowToast.getTextOfLatestToast());
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "pelrorex.ru").listFiles();
        // Exactly one file must be written, named photo_, eight digits, an underscore, six digits
        // and .jpg, and it must not be empty.
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("photo_\\d{8}_\\d{6}\\.jpg") && saved[0].length() > 0);
    }
}
