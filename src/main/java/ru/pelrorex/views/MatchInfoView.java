/*
 * Inflates the match card layout and exposes one setter per field; the logo ImageViews are handed
 * out for callers to load images into. The score takes two steps: setMatchScore only formats and
 * stores the text, and then setMatchHasNotStartedYet or setMatchHasEnded decides what the score
 * view shows. The bold and result-colour setters restyle the titles and the score independently of
 * each other.
 */
package ru.pelrorex.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.pelrorex.R;

/**
 * Карточка матча: турнир, команды с логотипами, счёт и дата/статус
 */
public class MatchInfoView extends LinearLayout {
    private static final String SCORE_PATTERN = "%1$d : %2$d";
    private static final String NO_SCORE = "– : –";

    private TextView mLeagueTitle;
    private TextView mHomeTeamTitle;
    private TextView mGuestTeamTitle;
    private ImageView mHomeTeamLogo;
    private ImageView mGuestTeamLogo;
    private TextView mScore;
    private TextView mDate;
    /**
     * Captured from the layout at construction so setResultDraw can undo a win or lose colour.
     */
    private ColorStateList mScoreDefaultColors;
    /**
     * Starts as the dash placeholder, so setMatchHasEnded before any setMatchScore shows dashes.
     */
    private String mScoreText = NO_SCORE;

    public MatchInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_match_info, this);
        mLeagueTitle = (TextView) findViewById(R.id.match_info_league);
        mHomeTeamTitle = (TextView) findViewById(R.id.match_info_home_title);
        mGuestTeamTitle = (TextView) findViewById(R.id.match_info_guest_title);
        mHomeTeamLogo = (ImageView) findViewById(R.id.match_info_home_logo);
        mGuestTeamLogo = (ImageView) findViewById(R.id.match_info_guest_logo);
        mScore = (TextView) findViewById(R.id.match_info_score);
        mDate = (TextView) findViewById(R.id.match_info_date);
        mScoreDefaultColors = mScore.getTextColors();
    }

    public void setHomeTeamTitle(String title) {
        mHomeTeamTitle.setText(title);
    }

    public void setGuestTeamTitle(String title) {
        mGuestTeamTitle.setText(title);
    }

    public void setLeagueTitle(String title) {
        mLeagueTitle.setText(title);
    }

    public void setDate(String date) {
        mDate.setText(date);
    }

    /**
     * Kept until the match state is set: only a started match shows it.
     */
    public void setMatchScore(int homeScore, int guestScore) {
        // Example: home 2 and guest 1 give "2 : 1".
        mScoreText = String.format(SCORE_PATTERN, homeScore, guestScore);
    }

    public void setMatchHasNotStartedYet() {
        // Shows the placeholder without clearing the stored score, so a later setMatchHasEnded
        // still shows that score.
        mScore.setText(NO_SCORE);
    }

    public void setMatchHasEnded() {
        mScore.setText(mScoreText);
    }

    public ImageView getHomeTeamLogoImageView() {
        return mHomeTeamLogo;
    }

    public ImageView getGuestTeamLogoImageView() {
        return mGuestTeamLogo;
    }

    public void makeHomeTeamBold() {
        setBold(true, false);
    }

    public void makeGuestTeamBold() {
        setBold(false, true);
    }

    public void makeNoTeamsBold() {
        setBold(false, false);
    }

    private void setBold(boolean home, boolean guest) {
        // A null typeface with a style picks the default family in that weight; each call sets
        // both titles, so only the named side stays bold.
        mHomeTeamTitle.setTypeface(null, home ? Typeface.BOLD : Typeface.NORMAL);
        mGuestTeamTitle.setTypeface(null, guest ? Typeface.BOLD : Typeface.NORMAL);
    }

    public void setResultWin() {
        // The colour is read from resources on each call and replaces the whole colour state list
        // until setResultDraw restores it.
        mScore.setTextColor(getResources().getColor(R.color.SportsGreen));
    }

    public void setResultLose() {
        mScore.setTextColor(getResources().getColor(R.color.SportsRed));
    }

    public void setResultDraw() {
        mScore.setTextColor(mScoreDefaultColors);
    }
}
