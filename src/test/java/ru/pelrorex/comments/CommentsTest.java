/*
 * Drives the comments screen and the comment panels against a StandInServer that setUp resets
 * before each test. Resetting also drops posted comments and server sessions, as the tests' own
 * steps rely on. Helpers build the screen from an intent and wait for its first load to end. They
 * read rows through the list adapter, pull to refresh, scroll to start the next page and fill in
 * the new-comment dialog. Server state carries over between steps within one test, so posting,
 * resetting and reloading must happen in the order written.
 */
package ru.pelrorex.comments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import ru.pelrorex.R;
import ru.pelrorex.activity.HomeActivity;
import ru.pelrorex.activity.fragment.comments.CommentsActivity;
import ru.pelrorex.activity.fragment.dialog.NewCommentDialogFragment;
import ru.pelrorex.activity.fragment.gallery.PhotoViewActivity;
import ru.pelrorex.activity.fragment.news.NewsDetailsActivity;
import ru.pelrorex.activity.fragment.news.NewsListFragment;
import ru.pelrorex.activity.settings.SettingsDetailsActivity;
import ru.pelrorex.api.Api;
import ru.pelrorex.api.comments.CommentsApi;
import ru.pelrorex.api.comments.object.CommentData;
import ru.pelrorex.api.comments.object.CommentsDataList;
import ru.pelrorex.api.comments.params.CommentsParams;
import ru.pelrorex.api.comments.params.SendCommentParams;
import ru.pelrorex.api.news.object.ContentData;
import ru.pelrorex.pref.TEPrefs;
import ru.pelrorex.views.BaseCommentItemView;
import ru.pelrorex.views.CommentHeaderPanel;
import ru.pelrorex.views.CommentsPanel;
import standin.server.StandInRunner;
import standin.server.StandInServer;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.pelrorex.Screens.newsComments;
import static ru.pelrorex.Screens.page;
import static ru.pelrorex.Screens.pullDown;
import static ru.pelrorex.Screens.signIn;
import static ru.pelrorex.Screens.text;
import static ru.pelrorex.Screens.turn;
import static ru.pelrorex.Screens.waitFor;

@RunWith(StandInRunner.class)
public class CommentsTest {

    /**
     * The comments URL the article panel must hand on, also used by the hand-built panel in the
     * paging test to fetch pages.
     */
    private static final String NEWS_URL = "http://www.portal.example/stat/export/iphone/news_comments.json";
    /** The comments of news 1001 in the data set, newest first. */
    private static final List<String> NEWEST = Arrays.asList("Ждём ответного матча.", "Согласен, ошибка была.",
            "Судья ошибся в первом тайме.", "Отличная игра, справедливая ничья!");

    /**
     * A plain activity used as a context: its shared preferences hold the session, and the paging
     * test hosts a hand-built panel in it.
     */
    private final Activity app = Robolectric.buildActivity(Activity.class).setup().get();

    @Before
    public void setUp() {
        StandInServer.reset();
        // Team index 0 is set before each test so every test starts from the same team choice,
        // whatever an earlier test stored.
        TEPrefs.get().setMyTeamIndex(0);
    }

    private String sid() {
        // The session id the sign-in helper stores; "" when none is stored, and again after the
        // app clears it on a not-signed-in answer.
        return app.getSharedPreferences("auth", 0).getString("auth_sid", "");
    }

    private static CommentsActivity open(Intent intent) {
        CommentsActivity c = Robolectric.buildActivity(CommentsActivity.class, intent).setup().get();
        // The progress view turning GONE marks the end of the first load, so callers can read rows
        // right after open returns.
        waitFor(() -> c.findViewById(R.id.comments_expanded_panel_progress).getVisibility() == View.GONE);
        return c;
    }

    /** The comments screen of news 1001 with the extras the article page puts. */
    private static CommentsActivity open() {
        return open(newsComments());
    }

    private static ListView list(Activity c) {
        return (ListView) c.findViewById(R.id.comments_expanded_panel_comments);
    }

    private static View row(Activity c, int position) {
        // Asks the adapter for a freshly made row with no convert view, so each call shows the
        // adapter's current data rather than a possibly stale on-screen child.
        return list(c).getAdapter().getView(position, null, list(c));
    }

    /** The texts of the comment rows as drawn. */
    private static List<String> rows(Activity c) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list(c).getCount(); i++) {
            // Only CommentData items count, which leaves out the trailing more row and any other
            // non-comment item.
            if (list(c).getItemAtPosition(i) instanceof CommentData) rows.add(text(row(c, i), R.id.content));
        }
        return rows;
    }

    private static boolean moreShown(Activity c) {
        // The last adapter item is the more row; it is visible only while another page is offered.
        return row(c, list(c).getCount() - 1).getVisibility() == View.VISIBLE;
    }

    /** Pulls the list down from its top, as far as a user pulls to refresh. */
    private static void reload(Activity c, int rows) {
        PullToRefreshLayout ptr = pullDown(list(c));
        // Counting only after refreshing ends makes the assertion see the reloaded first page, not
        // the old rows.
        waitFor(() -> !ptr.isRefreshing());
        assertEquals(rows, rows(c).size());
    }

    /** Scrolls the list down a little at a time until done holds, at most 300 steps. */
    private static void scroll(Activity c, BooleanSupplier done) {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            // Each 10-pixel step is followed by idling the main looper so scroll callbacks run and
            // can start a page load; 300 steps cap the search at 3000 pixels.
            list(c).scrollListBy(10);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Opens the new-comment dialog with the button, types the text and sends it. */
    private static Dialog write(View button, String comment) {
        button.performClick();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.edit_comment)).setText(comment);
        // The toast record is cleared before sending so a later toast() wait can only match a
        // toast caused by this send.
        ShadowToast.reset();
        dialog.findViewById(R.id.send_button).performClick();
        return dialog;
    }

    private static String header(Dialog dialog) {
        return text(dialog.getWindow().getDecorView(), R.id.tvPopupHeader);
    }

    private static void toast(String text) {
        // Polls until the latest toast has exactly this text; callers reset ShadowToast before
        // acting so an older toast with the same text cannot satisfy it.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps the collapsed panel of the page and checks what the page hands to the comments screen. */
    private static Intent tapPanel(Activity host, View page, String count, String rateType, long docId, int docClass, String url) {
        assertEquals(count, text(page, R.id.comments_collapsed_panel_amount));
        page.findViewById(R.id.comments_collapsed_panel_amount_frame).performClick();
        Intent i = shadowOf(host).getNextStartedActivity();
        // docId is checked twice, as the long extra and as the id of the parcelled ContentData, so
        // both must name the same document.
        assertEquals(Arrays.asList(CommentsActivity.class.getName(), rateType, docId, docClass, url, docId),
                Arrays.asList(i.getComponent().getClassName(), i.getStringExtra("INTENT_KEY_RATE_TYPE"), i.getLongExtra("INTENT_KEY_DOC_ID", 0),
                        i.getIntExtra("INTENT_KEY_DOC_CLASS_ID", 0), i.getStringExtra("INTENT_KEY_COMMENTS_URL"),
                        ((ContentData) i.getParcelableExtra("INTENT_KEY_DATA")).getId()));
        return i;
    }

    /** The first news of the news section, opened from the list. */
    private static Activity newsPage() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        NewsListFragment news = NewsListFragment.newInstance(R.string.sidebar_news);
        home.onSideBarMenuItemClick(1, news);
        // Running pending transactions attaches the fragment now, so its list view exists before
        // the wait polls it.
        home.getSupportFragmentManager().executePendingTransactions();
        waitFor(() -> news.getListView().getCount() > 1);
        news.getListView().performItemClick(null, 0, 0);
        // Tapping row 0 records the details intent on the home activity; the details screen is
        // then built from that very intent.
        return Robolectric.buildActivity(NewsDetailsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /** The first photo of gallery 4001. */
    private static Activity photoPage() {
        Activity photos = Robolectric.buildActivity(PhotoViewActivity.class,
                PhotoViewActivity.getIntent(RuntimeEnvironment.getApplication(), 4001)).setup().get();
        // The gallery loads in the background, so this waits until the pager has made its first
        // page.
        waitFor(() -> page(photos, R.id.viewpager_image) != null);
        return photos;
    }

    @Test
    public void articleAndPhotoPanelsOpenTheCommentsOfTheirDocument() {
        Activity article = newsPage();
        // The article panel must pass type "article", document 1001 and class 7, show 4 comments,
        // and lead to the four data-set comments newest first.
        CommentsActivity c = open(tapPanel(article, page(article, R.id.view_pager), "4 комментария", "article", 1001, 7, NEWS_URL));
        assertEquals(NEWEST, rows(c));
        assertEquals("4 комментария", text(c.findViewById(R.id.comments_expanded_panel), R.id.comments_expanded_panel_amount));

        Activity photos = photoPage();
        // The photo panel must pass type "photo", document 5001 and class 5, and its screen shows
        // the single comment of that photo.
        assertEquals(Arrays.asList("Красивый кадр!"), rows(open(tapPanel(photos, page(photos, R.id.viewpager_image), "1 комментарий",
                "photo", 5001, 5, "http://www.pelrorex.ru/stat/export/iphone/photogallery_photo_comments.json"))));
    }

    @Test
    public void tabsOrderTheCommentsAndTheLastTabIsKept() {
        CommentsActivity c = open();
        c.findViewById(R.id.comments_sort_old).performClick();
        // The old tab shows the same four comments in reverse.
        List<String> old = new ArrayList<>(NEWEST);
        Collections.reverse(old);
        waitFor(() -> rows(c).equals(old));
        // The top tab's order in the data set: NEWEST entries 3, 1, 0, 2.
        List<String> top = Arrays.asList(NEWEST.get(3), NEWEST.get(1), NEWEST.get(0), NEWEST.get(2));
        c.findViewById(R.id.comments_sort_top).performClick();
        waitFor(() -> rows(c).equals(top));

        CommentsActivity again = open();
        // A new screen starts on the tab picked last: that tab's button is disabled as the current
        // one, and the rows already come in its order.
        assertFalse(again.findViewById(R.id.comments_sort_top).isEnabled());
        assertEquals(top, rows(again));
    }

    /** Stores comments "Комментарий from..to" on news 1001 through the app's API as the signed-in user. */
    private void post(int from, int to) {
        for (int i = from; i <= to; i++) {
            SendCommentParams p = new SendCommentParams();
            // The stored session id makes the server take the comment as the signed-in user's;
            // getSuccess() of 1 means it was stored.
            p.setSidParam(sid());
            p.setDocId(1001L);
            p.setDocClassId(7);
            p.setMessage("Комментарий " + i);
            assertEquals(1, Api.getCommentsApi().sendComment(p).getSuccess());
        }
    }

    @Test
    public void tenShownOfElevenAskedAndMoreOnlyWhenThereIsAnEleventh() {
        signIn(app, "maria_k", "maria123");
        // Data set 4 plus 6 posted gives exactly 10 comments: a full page, and the more row stays
        // hidden because no eleventh exists.
        post(1, 6);
        CommentsActivity c = open();
        assertEquals(10, rows(c).size());
        assertFalse(moreShown(c));
        post(7, 7);
        // With 11 comments the reload still shows 10, newest first, so the seventh post heads the
        // list and the more row appears.
        reload(c, 10);
        assertEquals("Комментарий 7", rows(c).get(0));
        assertTrue(moreShown(c));

        // Scrolling stops once the row count changes, which means the second page was appended.
        scroll(c, () -> rows(c).size() != 10);
        waitFor(() -> rows(c).size() == 11);
        // The second page brings just the oldest data-set comment at position 10, and with nothing
        // left the more row hides again.
        assertEquals(NEWEST.get(3), rows(c).get(10));
        assertFalse(moreShown(c));
    }

    @Test
    public void failedAndEmptyPagesLeaveTheShownCommentsAsTheyWere() {
        signIn(app, "maria_k", "maria123");
        post(1, 7);
        // A one-element array lets the anonymous delegate read each later change the test makes to
        // fail.
        boolean[] fail = {true};
        // Copy-on-write because the delegate adds from load threads while the test thread reads
        // the list.
        List<Thread> requests = new CopyOnWriteArrayList<>();
        CommentsPanel panel = new CommentsPanel(app);
        app.setContentView(panel);
        panel.initialize(app, "News", "article", newsComments().getParcelableExtra("INTENT_KEY_DATA"));
        panel.setExpandedDelegate(new CommentsPanel.OnExpandedPanelActionsDelegate() {
            @Override public long requestDocId() { return 1001; }
            @Override public int requestDocClassId() { return 7; }
            @Override public CommentsDataList requestComments(CommentsApi api, CommentsParams params) {
                requests.add(Thread.currentThread());
                return fail[0] ? null : api.getComments(NEWS_URL, params); // null: the request failed
            }
            @Override public void onPreLoadComments() { }
            @Override public void onPostLoadComments() { }
        });
        panel.createExpanded();
        // True when the thread of the most recent request has ended, meaning that load is over
        // whether it returned data or null.
        BooleanSupplier answered = () -> !requests.get(requests.size() - 1).isAlive();
        // Request 1 fails, so the panel shows no comments.
        waitFor(() -> requests.size() == 1 && answered.getAsBoolean());
        assertEquals(0, rows(app).size());
        fail[0] = false;
        // Request 2 succeeds: 4 plus 7 posted gives 11 comments, of which the first 10 are shown.
        reload(app, 10);
        fail[0] = true;
        // Request 3 is the next page and fails; the 10 shown rows must stay.
        scroll(app, () -> requests.size() == 3);
        waitFor(answered);
        assertEquals(10, rows(app).size());

        fail[0] = false;
        // Request 4 reloads the first page again.
        reload(app, 10);
        StandInServer.reset(); // the posted comments are gone, so the next page is empty
        // Request 5 asks for the next page after the reset has emptied the server's extra
        // comments.
        scroll(app, () -> requests.size() == 5);
        waitFor(() -> !moreShown(app));
        // Exactly 5 requests were made and the empty page left the 10 rows while hiding the more
        // row.
        assertEquals(Arrays.asList(5, 10), Arrays.asList(requests.size(), rows(app).size()));
    }

    @Test
    public void commentViewsBuiltInCodeShowTheRatingTheCountAndARecycledRowsParent() {
        BaseCommentItemView view = new BaseCommentItemView(app);
        view.setRatingEnabled(true);
        view.setRating(5);
        int[] votes = {0};
        view.setRatingOnClickListener(new BaseCommentItemView.RatingOnClickListener() {
            @Override public void onPlus(BaseCommentItemView v) { votes[0]++; }
            @Override public void onMinus(BaseCommentItemView v) { votes[0]--; }
        });
        view.findViewById(R.id.btnPlusRate).performClick();
        // One plus tap reaches the listener once and leaves the set rating drawn with its sign.
        assertEquals(Arrays.asList("+5", 1), Arrays.asList(text(view, R.id.tvRating), votes[0]));

        view.setHasParent(false);
        // Turning the parent off and then on mimics a recycled row that last showed a comment
        // without a parent; the parent block must come back visible and clickable.
        view.setHasParent(true);
        View parent = view.findViewById(R.id.llParentCommentView);
        view.findViewById(R.id.llAnswer).performClick();
        // After its own click the answer control is still visible.
        assertEquals(Arrays.asList(View.VISIBLE, View.VISIBLE, true), Arrays.asList(view.findViewById(R.id.llAnswer).getVisibility(),
                parent.getVisibility(), parent.hasOnClickListeners()));

        CommentHeaderPanel header = new CommentHeaderPanel(app);
        header.setCommentsCount(5);
        // A count of 5 must be drawn with the plural form checked here.
        assertEquals("5 комментариев", text(header, R.id.comments_panel_count));
    }

    @Test
    public void signedInUserWritesAndRepliesAndReloadingShowsThemButAnEmptyCommentIsNotSent() {
        signIn(app, "ivan_p", "ivan123");
        CommentsActivity c = open();
        // An empty text is written first: the dialog closes without a toast.
        Dialog dialog = write(c.findViewById(R.id.comments_expanded_panel_new_comment), "");
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertNull(ShadowToast.getLatestToast());
        dialog = write(c.findViewById(R.id.comments_expanded_panel_new_comment), "Мой комментарий");
        assertEquals(c.getString(R.string.new_comment_header), header(dialog));
        toast(c.getString(R.string.toast_comment_sent));
        assertFalse(dialog.isShowing());
        // The reload count of 5, the data set's 4 plus one, also shows that the empty comment was
        // never stored.
        reload(c, 5);
        // The new comment heads the list under the signed-in user's display name.
        assertEquals(Arrays.asList("Мой комментарий", "Иван П."), Arrays.asList(rows(c).get(0), text(row(c, 0), R.id.user_name)));

        // After the new comment, positions 1 to 3 hold NEWEST 0 to 2, so row 3 is NEWEST.get(2),
        // which the parent check below confirms.
        dialog = write(row(c, 3).findViewById(R.id.llReply), "Не соглашусь"); // to maria_k's comment
        assertEquals(c.getString(R.string.new_comment_reply_header), header(dialog));
        toast(c.getString(R.string.toast_comment_sent));
        reload(c, 6);
        // The reply heads the list and shows its parent's author and text.
        assertEquals(Arrays.asList("Не соглашусь", "Мария К.", NEWEST.get(2)),
                Arrays.asList(rows(c).get(0), text(row(c, 0), R.id.tvUserNameParent), text(row(c, 0), R.id.tvParentComment)));
    }

    @Test
    public void commentDialogReportsACancelButNotItsTurnWithTheScreen() {
        ActivityController<CommentsActivity> screen = Robolectric.buildActivity(CommentsActivity.class, newsComments()).setup();
        int[] cancels = {0};
        NewCommentDialogFragment.OnActionListener listener = new NewCommentDialogFragment.OnActionListener() {
            @Override public void onComplete(String message) { }
            @Override public void onCancel() { cancels[0]++; }
        };
        NewCommentDialogFragment cancelled = NewCommentDialogFragment.newInstance();
        cancelled.setOnActionListener(listener);
        cancelled.show(screen.get());
        ShadowLooper.idleMainLooper();
        cancelled.getDialog().findViewById(R.id.cancel_button).performClick();
        ShadowLooper.idleMainLooper();
        // The cancel button reaches onCancel exactly once.
        assertEquals(1, cancels[0]);

        NewCommentDialogFragment open = NewCommentDialogFragment.newInstance();
        open.setOnActionListener(listener);
        open.show(screen.get());
        ShadowLooper.idleMainLooper();
        // Turning the screen while a second dialog is open must not count as a cancel, so the
        // count stays 1.
        turn(screen, "land");
        ShadowLooper.idleMainLooper();
        assertEquals(1, cancels[0]);
    }

    /** Waits for the sign-in question, agrees and checks the sign-in setting opened for the result. */
    private static ShadowActivity.IntentForResult signInPrompt(Activity c, int requestCode) {
        // Waits until the latest alert shows the sign-in question, then takes its positive button.
        waitFor(() -> c.getString(R.string.auth_dialog_text).equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult prompt = shadowOf(c).getNextStartedActivityForResult();
        // The sign-in setting must be opened with the given request code, on the authorization
        // setting, with the for-result flag set.
        assertEquals(Arrays.asList(requestCode, SettingsDetailsActivity.class.getName(), c.getString(R.string.setting_authorization), true),
                Arrays.asList(prompt.requestCode, prompt.intent.getComponent().getClassName(),
                        prompt.intent.getStringExtra(SettingsDetailsActivity.INTENT_KEY_SETTING),
                        prompt.intent.getBooleanExtra(SettingsDetailsActivity.INTENT_KEY_ACTIVITY_FOR_RESULT, false)));
        return prompt;
    }

    @Test
    public void withoutSessionThePanelAsksToSignInAndAfterSignInTheCommentGoesOn() {
        CommentsActivity c = open();
        c.findViewById(R.id.comments_expanded_panel_new_comment).performClick();
        // A new comment without a session asks for sign-in with request code 4.
        ShadowActivity.IntentForResult prompt = signInPrompt(c, 4);
        SettingsDetailsActivity settings = Robolectric.buildActivity(SettingsDetailsActivity.class, prompt.intent).setup().get();
        assertTrue(settings.findViewById(R.id.auth_types).isShown());

        signIn(app, "ivan_p", "ivan123");
        // Delivering RESULT_OK after signing in opens the new-comment dialog with no second tap.
        shadowOf(c).receiveResult(prompt.intent, Activity.RESULT_OK, null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(c.getString(R.string.new_comment_header), header(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void serverNotSignedInAnswerAsksToSignInAndClearsTheSession() {
        signIn(app, "ivan_p", "ivan123");
        CommentsActivity c = open();
        // The stored sid stays on the device, but the server no longer knows it, so the send gets
        // a not-signed-in answer.
        StandInServer.reset(); // the server forgets the session
        Dialog dialog = write(c.findViewById(R.id.comments_expanded_panel_new_comment), "Потерянный комментарий");
        signInPrompt(c, 4);
        assertFalse(dialog.isShowing());
        // That answer closes the dialog, asks for sign-in and clears the stored session id.
        assertEquals("", sid());

        signIn(app, "ivan_p", "ivan123");
        StandInServer.reset();
        row(c, 0).findViewById(R.id.btnPlusRate).performClick();
        // A rating tap that meets the same answer asks for sign-in with request code 2.
        signInPrompt(c, 2);
    }

    @Test
    public void ratingsChangeToTheServersNumbersAndASecondVoteIsRefused() {
        signIn(app, "fan1925", "fan123");
        Activity article = newsPage();
        View page = page(article, R.id.view_pager);
        assertEquals("+6", text(page, R.id.comments_collapsed_panel_rating));
        page.findViewById(R.id.comments_collapsed_panel_rating_plus).performClick();
        toast(article.getString(R.string.toast_rate_success));
        // The article's plus vote takes the rating from +6 to +7 as the server reports it.
        assertEquals("+7", text(page, R.id.comments_collapsed_panel_rating));

        View photo = page(photoPage(), R.id.viewpager_image);
        ShadowToast.reset();
        photo.findViewById(R.id.comments_collapsed_panel_rating_minus).performClick();
        toast(article.getString(R.string.toast_rate_success));
        // The photo's minus vote leaves +3, the server's number for that photo.
        assertEquals("+3", text(photo, R.id.comments_collapsed_panel_rating));

        CommentsActivity c = open();
        assertEquals("-1", text(row(c, 2), R.id.tvRating));
        ShadowToast.reset();
        row(c, 2).findViewById(R.id.btnMinusRate).performClick();
        toast(c.getString(R.string.toast_rate_success));
        // Row 2's minus vote moves it from -1 to -2.
        assertEquals("-2", text(row(c, 2), R.id.tvRating));
        ShadowToast.reset();
        row(c, 2).findViewById(R.id.btnPlusRate).performClick();
        // A second vote on the same comment is refused with the server's message, and after a
        // reload the rating is still -2.
        toast("Вы уже голосовали");
        reload(c, 4);
        assertEquals("-2", text(row(c, 2), R.id.tvRating));
    }
}
