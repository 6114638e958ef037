/*
 * Builds the subscriptions settings screen from three SubscriptionSectionView sections: tags,
 * teams and matches. Only tags and teams get a search. onCreate keeps the saved bundle, and
 * onCreateView first wires the sections and then refills them from that bundle, using the keys
 * onSaveInstanceState writes. The import button, shown to authorized users, runs
 * ImportFavouriteTagsTask. It fetches favourite tags for the stored login off the UI thread, then
 * narrows them to new, unique team tags of supported sports. It then adds them to the teams
 * section and the favourite teams store and starts the match subscription service.
 */
package ru.pelrorex.activity.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import ru.pelrorex.R;
import ru.pelrorex.SportsApplication;
import ru.pelrorex.api.subscriptions.SubscriptionsApi;
import ru.pelrorex.api.subscriptions.object.FavouriteTagsData;
import ru.pelrorex.api.subscriptions.object.Tag;
import ru.pelrorex.api.subscriptions.params.FavouriteTagsParams;
import ru.pelrorex.common.cache.FavoriteTeamsProvider;
import ru.pelrorex.common.objects.SidebarFavoriteTeam;
import ru.pelrorex.push.SubscriptionManager;
import ru.pelrorex.utils.CommonUtils;

public class SubscriptionsFragment extends BaseSettingsDetailsFragment {

    public static final String TAG = "SubscriptionsFragment";
    public static final String ANALYTICS_PAGE_NAME = "Settings: Subscriptions Screen";
    public static final String SUBSCRIPTIONS_TYPE_TAGS = "SubscriptionsTags";
    public static final String SUBSCRIPTIONS_TYPE_TEAMS = "SubscriptionsTeams";
    public static final String SUBSCRIPTIONS_TYPE_MATCHES = "SubscriptionsMatches";

    /**
     * Bundle keys. The two section keys hold search queries. The two found-subscriptions keys hold
     * the found items as text, which restoreState parses back with TagInfo.parseJSONArray.
     */
    private static final String TAGS_SECTION = "tags_section";
    private static final String TEAMS_SECTION = "teams_section";
    private static final String TAGS_FOUND_SUBSCRIPTIONS = "tags_found_subscriptions";
    private static final String TEAMS_FOUND_SUBSCRIPTIONS = "teams_found_subscriptions";

    private View vContent;
    private SubscriptionSectionView teamsSection;
    private SubscriptionSectionView tagsSection;
    private SubscriptionSectionView matchSection;
    private Button importSubscriptions;
    /**
     * Shared between the click handler, which sets the login just before each run, and the
     * background task, which reads it.
     */
    private final FavouriteTagsParams params = new FavouriteTagsParams();
    /**
     * Kept from onCreate because restoreState runs later, from onCreateView, once the section
     * views exist. It is null on a fresh start, so nothing is restored then.
     */
    private Bundle mSavedState;

    @Override
    public void onCreate(final Bundle savedState) {
        super.onCreate(savedState);
        mSavedState = savedState;
    }

    @Override
    public void onResume() {
        super.onResume();
        getAnalytics().trackPageView(ANALYTICS_PAGE_NAME);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        vContent = inflater.inflate(R.layout.settings_subscriptions, container, false);
        // Views must be set up before restoreState, because restoreState writes into the sections
        // looked up here.
        setUpViews();
        restoreState();
        return vContent;
    }

    private void setUpViews() {
        tagsSection = (SubscriptionSectionView)vContent.findViewById(R.id.subscription_section_tags);
        teamsSection = (SubscriptionSectionView)vContent.findViewById(R.id.subscription_section_teams);
        matchSection = (SubscriptionSectionView)vContent.findViewById(R.id.subscription_section_matches);

        tagsSection.setParentActivity(getActivity());
        teamsSection.setParentActivity(getActivity());
        matchSection.setParentActivity(getActivity());

        tagsSection.setSearchType(SubscriptionsApi.SEARCH_TAGS);
        teamsSection.setSearchType(SubscriptionsApi.SEARCH_TEAMS);

        tagsSection.setSectionName(getString(R.string.notifications_tags_section));
        teamsSection.setSectionName(getString(R.string.notifications_teams_section));
        matchSection.setSectionName(getString(R.string.notifications_matches_section));

        tagsSection.setSectionContent(SUBSCRIPTIONS_TYPE_TAGS);
        teamsSection.setSectionContent(SUBSCRIPTIONS_TYPE_TEAMS);
        matchSection.setSectionContent(SUBSCRIPTIONS_TYPE_MATCHES);

        // The match section only shows content: it gets no search type and its search is switched
        // off.
        matchSection.turnOffSearch();

        importSubscriptions = (Button)vContent.findViewById(R.id.btnSubscriptionsImport);
        // Unauthorized users see neither the button nor the authorized hint. Authorized users lose
        // the unauthorized hint instead, so exactly one hint stays visible.
        if(!((SportsApplication)getActivity().getApplication()).isUserAuthorized()) {
            importSubscriptions.setVisibility(View.GONE);
            vContent.findViewById(R.id.tvMessageAboutImportForAuthorized).setVisibility(View.GONE);
        }
        else {
            vContent.findViewById(R.id.tvMessageAboutImportForUnauthorized).setVisibility(View.GONE);
        }
        importSubscriptions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login is read at click time, so it reflects the current preferences. The
                // button keeps the loading label until onPostExecute puts the normal label back.
                params.setLogin(getLogin());
                importSubscriptions.setText(R.string.loading);
                new ImportFavouriteTagsTask().execute();
            }
        });
    }

    private void restoreState() {
        if(mSavedState != null) {
            String tagsQuery = mSavedState.getString(TAGS_SECTION);
            tagsSection.setSearchQuery(tagsQuery);

            String teamsQuery = mSavedState.getString(TEAMS_SECTION);
            teamsSection.setSearchQuery(teamsQuery);

            // Sections are refilled in this order: queries, then found items, then their item
            // views, then the no-subscriptions info last.
            tagsSection.setFoundSubscriptions(TagInfo.parseJSONArray(mSavedState.getString(TAGS_FOUND_SUBSCRIPTIONS)));
            tagsSection.createItems();
            teamsSection.setFoundSubscriptions(TagInfo.parseJSONArray(mSavedState.getString(TEAMS_FOUND_SUBSCRIPTIONS)));
            teamsSection.createItems();
            tagsSection.setInfoIfNoSubscriptions();
            teamsSection.setInfoIfNoSubscriptions();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the same four values restoreState reads back; the found items are stored as
        // strings, not as parcelables.
        outState.putString(TAGS_SECTION, tagsSection.getSearchQuery());
        outState.putString(TEAMS_SECTION, teamsSection.getSearchQuery());
        outState.putString(TAGS_FOUND_SUBSCRIPTIONS, tagsSection.getFoundTags());
        outState.putString(TEAMS_FOUND_SUBSCRIPTIONS, teamsSection.getFoundTags());
        super.onSaveInstanceState(outState);
    }

    /**
     * Each run ends in one of three outcomes in onPostExecute: a failed request, nothing new to
     * import, or an import. Every path restores the button label and re-enables the button.
     */
    private class ImportFavouriteTagsTask extends AsyncTask<Void, Void, ArrayList<Tag>> {

        /** Called on UI-Thread */
        @Override
        protected void onPreExecute() {
            // Disabling the button keeps a second click from starting a parallel import while this
            // one runs.
            importSubscriptions.setEnabled(false);
        }

        /** Called on background thread */
        @Override
        protected ArrayList<Tag> doInBackground(Void... notUsed) {
            FavouriteTagsData favouriteTagsData = SubscriptionsApi.getFavouriteTags(params);
            ArrayList<Tag> tags;

            // A null list tells onPostExecute the request failed. A present response with no tags
            // gives an empty list instead, which ends in the nothing-to-import toast.
            if(favouriteTagsData == null) {
                tags = null;
            }
            else {
                tags = new ArrayList<Tag>();
                for(Tag tag : favouriteTagsData.getTags())
                    tags.add(tag);
            }

            return tags;
        }

        /** On UI-Thread */
        @Override
        protected void onPostExecute(final ArrayList<Tag> tagsFromTask) {
            if(tagsFromTask == null) {
                importSubscriptions.setText(R.string.subscriptions_import_subscriptions);
                notifyViaToast(getString(R.string.subscriptions_import_toast_error));
                importSubscriptions.setEnabled(true);
            }
            else {
                // Filters run in order: drop tags the sections already hold, collapse duplicate
                // ids, then keep only team tags of supported sports. An empty result shows the
                // unsuccessful-import toast.
                List<Tag> uniqueTags = getUnimportedTags(tagsFromTask);
                uniqueTags = getUniqueTags(uniqueTags);
                uniqueTags = getSupportedTags(uniqueTags);
                if(uniqueTags.size() == 0) {
                    importSubscriptions.setText(R.string.subscriptions_import_subscriptions);
                    notifyViaToast(getString(R.string.subscriptions_unsuccesfull_import_text));
                    importSubscriptions.setEnabled(true);
                }
                else {
                    // The section additions and the favourite teams both use the same filtered
                    // list.
                    addImportedTags(uniqueTags);
                    addTeamsToFavourites(uniqueTags);
                    SubscriptionManager.startMatchSubsService(getActivity(), false);
                    importSubscriptions.setText(R.string.subscriptions_import_subscriptions);
                    importSubscriptions.setEnabled(true);
                }
            }

        }
    }

    /**
     * Concatenates what each section reports as not yet imported, teams first. A tag reported by
     * both sections appears twice, and getUniqueTags later collapses it.
     */
    private List<Tag> getUnimportedTags(List<Tag> tagsFromTask) {
        List<Tag> unimportedTags = teamsSection.getUnimportedTags(tagsFromTask);
        unimportedTags.addAll(tagsSection.getUnimportedTags(tagsFromTask));
        return unimportedTags;
    }

    /**
     * Keeps an element only when no later element has the same tag id, so among duplicates the
     * last one survives and the order otherwise stays. Example: ids 5, 7, 5 give 7, 5, since the
     * first 5 finds a match at index 2. The nested loop is quadratic in the list size.
     */
    private List<Tag> getUniqueTags(List<Tag> favouriteTags) {
        List<Tag> uniqueTags = new ArrayList<Tag>();
        boolean tagsAreEqual;

        for(int i = 0; i < favouriteTags.size(); i++) {
            tagsAreEqual = true;
            for(int j = i + 1; j < favouriteTags.size(); j++) {
                if(favouriteTags.get(i).getTagId() == favouriteTags.get(j).getTagId()) {
                    tagsAreEqual = false;
                    break;
                }
            }
            if(tagsAreEqual)
                uniqueTags.add(favouriteTags.get(i));
        }

        return uniqueTags;
    }

    /**
     * Removes from a copy while iterating the original, so the loop never changes the list it
     * walks. Afterwards only team tags whose sport id CommonUtils.isIdSupported accepts remain.
     */
    private List<Tag> getSupportedTags(List<Tag> uniqueTags) {
        List<Tag> supportedTags = new ArrayList<Tag>(uniqueTags);
        for(Tag t : uniqueTags) {
            if(!CommonUtils.isIdSupported(t.getSportId()) || !t.isTeam())
                supportedTags.remove(t);
        }

        return supportedTags;
    }

    /**
     * Routes team tags to the teams section only when their sport is supported, and every other
     * tag to the tags section. From the import path it receives only supported team tags.
     */
    public void addImportedTags(List<Tag> tagsFromTask) {
        for(Tag t : tagsFromTask) {
            if(t.isTeam()) {
                if(CommonUtils.isIdSupported(t.getSportId()))
                    teamsSection.addTag(t);
            } else {
                tagsSection.addTag(t);
            }

        }
    }

    /**
     * Добавляет импортированные команды в избранное
     * @param tagsFromTask импортированные теги
     */
    private void addTeamsToFavourites(List<Tag> tagsFromTask) {
        // Every tag is stored as a favourite team, with the tag's sport id as its category id. The
        // caller has already limited the list to team tags.
        FavoriteTeamsProvider ft = new FavoriteTeamsProvider(getActivity().getApplicationContext());
        for(Tag t : tagsFromTask) {
            SidebarFavoriteTeam team = new SidebarFavoriteTeam();
            team.setTagId(t.getTagId());
            team.setName(t.getName());
            team.setCategoryId(t.getSportId());
            ft.addItem(team);
        }
    }

    public void notifyViaToast(String text) {
        Toast toast = Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Reads the user name from the private "auth" preferences; an absent value gives an empty
     * login rather than null.
     */
    private String getLogin() {
        SharedPreferences sp = getActivity().getSharedPreferences("auth", Context.MODE_PRIVATE);
        return sp.getString("auth_user_name","");
    }
}
