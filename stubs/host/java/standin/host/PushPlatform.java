/*
 * Stand-in for the platform's push service (Google Cloud Messaging on the device): it hands a push
 * message to the app as the platform does, as a RECEIVE broadcast to the app's package with the
 * message's fields as extras (the app's receiver takes it from holders of its C2D_MESSAGE permission,
 * which the platform holds; Robolectric does not check that).
 */
package standin.host;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.robolectric.shadows.ShadowLooper;

public final class PushPlatform {

    public static final String RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

    private PushPlatform() {
    }

    /** Delivers one message and lets the app's receiver run. */
    public static void deliver(Context context, Bundle message) {
        Intent intent = new Intent(RECEIVE).setPackage(context.getPackageName()).putExtras(message);
        context.sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
    }
}
