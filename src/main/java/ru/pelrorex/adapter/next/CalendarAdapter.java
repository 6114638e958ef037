/*
 * Binds tournament matches into a sectioned list. CalendarAdapter gives BaseSectionedAdapter the
 * header and item layouts, one holder that looks up their child views, and binders that fill
 * either a header title or a MatchInfoView row. Each match row gets score, team names, league,
 * time and status, bold for the user's team, logos, result styling and a favorite marker. Its
 * overflow icon passes taps, with the match, to the ClickListener given at construction.
 */
package ru.pelrorex.adapter.next;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ru.pelrorex.R;
import ru.pelrorex.adapter.base.BaseSectionedAdapter;
import ru.pelrorex.api.tournament.object.MatchData;
import ru.pelrorex.common.MatchHelper;
import ru.pelrorex.utils.ImageUtils;
import ru.pelrorex.utils.StringUtils;
import ru.pelrorex.utils.TimeUtils;
import ru.pelrorex.views.MatchInfoView;

public class CalendarAdapter extends BaseSectionedAdapter<MatchData> {

    /**
     * Shared by every bound row; onClick calls it directly, so it must be non-null before a row's
     * overflow icon is tapped.
     */
    private final ClickListener mClickListener;

    public CalendarAdapter(Context context, ClickListener clickListener) {
        super(context);
        mClickListener = clickListener;
    }

    @Override
    public long getItemId(int i) {
        // Every position reports id 0, so ids do not tell items apart.
        return 0;
    }

    @Override
    protected CalendarHolder newHolder(View v) {
        // The same holder type is made for both header and item views, which is what lets both
        // bind methods cast to CalendarHolder.
        return new CalendarHolder(v);
    }

    @Override
    protected View newSectionView(ViewGroup parent) {
        return getInflater().inflate(R.layout.calendar_adapter_section_header, parent, false);
    }

    @Override
    protected View newItemView(ViewGroup parent) {
        return getInflater().inflate(R.layout.calendar_adapter_item, parent, false);
    }

    @Override
    protected void bindSectionView(SectionHolder holder, CharSequence text) {
        CalendarHolder calendarHolder = (CalendarHolder) holder;
        calendarHolder.sectionTitle.setText(text);
    }

    @Override
    protected void bindItemView(SectionHolder holder, final MatchData match) {
        // The cast holds only because newHolder always creates a CalendarHolder.
        CalendarHolder calendarHolder = (CalendarHolder) holder;
        MatchInfoView matchInfoView = calendarHolder.matchInfoView;

        MatchData.Team homeTeam = match.getCommand1();
        MatchData.Team guestTeam = match.getCommand2();

        matchInfoView.setMatchScore(homeTeam.getScore(), guestTeam.getScore());
        matchInfoView.setHomeTeamTitle(homeTeam.getName());
        matchInfoView.setGuestTeamTitle(guestTeam.getName());
        matchInfoView.setLeagueTitle(match.getTournamentName());
        // Joins the formatted match time and the status name with a comma into one date line.
        matchInfoView.setDate(StringUtils.concatWithComma(
            TimeUtils.getTimeFormattedFeed(match.getTime()), match.getStatusName())
        );

        // The home team is checked first, so if both teams match, only the home side turns bold.
        // The last branch clears bold that a reused row might still carry.
        if (MatchHelper.isMyTeam(homeTeam)) {
            matchInfoView.makeHomeTeamBold();
        } else if (MatchHelper.isMyTeam(guestTeam)) {
            matchInfoView.makeGuestTeamBold();
        } else {
            matchInfoView.makeNoTeamsBold();
        }

        ImageUtils.displayLogo(
            homeTeam.getLogo(),
            matchInfoView.getHomeTeamLogoImageView(),
            ImageUtils.getDefaultTeamLogo()
        );
        ImageUtils.displayLogo(
            guestTeam.getLogo(),
            matchInfoView.getGuestTeamLogoImageView(),
            ImageUtils.getDefaultTeamLogo()
        );

        MatchHelper.Result result = MatchHelper.getResult(homeTeam, guestTeam);
        // DRAW and NO_RESULT share the draw styling.
        switch (result) {
            case WIN:
                matchInfoView.setResultWin();
                break;
            case DRAW:
            case NO_RESULT:
                matchInfoView.setResultDraw();
                break;
            case LOSE:
                matchInfoView.setResultLose();
                break;
        }

        // Only matches that have not started show the overflow icon; INVISIBLE rather than GONE
        // keeps its space so rows stay aligned.
        if (!match.hasMatchStarted()) {
            matchInfoView.setMatchHasNotStartedYet();
            calendarHolder.overflow.setVisibility(View.VISIBLE);
        } else {
            matchInfoView.setMatchHasEnded();
            calendarHolder.overflow.setVisibility(View.INVISIBLE);
        }

        // With setWillNotDraw(true) the icon skips its own drawing, so non-favorites hide it while
        // it still takes layout space.
        calendarHolder.favorite.setWillNotDraw(!match.isFavorite());

        // A new listener is set on every bind so that a reused row reports the match it shows now,
        // not an earlier one.
        calendarHolder.overflow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mClickListener.onOverflowClick(v, CalendarAdapter.this, match);
            }
        });
    }

    public interface ClickListener {
        public void onOverflowClick(View view, BaseAdapter adapter, MatchData item);
    }

    protected static class CalendarHolder extends SectionHolder {
        private final TextView sectionTitle;
        private final MatchInfoView matchInfoView;
        private final ImageView favorite;
        private final ImageView overflow;

        protected CalendarHolder(View v) {
            sectionTitle = (TextView) v.findViewById(R.id.section_header);
            matchInfoView = (MatchInfoView) v.findViewById(R.id.match_info_view);
            favorite = (ImageView) v.findViewById(R.id.favorite_icon);
            overflow = (ImageView) v.findViewById(R.id.overflow_icon);
        }
    }
}
