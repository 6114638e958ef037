/*
 * Loads one match's statistics, broadcast or preview, and chat in a single background task, and
 * binds each to its own page of a three-page pager built from inflated views. The statistics also
 * fill the MatchInfoView header. Sending a chat message needs a session id from the application;
 * without one, a dialog offers the authorization screen. A successful send reloads only the chat,
 * and each send carries mLastChatMessageId from the last chat bind.
 */
package ru.pelrorex.activity.fragment.match;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.pelrorex.R;
import ru.pelrorex.SportsApplication;
import ru.pelrorex.activity.BaseAdHoldingActivity;
import ru.pelrorex.activity.fragment.base.ProfileActivity;
import ru.pelrorex.activity.fragment.base.StatisticsTableBuilder;
import ru.pelrorex.activity.fragment.dialog.ConfirmDialogFragment;
import ru.pelrorex.activity.settings.SettingsDetailsActivity;
import ru.pelrorex.api.Api;
import ru.pelrorex.api.tournament.object.MatchChatData;
import ru.pelrorex.api.tournament.object.MatchChatMessageData;
import ru.pelrorex.api.tournament.object.MatchOnlineData;
import ru.pelrorex.api.tournament.object.MatchStatisticData;
import ru.pelrorex.api.tournament.object.MessageData;
import ru.pelrorex.api.tournament.object.PlayerData;
import ru.pelrorex.api.tournament.object.TeamData;
import ru.pelrorex.api.tournament.params.MatchChatParams;
import ru.pelrorex.api.tournament.params.MatchStatParams;
import ru.pelrorex.api.tournament.params.SendMatchChatParams;
import ru.pelrorex.common.MatchHelper;
import ru.pelrorex.common.task.BaseLoadingTask;
import ru.pelrorex.utils.ImageUtils;
import ru.pelrorex.utils.TimeUtils;
import ru.pelrorex.views.MatchInfoView;
import ru.pelrorex.views.tables.BaseTableView;
import ru.pelrorex.views.tables.match.statistics.MatchStatisticsTableView;
import ru.pelrorex.views.tables.params.BaseTableRowParams;
import ru.pelrorex.views.tables.params.PlayerTableRowParams;

/**
 * One match: the score header and three pages, statistics with both line-ups, the text broadcast
 * (the preview before kick-off) and the chat, where a signed-in user can post.
 */
public class MatchInfoActivity extends BaseAdHoldingActivity {
    /**
     * Intent extra key of the match id; without it the id is 0.
     */
    private static final String KEY_CONTENT_ID = "MatchStatisticsFragment:KEY_CONTENT_ID";
    private static final String KEY_CONTENT_TITLE = "TournamentDetailFragment:KEY_CONTENT_TITLE";
    /**
     * Six titles, one for each value addLineup passes to addRow, in the same order; column 0 is
     * the name column.
     */
    private static final String[] LINEUP_COLUMNS = {"Игрок", "Мин", "Г", "П", "ЖК", "КК"};

    private int mMatchId;
    private MatchInfoView mMatchInfoView;
    private LinearLayout mStatisticsPage;
    private LinearLayout mBroadcastPage;
    private LinearLayout mChatPage;
    private EditText mChatMessage;
    /**
     * Id of the first message in list order from the last non-empty chat bind; it goes out as the
     * last id with the next send.
     */
    private String mLastChatMessageId;

    private final BaseTableView.OnBaseTableRowClickListener mOnPlayerClickListener = new BaseTableView.OnBaseTableRowClickListener() {
        @Override
        public <T extends BaseTableRowParams> void onBaseTableRowClick(T params) {
            // Only lineup tables get this listener, and their rows are all PlayerTableRowParams,
            // so the cast holds.
            PlayerTableRowParams player = (PlayerTableRowParams) params;
            // The player is opened by tag with no player id; the tag is non-empty, so
            // ProfileActivity loads it by tag.
            startActivity(ProfileActivity.getPlayerIntent(MatchInfoActivity.this,
                    String.valueOf(player.getPlayerTag()), null, player.getPlayerName()));
        }
    };

    /**
     * The results of one load. Statistic and online stay null when they were not requested or the
     * API returned null. preview tells bindBroadcast that online holds the preview.
     */
    private static class Match {
        private MatchStatisticData statistic;
        private MatchOnlineData online;
        private boolean preview;
        private MatchChatData chat;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.match_info_activity);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setActionBarTitle(getIntent().getStringExtra(KEY_CONTENT_TITLE));
        mMatchId = getIntent().getIntExtra(KEY_CONTENT_ID, 0);
        mMatchInfoView = (MatchInfoView) findViewById(R.id.match_info_view);

        LayoutInflater inflater = getLayoutInflater();
        ViewPager pager = (ViewPager) findViewById(R.id.view_pager);
        // The statistics and broadcast pages share one layout; each is reached through its
        // match_page_container.
        final View[] pages = {inflater.inflate(R.layout.match_info_page, pager, false),
                inflater.inflate(R.layout.match_info_page, pager, false),
                inflater.inflate(R.layout.match_chat_page, pager, false)};
        final int[] titles = {R.string.match_tab_statistics, R.string.match_tab_broadcast, R.string.match_tab_chat};
        mStatisticsPage = (LinearLayout) pages[0].findViewById(R.id.match_page_container);
        mBroadcastPage = (LinearLayout) pages[1].findViewById(R.id.match_page_container);
        mChatPage = (LinearLayout) pages[2].findViewById(R.id.match_page_container);
        mChatMessage = (EditText) pages[2].findViewById(R.id.match_chat_message);
        pages[2].findViewById(R.id.match_chat_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendChatMessage();
            }
        });
        // With three pages, a limit of 2 keeps all of them attached, so swiping never removes one.
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page view is its own key object.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The pages are built once; a view can have only one parent, so destroyItem must
                // remove it before it is added again here.
                container.addView(pages[position]);
                return pages[position];
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(titles[position]);
            }
        });
        load(true);
    }

    /**
     * Loads the chat, and with everything set also the statistics and the broadcast.
     */
    private void load(final boolean everything) {
        showProgress();
        new BaseLoadingTask<Void, Void, Match>(new BaseLoadingTask.OnLoadingDoneListener<Match>() {
            @Override
            public void onSuccess(Match result) {
                hideProgress();
                // The progress is hidden before this check, so a closing activity does not leave
                // it showing.
                if (isFinishing()) {
                    return;
                }
                // Only the pieces loaded are bound, so a chat-only load leaves the statistics and
                // broadcast pages as they were; the chat is always bound, and a null chat shows
                // the placeholder.
                if (result.statistic != null) {
                    bindStatistic(result.statistic);
                }
                if (result.online != null) {
                    bindBroadcast(result.online, result.preview);
                }
                bindChat(result.chat);
            }

            @Override
            public void onError() {
                hideProgress();
            }
        }) {
            @Override
            protected Match doInBackground(Void... voids) {
                Match match = new Match();
                MatchStatParams params = new MatchStatParams();
                params.setMatchId(mMatchId);
                // load(false), used after a send, fetches only the chat.
                if (everything) {
                    match.statistic = Api.getTournamentApi().getMatchStatistic(params);
                    // Preview only when the statistics exist and the match has not started.
                    // Missing statistics give preview false, so the online broadcast is requested.
                    match.preview = match.statistic != null && !MatchHelper.hasMatchStarted(match.statistic.getStatusName());
                    match.online = match.preview
                            ? Api.getTournamentApi().getMatchPreview(params)
                            : Api.getTournamentApi().getMatchOnline(params);
                }
                MatchChatParams chatParams = new MatchChatParams();
                chatParams.setId(String.valueOf(mMatchId));
                match.chat = Api.getTournamentApi().getMatchChatMessages(chatParams);
                return match;
            }
        }.start();
    }

    private void bindStatistic(MatchStatisticData match) {
        TeamData home = match.getCommand1();
        TeamData guest = match.getCommand2();
        mMatchInfoView.setVisibility(View.VISIBLE);
        mMatchInfoView.setHomeTeamTitle(home.getName());
        mMatchInfoView.setGuestTeamTitle(guest.getName());
        // The tournament name is shown only when isShowTournament is true, else it is blank.
        mMatchInfoView.setLeagueTitle(match.isShowTournament() ? match.getTournamentName() : "");
        mMatchInfoView.setDate(TimeUtils.getTimeFormattedFeed(match.getTime()) + ", " + match.getStatusName());
        mMatchInfoView.setMatchScore(home.getScore(), guest.getScore());
        if (MatchHelper.hasMatchStarted(match.getStatusName())) {
            mMatchInfoView.setMatchHasEnded();
        } else {
            mMatchInfoView.setMatchHasNotStartedYet();
        }
        mMatchInfoView.makeNoTeamsBold();
        mMatchInfoView.setResultDraw();
        ImageUtils.displayLogo(home.getLogo(), mMatchInfoView.getHomeTeamLogoImageView(), ImageUtils.getDefaultTeamLogo());
        ImageUtils.displayLogo(guest.getLogo(), mMatchInfoView.getGuestTeamLogoImageView(), ImageUtils.getDefaultTeamLogo());

        // Each bind clears the page first, so repeated loads do not stack rows.
        mStatisticsPage.removeAllViews();
        addRow(mStatisticsPage, home.getName(), match.getFirstTeamGoals());
        addRow(mStatisticsPage, guest.getName(), match.getSecondTeamGoals());
        addRow(mStatisticsPage, getString(R.string.match_periods), match.getGoalsByPeriods());
        // The referee arrives as HTML; a null stays null and addRow then skips the row.
        addRow(mStatisticsPage, getString(R.string.match_referee), match.getReferee() == null ? null : Html.fromHtml(match.getReferee()));
        addRow(mStatisticsPage, getString(R.string.match_broadcast), match.getBroadcast());
        addLineup(home);
        addLineup(guest);
    }

    private void addLineup(TeamData team) {
        // A team with no players gets no table.
        if (team.getPlayers() == null || team.getPlayers().isEmpty()) {
            return;
        }
        // Null column lists mean all six columns in both orientations.
        StatisticsTableBuilder builder = new StatisticsTableBuilder(this, team.getName(), LINEUP_COLUMNS, null, null);
        for (PlayerData player : team.getPlayers()) {
            PlayerTableRowParams row = new PlayerTableRowParams();
            row.setPlayerTag(player.getTagId());
            row.setPlayerName(player.getName());
            row.setInReserve(player.getInReserve());
            // Example: number "10" and a player name give "10. " followed by the name; an empty
            // number leaves just the name.
            builder.addRow(row, TextUtils.isEmpty(player.getPlayerNumber()) ? player.getName() : player.getPlayerNumber() + ". " + player.getName(),
                    player.getMins(), player.getGoals(), player.getPasses(), player.getYellowCards(), player.getRedCards());
        }
        MatchStatisticsTableView table = builder.build(new MatchStatisticsTableView(this));
        table.setOnBaseTableRowClickListener(mOnPlayerClickListener);
        mStatisticsPage.addView(table);
    }

    /**
     * Before kick-off the page holds the preview, which has no minute.
     */
    private void bindBroadcast(MatchOnlineData online, boolean preview) {
        mBroadcastPage.removeAllViews();
        // No messages give a single placeholder row.
        if (online.getMessages() == null || online.getMessages().length == 0) {
            addRow(mBroadcastPage, null, getString(R.string.match_no_broadcast));
            return;
        }
        for (MessageData message : online.getMessages()) {
            // Preview rows have no minute label.
            addRow(mBroadcastPage, preview ? null : message.getMinute(), Html.fromHtml(message.getText()));
        }
    }

    private void bindChat(MatchChatData chat) {
        mChatPage.removeAllViews();
        if (chat == null || chat.getMessages() == null || chat.getMessages().isEmpty()) {
            addRow(mChatPage, null, getString(R.string.match_no_chat));
            return;
        }
        mLastChatMessageId = null;
        for (MatchChatMessageData message : chat.getMessages()) {
            if (mLastChatMessageId == null) {
                mLastChatMessageId = message.getId();
            }
            addRow(mChatPage, message.getUserName(), message.getText());
        }
    }

    private void addRow(LinearLayout page, CharSequence label, CharSequence value) {
        // A null or empty value adds no row; a null label still shows the value.
        if (TextUtils.isEmpty(value)) {
            return;
        }
        View row = getLayoutInflater().inflate(R.layout.profile_info_row, page, false);
        ((TextView) row.findViewById(R.id.info_row_label)).setText(label);
        ((TextView) row.findViewById(R.id.info_row_value)).setText(value);
        page.addView(row);
    }

    private void sendChatMessage() {
        // An empty session id means the user is not signed in.
        final String sid = ((SportsApplication) getApplication()).getSid();
        if (TextUtils.isEmpty(sid)) {
            ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstance(null, getString(R.string.auth_dialog_text));
            dialog.setOnActionClickedListener(new ConfirmDialogFragment.OnActionClicked() {
                @Override
                public void onPositive() {
                    Intent intent = new Intent(MatchInfoActivity.this, SettingsDetailsActivity.class);
                    intent.putExtra(SettingsDetailsActivity.INTENT_KEY_SETTING, getString(R.string.setting_authorization));
                    intent.putExtra(SettingsDetailsActivity.INTENT_KEY_ACTIVITY_FOR_RESULT, true);
                    startActivityForResult(intent, 0);
                }

                @Override
                public void onNegative() {
                }
            });
            dialog.show(this);
            return;
        }
        // The text is trimmed; a blank message is dropped without any message to the user.
        final String message = mChatMessage.getText().toString().trim();
        if (message.isEmpty()) {
            return;
        }
        final SendMatchChatParams params = new SendMatchChatParams();
        params.setSid(sid);
        params.setMatchId(String.valueOf(mMatchId));
        // Null when no chat message has ever been bound.
        params.setLastId(mLastChatMessageId);
        params.setMessage(message);
        showProgress();
        new BaseLoadingTask<Void, Void, Boolean>(new BaseLoadingTask.OnLoadingDoneListener<Boolean>() {
            @Override
            public void onSuccess(Boolean sent) {
                hideProgress();
                if (isFinishing()) {
                    return;
                }
                // On success the input is cleared and only the chat is reloaded; false shows a
                // toast and keeps the text.
                if (sent) {
                    mChatMessage.setText(null);
                    load(false);
                } else {
                    toast(R.string.match_chat_send_fail);
                }
            }

            @Override
            public void onError() {
                hideProgress();
            }
        }) {
            @Override
            protected Boolean doInBackground(Void... voids) {
                return Api.getTournamentApi().sendChatMessage(params);
            }
        }.start();
    }
}
