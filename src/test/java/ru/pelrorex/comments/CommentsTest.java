package ru.pelrorex.comments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import ru.pelrorex.R;
import ru.pelrorex.activity.HomeActivity;
import ru.pelrorex.activity.fragment.comments.CommentsActivity;
import ru.pelrorex.activity.fragment.gallery.PhotoViewActivity;
import ru.pelrorex.activity.fragment.news.NewsDetailsActivity;
import ru.pelrorex.activity.fragment.news.NewsListFragment;
import ru.pelrorex.activity.settings.SettingsDetailsActivity;
import ru.pelrorex.adapter.PagerAdapter;
import ru.pelrorex.api.Api;
import ru.pelrorex.api.authorization.AuthType;
import ru.pelrorex.api.authorization.AuthorizationApi;
import ru.pelrorex.api.authorization.OnAuthorizationEventListener;
import ru.pelrorex.api.comments.object.CommentData;
import ru.pelrorex.api.comments.params.SendCommentParams;
import ru.pelrorex.api.news.object.ContentData;
import ru.pelrorex.pref.TEPrefs;
import standin.server.StandInRunner;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(StandInRunner.class)
public class CommentsTest {

    private static final String NEWS_URL = "http://www.portal.example/stat/export/iphone/news_comments.json";
    /** The comments of news 1001 in the data set, newest first. */
    private static final List<String> NEWEST = Arrays.asList("Ждём ответного матча.", "Согласен, ошибка была.",
            "Судья ошибся в первом тайме.", "Отличная игра, справедливая ничья!");

    private final Activity app = Robolectric.buildActivity(Activity.class).setup().get();

    @Before
    public void setUp() {
        StandInServer.reset();
        TEPrefs.get().setMyTeamIndex(0);
    }

    private static void waitFor(BooleanSupplier done) {
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue("still waiting", i < 300);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Signs in with login and password through the app's API and keeps the session as the app does. */
    private void signIn(String login, String password) {
        AuthorizationApi api = Api.getAuthorizationApi();
        api.setAuthListener(new OnAuthorizationEventListener() {
            @Override public void onPreExecuteRequest() { }
            @Override public void onRequestSucceeded(String login, String sid) {
                AuthorizationApi.saveAuthDataIntoSharedPreferences(app, login, AuthType.VK.name(), sid);
            }
            @Override public void onRequestFailed(String error) { }
        });
        api.authorizeUser(login, password);
        waitFor(() -> !sid().isEmpty());
    }

    private String sid() {
        return app.getSharedPreferences("auth", 0).getString("auth_sid", "");
    }

    private static Intent newsComments() {
        ContentData news = new ContentData();
        news.setId(1001L);
        return new Intent(RuntimeEnvironment.getApplication(), CommentsActivity.class).putExtra("INTENT_KEY_PAGE_NAME", "News")
                .putExtra("INTENT_KEY_RATE_TYPE", "article").putExtra("INTENT_KEY_DATA", (android.os.Parcelable) news)
                .putExtra("INTENT_KEY_DOC_ID", 1001L).putExtra("INTENT_KEY_DOC_CLASS_ID", 7).putExtra("INTENT_KEY_COMMENTS_URL", NEWS_URL);
    }

    private static CommentsActivity open(Intent intent) {
        CommentsActivity c = Robolectric.buildActivity(CommentsActivity.class, intent).setup().get();
        waitFor(() -> c.findViewById(R.id.comments_expanded_panel_progress).getVisibility() == View.GONE);
        return c;
    }

    private static ListView list(Activity c) {
        return (ListView) c.findViewById(R.id.comments_expanded_panel_comments);
    }

    /** The texts of the comment rows as drawn. */
    private static List<String> rows(Activity c) {
        ListView list = list(c);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) instanceof CommentData) rows.add(text(list.getAdapter().getView(i, null, list), R.id.content));
        }
        return rows;
    }

    private static View row(Activity c, int position) {
        return list(c).getAdapter().getView(position, null, list(c));
    }

    private static boolean moreShown(Activity c) {
        ListView list = list(c);
        return list.getAdapter().getView(list.getCount() - 1, null, list).getVisibility() == View.VISIBLE;
    }

    private static void pullDown(Activity c) {
        ListView list = list(c);
        list.setSelection(0);
        ShadowLooper.idleMainLooper();
        View ptr = (View) list.getParent();
        long t = SystemClock.uptimeMillis();
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 20}, {MotionEvent.ACTION_MOVE, 60}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        }
    }

    private static void reload(Activity c, int rows) {
        pullDown(c);
        waitFor(() -> rows(c).size() == rows);
    }

    /** The new-comment dialog opened by button, with the text typed and sent. */
    private static Dialog write(View button, String comment) {
        button.performClick();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.edit_comment)).setText(comment);
        dialog.findViewById(R.id.send_button).performClick();
        return dialog;
    }

    private static void toast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static View currentPage(ViewPager pager) {
        return ((PagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    /** Taps the collapsed panel of the page and checks what the page hands to the comments screen. */
    private static Intent tapPanel(Activity host, View page, String count, String rateType, long docId, int docClass, String url) {
        assertEquals(count, text(page, R.id.comments_collapsed_panel_amount));
        page.findViewById(R.id.comments_collapsed_panel_amount_frame).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(CommentsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(rateType, intent.getStringExtra("INTENT_KEY_RATE_TYPE"));
        assertEquals(docId, intent.getLongExtra("INTENT_KEY_DOC_ID", 0));
        assertEquals(docClass, intent.getIntExtra("INTENT_KEY_DOC_CLASS_ID", 0));
        assertEquals(url, intent.getStringExtra("INTENT_KEY_COMMENTS_URL"));
        assertEquals(docId, (long) ((ContentData) intent.getParcelableExtra("INTENT_KEY_DATA")).getId());
        return intent;
    }

    private static Activity newsPage() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        NewsListFragment news = NewsListFragment.newInstance(R.string.sidebar_news);
        home.onSideBarMenuItemClick(1, news);
        home.getSupportFragmentManager().executePendingTransactions();
        waitFor(() -> news.getListView().getCount() > 1);
        news.getListView().performItemClick(null, 0, 0);
        return Robolectric.buildActivity(NewsDetailsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    private static Activity photoPage() {
        Activity photos = Robolectric.buildActivity(PhotoViewActivity.class,
                PhotoViewActivity.getIntent(RuntimeEnvironment.getApplication(), 4001)).setup().get();
        ViewPager pager = (ViewPager) photos.findViewById(R.id.viewpager_image);
        waitFor(() -> pager.getAdapter().getCount() > 0 && currentPage(pager) != null);
        return photos;
    }

    @Test
    public void articleAndPhotoPanelsOpenTheCommentsOfTheirDocument() {
        Activity article = newsPage();
        Intent intent = tapPanel(article, currentPage((ViewPager) article.findViewById(R.id.view_pager)),
                "4 комментария", "article", 1001, 7, NEWS_URL);
        CommentsActivity c = open(intent);
        assertEquals(NEWEST, rows(c));
        assertEquals("4 комментария", text(c.findViewById(R.id.comments_expanded_panel), R.id.comments_expanded_panel_amount));

        Activity photos = photoPage();
        intent = tapPanel(photos, currentPage((ViewPager) photos.findViewById(R.id.viewpager_image)), "1 комментарий", "photo", 5001, 5,
                "http://www.pelrorex.ru/stat/export/iphone/photogallery_photo_comments.json");
        assertEquals(Arrays.asList("Красивый кадр!"), rows(open(intent)));
    }

    @Test
    public void tabsOrderTheCommentsAndTheLastTabIsKept() {
        CommentsActivity c = open(newsComments());
        assertFalse(c.findViewById(R.id.comments_sort_new).isEnabled());
        c.findViewById(R.id.comments_sort_old).performClick();
        waitFor(() -> rows(c).get(0).equals(NEWEST.get(3)));
        assertEquals(Arrays.asList(NEWEST.get(3), NEWEST.get(2), NEWEST.get(1), NEWEST.get(0)), rows(c));
        List<String> top = Arrays.asList(NEWEST.get(3), NEWEST.get(1), NEWEST.get(0), NEWEST.get(2));
        c.findViewById(R.id.comments_sort_top).performClick();
        waitFor(() -> rows(c).equals(top));

        CommentsActivity again = open(newsComments());
        assertFalse(again.findViewById(R.id.comments_sort_top).isEnabled());
        assertEquals(top, rows(again));
    }

    @Test
    public void tenShownOfElevenAskedAndMoreOnlyWhenThereIsAnEleventh() {
        signIn("maria_k", "maria123");
        for (int i = 1; i <= 7; i++) {
            SendCommentParams p = new SendCommentParams();
            p.setSidParam(sid());
            p.setDocId(1001L);
            p.setDocClassId(7);
            p.setMessage("Комментарий " + i);
            assertEquals(1, Api.getCommentsApi().sendComment(p).getSuccess());
            if (i == 6) {
                CommentsActivity ten = open(newsComments());
                assertEquals(10, rows(ten).size());
                assertFalse(moreShown(ten));
            }
        }
        CommentsActivity c = open(newsComments());
        assertEquals(10, rows(c).size());
        assertEquals("Комментарий 7", rows(c).get(0));
        assertTrue(moreShown(c));

        for (int i = 0; i < 300 && rows(c).size() == 10; i++) {
            list(c).scrollListBy(10);
            ShadowLooper.idleMainLooper();
            SystemClock.sleep(5);
        }
        waitFor(() -> rows(c).size() == 11);
        assertEquals(NEWEST.get(3), rows(c).get(10));
        assertFalse(moreShown(c));

        reload(c, 10);
        assertTrue(moreShown(c));
    }

    @Test
    public void signedInUserWritesAndRepliesAndReloadingShowsThem() {
        signIn("ivan_p", "ivan123");
        CommentsActivity c = open(newsComments());
        Dialog dialog = write(c.findViewById(R.id.comments_expanded_panel_new_comment), "Мой новый комментарий");
        assertEquals(c.getString(R.string.new_comment_header), text(dialog.getWindow().getDecorView(), R.id.tvPopupHeader));
        toast(c.getString(R.string.toast_comment_sent));
        assertFalse(dialog.isShowing());
        reload(c, 5);
        assertEquals("Мой новый комментарий", rows(c).get(0));
        assertEquals("Иван П.", text(row(c, 0), R.id.user_name));

        // a reply to "Судья ошибся…" (maria_k)
        dialog = write(row(c, 3).findViewById(R.id.llReply), "Не соглашусь");
        assertEquals(c.getString(R.string.new_comment_reply_header), text(dialog.getWindow().getDecorView(), R.id.tvPopupHeader));
        toast(c.getString(R.string.toast_comment_sent));
        reload(c, 6);
        assertEquals("Не соглашусь", rows(c).get(0));
        assertEquals("Судья ошибся в первом тайме.", text(row(c, 0), R.id.tvParentComment));
        assertEquals("Мария К.", text(row(c, 0), R.id.tvUserNameParent));
    }

    @Test
    public void emptyCommentIsNotStored() {
        signIn("ivan_p", "ivan123");
        CommentsActivity c = open(newsComments());
        Dialog dialog = write(c.findViewById(R.id.comments_expanded_panel_new_comment), "");
        toast("Пустой комментарий");
        assertTrue(dialog.isShowing());
        reload(c, 4);
        assertEquals(NEWEST, rows(c));
    }

    private static ShadowActivity.IntentForResult signInPrompt(Activity c, int requestCode) {
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(c.getString(R.string.auth_dialog_text), shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult prompt = shadowOf(c).getNextStartedActivityForResult();
        assertEquals(requestCode, prompt.requestCode);
        assertEquals(SettingsDetailsActivity.class.getName(), prompt.intent.getComponent().getClassName());
        assertEquals(c.getString(R.string.setting_authorization), prompt.intent.getStringExtra(SettingsDetailsActivity.INTENT_KEY_SETTING));
        assertTrue(prompt.intent.getBooleanExtra(SettingsDetailsActivity.INTENT_KEY_ACTIVITY_FOR_RESULT, false));
        return prompt;
    }

    @Test
    public void withoutSessionThePanelAsksToSignInAndAfterSignInTheCommentGoesOn() {
        CommentsActivity c = open(newsComments());
        c.findViewById(R.id.comments_expanded_panel_new_comment).performClick();
        ShadowActivity.IntentForResult prompt = signInPrompt(c, 4);
        SettingsDetailsActivity settings = Robolectric.buildActivity(SettingsDetailsActivity.class, prompt.intent).setup().get();
        assertTrue(settings.findViewById(R.id.auth_types).isShown());

        signIn("ivan_p", "ivan123");
        shadowOf(c).receiveResult(prompt.intent, Activity.RESULT_OK, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(c.getString(R.string.new_comment_header), text(dialog.getWindow().getDecorView(), R.id.tvPopupHeader));
    }

    @Test
    public void serverNotSignedInAnswerAsksToSignInAndClearsTheSession() {
        signIn("ivan_p", "ivan123");
        CommentsActivity c = open(newsComments());
        StandInServer.reset(); // the server forgets the session
        Dialog dialog = write(c.findViewById(R.id.comments_expanded_panel_new_comment), "Потерянный комментарий");
        waitFor(() -> !dialog.isShowing());
        signInPrompt(c, 4);
        assertEquals("", sid());

        signIn("ivan_p", "ivan123");
        StandInServer.reset();
        row(c, 0).findViewById(R.id.btnPlusRate).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing());
        signInPrompt(c, 2);
    }

    @Test
    public void ratingsChangeToTheServersNumbersAndASecondVoteIsRefused() {
        signIn("fan1925", "fan123");
        Activity article = newsPage();
        View page = currentPage((ViewPager) article.findViewById(R.id.view_pager));
        assertEquals("+6", text(page, R.id.comments_collapsed_panel_rating));
        page.findViewById(R.id.comments_collapsed_panel_rating_plus).performClick();
        toast(article.getString(R.string.toast_rate_success));
        assertEquals("+7", text(page, R.id.comments_collapsed_panel_rating));
        ShadowToast.reset();
        page.findViewById(R.id.comments_collapsed_panel_rating_minus).performClick();
        toast("Вы уже голосовали");
        assertEquals("+7", text(page, R.id.comments_collapsed_panel_rating));

        Activity photos = photoPage();
        View photo = currentPage((ViewPager) photos.findViewById(R.id.viewpager_image));
        photo.findViewById(R.id.comments_collapsed_panel_rating_minus).performClick();
        toast(article.getString(R.string.toast_rate_success));
        assertEquals("+3", text(photo, R.id.comments_collapsed_panel_rating));

        CommentsActivity c = open(newsComments());
        assertEquals("-1", text(row(c, 2), R.id.tvRating));
        ShadowToast.reset();
        row(c, 2).findViewById(R.id.btnMinusRate).performClick();
        toast(c.getString(R.string.toast_rate_success));
        assertEquals("-2", text(row(c, 2), R.id.tvRating));
        ShadowToast.reset();
        row(c, 2).findViewById(R.id.btnPlusRate).performClick();
        toast("Вы уже голосовали");
        reload(c, 4);
        assertEquals("-2", text(row(c, 2), R.id.tvRating));
    }
}
