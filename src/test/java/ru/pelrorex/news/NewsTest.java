package ru.pelrorex.news;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import ru.pelrorex.R;
import ru.pelrorex.activity.HomeActivity;
import ru.pelrorex.activity.fragment.news.NewsListFragment;
import ru.pelrorex.pref.TEPrefs;
import standin.server.StandInRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(StandInRunner.class)
public class NewsTest {

    static void waitFor(java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void explore() {
        TEPrefs.get().setMyTeamIndex(0);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView sections = (ListView) home.findViewById(R.id.menu_frame).findViewById(android.R.id.list);
        shadowOf(sections).performItemClick(1);
        home.getSupportFragmentManager().executePendingTransactions();
        NewsListFragment f = (NewsListFragment) home.getSupportFragmentManager().findFragmentById(R.id.content);
        final ListView list = f.getListView();
        waitFor(() -> list.getAdapter().getCount() > 1);
        System.out.println("DBG count=" + list.getCount() + " children=" + list.getChildCount() + " h=" + list.getHeight());
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = (TextView) list.getChildAt(i).findViewById(R.id.content_item_title);
            System.out.println("DBG row " + i + " " + (t == null ? "-" : t.getText()));
        }
        TextView date = (TextView) f.getView().findViewById(R.id.article_header_date);
        System.out.println("DBG header " + date.getText());
        list.setSelection(5);
        waitFor(() -> false);
        System.out.println("DBG header " + date.getText() + " first=" + list.getFirstVisiblePosition() + " from=" + f.getParams().getFrom());
    }
}
