/*
 * Tests of the start path: splash to team picker or home, the offline screen, the home drawer, the
 * rating dialog, the banner and referral logging. splashOpens builds the splash, checks that
 * nothing is started before its delay, runs 2 s of looper time, and returns the activity the
 * splash started. Each test then builds that activity, or the home screen through Screens, and
 * checks its views and the stored preferences.
 */
package ru.pelrorex.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mopub.mobileads.MoPubView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import standin.server.StandInRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import ru.pelrorex.BuildConfig;
import ru.pelrorex.R;
import ru.pelrorex.activity.fragment.feed.FeedListFragment;
import ru.pelrorex.activity.fragment.news.NewsListFragment;
import ru.pelrorex.common.Debug;
import ru.pelrorex.pref.TEPrefs;
import ru.pelrorex.ui.TEPickTeamActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.pelrorex.Screens.home;
import static ru.pelrorex.Screens.homeScreen;
import static ru.pelrorex.Screens.pickSection;

@RunWith(StandInRunner.class)
public class StartTest {

    private Intent splashOpens() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Nothing may be started before the delay runs out.
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstRunPicksTeamAndLaterStartGoesHome() {
        Intent next = splashOpens();
        // No team has been chosen yet, so the first start goes to the team picker.
        assertEquals(TEPickTeamActivity.class.getName(), next.getComponent().getClassName());

        TEPickTeamActivity picker = Robolectric.buildActivity(TEPickTeamActivity.class, next).setup().get();
        ListView list = picker.getListView();
        assertEquals(BuildConfig.TEAMS.size(), list.getAdapter().getCount());
        // Row 2 is built directly from the adapter; its text must be the third configured team and
        // it must carry a drawable on the left.
        TextView row = (TextView) list.getAdapter().getView(2, null, list);
        assertEquals(BuildConfig.TEAMS.get(2).getName(), row.getText().toString());
        assertNotNull(row.getCompoundDrawables()[0]);

        shadowOf(list).performItemClick(2);
        // The click both stores index 2 as my team and starts the home screen.
        assertEquals(2, TEPrefs.get().getMyTeamIndex());
        assertEquals(HomeActivity.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());

        // With a team now stored, a second start skips the picker and goes home.
        assertEquals(HomeActivity.class.getName(), splashOpens().getComponent().getClassName());
    }

    @Test
    public void withoutNetworkSplashOpensOfflineScreen() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network is what sends the splash to the offline screen.
        shadowOf(cm).setActiveNetworkInfo(null);
        Intent next = splashOpens();
        assertEquals(OfflineActivity.class.getName(), next.getComponent().getClassName());
        OfflineActivity offline = Robolectric.buildActivity(OfflineActivity.class, next).setup().get();
        assertEquals(offline.getString(R.string.offline_message), offlineText(offline));
    }

    private static String offlineText(OfflineActivity offline) {
        // The message is read as the first child of the content root, with no id to look it up by.
        return ((TextView) ((ViewGroup) offline.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
    }

    @Test
    public void homeDrawerListsSectionsAndPutsThePickedOneIntoContent() {
        HomeActivity home = home(0);
        ListView sections = (ListView) home.findViewById(R.id.menu_frame).findViewById(android.R.id.list);
        assertTrue(sections.getAdapter().getCount() >= 2);
        Fragment content = home.getSupportFragmentManager().findFragmentById(R.id.content);
        // Before any click, the feed fills the content frame.
        assertTrue(content instanceof FeedListFragment);

        // Row 1 of the drawer opens the news section; the transaction runs before the content is
        // checked.
        shadowOf(sections).performItemClick(1);
        home.getSupportFragmentManager().executePendingTransactions();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.content) instanceof NewsListFragment);
        assertNotNull(shadowOf(home).getOptionsMenu().findItem(R.id.option_item_settings));
    }

    @Test
    public void ratingDialogShowsFromTheFifthStart() {
        // A count of 4 shows no dialog; the next check with 5 shows it, so the threshold is 5.
        RuntimeEnvironment.getApplication().getSharedPreferences(SplashActivity.REVIEW_PREFS, 0).edit()
                .putInt(SplashActivity.PREF_SPLASH_COUNT, 4).commit();
        home(0);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        RuntimeEnvironment.getApplication().getSharedPreferences(SplashActivity.REVIEW_PREFS, 0).edit()
                .putInt(SplashActivity.PREF_SPLASH_COUNT, 5).commit();
        home(0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The negative button must store PREF_REVIEW_ALERT as true; the idle lets its handling run
        // first.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences(SplashActivity.REVIEW_PREFS, 0)
                .getBoolean(SplashActivity.PREF_REVIEW_ALERT, false));
    }

    @Test
    public void bannerStaysHiddenOverTheFeedAndHoldsPlaceholderAdOnOtherSections() {
        ActivityController<HomeActivity> screen = homeScreen(0);
        HomeActivity home = screen.get();
        ViewGroup banner = (ViewGroup) home.findViewById(R.id.ivBanner_ref);
        // the feed's cards carry the ads
        assertEquals(View.GONE, banner.getVisibility());
        // Going through a full stop and restart must not bring the banner back over the feed.
        screen.pause().stop().restart().resume();
        assertEquals(View.GONE, banner.getVisibility());

        pickSection(home, R.string.sidebar_news).getSupportFragmentManager().executePendingTransactions();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof MoPubView);
        // Turning ads off hides the banner.
        home.setHasAds(false);
        assertEquals(View.GONE, banner.getVisibility());
        // update must not add a second ad view: the count stays 1.
        home.update();
        assertEquals(1, banner.getChildCount());
    }

    @Test
    public void aLinkWithoutCampaignTagsIsReportedAsAReferralFromItsHost() {
        // Turns on the debug logging that the check below reads.
        Debug.DEBUG = true;
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.referrer.example/news"));
        Robolectric.buildActivity(SplashActivity.class, link).setup();
        // The logged report must carry the link's host as the source and "referral" as the medium.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("&cs=www.referrer.example") && log.msg.contains("&cm=referral")));
    }
}
