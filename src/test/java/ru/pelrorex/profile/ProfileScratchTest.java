package ru.pelrorex.profile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import ru.pelrorex.R;
import ru.pelrorex.activity.HomeActivity;
import ru.pelrorex.activity.fragment.base.ProfileActivity;
import ru.pelrorex.pref.TEPrefs;
import standin.server.StandInRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(StandInRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileScratchTest {
    static void settle(long millis) throws Exception {
        for (long waited = 0; waited < millis; waited += 100) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        ShadowLooper.idleMainLooper();
    }

    static void show(Activity activity, String name) throws Exception {
        File dir = new File("/tmp/build-issue12/screens");
        dir.mkdirs();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("== " + name + ": " + texts);
    }

    static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
    }

    static void dumpList(ListView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            List<String> t = new ArrayList<>();
            collect(v, t);
            texts.add(v.getClass().getSimpleName() + t);
        }
        System.out.println("LIST " + texts);
    }

    @Test
    public void scratch() throws Exception {
        int zenit = 0;
        for (int i = 0; i < ru.pelrorex.BuildConfig.TEAMS.size(); i++) if (ru.pelrorex.BuildConfig.TEAMS.get(i).getName().equals("Зенит")) zenit = i;
        TEPrefs.get().setMyTeamIndex(zenit);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView sections = (ListView) home.findViewById(R.id.menu_frame).findViewById(android.R.id.list);
        shadowOf(sections).performItemClick(5);
        settle(4000);
        show(home, "tournament");
        ListView tl = (ListView) home.getSupportFragmentManager().findFragmentById(R.id.content).getView();
        dumpList(tl);
        System.out.println("TOAST " + org.robolectric.shadows.ShadowToast.getLatestToast() + " " + org.robolectric.shadows.ShadowToast.shownToastCount());
        shadowOf(sections).performItemClick(6);
        Intent next = shadowOf(home).getNextStartedActivity();
        ProfileActivity team = Robolectric.buildActivity(ProfileActivity.class, next).setup().get();
        settle(4000);
        show(team, "team0");
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) team.findViewById(R.id.view_pager);
        ListView feed = (ListView) pager.getChildAt(0).findViewById(R.id.list_view);
        System.out.println("pager children " + pager.getChildCount() + " feed items " + feed.getAdapter().getCount());
        feed.smoothScrollBy(300, 0);
        feed.scrollListBy(300);
        settle(500);
        show(team, "team0scrolled");
        System.out.println("header ty " + team.findViewById(R.id.profile_header).getTranslationY() + " tabs ty " + team.findViewById(R.id.tabs).getTranslationY());
        for (int i = 1; i < 4; i++) {
            pager.setCurrentItem(i);
            settle(3000);
            show(team, "team" + i);
        }
        ru.pelrorex.activity.fragment.base.BaseProfileFragment f = (ru.pelrorex.activity.fragment.base.BaseProfileFragment) team.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":2");
        ListView stat = (ListView) f.getView().findViewById(R.id.list_view);
        dumpList(stat);
        System.out.println("TOAST " + org.robolectric.shadows.ShadowToast.shownToastCount());
        ru.pelrorex.views.tables.BaseTableView table = null;
        for (int i = 0; i < stat.getAdapter().getCount(); i++) { Object v = stat.getAdapter().getView(i, null, stat); if (v instanceof ru.pelrorex.views.tables.BaseTableView) { table = (ru.pelrorex.views.tables.BaseTableView) v; break; } }
        System.out.println("table children " + table.getChildCount());
        for (int i = 0; i < table.getChildCount(); i++) { List<String> t = new ArrayList<>(); collect(table.getChildAt(i), t); System.out.println("  row " + i + " " + table.getChildAt(i).getClass().getSimpleName() + " click=" + table.getChildAt(i).hasOnClickListeners() + t); }
        for (int i = 0; i < table.getChildCount(); i++) if (table.getChildAt(i).hasOnClickListeners()) { table.getChildAt(i).performClick(); break; }
        Intent pl = shadowOf(team).getNextStartedActivity();
        System.out.println("player intent " + pl.getExtras());
        ProfileActivity player = Robolectric.buildActivity(ProfileActivity.class, pl).setup().get();
        settle(4000);
        show(player, "player0");
        ru.pelrorex.activity.fragment.base.BaseProfileFragment pf = (ru.pelrorex.activity.fragment.base.BaseProfileFragment) player.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":0");
        dumpList((ListView) pf.getView().findViewById(R.id.list_view));
        pager = (android.support.v4.view.ViewPager) player.findViewById(R.id.view_pager);
        pager.setCurrentItem(1);
        settle(3000);
        show(player, "player1");
    }
}
