/*
 * Stand-in for the Android device that hosts the app: under Robolectric, with the stand-in server
 * running, it creates the application as
 * the manifest names it, launches the launcher activity, lets the splash delay pass, follows each
 * activity the app starts, and for every screen saves a PNG of the window under target/screens and
 * prints the texts shown. Where a list screen waits for a choice, it taps the first row, as
 * a user would. The device is set to Russian, as the app's users' devices are. Run it with the
 * README's start command.
 */
package standin.host;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import ru.pelrorex.activity.SplashActivity;
import standin.server.StandInRunner;

@RunWith(StandInRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "ru")
public class AppStart {

    /**
     * Unlike a device, the walk stops after five screens, or earlier once a screen starts no
     * activity.
     */
    private static final int MAX_SCREENS = 5;

    @Test
    public void start() throws Exception {
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        File dir = new File("target/screens");
        dir.mkdirs();
        for (int screen = 1; activity != null && screen <= MAX_SCREENS; screen++) {
            // Each screen waits 3000 ms before it is drawn, whatever delays the app itself sets.
            settle(3000);
            show(activity, new File(dir, screen + "-" + activity.getClass().getSimpleName() + ".png"));
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            // The first-row tap is only tried on ListActivity screens that started nothing by
            // themselves.
            if (next == null && activity instanceof ListActivity
                    && tapFirstRow(activity.getWindow().getDecorView())) {
                next = Shadows.shadowOf(activity).getNextStartedActivity();
            }
            activity = next == null ? null : Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
    }

    /** Lets the main looper run its delayed messages and the replies of background work. */
    static void settle(long millis) throws InterruptedException {
        for (long waited = 0; waited < millis; waited += 100) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        ShadowLooper.idleMainLooper();
    }

    static void show(Activity activity, File png) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Every screen is drawn at a fixed 480 by 800 pixels, not at the configured display size.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("== " + activity.getClass().getSimpleName() + " (" + png + ")");
        for (String text : texts) {
            System.out.println("   " + text);
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static boolean tapFirstRow(View view) {
        if (view instanceof AbsListView && ((AbsListView) view).getChildCount() > 0) {
            AbsListView list = (AbsListView) view;
            return list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tapFirstRow(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
