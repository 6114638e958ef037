/*
 * Helpers the tests combine to drive the app's screens. Most steps start an activity or tap a row,
 * then call waitFor. waitFor runs the main looper until a condition holds, because background
 * loads post their results there. Preferences such as the chosen team are set before an activity
 * is built, so the activity reads them as it starts. unreachable changes a JVM-wide proxy setting
 * only for the length of its body.
 */
package ru.pelrorex;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import ru.pelrorex.activity.HomeActivity;
import ru.pelrorex.activity.fragment.BaseArticleSectionFragment;
import ru.pelrorex.activity.fragment.comments.CommentsActivity;
import ru.pelrorex.activity.settings.SettingsNewActivity;
import ru.pelrorex.adapter.PagerAdapter;
import ru.pelrorex.api.Api;
import ru.pelrorex.api.authorization.AuthType;
import ru.pelrorex.api.authorization.AuthorizationApi;
import ru.pelrorex.api.authorization.OnAuthorizationEventListener;
import ru.pelrorex.api.news.object.ContentData;
import ru.pelrorex.pref.TEPrefs;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps the tests share to drive the app's screens. */
public final class Screens {

    private Screens() {
    }

    /** Idles the main looper (its clock 50 ms on a round) until done holds: background loads post their results to it.
     *  Gives up after 500 rounds and 15 s, whichever comes later. */
    public static void waitFor(BooleanSupplier done) {
        long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(15);
        for (int i = 0; !done.getAsBoolean(); i++) {
            // Fails only when both limits are spent, so a slow machine still gets the full 15 s,
            // and a fast one still gets 500 rounds.
            assertTrue("still waiting", i < 500 || System.nanoTime() < deadline);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                // Real time for background threads to finish their work and post to the looper;
                // idling alone moves only the looper's clock.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Runs whatever the last round posted, then checks again, so a state that comes true and
        // is then undone makes the test fail.
        ShadowLooper.idleMainLooper();
        assertTrue("no longer holds", done.getAsBoolean());
    }

    /** The text of the TextView id under view. */
    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The text of the TextView id of the activity. */
    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The first view of the type in the tree under view (depth first), or null. */
    public static <T> T find(View view, Class<T> type) {
        // Stops descending as soon as the view itself matches. Children are searched in order and
        // the first hit is returned, so the result is the shallowest, leftmost match on each
        // branch.
        for (int i = 0; !type.isInstance(view) && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return type.isInstance(view) ? type.cast(view) : null;
    }

    /** Signs in with login and password through the app's API and keeps the session as the app does (through host). */
    public static void signIn(Activity host, String login, String password) {
        AuthorizationApi api = Api.getAuthorizationApi();
        // The session is written only on success; on failure nothing is stored, and the wait below
        // ends with "still waiting".
        api.setAuthListener(new OnAuthorizationEventListener() {
            @Override public void onPreExecuteRequest() { }
            @Override public void onRequestSucceeded(String login, String sid) {
                AuthorizationApi.saveAuthDataIntoSharedPreferences(host, login, AuthType.VK.name(), sid);
            }
            @Override public void onRequestFailed(String error) { }
        });
        api.authorizeUser(login, password);
        // Done once the "auth" preferences hold a non-empty "auth_sid".
        waitFor(() -> !host.getSharedPreferences("auth", 0).getString("auth_sid", "").isEmpty());
    }

    /** Runs body with the JVM's proxy port setting (http.proxyPort or https.proxyPort) at a closed port: no server answers. */
    public static void unreachable(String portProperty, Runnable body) {
        String port = System.getProperty(portProperty);
        // Port 0 binds a free port; the socket closes at the end of the try, leaving a port where
        // nothing listens, so requests through the proxy are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty(portProperty, String.valueOf(closed.getLocalPort()));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        try {
            body.run();
        } finally {
            // Puts the earlier value back even when the body throws, so later tests use the normal
            // setting.
            System.setProperty(portProperty, port);
        }
    }

    /** Starts the home screen with the club at team as my team; gives its controller, to turn or restart it. */
    public static ActivityController<HomeActivity> homeScreen(int team) {
        // Set before the activity is built so that its create step reads it.
        TEPrefs.get().setMyTeamIndex(team);
        // setup runs the whole start sequence, so the activity returned is resumed and visible.
        return Robolectric.buildActivity(HomeActivity.class).setup();
    }

    /** Starts the home screen with the club at team as my team. */
    public static HomeActivity home(int team) {
        return homeScreen(team).get();
    }

    /** Turns the device to orientation ("land" or "port"): the activity is recreated as the platform does it; gives the new one, shown. */
    public static <A extends Activity> A turn(ActivityController<A> screen, String orientation) {
        // "+" adds the orientation to the current qualifiers instead of replacing them all.
        RuntimeEnvironment.setQualifiers("+" + orientation);
        return screen.configurationChange().visible().get();
    }

    /** Taps the drawer's row titled title; gives home. */
    public static HomeActivity pickSection(HomeActivity home, int title) {
        ListView sections = (ListView) home.findViewById(R.id.menu_frame).findViewById(android.R.id.list);
        for (int i = 0; i < sections.getCount(); i++) {
            // Compares the title string with each drawer item and clicks every match; a title that
            // matches nothing clicks nothing.
            if (home.getString(title).equals(sections.getItemAtPosition(i))) shadowOf(sections).performItemClick(i);
        }
        return home;
    }

    /** Shows the section as the drawer does, in pages of count rows, once rows are in. */
    public static ListView openSection(HomeActivity home, int position, BaseArticleSectionFragment section, int count) {
        // Set before the click so the section's first load already asks for count rows.
        section.getParams().setCount(count);
        home.onSideBarMenuItemClick(position, section);
        // Commits the fragment now so that its list view exists for getListView.
        home.getSupportFragmentManager().executePendingTransactions();
        ListView list = section.getListView();
        waitFor(() -> !titles(list).isEmpty());
        return list;
    }

    /** The titles of a section's rows as drawn (the footer left out). */
    public static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) instanceof ContentData) {
                // A new view is built per row with getView, so every row is read, including rows
                // scrolled off screen.
                titles.add(text(list.getAdapter().getView(i, null, list), R.id.content_item_title));
            }
        }
        return titles;
    }

    /** Pulls the list down from its top, as far as a user pulls to refresh; returns its pull-to-refresh layout, refreshing. */
    public static PullToRefreshLayout pullDown(ListView list) {
        // Scrolls to the top and lets the list settle, because the pull is only taken from the top
        // of the list.
        list.setSelection(0);
        ShadowLooper.idleMainLooper();
        PullToRefreshLayout ptr = (PullToRefreshLayout) list.getParent();
        long t = SystemClock.uptimeMillis();
        // Down at y = 20, moves to 60 and then 400, and lifts at 400, all at x = 100 and at the
        // same time: a drag of 380 px.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 20}, {MotionEvent.ACTION_MOVE, 60}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        }
        assertTrue(ptr.isRefreshing());
        return ptr;
    }

    /** The view of the pager's current page, or null while it has none. */
    public static View page(Activity host, int pagerId) {
        ViewPager pager = (ViewPager) host.findViewById(pagerId);
        // Casts to the app's own PagerAdapter to reach the fragment at the current index and
        // return its view.
        return pager.getAdapter().getCount() == 0 ? null : ((PagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    /** The comments screen's intent for news 1001, with the extras its article page puts. */
    public static Intent newsComments() {
        ContentData news = new ContentData();
        news.setId(1001L);
        // Builds the same extras as the article page (page name, rate type, the news item,
        // document id and class, comments URL), so the comments screen starts as it does from that
        // page.
        return new Intent(RuntimeEnvironment.getApplication(), CommentsActivity.class).putExtra("INTENT_KEY_PAGE_NAME", "News")
                .putExtra("INTENT_KEY_RATE_TYPE", "article").putExtra("INTENT_KEY_DATA", (android.os.Parcelable) news)
                .putExtra("INTENT_KEY_DOC_ID", 1001L).putExtra("INTENT_KEY_DOC_CLASS_ID", 7)
                .putExtra("INTENT_KEY_COMMENTS_URL", "http://www.portal.example/stat/export/iphone/news_comments.json");
    }

    /** Opens the screen of one setting (its title string) through its row of the settings list that Home's menu opens, my team the first club. */
    public static Activity openSetting(int setting) {
        // The settings list is built for the first club, so the rows and their order do not depend
        // on an earlier test.
        TEPrefs.get().setMyTeamIndex(0);
        SettingsNewActivity settings = Robolectric.buildActivity(SettingsNewActivity.class).setup().get();
        ListView rows = settings.findViewById(R.id.content_frame).findViewById(android.R.id.list);
        for (int i = 0; i < rows.getCount(); i++) {
            // Rows are found by their rendered title rather than their index, so a reordered
            // settings list still works.
            if (RuntimeEnvironment.getApplication().getString(setting).equals(text(rows.getAdapter().getView(i, null, rows), R.id.preference_title))) {
                shadowOf(rows).performItemClick(i);
            }
        }
        // Commits the setting's fragment, so its views can be found in the returned settings
        // activity.
        settings.getSupportFragmentManager().executePendingTransactions();
        return settings;
    }
}
