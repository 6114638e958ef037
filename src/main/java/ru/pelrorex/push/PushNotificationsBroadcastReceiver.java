/*
 * On each broadcast it first records the message under its type and event id, then makes sure the
 * notification channel exists, and then posts the notification.
 */
package ru.pelrorex.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import ru.pelrorex.R;
import ru.pelrorex.activity.SplashActivity;
import ru.pelrorex.api.PUSHES;

/**
 * A push message of the platform: its text is kept under its type (and match) and shown as a
 * notification whose tap opens the app.
 */
public class PushNotificationsBroadcastReceiver extends BroadcastReceiver {
	private static final String CHANNEL_ID = "pushes";

	@Override
	public void onReceive(final Context context, final Intent intent) {
		String type = intent.getStringExtra(PUSHES.PUSH_VAR_TYPE);
		String message = intent.getStringExtra(PUSHES.PUSH_VAR_MESSAGE);
		new PushMessagesManager(context, type, intent.getStringExtra(PUSHES.PUSH_VAR_EVENT_ID)).addMessage(message);

		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder = new Notification.Builder(context);
		// Android 8 and later need a channel. Creating one with an id that already exists keeps
		// the existing channel, so calling this on every push is allowed.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
			builder.setChannelId(CHANNEL_ID);
		}
		// Request code 0 with FLAG_UPDATE_CURRENT makes all pushes share one PendingIntent. Newer
		// Android versions require FLAG_IMMUTABLE or FLAG_MUTABLE to be given.
		PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, SplashActivity.class),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		builder.setSmallIcon(android.R.drawable.stat_notify_chat)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(message)
				.setContentIntent(open)
				.setAutoCancel(true);
		// The notification id comes from the type's hash. A second "news" push therefore replaces
		// the first "news" notification instead of adding another one.
		manager.notify(type.hashCode(), builder.build());
	}
}
