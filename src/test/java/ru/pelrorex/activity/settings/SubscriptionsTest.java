/*
 * Tests of the subscriptions setting. Each one opens that screen through Screens, seeds or signs
 * in first where needed, and acts through the section views. The helpers read a section's rows in
 * order, search in a section, and read what SubscriptionManager has stored for a type. Each check
 * compares what the screen shows with what is stored, so a change that reaches only one of the two
 * fails.
 */
package ru.pelrorex.activity.settings;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.pelrorex.R;
import ru.pelrorex.push.PushMatchEventsSubscriptionService;
import ru.pelrorex.push.SubscriptionManager;
import standin.server.StandInRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static ru.pelrorex.Screens.openSetting;
import static ru.pelrorex.Screens.signIn;
import static ru.pelrorex.Screens.unreachable;
import static ru.pelrorex.Screens.waitFor;

@RunWith(StandInRunner.class)
public class SubscriptionsTest {

    /**
     * One day in milliseconds; match dates are written as millisecond strings.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private final Application app = RuntimeEnvironment.getApplication();

    static List<String> rows(View section, int list) {
        List<String> names = new ArrayList<>();
        LinearLayout layout = (LinearLayout) section.findViewById(list);
        // Every child of the list must be a TypeItemView, or the cast fails.
        for (int i = 0; i < layout.getChildCount(); i++) names.add(((TypeItemView) layout.getChildAt(i)).getTagInfo().getTagName());
        return names;
    }

    public static TypeItemView row(View section, int list, String name) {
        LinearLayout layout = (LinearLayout) section.findViewById(list);
        for (int i = 0; i < layout.getChildCount(); i++) {
            TypeItemView item = (TypeItemView) layout.getChildAt(i);
            if (item.getTagInfo().getTagName().equals(name)) return item;
        }
        // The failure lists the names that are there, so a wrong name is easy to see.
        throw new AssertionError(name + " not in " + rows(section, list));
    }

    static List<String> search(final View section, String query) {
        ((EditText) section.findViewById(R.id.search_query)).setText(query);
        section.findViewById(R.id.search_btn).performClick();
        // The search button's return to visible is taken as the end of the search; only after that
        // are the results read.
        waitFor(() -> section.findViewById(R.id.search_btn).getVisibility() == View.VISIBLE);
        return rows(section, R.id.found_items);
    }

    static List<String> stored(String type) {
        List<String> names = new ArrayList<>();
        // Read from storage rather than the screen, to check what a tap saved.
        for (TagInfo t : new SubscriptionManager(RuntimeEnvironment.getApplication(), type).getSubscriptions()) names.add(t.getTagName());
        return names;
    }

    @Test
    public void sectionsListFollowedItemsAndSearchAddsAndDeleteRemoves() {
        new SubscriptionManager(app, SubscriptionsFragment.SUBSCRIPTIONS_TYPE_TAGS).addSubscription(new TagInfo(1370002, "Трансферы", "Футбол", "тег", 31, 208));
        SubscriptionManager matches = new SubscriptionManager(app, SubscriptionsFragment.SUBSCRIPTIONS_TYPE_MATCHES);
        matches.addSubscription(new TagInfo(501, "Зенит - ЦСКА", "Футбол", String.valueOf(System.currentTimeMillis()), 31, 208));
        // The second match is dated two days back, so the screen drops it and only the first match
        // is listed.
        matches.addSubscription(new TagInfo(502, "Спартак - Урал", "Футбол", String.valueOf(System.currentTimeMillis() - 2 * DAY), 31, 208));

        Activity activity = openSetting(R.string.setting_subscriptions);
        View tags = activity.findViewById(R.id.subscription_section_tags);
        View teams = activity.findViewById(R.id.subscription_section_teams);
        View matchesSection = activity.findViewById(R.id.subscription_section_matches);
        assertEquals(Arrays.asList("Трансферы"), rows(tags, R.id.subscription_items));
        assertEquals(Arrays.asList(), rows(teams, R.id.subscription_items));
        // A section with no subscriptions shows its empty note.
        assertEquals(View.VISIBLE, teams.findViewById(R.id.no_subscriptions).getVisibility());
        // a match a day past is no longer followed
        assertEquals(Arrays.asList("Зенит - ЦСКА"), rows(matchesSection, R.id.subscription_items));

        assertEquals(Arrays.asList("Сборная России"), search(tags, "сборная"));
        assertEquals(Arrays.asList("Зенит"), search(teams, "zen"));
        // Adding from the results must update both the section's list and storage.
        row(teams, R.id.found_items, "Зенит").findViewById(R.id.add_item_btn).performClick();
        assertEquals(Arrays.asList("Зенит"), rows(teams, R.id.subscription_items));
        assertEquals(Arrays.asList("Зенит"), stored(SubscriptionsFragment.SUBSCRIPTIONS_TYPE_TEAMS));
        // already followed: not offered again
        assertEquals(Arrays.asList(), search(teams, "зенит"));
        assertEquals(View.VISIBLE, teams.findViewById(R.id.empty_result).getVisibility());

        // Deleting must clear both the row and the stored tag, and bring back the empty note.
        row(tags, R.id.subscription_items, "Трансферы").findViewById(R.id.delete_item_btn).performClick();
        assertEquals(Arrays.asList(), rows(tags, R.id.subscription_items));
        assertEquals(Arrays.asList(), stored(SubscriptionsFragment.SUBSCRIPTIONS_TYPE_TAGS));
        assertEquals(View.VISIBLE, tags.findViewById(R.id.no_subscriptions).getVisibility());
    }

    @Test
    public void blankSearchIsNotSentButAsksForText() {
        Activity activity = openSetting(R.string.setting_subscriptions);
        View teams = activity.findViewById(R.id.subscription_section_teams);
        ((EditText) teams.findViewById(R.id.search_query)).setText("   ");
        teams.findViewById(R.id.search_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.subscriptions_default_search_text), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, teams.findViewById(R.id.search_progress_bar).getVisibility());
        assertEquals(View.GONE, teams.findViewById(R.id.empty_result).getVisibility());
    }

    @Test
    public void importAddsTheSignedInAccountsFavouriteTeams() {
        // Signs in through the authorization setting, so the session is stored before the
        // subscriptions screen is opened.
        signIn(openSetting(R.string.setting_authorization), "ivan_p", "ivan123");
        Activity activity = openSetting(R.string.setting_subscriptions);
        assertEquals(View.GONE, activity.findViewById(R.id.tvMessageAboutImportForUnauthorized).getVisibility());
        final Button importButton = (Button) activity.findViewById(R.id.btnSubscriptionsImport);
        // Clears earlier service starts, so the next started service comes from the import.
        shadowOf(app).clearStartedServices();
        importButton.performClick();
        // The button is re-enabled when the import ends.
        waitFor(importButton::isEnabled);
        Intent sync = shadowOf(app).getNextStartedService();
        assertEquals(PushMatchEventsSubscriptionService.class.getName(), sync.getComponent().getClassName());
        // The default of true makes this check fail unless the import sent false explicitly: teams
        // are synced, not only matches.
        assertFalse(sync.getBooleanExtra(PushMatchEventsSubscriptionService.EXTRA_ONLY_MATCHES, true));
        // ivan_p follows Zenit and the league; only teams are imported
        assertEquals(Arrays.asList("Зенит"), rows(activity.findViewById(R.id.subscription_section_teams), R.id.subscription_items));
        assertEquals(Arrays.asList("Зенит"), stored(SubscriptionsFragment.SUBSCRIPTIONS_TYPE_TEAMS));
        assertEquals(Arrays.asList(), stored(SubscriptionsFragment.SUBSCRIPTIONS_TYPE_TAGS));
        // The button's label returns to its import text.
        assertEquals(app.getString(R.string.subscriptions_import_subscriptions), importButton.getText().toString());
    }

    @Test
    public void unreachableServerGivesNoSearchResultsAndAnImportError() {
        signIn(openSetting(R.string.setting_authorization), "ivan_p", "ivan123");
        Activity activity = openSetting(R.string.setting_subscriptions);
        View teams = activity.findViewById(R.id.subscription_section_teams);
        Button importButton = (Button) activity.findViewById(R.id.btnSubscriptionsImport);
        // Only the http proxy port is closed, so both the search and the import fail to reach the
        // server.
        unreachable("http.proxyPort", () -> {
            assertEquals(Arrays.asList(), search(teams, "zen"));
            assertEquals(View.VISIBLE, teams.findViewById(R.id.empty_result).getVisibility());
            importButton.performClick();
            waitFor(importButton::isEnabled);
        });
        // A failed import ends with the error toast.
        assertEquals(app.getString(R.string.subscriptions_import_toast_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutSignInImportAsksToSignIn() {
        Activity activity = openSetting(R.string.setting_subscriptions);
        // Without a session, the import button is hidden and only the note for signed-out users
        // shows.
        assertEquals(View.GONE, activity.findViewById(R.id.btnSubscriptionsImport).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvMessageAboutImportForUnauthorized).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tvMessageAboutImportForAuthorized).getVisibility());
    }
}
