/*
 * Builds this screen's list of settings rows and handles row clicks. A click is routed by the
 * row's filter string to a dialog, a details fragment, an appearance toggle or another activity.
 * getPreferenceItems builds the headers and rows in display order from the current team, the saved
 * login, the appearance values and the ad state, and handleClick matches the clicked row against
 * the PREF_ constants. mAppearancePreferences is only created inside getSharedPreferences, and the
 * appearance rows and toggles use it, so that method must run before them. Callbacks from detail
 * fragments and the team picker call reloadAdapter so the rows pick up changed values.
 */
package ru.pelrorex.activity.settings;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import ru.dornevia.preferences.adapter.BasePreferencesAdapter;
import ru.dornevia.preferences.adapter.SimplePreferenceAdapter;
import ru.dornevia.preferences.fragment.BaseListFragment;
import ru.dornevia.preferences.model.Preference;
import ru.pelrorex.R;
import ru.pelrorex.activity.settings.fragment.AuthFragment;
import ru.pelrorex.api.authorization.AuthType;
import ru.pelrorex.common.Debug;
import ru.pelrorex.common.ads.AdManager;
import ru.pelrorex.common.preferences.AppearancePreferences;
import ru.pelrorex.model.Team;
import ru.pelrorex.model.Teams;
import ru.pelrorex.pref.TEPrefs;
import ru.pelrorex.ui.TeamPickerDialog;
import ru.pelrorex.utils.PlayMarketUtils;

public class SettingsNewActivity extends BaseSettingsActivity implements BaseSettingsDetailsFragment.BaseSettingsDetailsFragmentListener,
        TeamPickerDialog.OnTeamPickedListener {

    /**
     * Filter strings for clickable rows. handleClick compares against these exact values, so each
     * must be unique and must be the same constant the row was built with.
     */
    private static final String PREF_MY_TEAM = "pref::my::team";

    private static final String PREF_LOG_IN = "pref::log_in";
    private static final String PREF_SUBSCRIPTIONS = "pref::subscriptions";
    private static final String PREF_NOTIFICATIONS = "pref::notifications";

    private static final String PREF_APPEARANCE_IMAGES = "pref::images";
    private static final String PREF_APPEARANCE_WI_FI_ONLY = "pref::wifi_only";
    private static final String PREF_APPEARANCE_FONTS_HEADERS = "pref::fonts::headers";
    private static final String PREF_APPEARANCE_FONTS_ARTICLES = "pref::fonts::articles";
    private static final String PREF_APPEARANCE_FONTS_COMMENTS = "pref::fonts::comments";
    private static final String PREF_APPEARANCE_WHY_ADS = "pref::appearance::why_ads";

    private static final String PREF_FEEDBACK_REVIEW = "pref::review";
    private static final String PREF_FEEDBACK_EMAIL = "pref::email";
    private static final String PREF_FEEDBACK_ABOUT = "pref::about";

    /**
     * Null until getSharedPreferences first runs; the appearance row builders and both toggles
     * dereference it.
     */
    private AppearancePreferences mAppearancePreferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Returns the appearance store instead of the activity's default preferences. This is also the
     * only place mAppearancePreferences is created.
     */
    @Override
    protected SharedPreferences getSharedPreferences() {
        if (mAppearancePreferences == null) {
            mAppearancePreferences = new AppearancePreferences(this);
        }

        // The returned object comes from the static accessor, not from the instance created just
        // above.
        return AppearancePreferences.getRawPreferences(this);
    }

    /**
     * The action-bar Up arrow behaves like Back. Any other item goes to the base class, and its
     * result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;

            default:
                handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    /**
     * Header rows carry a null filter, so equals fails for every branch and the click is ignored.
     * An unknown filter is ignored the same way.
     */
    @Override
    protected void handleClick(Preference item) {

        if (PREF_MY_TEAM.equals(item.getIntentFilter())) {
            TeamPickerDialog dialog = new TeamPickerDialog();
            dialog.show(getSupportFragmentManager(), null);
        } else if (PREF_LOG_IN.equals(item.getIntentFilter())) {
            showAuth();
        } else if (PREF_SUBSCRIPTIONS.equals(item.getIntentFilter())) {
            super.openDetails(new SubscriptionsFragment(), SubscriptionsFragment.TAG, false);
        } else if (PREF_NOTIFICATIONS.equals(item.getIntentFilter())) {
            super.openDetails(new PreferenceListFragment(R.xml.notifications_preference), null, false);
        } else if (PREF_APPEARANCE_IMAGES.equals(item.getIntentFilter())) {
            changeShowImages();
        } else if (PREF_APPEARANCE_WI_FI_ONLY.equals(item.getIntentFilter())) {
            changeWifiOnly();
        } else if (PREF_APPEARANCE_FONTS_HEADERS.equals(item.getIntentFilter())) {
            // The headers, articles and comments rows open the same fragment and differ only in
            // the int passed to newInstance.
            super.openDetails(FontStyleFragment.newInstance(1), null, true);
        } else if (PREF_APPEARANCE_FONTS_ARTICLES.equals(item.getIntentFilter())) {
            super.openDetails(FontStyleFragment.newInstance(2), null, true);
        } else if (PREF_APPEARANCE_FONTS_COMMENTS.equals(item.getIntentFilter())) {
            super.openDetails(FontStyleFragment.newInstance(4), null, true);
        } else if (PREF_APPEARANCE_WHY_ADS.equals(item.getIntentFilter())) {
            super.openDetails(WhyAdsFragment.newInstance(), null, true);
        } else if (PREF_FEEDBACK_REVIEW.equals(item.getIntentFilter())) {
            showReview();
        } else if (PREF_FEEDBACK_EMAIL.equals(item.getIntentFilter())) {
            showEmail();
        } else if (PREF_FEEDBACK_ABOUT.equals(item.getIntentFilter())) {
            showAbout();
        }
    }
    /*
     * Actions
     */

    private void showAuth() {
        super.openDetails(AuthFragment.newInstance(), null, false);
    }

    private void changeShowImages() {
        // Flips the stored show-images value. The wifi-only row reads getShowImages for its
        // enabled flag only when the list is built.
        mAppearancePreferences.toggleShowImages();
    }

    private void changeWifiOnly() {
        mAppearancePreferences.toggleShowImagesWiFiOnly();
    }

    private void showReview() {
        // A null intent is handled with an error toast instead of being passed to startActivity.
        Intent intent = PlayMarketUtils.getIntent(this, getPackageName());

        if (intent == null) {
            Toast.makeText(this, R.string.error_no_activity, Toast.LENGTH_LONG).show();
        } else {
            startActivity(intent);
        }
    }

    private void showEmail() {
        // The fragment is registered under the tag "Feedback".
        super.openDetails(new SendFeedbackFragment(), "Feedback", false);
    }

    private void showAbout() {
        Intent intent = new Intent(this, AboutAppActivity.class);
        startActivity(intent);
    }

	/*
     * Preferences
	 */

    @Override
    protected BasePreferencesAdapter getAdapter(BasePreferencesAdapter.PreferenceBinder preferenceBinder) {
        // Every row type in getPreferenceItems is a SimplePreferenceAdapter type, so the rows are
        // rendered by that adapter.
        return new SimplePreferenceAdapter(this, preferenceBinder);
    }

    @Override
    protected List<Preference> getPreferenceItems() {

        // Insertion order is display order: each header is added just before the rows of its
        // section.
        List<Preference> preferences = new ArrayList<>();

        // Header rows use TYPE_HEADER and a null filter. Clickable rows use TYPE_ITEM with one of the
        // PREF_ constants.
        Preference pref = new Preference.Builder(SimplePreferenceAdapter.TYPE_HEADER, getString(R.string.app_name), null).build();
        preferences.add(pref);

        // The subtitle is the current team's name. apply() reloads the adapter, so a newly picked
        // team shows up here.
        Team team = Teams.getMyTeam();
        pref = new Preference.Builder(SimplePreferenceAdapter.TYPE_ITEM, getString(R.string.te_my_team), PREF_MY_TEAM).setSubtitle(team.getName()).build();
        preferences.add(pref);

        pref = new Preference.Builder(SimplePreferenceAdapter.TYPE_HEADER, getString(R.string.setting_section_profile), null).build();
        preferences.add(pref);

        Preference authPref = getAuthPreference();
        preferences.add(authPref);

        pref = new Preference.Builder(SimplePreferenceAdapter.TYPE_ITEM, getString(R.string.setting_subscriptions), PREF_SUBSCRIPTIONS).build();
        preferences.add(pref);

        pref = new Preference.Builder(SimplePreferenceAdapter.TYPE_ITEM, getString(R.string.setting_notifications), PREF_NOTIFICATIONS).build();
        preferences.add(pref);

        pref = new Preference.Builder(SimplePreferenceAdapter.TYPE_HEADER, getString(R.string.setting_section_interface), null).build();
        preferences.add(pref);

        pref = getAppearanceImagesPreference();
        preferences.add(pref);

        pref = getAppearancePreferenceWifiOnly();
        preferences.add(pref);

        pref = getAppearanceFontPreferenceHeaders();
        preferences.add(pref);

        pref = getAppearanceFontPreferenceArticles();
        preferences.add(pref);

        pref = getAppearanceFontPreferenceComments();
        preferences.add(pref);

        // The why-ads row exists only while AdManager.hasAds() is true, so the list length and
        // positions after it can shift by one.
        if (AdManager.hasAds()) {
            pref = getAppearanceWhyAdsPreference();
            preferences.add(pref);
        }

        pref = new Preference.Builder(SimplePreferenceAdapter.TYPE_HEADER, getString(R.string.setting_section_feedback), null).build();
        preferences.add(pref);

        pref = getFeedBackRatePreference();
        preferences.add(pref);

        pref = getFeedBackEmailPreference();
        preferences.add(pref);

        pref = getFeedBackAboutPreference();
        preferences.add(pref);

        return preferences;
    }

    /**
     * Reads the "auth" preferences file. The user counts as logged in only when both the login
     * type and the user name are non-empty. Both row variants use PREF_LOG_IN, so a click opens
     * the auth fragment either way.
     */
    private Preference getAuthPreference() {
        Preference preference = null;

        SharedPreferences pref = this.getSharedPreferences("auth", MODE_PRIVATE);

        String authType = pref.getString("auth_login_type", "");
        String name = pref.getString("auth_user_name", "");

        if (TextUtils.isEmpty(authType) || TextUtils.isEmpty(name)) {
            preference = new Preference.Builder(
                    SimplePreferenceAdapter.TYPE_ITEM, getString(R.string.setting_authorization), PREF_LOG_IN
            )
                    .build();

        } else {
            // valueOf needs the exact name of an AuthType constant; any other non-empty stored
            // string throws IllegalArgumentException.
            AuthType authTypeEnum = AuthType.valueOf(authType);

            preference = new Preference.Builder(
                    SimplePreferenceAdapter.TYPE_ITEM, getString(R.string.settings_authorization_complete), PREF_LOG_IN
            )
                    .setSubtitle(authTypeEnum.getDisplayName())
                    .build();
        }

        return preference;
    }

    private Preference getAppearanceImagesPreference() {
        // The row carries the stored key "show_images" and a default of true. The wifi-only row's
        // enabled state depends on this same setting.
        return new Preference.Builder(SimplePreferenceAdapter.TYPE_ITEM, getString(R.string.cb_show_images), PREF_APPEARANCE_IMAGES)
                .setKey("show_images")
                .setDefaultValue(true)
                .build();
    }

    private Preference getAppearancePreferenceWifiOnly() {
        // Enabled only while images are shown, read at the moment the list is built.
        return new Preference.Builder(SimplePreferenceAdapter.TYPE_ITEM, getString(R.string.cb_show_images_wifi), PREF_APPEARANCE_WI_FI_ONLY)
                .setKey("show_images_wifi")
                .setEnabled(mAppearancePreferences.getShowImages())
                .build();
    }

    private Preference getAppearanceFontPreferenceHeaders() {
        // Subtitles show the font name currently stored for each text area.
        return new Preference.Builder(SimplePreferenceAdapter.TYPE_ITEM, getString(R.string.font_setting_headers), PREF_APPEARANCE_FONTS_HEADERS)
                .setSubtitle(mAppearancePreferences.getHeadersName())
                .build();
    }

    private Preference getAppearanceFontPreferenceArticles() {
        return new Preference.Builder(SimplePreferenceAdapter.TYPE_ITEM, getString(R.string.font_setting_articles), PREF_APPEARANCE_FONTS_ARTICLES)
                .setSubtitle(mAppearancePreferences.getArticlesName())
                .build();
    }

    private Preference getAppearanceFontPreferenceComments() {
        return new Preference.Builder(SimplePreferenceAdapter.TYPE_ITEM, getString(R.string.font_setting_comments), PREF_APPEARANCE_FONTS_COMMENTS)
                .setSubtitle(mAppearancePreferences.getCommentsName())
                .build();
    }

    private Preference getAppearanceWhyAdsPreference() {
        return new Preference.Builder(SimplePreferenceAdapter.TYPE_ITEM, getString(R.string.setting_why_ads), PREF_APPEARANCE_WHY_ADS)
                .build();
    }

    private Preference getFeedBackRatePreference() {
        return new Preference.Builder(SimplePreferenceAdapter.TYPE_ITEM, getString(R.string.setting_review), PREF_FEEDBACK_REVIEW)
                .build();
    }

    private Preference getFeedBackEmailPreference() {
        return new Preference.Builder(SimplePreferenceAdapter.TYPE_ITEM, getString(R.string.setting_send_feedback), PREF_FEEDBACK_EMAIL)
                .build();
    }

    private Preference getFeedBackAboutPreference() {
        return new Preference.Builder(SimplePreferenceAdapter.TYPE_ITEM, getString(R.string.option_title_about), PREF_FEEDBACK_ABOUT)
                .build();
    }

    /**
     * The auth code is both the fragment argument and the tag it is opened under.
     */
    @Override
    public void onWebAuthorizationClick(String authCode) {
        Debug.e("authcode: %1$s", authCode);
        super.openDetails(WebAuthFragment.newInstance(authCode), authCode, true);
    }

    /**
     * Shows the message, reopens the auth fragment and rebuilds the list, so the profile row
     * reflects whatever login is stored now.
     */
    @Override
    public void onBackToAuthorization(String msg) {
        Debug.e("msg: %1$s", msg);
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();

        showAuth();
        super.reloadAdapter();
    }

    @Override
    public void onFontStyleSettingsClick(String fontStyleMode) {
        Debug.e("fontStyle: %1$s", fontStyleMode);
        // Same fragment as the font rows, but built from a string mode, which also serves as its
        // tag.
        super.openDetails(FontStyleFragment.newInstance(fontStyleMode), fontStyleMode, true);
    }

    @Override
    public BaseListFragment.CallBacks provideCallBacksForAdditionalListFragment(String tag) {
        // Returns null: no extra list-fragment callbacks are supplied for any tag.
        return null;
    }

    @Override
    public void notifyChange() {
        // Lets detail fragments ask for a rebuild after they change a setting.
        super.reloadAdapter();
    }

    /**
     * Team picker callback: which is the picked index. It is saved before the reload, so the My
     * team subtitle shows the new team.
     */
    @Override
    public void apply(int which) {
        TEPrefs.get().setMyTeamIndex(which);

        super.reloadAdapter();
    }

}
