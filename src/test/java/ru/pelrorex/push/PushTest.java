/*
 * Checks that the app's push settings reach the server as topic subscriptions, and that delivered
 * pushes are stored and shown as notifications. Changing a setting makes the app start
 * PushMatchEventsSubscriptionService. runStartedSync takes that start intent from Robolectric's
 * queue, runs the service's onHandleIntent on the test thread, and reads the topic set
 * StandInServer keeps for DEVICE. setUp resets the server and sets ANDROID_ID before each test.
 * The last test sends two bundles through PushPlatform.deliver, then reads the stored messages and
 * the NotificationManager's notifications.
 */
package ru.pelrorex.push;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

import ru.pelrorex.R;
import ru.pelrorex.activity.SplashActivity;
import ru.pelrorex.activity.settings.SubscriptionsFragment;
import ru.pelrorex.activity.settings.TagInfo;
import standin.host.PushPlatform;
import standin.server.StandInRunner;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static ru.pelrorex.Screens.openSetting;
import static ru.pelrorex.activity.settings.SubscriptionsTest.row;

@RunWith(StandInRunner.class)
public class PushTest {

    /**
     * The assertions read the server's topics under this id, so they hold only if the app reports
     * Settings.Secure.ANDROID_ID, which setUp sets to this value, as its device id.
     */
    private static final String DEVICE = "device-11";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        StandInServer.reset();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE);
    }

    /** Runs the sync the app started, as the device runs a started service; gives what the server keeps. */
    private Set<String> runStartedSync(boolean onlyMatches) {
        Intent started;
        // Other services the app started are skipped until the sync service comes up; if none was
        // started, the queue yields null and the getComponent call fails the test.
        do {
            started = shadowOf(app).getNextStartedService();
        } while (!started.getComponent().getClassName().equals(PushMatchEventsSubscriptionService.class.getName()));
        // The fallback is the opposite of the expected value, so a start intent without
        // EXTRA_ONLY_MATCHES fails here instead of passing by default.
        assertEquals(onlyMatches, started.getBooleanExtra(PushMatchEventsSubscriptionService.EXTRA_ONLY_MATCHES, !onlyMatches));
        // Robolectric only records started services, so the service is built and its
        // onHandleIntent is called directly; the sync has finished before the server is read.
        Robolectric.buildService(PushMatchEventsSubscriptionService.class, started).create().get().onHandleIntent(started);
        return StandInServer.pushSubscriptions(DEVICE);
    }

    /**
     * A TreeSet is equal to any Set holding the same topics, so the expectations don't depend on
     * order.
     */
    private static Set<String> set(String... topics) {
        return new TreeSet<>(Arrays.asList(topics));
    }

    @Test
    public void matchEventTogglesSubscribeAndUnsubscribeTheirTopics() {
        ListView list = (ListView) openSetting(R.string.setting_notifications).findViewById(android.R.id.list);
        // Position 4 is the cards row: the list counts the match events title as 0, then start,
        // end, goals and cards, as SettingsTest's rows of this screen show.
        shadowOf(list).performItemClick(4); // cards on
        // A toggle on this screen starts a sync for match events only, with EXTRA_ONLY_MATCHES
        // true; switching cards back off must leave an empty set, not the old one.
        assertEquals(set("card"), runStartedSync(true));
        shadowOf(list).performItemClick(4); // cards off
        assertEquals(set(), runStartedSync(true));
    }

    @Test
    public void removingFollowedMatchesSendsTheFollowedTopicsAndDropsTheRemoved() {
        // The followed team is added first, so its topic must survive both match removals; a sync
        // started from the subscriptions screen has EXTRA_ONLY_MATCHES false and sends every
        // followed topic.
        new SubscriptionManager(app, SubscriptionsFragment.SUBSCRIPTIONS_TYPE_TEAMS).addSubscription(new TagInfo(1044514, "Зенит", "Футбол", "команда", 31, 208));
        SubscriptionManager matches = new SubscriptionManager(app, SubscriptionsFragment.SUBSCRIPTIONS_TYPE_MATCHES);
        String now = String.valueOf(System.currentTimeMillis());
        matches.addSubscription(new TagInfo(501, "Зенит - ЦСКА", "Футбол", now, 31, 208));
        matches.addSubscription(new TagInfo(502, "Спартак - Урал", "Футбол", now, 31, 208));
        View section = openSetting(R.string.setting_subscriptions).findViewById(R.id.subscription_section_matches);

        // Deleting match 501 syncs what is left: match topics are named match_<id> and tag topics
        // tag_<id>, so the set becomes match_502 and tag_1044514.
        row(section, R.id.subscription_items, "Зенит - ЦСКА").findViewById(R.id.delete_item_btn).performClick();
        assertEquals(set("match_502", "tag_1044514"), runStartedSync(false));
        row(section, R.id.subscription_items, "Спартак - Урал").findViewById(R.id.delete_item_btn).performClick();
        assertEquals(set("tag_1044514"), runStartedSync(false));
    }

    @Test
    public void pushIsKeptUnderItsTypeAndNotifiedAndItsTapOpensTheApp() {
        // The match push carries an event_id and the news push has none, so its messages are read
        // back below with a null event id.
        Bundle goal = new Bundle();
        goal.putString("type", "match");
        goal.putString("event_id", "42");
        goal.putString("alert", "Гол! Зенит 1:0");
        PushPlatform.deliver(app, goal);
        Bundle news = new Bundle();
        news.putString("type", "news");
        news.putString("alert", "Новый тренер");
        PushPlatform.deliver(app, news);

        assertEquals(Arrays.asList("Гол! Зенит 1:0"), new PushMessagesManager(app, "match", "42").getMessages());
        assertEquals(Arrays.asList("Новый тренер"), new PushMessagesManager(app, "news", null).getMessages());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(2, shadowOf(nm).size());
        // The match notification is looked up under the id "match".hashCode(), so the app must
        // post each notification under its type's hash.
        Notification n = shadowOf(nm).getNotification("match".hashCode());
        assertEquals("Гол! Зенит 1:0", shadowOf(n).getContentText().toString());
        // The tap opens SplashActivity, the screen AppStart launches first, rather than a match
        // screen.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
    }
}
