/*
 * Shows a paged news feed in a list, filtered by a team picked from an action-bar list spinner
 * whose position is kept in preferences. Position 0 means all teams and position n means team
 * index n-1. onLoadMore starts a LoadFeedTask built through FeedHelper, and the task listener
 * passes the result to onLoadingDone, which either rebuilds the list (first page or reload) or
 * appends to it. The shouldReloadContent flag, set by pull-to-refresh or a team change, makes the
 * next request start from the newest post and clears the old items when the answer arrives. For a
 * single team, a leading match block on the first page becomes a swipeable pager header instead of
 * a row, and under the MoPub ad build the feed adapter is wrapped so native ads appear between
 * rows.
 */
package ru.pelrorex.activity.fragment.feed;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.mopub.nativeads.MoPubAdAdapter;
import com.mopub.nativeads.MoPubNativeAdLoadedListener;
import com.mopub.nativeads.MoPubNativeAdPositioning;
import com.mopub.nativeads.MoPubNativeAdRenderer;
import com.mopub.nativeads.RequestParameters;
import com.mopub.nativeads.ViewBinder;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import ru.pelrorex.BuildConfig;
import ru.pelrorex.R;
import ru.pelrorex.activity.BaseAppActivity;
import ru.pelrorex.activity.fragment.BaseEndlessListFragment;
import ru.pelrorex.activity.fragment.gallery.PhotoViewActivity;
import ru.pelrorex.adapter.FeedAdapter;
import ru.pelrorex.adapter.base.BaseViewPagerAdapter;
import ru.pelrorex.api.BaseParams;
import ru.pelrorex.api.DEFINED;
import ru.pelrorex.api.feed.object.FeedData;
import ru.pelrorex.api.team.object.TeamProfileMatch;
import ru.pelrorex.api.tournament.object.TeamData;
import ru.pelrorex.common.Debug;
import ru.pelrorex.common.FeedHelper;
import ru.pelrorex.common.MatchHelper;
import ru.pelrorex.common.ads.AdType;
import ru.pelrorex.common.objects.FeedParameters;
import ru.pelrorex.common.task.BaseLoadingTask;
import ru.pelrorex.common.task.LoadFeedTask;
import ru.pelrorex.model.Team;
import ru.pelrorex.model.Teams;
import ru.pelrorex.pref.TEPrefs;
import ru.pelrorex.ui.adapter.TEFeedAdapter;
import ru.pelrorex.utils.ImageUtils;
import ru.pelrorex.utils.TimeUtils;
import ru.pelrorex.views.MatchInfoView;
import ru.pelrorex.views.SimplePageIndicator;

public class FeedListFragment extends BaseEndlessListFragment {

    private static final String SPINNER_SELECTED_KEY = "FeedListFragment::selectedCategory";

    private final TEPrefs mTEPrefs = TEPrefs.get();
    /**
     * Set by a refresh or a team change and cleared once a result is handled; while set,
     * getLastPostTime yields null so the request starts from the top, and getTask passes no
     * existing items.
     */
    private boolean shouldReloadContent = false;
    /**
     * Stays false until the first navigation callback, which fires when the spinner is set up with
     * the saved selection, so that first callback does not start a reload.
     */
    private boolean isOptionsInitialized = false;

    private BaseAppActivity.ActionBarWrapper mActionBarWrapper;
    private FeedAdapter mAdapter;
    private BaseParams mParams;
    /**
     * The match pager header built by initMatches, or null when there is none.
     */
    private View mHeaderView;
    /**
     * Holds the header that was attached before a reload, so it can be detached once the new first
     * page replaces the list.
     */
    private View mBackUpHeaderView;
    private ListView mListView;
    /**
     * The running load, or null; cleared by both listener callbacks and by finishTaskIfRunning, so
     * only one load is tracked at a time.
     */
    private LoadFeedTask mTask;

    private final FeedAdapter.OnPhotoGalleryClickListener mOnPhotoGalleryClickListener = new FeedAdapter.OnPhotoGalleryClickListener() {
        @Override
        public void onClick(int galleryId, int photoId) {
            Intent gallery = PhotoViewActivity.getIntent(getActivity(), galleryId, photoId);
            getActivity().startActivity(gallery);
        }
    };
    private final BaseLoadingTask.OnLoadingDoneListener<List<FeedData>> mTaskListener =
            new BaseLoadingTask.OnLoadingDoneListener<List<FeedData>>() {
                @Override
                public void onSuccess(final List<FeedData> feedDataList) {
                    // A result can arrive after the fragment has lost its activity; there is then
                    // nothing to update, so the result is dropped.
                    if (getActivity() == null) {
                        return;
                    }
                    mTask = null;
                    // Calls the base class's own onLoadComplete, bypassing any override here,
                    // before the new items are applied.
                    FeedListFragment.super.onLoadComplete();
                    FeedListFragment.this.onLoadingDone(feedDataList);
                }

                @Override
                public void onError() {
                    if (getActivity() == null) {
                        return;
                    }
                    mTask = null;
                    FeedListFragment.super.onLoadComplete();
                    // The list just redraws the items it already has; shouldReloadContent stays
                    // set, so the next load again starts from the top.
                    mAdapter.notifyDataSetChanged();
                }
            };
    private final AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
            Adapter adapter = parent.getAdapter();
            // The item is read from the adapter the list actually holds, whose positions include
            // any header row and any inserted ad rows.
            FeedData feedData = (FeedData) adapter.getItem(position);
            FeedHelper.onFeedItemClick(FeedListFragment.this, feedData, mAdapter.getItems());
        }
    };
    private FeedPagerAdapter.OnMatchClick mOnMatchClick = new FeedPagerAdapter.OnMatchClick() {
        @Override
        public void apply(final TeamProfileMatch match) {
            // Either club may be missing, and its name is then passed as null.
            String command1 = match.getCommand1() == null ? null : match.getCommand1().getName();
            String command2 = match.getCommand2() == null ? null : match.getCommand2().getName();
            final Intent intent = MatchHelper.getMatchInfoIntent(getActivity(), match.getId(), command1, command2);
            getActivity().startActivity(intent);
        }
    };

    /**
     * Shared by every pager built in initMatches, filling the header in both directions.
     */
    private final LinearLayout.LayoutParams mPagerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT);

    /**
     * The title resource id is stored under the base class's ARG_TITLE_RES_ID key.
     */
    public static FeedListFragment newInstance(final int titleResId) {
        FeedListFragment fragment = new FeedListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_TITLE_RES_ID, titleResId);
        fragment.setArguments(bundle);
        return fragment;
    }

    public FeedListFragment() {
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // mAdapter is created here, before any load can start, because getLastPostTime reads its
        // count; the list receives an adapter only when the first page arrives in onLoadingDone.
        View contentView = inflater.inflate(R.layout.base_endless_list_layout, container, false);

        initActionBarSpinner();

        mListView = (ListView) contentView.findViewById(R.id.list_view);
        mAdapter = new FeedAdapter(getActivity(), mOnPhotoGalleryClickListener);
        registerAdapterObserver(mAdapter);
        initParams();
        initListView();
        init(contentView, true);
        setEmptyViewDrawable(0);
        return contentView;
    }

    /**
     * Returns the feed adapter itself, or a MoPub adapter wrapping it when the build uses MoPub
     * ads, so the list can hold either.
     */
    private ListAdapter wrapFeedAdapterIfNeeded(final FeedAdapter baseAdapter) {
        if (BuildConfig.AD_TYPE == AdType.MOPUB) {
            baseAdapter.setAdjustMoPub(true);
            ViewBinder viewBinder =
                    new ViewBinder.Builder(R.layout.ad_mopub_native_item).callToActionId(R.id.mo_pub_icon)
                            .mainImageId(R.id.mo_pub_main_image).textId(R.id.mo_pub_content)
                            .titleId(R.id.mo_pub_title).build();
            MoPubNativeAdRenderer moPubNativeAdRenderer = new MoPubNativeAdRenderer(viewBinder);
            // The first ad goes at MOPUB_NATIVE_START_INDEX and later ones repeat at a fixed
            // interval; with values 3 and 10, for example, ads would sit at positions 3, 13, 23
            // and so on.
            MoPubNativeAdPositioning positioning =
                    MoPubNativeAdPositioning.newBuilder().addFixedPosition(BuildConfig.MOPUB_NATIVE_START_INDEX)
                            .enableRepeatingPositions(BuildConfig.MOPUB_NATIVE_INSERT_EVERY).build();
            MoPubAdAdapter mopubAdapter = new MoPubAdAdapter(getActivity(), baseAdapter, positioning);
            mopubAdapter.registerAdRenderer(moPubNativeAdRenderer);
            EnumSet<RequestParameters.NativeAdAsset> assetsSet =
                    EnumSet.of(RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT,
                            RequestParameters.NativeAdAsset.MAIN_IMAGE, RequestParameters.NativeAdAsset.TITLE,
                            RequestParameters.NativeAdAsset.TEXT);

            RequestParameters requestParams = new RequestParameters.Builder().desiredAssets(assetsSet).build();

            mopubAdapter.loadAds("YOUR_MOPUB_AD_UNIT_ID", requestParams);
            // The listener only logs the list position of each ad placed or removed.
            mopubAdapter.setAdLoadedListener(new MoPubNativeAdLoadedListener() {
                @Override
                public void onAdLoaded(final int i) {
                    Debug.i("i: %s", i);
                }

                @Override
                public void onAdRemoved(final int i) {
                    Debug.i("i: %s", i);
                }
            });
            // A new wrapper and ad request are made on each call, and onLoadingDone calls this for
            // every first page.
            return mopubAdapter;
        } else {
            return baseAdapter;
        }
    }

    /**
     * Count and tag are set once here; the start cursor is set again on every load in onLoadMore.
     */
    private void initParams() {
        mParams = new BaseParams();
        mParams.setCount(DEFINED.MAX_ITEMS);
        mParams.setTag(getTagId());
    }

    /**
     * Spinner position 0 is the "all" entry placed first in initActionBarSpinner, so a position p
     * above 0 maps to team index p-1; position 3, for example, gives Teams.getTeamByIndex(2).
     */
    private String getTagId() {
        int position = getSelectedNavigationItem();
        String tagId;
        if (position == 0) {
            tagId = DEFINED.DEFAULT_TAG;
        } else {
            Team team = Teams.getTeamByIndex(position - 1);
            tagId = String.valueOf(team.getTagId());
        }
        return tagId;
    }

    private void initListView() {
        // Uses a transparent selector and no divider, so rows show no highlight and no lines
        // between them.
        mListView.setSelector(new ColorDrawable(0));
        mListView.setDivider(null);
    }

    private void initActionBarSpinner() {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            TEFeedAdapter adapter = new TEFeedAdapter(getActionBar().getThemedContext(),
                    R.layout.te_adapter_feed_spinner_item, getActionBarTitle());
            // A synthetic team with id -1 is put at index 0 so spinner positions match the offset
            // used in getTagId and initMatches.
            Team allFeedTeam = new Team(-1, getString(R.string.te_feed_all), 0);
            List<Team> teams = Teams.getAll();
            teams.add(0, allFeedTeam);
            adapter.setItems(teams);


            mActionBarWrapper = new BaseAppActivity.ActionBarWrapper().setNavigationMode(ActionBar.NAVIGATION_MODE_LIST)
                    .setDisplayTitle(false).setListAdapter(adapter).
                            setOnNavigationListener(new ActionBar.OnNavigationListener() {
                                @Override
                                public boolean onNavigationItemSelected(final int i, final long l) {
                                    // The selection is saved first, because getTagId and
                                    // shouldLoadMatches, called from onLoadMore, read it from
                                    // preferences.
                                    setSelectedNavigationItem(i);
                                    mActionBarWrapper.setSelectedItem(i);
                                    // No reload happens on the first callback or when the wrapper
                                    // reports the drawer as closed; the flag is reset below, so it
                                    // suppresses only one reload.
                                    if (!mActionBarWrapper.isDrawerClosed() && isOptionsInitialized) {
                                        // The current header is kept so onLoadingDone can detach
                                        // it, and mHeaderView is cleared so it is not attached
                                        // again.
                                        mBackUpHeaderView = mHeaderView;
                                        mHeaderView = null;
                                        shouldReloadContent = true;
                                        onLoadMore(0);
                                    }
                                    isOptionsInitialized = true;
                                    mActionBarWrapper.setDrawerClosed(false);
                                    return true;
                                }
                            }).
                            setSelectedItem(getSelectedNavigationItem());
            setActionBarWrapper(mActionBarWrapper);
        }
    }

    private int getSelectedNavigationItem() {
        // Defaults to 0, the "all" entry.
        return mTEPrefs.getFeedIndex(0);
    }

    private void setSelectedNavigationItem(final int i) {
        mTEPrefs.setFeedIndex(i);
    }


    @Override
    protected void onLoadMore(final int totalItemsCount) {
        // An earlier load is cancelled first, so a stale page cannot land after a quick refresh or
        // team switch.
        finishTaskIfRunning();
        mParams.setFrom(getLastPostTime(totalItemsCount));
        mTask = getTask();
        mTask.start();
        showActionBarProgress();
    }

    /**
     * Yields null when reloading or when the list is empty; otherwise it takes the last item's
     * post time, converted from milliseconds to seconds, so 1500000000123 becomes "1500000000".
     */
    private String getLastPostTime(final int totalItemsCount) {
        String lastPostTime;
        if (shouldReloadContent || mAdapter.getCount() == 0) {
            lastPostTime = null;
        } else {
            FeedData feedData = null;
            feedData = mAdapter.getItem(mAdapter.getCount() - 1);
            lastPostTime = String.valueOf(feedData.getPostTime() / 1000);
        }
        return lastPostTime;
    }

    @Override
    public void onRefreshStarted(final View view) {
        // Set before the base refresh runs, so any load it starts takes the reload path.
        shouldReloadContent = true;
        super.onRefreshStarted(view);
    }

    /**
     * The tag and the matches flag are read again from preferences on each call.
     */
    private LoadFeedTask getTask() {
        // A reload replaces the shown items, so it is not de-duplicated against them.
        return FeedHelper.getTask(getParameters(), shouldReloadContent ? null : mAdapter.getItems(), shouldLoadMatches(), getTagId(), mTaskListener);
    }

    private FeedParameters getParameters() {
        // Uses the same cursor that onLoadMore puts into mParams.
        return FeedHelper.getParameters(false, getTagId(), getLastPostTime(0));
    }

    /**
     * True only for a single team and only on a first page or reload; with a team chosen and an
     * empty list it is true, while the "all" entry always gives false.
     */
    private boolean shouldLoadMatches() {
        return getSelectedNavigationItem() != 0 && getLastPostTime(0) == null;
    }


    private void finishTaskIfRunning() {
        if (mTask != null) {
            // The task is told to skip its notification before it is cancelled, and the field is
            // cleared so a new task can be tracked.
            mTask.setShouldSkipNotification(true);
            mTask.cancel(true);
            mTask = null;
        }
    }

    private void onLoadingDone(final List<FeedData> feedDataList) {
        // An empty later page only refreshes the list; an empty reload also drops the old items and
        // the old match pager.
        if (feedDataList.size() < 1) {
            if (shouldReloadContent) {
                mAdapter.clearWithOutNotification();
                shouldReloadContent = false;
                if (mBackUpHeaderView != null) {
                    mListView.removeHeaderView(mBackUpHeaderView);
                    mBackUpHeaderView = null;
                }
            }
            mAdapter.notifyDataSetChanged();
        } else {
            // Checked before shouldReloadContent is cleared, so during a reload getLastPostTime
            // still yields null; the block is then taken out of the list so it is not also shown
            // as a row.
            if (shouldLoadMatches() && feedDataList.get(0).getType() == FeedData.Type.MATCH) { // показываем первый блок ленты как матчи
                if (mHeaderView != null) {
                    // The old header is kept so the removal below detaches it before the new one
                    // is added.
                    mBackUpHeaderView = mHeaderView;
                }
                initMatches(feedDataList.get(0));
                feedDataList.remove(0);
            }
            if (shouldReloadContent) {
                mAdapter.clearWithOutNotification();
                shouldReloadContent = false;
            }
            // A null cursor marks a first page, so the list is rebuilt rather than extended.
            if (mParams.getFrom() == null) {
                if (mBackUpHeaderView != null) {
                    mListView.removeHeaderView(mBackUpHeaderView);
                    mBackUpHeaderView = null;
                }
                if (mHeaderView != null) {
                    // The adapter is cleared before the header is added, because older platform
                    // versions allow addHeaderView only while the list has no adapter; removing
                    // the header first avoids attaching the same view twice.
                    mListView.setAdapter(null);
                    mListView.removeHeaderView(mHeaderView);
                    mListView.addHeaderView(mHeaderView);
                }
                // The adapter receives its own copy of the task's list.
                mAdapter.setItems(new ArrayList<FeedData>(feedDataList));
                mListView.setAdapter(wrapFeedAdapterIfNeeded(mAdapter));
                mListView.setOnItemClickListener(mOnItemClickListener);
            } else {
                // Later pages are appended after the existing items.
                mAdapter.addItems(feedDataList);
            }
        }
    }

    @Override
    protected boolean hasAds() {
        // Reports ads to the base class only when the build does not use MoPub, since the MoPub
        // path inserts its own native ads into the list.
        return BuildConfig.AD_TYPE != AdType.MOPUB;
    }

    private void initMatches(final FeedData feedData) {
        int selectedItem = getSelectedNavigationItem();
        Team team = null;
        if (selectedItem == 0) {
            team = null;
        } else {
            team = Teams.getTeamByIndex(selectedItem - 1);
        }
        // Uses the same position-to-team mapping as getTagId.
        String tagId = team == null ? DEFINED.DEFAULT_TAG : String.valueOf(team.getTagId());

        // Inflated with the list as parent for its layout params but not attached; onLoadingDone
        // adds it as a header.
        mHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.feed_header_pager, mListView, false);
        ViewPager feedPager = (ViewPager) mHeaderView.findViewById(R.id.feed_pager);
        FeedPagerAdapter adapter = new FeedPagerAdapter(getActivity(), feedData.getMatches(), mOnMatchClick, tagId);
        feedPager.setLayoutParams(mPagerParams);
        feedPager.setAdapter(adapter);
        // The pager opens on the match that matters most, as chosen below.
        int index = getRelevantMatchIndex(feedData.getMatches());
        feedPager.setCurrentItem(index);
    }

    /**
     * Returns the first match whose state is ongoing, or else the last index; three matches with
     * none ongoing give 2, and an empty list gives -1.
     */
    private int getRelevantMatchIndex(List<TeamProfileMatch> matches) {
        int size = matches.size();
        int i;
        for (i = 0; i < size; i++) {
            TeamProfileMatch match = matches.get(i);
            String state = match.getState();
            if (MatchHelper.isOnGoing(state)) {
                return i;
            }
        }
        return size - 1;
    }

    /**
     * Builds one pager page per match, and shows a result and bold name from the point of view of
     * the club whose tag equals mTagId.
     */
    private static class FeedPagerAdapter extends BaseViewPagerAdapter<TeamProfileMatch> {

        /**
         * The match time first, then the status name.
         */
        private static final String TOP_PATTERN = "%1$s, %2$s";
        private final OnMatchClick mOnMatchClick;
        private final String mTagId;

        private FeedPagerAdapter(final Context context, final List<TeamProfileMatch> items,
                                 final OnMatchClick onMatchClick, String tagId) {
            super(context);
            mOnMatchClick = onMatchClick;
            mTagId = tagId;
            setItems(items, false);
        }

        private interface OnMatchClick {
            void apply(TeamProfileMatch match);
        }

        @Override
        protected View getView(final int position, final ViewPager parent) {
            View view = getInflater().inflate(R.layout.feed_match_info_view, parent, false);

            final TeamProfileMatch match = getItem(position);

            // A match without one of its clubs still gets its page, that side left unnamed.
            final TeamData homeTeam = match.getCommand1() == null ? new TeamData() : match.getCommand1();
            final TeamData guestTeam = match.getCommand2() == null ? new TeamData() : match.getCommand2();

            MatchInfoView mainMatchInfo = (MatchInfoView) view.findViewById(R.id.feed_match_info_main_block);
            mainMatchInfo.setGuestTeamTitle(guestTeam.getName());
            mainMatchInfo.setHomeTeamTitle(homeTeam.getName());
            // The match time is in seconds; 1000L makes the product a long, so a value such as
            // 1500000000 does not overflow an int when turned into milliseconds.
            mainMatchInfo.setDate(String.format(TOP_PATTERN, TimeUtils.getTimeFormattedFeed(match.getTime() * 1000L), match.getStatusName()));
            mainMatchInfo.setLeagueTitle(match.getTournamentName());
            mainMatchInfo.setMatchScore(homeTeam.getScore(), guestTeam.getScore());

            // Whether the match has started is judged from its status name.
            if (!MatchHelper.hasMatchStarted(match.getStatusName())) {
                mainMatchInfo.setMatchHasNotStartedYet();
            } else {
                mainMatchInfo.setMatchHasEnded();
            }

            ImageUtils.displayLogo(homeTeam.getLogo(), mainMatchInfo.getHomeTeamLogoImageView(), R.drawable.default_team);
            ImageUtils.displayLogo(guestTeam.getLogo(), mainMatchInfo.getGuestTeamLogoImageView(), R.drawable.default_team);

            MatchHelper.Result result;

            // Bolds the side whose tag equals the selected tag; for the "all" tag neither side is
            // bolded unless a club's tag happens to match it.
            if (mTagId.equals(homeTeam.getTagId())) {
                mainMatchInfo.makeHomeTeamBold();
            } else if (mTagId.equals(guestTeam.getTagId())) {
                mainMatchInfo.makeGuestTeamBold();
            } else {
                mainMatchInfo.makeNoTeamsBold();
            }
            mainMatchInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    mOnMatchClick.apply(match);
                }
            });

            // The result is taken relative to the selected tag, and NO_RESULT is shown the same
            // way as a draw.
            result = MatchHelper.getResult(homeTeam, guestTeam, mTagId);

            switch (result) {
                case WIN:
                    mainMatchInfo.setResultWin();
                    break;
                case LOSE:
                    mainMatchInfo.setResultLose();
                    break;
                case DRAW:
                    mainMatchInfo.setResultDraw();
                    break;
                case NO_RESULT:
                    mainMatchInfo.setResultDraw();
                    break;
            }

            SimplePageIndicator simpleIndicator = (SimplePageIndicator) view.findViewById(R.id.simple_indicator);
            // Each page draws its own dot row from the total count and its own position.
            simpleIndicator.createCircles(getCount(), position);

            return view;
        }
    }
}
