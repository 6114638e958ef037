package standin.host;

import android.widget.ListView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import java.io.File;
import ru.pelrorex.R;
import ru.pelrorex.activity.settings.SettingsNewActivity;
import ru.pelrorex.pref.TEPrefs;
import standin.server.StandInRunner;
import static org.robolectric.Shadows.shadowOf;

@RunWith(StandInRunner.class)
@Config(shadows = ShadowPageWebView.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class AuthScratchTest {
    @Test
    public void screens() throws Exception {
        TEPrefs.get().setMyTeamIndex(0);
        File dir = new File("/tmp/build-issue10/screens"); dir.mkdirs();
        SettingsNewActivity s = Robolectric.buildActivity(SettingsNewActivity.class).setup().get();
        AppStart.show(s, new File(dir, "x.png")); AppStart.settle(300); AppStart.show(s, new File(dir, "x.png")); AppStart.settle(300); System.out.println("CHILDREN " + ((android.view.ViewGroup) s.findViewById(R.id.content_frame)).getChildCount()); AppStart.show(s, new File(dir, "1-settings.png"));
        ListView l = ((android.support.v4.app.ListFragment) s.getSupportFragmentManager().findFragmentById(R.id.content_frame)).getListView();
        shadowOf(l).performItemClick(3);
        ShadowLooper.idleMainLooper();
        AppStart.show(s, new File(dir, "x.png")); AppStart.settle(300); AppStart.show(s, new File(dir, "x.png")); AppStart.settle(300); System.out.println("CHILDREN " + ((android.view.ViewGroup) s.findViewById(R.id.content_frame)).getChildCount()); AppStart.show(s, new File(dir, "2-auth.png"));
        shadowOf((ListView) s.findViewById(R.id.auth_types)).performItemClick(0);
        AppStart.settle(3000);
        AppStart.show(s, new File(dir, "x.png")); AppStart.settle(300); AppStart.show(s, new File(dir, "x.png")); AppStart.settle(300); System.out.println("CHILDREN " + ((android.view.ViewGroup) s.findViewById(R.id.content_frame)).getChildCount()); AppStart.show(s, new File(dir, "3-signed-in.png"));
        s.onBackPressed();
        AppStart.settle(300);
        AppStart.show(s, new File(dir, "x.png")); AppStart.settle(300); AppStart.show(s, new File(dir, "x.png")); AppStart.settle(300); System.out.println("CHILDREN " + ((android.view.ViewGroup) s.findViewById(R.id.content_frame)).getChildCount()); AppStart.show(s, new File(dir, "4-settings.png"));
    }
}
