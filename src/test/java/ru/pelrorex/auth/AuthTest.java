package ru.pelrorex.auth;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import ru.pelrorex.R;
import ru.pelrorex.activity.fragment.comments.CommentsActivity;
import ru.pelrorex.activity.settings.AuthorizationFragment;
import ru.pelrorex.activity.settings.SettingsDetailsActivity;
import ru.pelrorex.activity.settings.SettingsNewActivity;
import ru.pelrorex.activity.settings.WebAuthFragment;
import ru.pelrorex.api.authorization.AuthType;
import ru.pelrorex.pref.TEPrefs;
import standin.host.ShadowPageWebView;
import standin.server.StandInRunner;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.pelrorex.Screens.newsComments;
import static ru.pelrorex.Screens.text;
import static ru.pelrorex.Screens.unreachable;
import static ru.pelrorex.Screens.waitFor;

@RunWith(StandInRunner.class)
@Config(shadows = ShadowPageWebView.class)
public class AuthTest {

    /**
     * Zero-based position of the sign-in row in the settings list; the same index is used both to
     * build the row and to click it.
     */
    private static final int AUTH_ROW = 3;

    @Before
    public void setUp() {
        // Server state, such as a session made by an earlier test, must not carry over, and
        // my-team index 0 fixes which data the screens load.
        StandInServer.reset();
        TEPrefs.get().setMyTeamIndex(0);
    }

    /**
     * Session fields live in the auth preferences file; auth_sid, auth_user_name and
     * auth_login_type are the keys the tests check.
     */
    private static SharedPreferences auth(Activity a) {
        return a.getSharedPreferences("auth", Context.MODE_PRIVATE);
    }

    private static ListView settingsList(SettingsNewActivity s) {
        return ((ListFragment) s.getSupportFragmentManager().findFragmentById(R.id.content_frame)).getListView();
    }

    private static View authRow(SettingsNewActivity s) {
        ListView list = settingsList(s);
        // Has the adapter build the row's view afresh, so the text read reflects the current
        // sign-in state rather than a stale list child.
        return list.getAdapter().getView(AUTH_ROW, null, list);
    }

    private static Fragment content(SettingsNewActivity s) {
        return s.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Settings, the sign-in row, then the network at index; the web page is made but not yet answered. */
    private static WebView pickNetwork(SettingsNewActivity s, int index) {
        // The sign-in fragment may already be showing, as it is after a failed attempt returns to
        // it; the settings row is clicked only when it is not.
        if (!(content(s) instanceof AuthorizationFragment)) {
            shadowOf(settingsList(s)).performItemClick(AUTH_ROW);
            // The row click posts its fragment change to the main looper, which must run before
            // the network list can be found.
            ShadowLooper.idleMainLooper();
        }
        shadowOf((ListView) content(s).getView().findViewById(R.id.auth_types)).performItemClick(index);
        // The network click commits a transaction; running it now makes WebAuthFragment the
        // content, and that fragment's root view is the WebView.
        s.getSupportFragmentManager().executePendingTransactions();
        return (WebView) content(s).getView();
    }

    private static CommentsActivity comments() {
        CommentsActivity c = Robolectric.buildActivity(CommentsActivity.class, newsComments()).setup().get();
        c.findViewById(R.id.comments_expanded_panel_new_comment).performClick();
        return c;
    }

    @Test
    public void signInSettingListsNetworksAndPickOpensItsSignInPage() throws Exception {
        SettingsNewActivity s = Robolectric.buildActivity(SettingsNewActivity.class).setup().get();
        assertEquals(s.getString(R.string.setting_authorization), text(authRow(s), R.id.preference_title));
        shadowOf(settingsList(s)).performItemClick(AUTH_ROW);
        ShadowLooper.idleMainLooper();

        ListView networks = (ListView) content(s).getView().findViewById(R.id.auth_types);
        assertEquals(AuthType.values().length, networks.getAdapter().getCount());
        for (int i = 0; i < AuthType.values().length; i++) {
            assertEquals(AuthType.values()[i].getDisplayName(), ((TextView) networks.getAdapter().getView(i, null, networks)).getText().toString());
        }
        WebView page = pickNetwork(s, 1);
        assertTrue(content(s) instanceof WebAuthFragment);
        assertEquals(AuthType.FACEBOOK.getLink(), shadowOf(page).getLastLoadedUrl());
        // a page with an empty body is no answer: the sign-in page stays
        Object js = shadowOf(page).getJavascriptInterface("INTERFACE");
        Method process = js.getClass().getMethod("processContent", String.class, String.class);
        process.setAccessible(true);
        process.invoke(js, AuthType.FACEBOOK.getLink(), "");
        assertTrue(content(s) instanceof WebAuthFragment);
    }

    @Test
    public void commentPromptSignsInThroughNetworkAndTheCommentGoesOn() {
        CommentsActivity c = comments();
        // Tapping to write a comment while signed out first shows a sign-in prompt, and its
        // positive button starts the sign-in screen for a result.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult prompt = shadowOf(c).getNextStartedActivityForResult();
        // 4 is the request code the comments screen uses for this prompt; the result is later
        // handed back with the same intent.
        assertEquals(4, prompt.requestCode);

        ActivityController<SettingsDetailsActivity> ctl = Robolectric.buildActivity(SettingsDetailsActivity.class, prompt.intent);
        // The calling activity must be set before setup, so that the details screen, started for a
        // result, can return RESULT_OK to comments.
        shadowOf(ctl.get()).setCallingActivity(c.getComponentName());
        SettingsDetailsActivity d = ctl.setup().get();
        shadowOf((ListView) d.findViewById(R.id.auth_types)).performItemClick(0);
        // Index 0 is the network stored as VK below; the screen finishes once the server accepts
        // the sign-in, so the test polls for that.
        waitFor(d::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
        assertEquals(d.getString(R.string.web_auth_registration_success), ShadowToast.getTextOfLatestToast());
        assertEquals("VK", auth(d).getString("auth_login_type", null));
        assertTrue(auth(d).getString("auth_user_name", "").startsWith("vk_user"));
        assertFalse(auth(d).getString("auth_sid", "").isEmpty());

        // Handing back the result reopens the write dialog, so the comment the user started goes
        // on without another tap.
        shadowOf(c).receiveResult(prompt.intent, Activity.RESULT_OK, null);
        Dialog write = ShadowDialog.getLatestDialog();
        assertTrue(write.isShowing());
        ((EditText) write.findViewById(R.id.edit_comment)).setText("Hello after sign-in");
        write.findViewById(R.id.send_button).performClick();
        waitFor(() -> c.getString(R.string.toast_comment_sent).equals(ShadowToast.getTextOfLatestToast()));

        SettingsNewActivity s = Robolectric.buildActivity(SettingsNewActivity.class).setup().get();
        assertEquals(s.getString(R.string.settings_authorization_complete), text(authRow(s), R.id.preference_title));
        assertEquals(AuthType.VK.getDisplayName(), text(authRow(s), R.id.preference_subtitle));
    }

    @Test
    public void errorAnswerShowsItsOwnMessageAndFailedRequestTheCommonOne() {
        SettingsNewActivity s = Robolectric.buildActivity(SettingsNewActivity.class).setup().get();
        WebView page = pickNetwork(s, 0);
        // The user signs in on the network's page with a wrong password.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, AuthType.VK.getLink() + "&login=ivan_p&password=wrong");
        waitFor(() -> s.getString(R.string.web_auth_error_InvalidLoginPasswd).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(content(s) instanceof AuthorizationFragment);

        pickNetwork(s, 0);
        // When the request cannot reach the server, only the generic unknown-error toast appears,
        // the screen stays on the network list and no session id is stored.
        unreachable("https.proxyPort", () -> waitFor(() -> s.getString(R.string.web_auth_error_Unknown).equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(content(s) instanceof AuthorizationFragment);
        assertEquals("", auth(s).getString("auth_sid", ""));
    }

    @Test
    public void signingOutClearsSessionAndCommentsAskToSignInAgain() {
        SettingsNewActivity s = Robolectric.buildActivity(SettingsNewActivity.class).setup().get();
        pickNetwork(s, 0);
        // With the server reachable, picking the network signs in with no further input, and the
        // screen returns to AuthorizationFragment once auth_sid is set.
        waitFor(() -> content(s) instanceof AuthorizationFragment && !auth(s).getString("auth_sid", "").isEmpty());
        View signedIn = content(s).getView();
        assertEquals(s.getString(R.string.auth_signed_in_as, auth(s).getString("auth_user_name", "")), text(signedIn, R.id.auth_status));

        signedIn.findViewById(R.id.auth_log_out).performClick();
        // Logging out removes the keys outright instead of emptying them, so contains is false.
        assertFalse(auth(s).contains("auth_sid"));
        assertFalse(auth(s).contains("auth_user_name"));
        assertEquals(View.VISIBLE, signedIn.findViewById(R.id.auth_types).getVisibility());
        s.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals(s.getString(R.string.setting_authorization), text(authRow(s), R.id.preference_title));

        // A fresh comments screen without a session asks the user to sign in again.
        comments();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        assertEquals(s.getString(R.string.auth_dialog_text), shadowOf(ask).getMessage().toString());
    }
}
