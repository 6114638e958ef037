/*
 * Stand-in for the platform's push service (Google Cloud Messaging on the device): it hands a push
 * message to the app as the platform does, as a RECEIVE broadcast to the app's package with the
 * message's fields as extras, sent as a holder of com.google.android.c2dm.permission.SEND (which the
 * app's receiver asks of senders) and only to holders of the app's C2D_MESSAGE permission.
 */
package standin.host;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.robolectric.shadows.ShadowLooper;

import ru.pelrorex.Manifest;

import static org.robolectric.Shadows.shadowOf;

public final class PushPlatform {

    public static final String RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    public static final String SEND = "com.google.android.c2dm.permission.SEND";

    private PushPlatform() {
    }

    /** Delivers one message and lets the app's receiver run. */
    public static void deliver(Context context, Bundle message) {
        // Robolectric runs this sender in the app's process: it holds SEND there, as the platform does.
        shadowOf((Application) context.getApplicationContext()).grantPermissions(SEND);
        Intent intent = new Intent(RECEIVE).setPackage(context.getPackageName()).putExtras(message);
        context.sendBroadcast(intent, Manifest.permission.C2D_MESSAGE);
        // Idling the looper runs the receiver before deliver returns; on a device, sendBroadcast
        // returns at once and the broadcast arrives later.
        ShadowLooper.idleMainLooper();
    }
}
