package standin.host;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import ru.pelrorex.R;
import ru.pelrorex.activity.settings.SettingsActivity;
import ru.pelrorex.activity.settings.SettingsDetailsActivity;
import ru.pelrorex.activity.settings.SettingsNewActivity;
import ru.pelrorex.pref.TEPrefs;
import standin.server.StandInRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(StandInRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsScreensScratchTest {
    @Test
    public void screens() throws Exception {
        File dir = new File("/tmp/build-issue9/screens");
        dir.mkdirs();
        TEPrefs.get().setMyTeamIndex(3);
        SettingsNewActivity s = Robolectric.buildActivity(SettingsNewActivity.class).setup().get();
        AppStart.settle(500);
        AppStart.show(s, new File(dir, "1-list.png"));
        ListView l = (ListView) s.findViewById(android.R.id.list);
        shadowOf(l).performItemClick(8);
        AppStart.settle(500);
        AppStart.show(s, new File(dir, "2-font.png"));
        AppStart.settle(500);
        AppStart.show(s, new File(dir, "2-font.png"));
        System.out.println("CHILDREN " + ((android.view.ViewGroup) s.findViewById(R.id.content_frame)).getChildCount());
        s.onBackPressed();
        AppStart.settle(500);
        AppStart.show(s, new File(dir, "3-list.png"));
        for (int id : new int[]{R.string.setting_notifications, R.string.setting_appearance, R.string.setting_actions, R.string.setting_send_feedback}) {
            Intent i = new Intent(RuntimeEnvironment.getApplication(), SettingsDetailsActivity.class).putExtra(SettingsDetailsActivity.INTENT_KEY_SETTING, RuntimeEnvironment.getApplication().getString(id));
            Activity d = Robolectric.buildActivity(SettingsDetailsActivity.class, i).setup().get();
            AppStart.settle(300);
            AppStart.show(d, new File(dir, "4-" + id + ".png"));
        }
        Activity a = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        AppStart.settle(300);
        AppStart.show(a, new File(dir, "5-legacy.png"));
    }
}
