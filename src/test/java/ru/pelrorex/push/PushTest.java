package ru.pelrorex.push;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

import ru.pelrorex.R;
import ru.pelrorex.activity.SplashActivity;
import ru.pelrorex.activity.settings.SettingsDetailsActivity;
import ru.pelrorex.activity.settings.SubscriptionsFragment;
import ru.pelrorex.activity.settings.TagInfo;
import standin.host.PushPlatform;
import standin.server.StandInRunner;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(StandInRunner.class)
public class PushTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void forgetPosts() {
        StandInServer.reset();
    }

    private SettingsDetailsActivity openSetting(int setting) {
        Intent intent = new Intent(app, SettingsDetailsActivity.class)
                .putExtra(SettingsDetailsActivity.INTENT_KEY_SETTING, app.getString(setting));
        return Robolectric.buildActivity(SettingsDetailsActivity.class, intent).setup().get();
    }

    /** Runs the sync the app started (the host runs a started service). */
    private Set<String> runStartedSync(boolean onlyMatches) {
        Intent started = shadowOf(app).getNextStartedService();
        while (started != null && !started.getComponent().getClassName().equals(PushMatchEventsSubscriptionService.class.getName())) {
            started = shadowOf(app).getNextStartedService();
        }
        assertEquals(PushMatchEventsSubscriptionService.class.getName(), started.getComponent().getClassName());
        assertEquals(onlyMatches, started.getBooleanExtra(PushMatchEventsSubscriptionService.EXTRA_ONLY_MATCHES, !onlyMatches));
        PushMatchEventsSubscriptionService service = Robolectric.buildService(PushMatchEventsSubscriptionService.class, started).create().get();
        service.onHandleIntent(started);
        return StandInServer.pushSubscriptions(Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    @Test
    public void matchEventToggleSendsTheEventTopics() {
        SettingsDetailsActivity activity = openSetting(R.string.setting_notifications);
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        System.out.println("ANDROID_ID=" + Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID));
        shadowOf(list).performItemClick(4);
        assertEquals(new TreeSet<>(Arrays.asList("card")), runStartedSync(true));
    }

    @Test
    public void pushMessageIsKeptAndNotifiedAndItsTapOpensTheApp() {
        Bundle message = new Bundle();
        message.putString("type", "match");
        message.putString("event_id", "42");
        message.putString("alert", "Гол! Зенит 1:0");
        PushPlatform.deliver(app, message);
        System.out.println("RECEIVERS " + shadowOf(app).getRegisteredReceivers().size());
        for (org.robolectric.shadows.ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) System.out.println("W " + w.broadcastReceiver + " " + w.broadcastPermission);
        System.out.println("BROADCASTS " + shadowOf(app).getBroadcastIntents());
        app.sendBroadcast(new Intent(PushPlatform.RECEIVE).putExtras(message));
        ShadowLooper.idleMainLooper();
        System.out.println("after plain: " + new PushMessagesManager(app, "match", "42").getMessages());

        assertEquals(Arrays.asList("Гол! Зенит 1:0"), new PushMessagesManager(app, "match", "42").getMessages());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Гол! Зенит 1:0", shadowOf(n).getContentText().toString());
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
    }
}
