/*
 * Drives the settings screens through Robolectric: each test opens SettingsNewActivity from the
 * home menu or SettingsDetailsActivity directly, taps rows by title, and checks stored
 * preferences, dialogs, started intents, toasts and the screens those settings affect. rows()
 * flattens a preference list into strings such as "title | subtitle [x]", so one assertEquals
 * checks a whole screen; tap() finds a row by that text and clicks it, then drains the main looper
 * so the click's effects land before the next assertion. Article HTML from NewsDetailsActivity and
 * the text size of a comment row show that image and font choices reach other screens. Preferences
 * written at the start of a test must be written before the screen opens, because the rows read
 * them when built.
 */
package ru.pelrorex.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.*;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.taltetro.android.utils.MyPreference;
import ru.pelrorex.BuildConfig;
import ru.pelrorex.R;
import ru.pelrorex.activity.HomeActivity;
import ru.pelrorex.activity.fragment.BaseListDetailsFragment;
import ru.pelrorex.activity.fragment.news.NewsDetailsActivity;
import ru.pelrorex.activity.settings.*;
import ru.pelrorex.activity.support.SessionData;
import ru.pelrorex.api.news.object.ContentData;
import ru.pelrorex.common.ActionsKeeper;
import ru.pelrorex.common.MatchHelper;
import ru.pelrorex.common.preferences.AppearancePreferences;
import ru.pelrorex.pref.TEPrefs;
import ru.pelrorex.push.PushMatchEventsSubscriptionService;
import standin.server.StandInRunner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static ru.pelrorex.Screens.find;
import static ru.pelrorex.Screens.home;
import static ru.pelrorex.Screens.text;
import static ru.pelrorex.Screens.waitFor;

@RunWith(StandInRunner.class)
public class SettingsTest {

    /**
     * Expected texts come through t() from this application's resources, so they follow the
     * configured locale instead of being written out.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    private String t(int id) {
        return app.getString(id);
    }

    private SettingsNewActivity openSettings() {
        return settingsScreen().get();
    }

    /**
     * The home menu must start SettingsNewActivity, and the assertion fails early otherwise; the
     * very intent it started is reused, so the screen gets whatever extras home added. The
     * controller is returned so a test can later apply configuration changes to the same activity.
     */
    private ActivityController<SettingsNewActivity> settingsScreen() {
        HomeActivity home = home(3);
        shadowOf(home).clickMenuItem(R.id.option_item_settings);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SettingsNewActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(SettingsNewActivity.class, next).setup();
    }

    /** Rows as shown: title, " | subtitle", " [x]" / " [ ]" for a check box, "-" when disabled. */
    private static List<String> rows(ListView list) {
        // Each row is built by getView with no view to reuse, so rows outside the visible area are
        // read too. Subtitle and check box are optional per row and count only while VISIBLE. The
        // "-" reflects the check box's own enabled state, so a disabled, unchecked box gives
        // "Title [ ]-", and a row without a box never gets a "-".
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            TextView sub = v.findViewById(R.id.preference_subtitle);
            CheckBox cb = v.findViewById(R.id.preference_checkbox);
            rows.add(((TextView) v.findViewById(R.id.preference_title)).getText()
                    + (sub != null && sub.getVisibility() == View.VISIBLE ? " | " + sub.getText() : "")
                    + (cb != null && cb.getVisibility() == View.VISIBLE ? (cb.isChecked() ? " [x]" : " [ ]") + (cb.isEnabled() ? "" : "-") : ""));
        }
        return rows;
    }

    private static ListView list(Activity a, int frame) {
        // The list is looked up inside the given frame, so with two panes it reads the settings
        // list and not a ListView that a detail fragment may show.
        return a.findViewById(frame).findViewById(android.R.id.list);
    }

    private static List<String> rows(SettingsNewActivity s) {
        return rows(list(s, R.id.content_frame));
    }

    private static void tap(SettingsNewActivity s, String title) {
        tap(list(s, R.id.content_frame), title);
    }

    /** Taps the first row whose title starts with the text. */
    private static void tap(ListView list, String title) {
        // The first row whose text starts with the title wins, so a title that is a prefix of a
        // later one still hits its own row when it comes first. A title that matches nothing runs
        // past the end and throws IndexOutOfBoundsException. performItemClick takes the same
        // adapter position as rows().
        List<String> rows = rows(list);
        int i = 0;
        while (!rows.get(i).startsWith(title)) i++;
        shadowOf(list).performItemClick(i);
        // Fragment transactions and dialogs posted by the click only run once the main looper is
        // idled.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void homeMenuOpensSettingsListingStoredValuesInOneOrTwoPanes() {
        // Show images starts on, so one toggle turns it off: the row shows " [ ]" and the
        // wifi-only box is shown unchecked and disabled. setArticle gives the articles row the
        // subtitle "serif, 20", while the header and comment font rows, which were never set, have
        // none.
        new AppearancePreferences(app).toggleShowImages();
        new AppearancePreferences(app).setArticle("serif", "20");
        SettingsNewActivity s = openSettings();
        // In the default configuration the layout has no detail frame, so settings open in one
        // pane.
        assertNull(s.findViewById(R.id.content_detail));
        // Seventeen rows in all; the later two-pane checks compare against this count.
        assertEquals(Arrays.asList(t(R.string.app_name), t(R.string.te_my_team) + " | Краснодар",
                t(R.string.setting_section_profile), t(R.string.setting_authorization), t(R.string.setting_subscriptions),
                t(R.string.setting_notifications), t(R.string.setting_section_interface), t(R.string.cb_show_images) + " [ ]",
                t(R.string.cb_show_images_wifi) + " [ ]-", t(R.string.font_setting_headers),
                t(R.string.font_setting_articles) + " | serif, 20", t(R.string.font_setting_comments),
                t(R.string.setting_why_ads), t(R.string.setting_section_feedback), t(R.string.setting_review),
                t(R.string.setting_send_feedback), t(R.string.option_title_about)), rows(s));

        // With sw600dp the layout gains content_detail, so a tapped setting opens beside the list
        // instead of replacing it, and the list still shows all 17 rows.
        RuntimeEnvironment.setQualifiers("+sw600dp");
        ActivityController<SettingsNewActivity> screen = settingsScreen();
        s = screen.get();
        tap(s, t(R.string.font_setting_headers));
        assertTrue(s.getSupportFragmentManager().findFragmentById(R.id.content_detail) instanceof FontStyleFragment);
        assertEquals(17, rows(s).size());
        // a narrower window has no detail frame: the list is shown alone
        RuntimeEnvironment.setQualifiers("+sw360dp");
        // configurationChange recreates the activity on the same controller, so s is reassigned to
        // the new instance. The back press then finishes it at once: in one pane the font detail
        // opened earlier leaves nothing to go back to.
        s = screen.configurationChange().visible().get();
        assertNull(s.findViewById(R.id.content_detail));
        assertEquals(17, rows(s).size());
        s.onBackPressed();
        assertTrue(s.isFinishing());
    }

    @Test
    public void myTeamPickedInDialogIsKeptAndFollowed() {
        SettingsNewActivity s = openSettings();
        tap(s, t(R.string.te_my_team));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog offers one item per entry of BuildConfig.TEAMS; the stored team index starts
        // at 3 here, so that item is checked.
        assertEquals(BuildConfig.TEAMS.size(), dialog.getListView().getCount());
        assertEquals(3, dialog.getListView().getCheckedItemPosition());
        // Choosing item 8 stores index 8, retitles the row with that team's name, and moves
        // MatchHelper's my-team test to that team's id, 1044514, while another team id no longer
        // matches.
        shadowOf(dialog.getListView()).performItemClick(8);
        ShadowLooper.idleMainLooper();
        assertEquals(8, TEPrefs.get().getMyTeamIndex());
        assertTrue(rows(s).contains(t(R.string.te_my_team) + " | Зенит"));
        assertTrue(MatchHelper.isMyTeam("1044514"));
        assertFalse(MatchHelper.isMyTeam("6354429"));
    }

    /** The HTML the article page of a news item with one picture loads. */
    private String articleHtml() {
        // Stores a one-item news list in SessionData and opens NewsDetailsActivity at index 0. The
        // HTML the page's WebView last got through loadDataWithBaseURL is returned. Each call
        // builds a new page, so the HTML reflects the settings and the network at that moment.
        ContentData news = new ContentData();
        news.setId(1001L);
        news.setTitle("Заголовок");
        news.setAuthors(new String[0]);
        news.setContent("<p>Текст</p><img src=\"http://img.example/goal.jpg\">");
        SessionData.getSessionData().setContentDataList(new ArrayList<>(Arrays.asList(news)));
        Intent intent = new Intent(app, NewsDetailsActivity.class).putExtra(BaseListDetailsFragment.KEY_CONTENT_INDEX, 0);
        Activity page = Robolectric.buildActivity(NewsDetailsActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return shadowOf(find(page.getWindow().getDecorView(), WebView.class)).getLastLoadDataWithBaseURL().data;
    }

    private static boolean showsPicture(String html) {
        // The picture counts as shown only while its own src stays in the HTML; when images are
        // off, the test expects the placeholder asset in its place.
        return html.contains("<img src=\"http://img.example/goal.jpg\"");
    }

    private void setNetwork(int type) {
        // Sets Robolectric's active network to a connected one of the given type, which the
        // wifi-only setting checks.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void showImagesAndWifiOnlyDecidePicturesOfArticlePages() {
        SettingsNewActivity s = openSettings();
        // Images are on and wifi-only is off at first, so the picture shows whatever the network
        // is.
        assertTrue(showsPicture(articleHtml()));
        String images = t(R.string.cb_show_images), wifi = t(R.string.cb_show_images_wifi);

        tap(s, images);
        assertFalse(new AppearancePreferences(app).getShowImages());
        assertTrue(rows(s).contains(wifi + " [ ]-"));
        String html = articleHtml();
        assertFalse(showsPicture(html));
        assertTrue(html.contains("<img src=\"file:///android_asset/default_photo_web.png\""));

        // Images are turned back on before wifi-only is tapped, because the wifi-only box is
        // disabled while images are off.
        tap(s, images);
        tap(s, wifi);
        assertTrue(rows(s).contains(wifi + " [x]"));
        // With wifi-only on, a mobile network hides the picture and a wifi network shows it.
        setNetwork(ConnectivityManager.TYPE_MOBILE);
        assertFalse(showsPicture(articleHtml()));
        setNetwork(ConnectivityManager.TYPE_WIFI);
        assertTrue(showsPicture(articleHtml()));
        // Turning images off again keeps the wifi-only choice stored, shown checked but disabled,
        // and hides pictures even on wifi.
        tap(s, images);
        assertTrue(rows(s).contains(wifi + " [x]-"));
        assertFalse(showsPicture(articleHtml()));
    }

    private void chooseFont(SettingsNewActivity s, int row, int type, int size) {
        // In one pane the tapped font row replaces the list in content_frame, which is why the
        // fragment is found there. The spinner values are positions. The looper is idled so the
        // selection listeners save the choice, and the back press returns to the list so the next
        // row can be tapped.
        tap(s, t(row));
        Fragment f = s.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        ((Spinner) f.getView().findViewById(R.id.font_style_type)).setSelection(type);
        ((Spinner) f.getView().findViewById(R.id.font_style_size)).setSelection(size);
        ShadowLooper.idleMainLooper();
        s.onBackPressed();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void fontChoicesGoToArticleHtmlAndCommentRows() {
        SettingsNewActivity s = openSettings();
        // Positions map as the rows below show: type 1 with size 6 reads "serif, 20", and type 2
        // with size 0 reads "monospace, 12".
        chooseFont(s, R.string.font_setting_articles, 1, 6);
        chooseFont(s, R.string.font_setting_comments, 2, 0);
        assertTrue(rows(s).contains(t(R.string.font_setting_articles) + " | serif, 20"));
        assertTrue(rows(s).contains(t(R.string.font_setting_comments) + " | monospace, 12"));

        String html = articleHtml();
        // The HTML is passed as the failure message, so a mismatch prints the whole page.
        assertTrue(html, html.contains("font-family: serif, Georgia, Times New Roman; font-size: 20px"));
        // A freshly inflated comment row takes the stored comment size; 12 sp is turned into
        // pixels with the screen's display metrics and compared within 0.01.
        TextView comment = LayoutInflater.from(s).inflate(R.layout.comments_adapter_item, null).findViewById(R.id.content);
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, s.getResources().getDisplayMetrics()),
                comment.getTextSize(), 0.01);
    }

    private void addApp(String action, String scheme, String type) throws Exception {
        // Registers an activity in the package manager with a filter for this action, scheme or
        // MIME type. CATEGORY_DEFAULT is added because implicit intents passed to startActivity
        // only match filters that declare it. The class name is derived from the action's hash, so
        // each action gets its own component.
        IntentFilter filter = new IntentFilter(action);
        if (scheme != null) filter.addDataScheme(scheme);
        if (type != null) filter.addDataType(type);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        ComponentName c = new ComponentName("org.example.host", "org.example.host.A" + action.hashCode());
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(c);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(c, filter);
    }

    @Test
    public void feedbackMailsReviewOpensStoreAndAboutShowsVersion() throws Exception {
        SettingsNewActivity s = openSettings();
        ListView list = list(s, R.id.content_frame);
        // With no app for market: links, the review row shows the error_no_activity toast; once
        // one is registered, the same tap starts a view of the app's store page.
        tap(list, t(R.string.setting_review));
        assertEquals(t(R.string.error_no_activity), ShadowToast.getTextOfLatestToast());
        addApp(Intent.ACTION_VIEW, "market", null);
        tap(list, t(R.string.setting_review));
        assertEquals("market://details?id=" + s.getPackageName(), shadowOf(s).getNextStartedActivity().getDataString());

        tap(list, t(R.string.option_title_about));
        Activity about = Robolectric.buildActivity(AboutAppActivity.class, shadowOf(s).getNextStartedActivity()).setup().get();
        assertTrue(text(about, R.id.settings_text).contains(BuildConfig.VERSION_NAME));

        tap(list, t(R.string.setting_send_feedback));
        ((EditText) s.findViewById(R.id.feedback_message)).setText("Спасибо!");
        // The review tap already left a toast with the same text, so the toast count is compared
        // to know that sending produced a new one. Sending finishes off the main looper, which is
        // why the checks wait with waitFor.
        int toasts = ShadowToast.shownToastCount();
        s.findViewById(R.id.feedback_send).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals(t(R.string.error_no_activity), ShadowToast.getTextOfLatestToast());
        // Once an app accepts message/rfc822 sends, the mail intent carries the feedback address,
        // a subject of app name, " - " and version, and the typed text.
        addApp(Intent.ACTION_SEND, null, "message/rfc822");
        s.findViewById(R.id.feedback_send).performClick();
        waitFor(() -> shadowOf(s).peekNextStartedActivity() != null);
        Intent mail = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(Arrays.asList(t(R.string.feedback_email)), Arrays.asList(mail.getStringArrayExtra(Intent.EXTRA_EMAIL)));
        assertEquals(t(R.string.app_name) + " - " + BuildConfig.VERSION_NAME, mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Спасибо!", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    private SettingsDetailsActivity details(int setting, boolean direct) {
        // The setting is chosen by its title string. With direct, INTENT_KEY_ACTIVITY_FOR_RESULT
        // is set, and a back press only finishes; without it, back opens SettingsActivity, as the
        // end of the test shows.
        Intent intent = new Intent(app, SettingsDetailsActivity.class).putExtra(SettingsDetailsActivity.INTENT_KEY_SETTING, t(setting));
        if (direct) intent.putExtra(SettingsDetailsActivity.INTENT_KEY_ACTIVITY_FOR_RESULT, true);
        return Robolectric.buildActivity(SettingsDetailsActivity.class, intent).setup().get();
    }

    @Test
    public void detailsActivityShowsTheNamedSettingAndGoesBack() {
        // Goals is stored off before the screen opens, so its row shows " [ ]"; start, end and
        // timeout show " [x]" with nothing stored for them.
        new MyPreference(app).setBoolean("match_goals", false);
        SettingsDetailsActivity d = details(R.string.setting_notifications, true);
        ListView pushes = list(d, R.id.content);
        assertEquals(Arrays.asList(t(R.string.pref_match_events), t(R.string.pref_match_start) + " [x]",
                t(R.string.pref_match_end) + " [x]", t(R.string.pref_match_goals) + " [ ]",
                t(R.string.pref_match_cards) + " [ ]", t(R.string.pref_match_timeout) + " [x]"), rows(pushes));
        // Services started while the screen opened are cleared, so the next started service is the
        // one this tap starts.
        shadowOf(d.getApplication()).clearStartedServices();
        tap(pushes, t(R.string.pref_match_goals));
        assertTrue(new MyPreference(app).getBoolean("match_goals", false));
        assertEquals(PushMatchEventsSubscriptionService.class.getName(),
                shadowOf(d.getApplication()).getNextStartedService().getComponent().getClassName());
        d.onBackPressed();
        assertTrue(d.isFinishing());
        assertNull(shadowOf(d).getNextStartedActivity());

        assertTrue(rows((ListView) details(R.string.setting_appearance, false).findViewById(R.id.settings_list)).get(0)
                .startsWith(t(R.string.cb_show_images)));
        assertEquals(t(R.string.ad_settings_ads_on), text(details(R.string.setting_ad, false), R.id.settings_text));
        assertEquals(t(R.string.why_ads_text), text(details(R.string.setting_why_ads, false), R.id.settings_text));
        assertNotNull(details(R.string.setting_send_feedback, false).findViewById(R.id.feedback_send));
        // Three read news actions must appear as "3" after the first action name on the actions
        // screen.
        ActionsKeeper.incrementActionByAmount(app, ActionsKeeper.PREFS_READ_NEWS, 3);
        d = details(R.string.setting_actions, false);
        assertTrue(text(d, R.id.actions_list).startsWith(app.getResources().getStringArray(R.array.actions_names)[0] + ": 3"));

        // This d is the actions screen, opened without the direct flag, so back finishes it and
        // starts SettingsActivity.
        d.onBackPressed();
        assertTrue(d.isFinishing());
        SettingsActivity list = Robolectric.buildActivity(SettingsActivity.class, shadowOf(d).getNextStartedActivity()).setup().get();
        ListView settings = find(list.getWindow().getDecorView(), ListView.class);
        assertEquals(8, settings.getCount());
        // Item 3 of the 8-item list opens details for the appearance setting, and the list
        // finishes itself.
        shadowOf(settings).performItemClick(3);
        assertEquals(t(R.string.setting_appearance),
                shadowOf(list).getNextStartedActivity().getStringExtra(SettingsDetailsActivity.INTENT_KEY_SETTING));
        assertTrue(list.isFinishing());
    }
}
