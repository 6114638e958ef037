/*
 * Builds the profile screen of either a team or a player, chosen once from the intent's player
 * flag. The flag decides both which pages the base activity receives and which API call fills the
 * header. The header load picks its request key from the arguments: the tag if there is one, else
 * the simple id read as a player or team id. When the profile had no tag, the loaded tag replaces
 * the arguments. The pages are then meant to pick it up from there.
 */
package ru.pelrorex.activity.fragment.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import ru.pelrorex.R;
import ru.pelrorex.activity.fragment.player.PlayerInfoFragment;
import ru.pelrorex.activity.fragment.team.TeamInfoFragment;
import ru.pelrorex.api.Api;
import ru.pelrorex.api.team.object.PlayerInfoData;
import ru.pelrorex.api.team.object.TeamInfoData;
import ru.pelrorex.api.team.params.TeamAndPlayerParams;
import ru.pelrorex.common.task.BaseLoadingTask;
import ru.pelrorex.utils.ImageUtils;

/**
 * Profile of a team or a player. The header shows the logo or photo, the name and one line of
 * details, loaded here; the pages load their own data. A profile opened by id only learns its tag
 * from that load and hands it to the waiting pages.
 */
public class ProfileActivity extends BaseProfileActivity {
    /**
     * Boolean extra set only by getPlayerIntent; when it is absent the profile is a team profile.
     */
    private static final String EXTRA_PLAYER = "extra_player";
    private boolean mIsPlayer;

    /**
     * A team profile is opened by tag alone, so loadHeader always requests it with setTag unless
     * the tag is empty.
     */
    public static Intent getTeamIntent(Context context, String tagId, String name) {
        return makeIntent(context, ProfileActivity.class, new Arguments().setTagId(tagId).setTitle(name));
    }

    /**
     * The tag wins over playerId in loadHeader, so playerId is only used when the tag is empty.
     */
    public static Intent getPlayerIntent(Context context, String tagId, String playerId, String name) {
        return makeIntent(context, ProfileActivity.class,
                new Arguments().setTagId(tagId).setSimpleId(playerId).setTitle(name)).putExtra(EXTRA_PLAYER, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate because getFragments and loadHeader both branch on it, so it
        // has to be set before the base class's setup can call them.
        mIsPlayer = getIntent().getBooleanExtra(EXTRA_PLAYER, false);
        super.onCreate(savedInstanceState);
        setActionBarTitle(getArguments().getTitle());
        // Runs on every creation, rotation included, so the header is fetched again each time.
        loadHeader();
    }

    @Override
    protected Holder getHolder() {
        // The header and tabs heights come from dimens here; getFragments receives header and tabs
        // heights and passes them to every page.
        return new Holder()
                .setLayoutResId(R.layout.profile_activity)
                .setHeaderId(R.id.profile_header)
                .setHeaderHeight(getResources().getDimensionPixelSize(R.dimen.profile_header_height))
                .setTabsHeight(getResources().getDimensionPixelSize(R.dimen.profile_tabs_height));
    }

    @Override
    protected BaseProfileFragment[] getFragments(int headerHeight, int tabsHeight) {
        BaseProfileFragment feed = BaseProfileFeedFragment.newInstance(getString(R.string.profile_tab_news), headerHeight, tabsHeight);
        // A player gets two pages, player info then news. A team gets four: news first, then the
        // three TeamInfoFragment modes. The position of each entry is its pager position.
        BaseProfileFragment[] fragments = mIsPlayer
                ? new BaseProfileFragment[]{
                        PlayerInfoFragment.newInstance(getString(R.string.profile_tab_player), headerHeight, tabsHeight),
                        feed}
                : new BaseProfileFragment[]{feed,
                        TeamInfoFragment.newInstance(getString(R.string.profile_tab_team), headerHeight, tabsHeight, TeamInfoFragment.MODE_INFO),
                        TeamInfoFragment.newInstance(getString(R.string.profile_tab_statistics), headerHeight, tabsHeight, TeamInfoFragment.MODE_STATISTICS),
                        TeamInfoFragment.newInstance(getString(R.string.profile_tab_calendar), headerHeight, tabsHeight, TeamInfoFragment.MODE_CALENDAR)};
        // Pages are retained: after a rotation the pager shows the restored instances, so those
        // are the ones the tabs and stickies must follow.
        for (int i = 0; i < fragments.length; i++) {
            // The tag is the one FragmentPagerAdapter gives its pages, built from the pager id and
            // position. So entry i is swapped only for the fragment that was at position i, and
            // reordering the array would pair tabs with the wrong restored pages.
            Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + i);
            // instanceof also rejects null, so on a first launch, with nothing restored, the new
            // instance is kept.
            if (restored instanceof BaseProfileFragment) {
                fragments[i] = (BaseProfileFragment) restored;
            }
        }
        return fragments;
    }

    private void loadHeader() {
        final TeamAndPlayerParams params = new TeamAndPlayerParams();
        // Example: a team intent with tag "15" sends setTag("15"). A player profile with an empty
        // tag and simple id "42" sends setPlayer("42").
        if (!TextUtils.isEmpty(getTagId())) {
            params.setTag(getTagId());
        } else if (mIsPlayer) {
            params.setPlayer(getSimpleId());
        } else {
            params.setTeamId(getSimpleId());
        }
        // The result is typed Object because it is either PlayerInfoData or TeamInfoData. Anything
        // else, null included, binds nothing but still hides the progress.
        new BaseLoadingTask<Void, Void, Object>(new BaseLoadingTask.OnLoadingDoneListener<Object>() {
            @Override
            public void onSuccess(Object result) {
                // The activity may be closing by the time the load ends, so its views are left
                // alone.
                if (isFinishing()) {
                    return;
                }
                if (result instanceof PlayerInfoData) {
                    PlayerInfoData player = (PlayerInfoData) result;
                    bindHeader(player.getAvatar(), player.getName(), player.getTeamName(), player.getTagId());
                } else if (result instanceof TeamInfoData) {
                    TeamInfoData team = (TeamInfoData) result;
                    bindHeader(team.getLogo(), team.getName(), team.getCity(), team.getTagId());
                }
                hideInitialProgress();
            }

            @Override
            public void onError() {
                hideInitialProgress();
            }
        }) {
            @Override
            protected Object doInBackground(Void... voids) {
                // mIsPlayer picks the call; the params were filled on the main thread before the
                // task started and are only read here.
                return mIsPlayer ? Api.getTeamApi().getPlayerInfo(params) : Api.getTeamApi().getTeamInfo(params);
            }
        }.start();
    }

    /**
     * A player's details line is the team name, a team's is the city; both fall back to the
     * default team logo.
     */
    private void bindHeader(String imageUrl, String name, String details, int tagId) {
        ImageUtils.displayLogo(imageUrl, (ImageView) findViewById(R.id.profile_logo), ImageUtils.getDefaultTeamLogo());
        ((TextView) findViewById(R.id.profile_name)).setText(name);
        ((TextView) findViewById(R.id.profile_details)).setText(details);
        // Only a profile opened without a tag does this. Example: simple id "42" and loaded tagId
        // 7 give new arguments with tag "7" and simple id "42", the same category, and the loaded
        // name as title.
        if (TextUtils.isEmpty(getTagId())) {
            setArguments(new Arguments().setTagId(String.valueOf(tagId)).setSimpleId(getSimpleId())
                    .setCategoryId(getCategoryId()).setTitle(name));
        }
    }
}
