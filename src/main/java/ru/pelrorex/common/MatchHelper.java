/*
 * Helpers for match screens. They build the Intent that opens MatchInfoActivity with a title made
 * from the two team names, map a sport category to a match length in milliseconds, test match
 * state strings, and judge a match from the user's team's point of view. isMyTeam ties that
 * judgement to the template type in DEFINED and the team stored in TEPrefs. The three-argument
 * getResult takes the team tag id directly instead. All members are static, and the private
 * constructor keeps the class from being instantiated.
 */
package ru.pelrorex.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import ru.pelrorex.R;
import ru.pelrorex.activity.fragment.match.MatchInfoActivity;
import ru.pelrorex.api.DEFINED;
import ru.pelrorex.common.objects.ITeamMatchParticipant;
import ru.pelrorex.model.Teams;
import ru.pelrorex.pref.TEPrefs;

public class MatchHelper {
    /**
     * State strings are compared exactly with equals, so any difference in case or spacing counts
     * as a different state.
     */
    private static final String MATCH_NOT_YET = "не начался";
    private static final String MATCH_ONLINE = "онлайн";
    private static final String MATCH_BREAK = "перерыв";
    private static final String MATCH_ENDED = "завершен";

    /**
     * Values are in milliseconds: 2 * 60 * 60 * 1000 = 7,200,000 and 90 * 60 * 1000 = 5,400,000.
     */
    private static final long MATCH_DURATION_FOOTBALL = 2 * 60 * 60 * 1000; // 2 hours.
    private static final long MATCH_DURATION_HOCKEY = 90 * 60 * 1000; // 90 minutes.

    public static Intent getMatchInfoIntent(Context context, int matchId, String first, String second) {
        // Falls back to the default category when the caller has none.
        return getMatchInfoIntent(context, matchId, first, second, DEFINED.MATCH_CATEGORY_DEFAULT);
    }

    public static Intent getMatchInfoIntent(Context context, int matchId, String first, String second, int categoryId) {
        Intent result = new Intent(context, MatchInfoActivity.class);
        // The extras carry the match id, the display title built by getMatchTitle and the category
        // id.
        result.putExtra("MatchStatisticsFragment:KEY_CONTENT_ID", matchId);
        result.putExtra("TournamentDetailFragment:KEY_CONTENT_TITLE", MatchHelper.getMatchTitle(context, first, second));
        result.putExtra("TournamentDetailFragment:KEY_CAREGORY_ID", categoryId);

        return result;
    }

    public static String getMatchTitle(Context context, String first, String second) {
        String result;
        // TextUtils.isEmpty treats null and "" alike. With both names missing, the generic match
        // string is used; otherwise each missing side gets its own placeholder, e.g. first "A" and
        // second null fill the divider pattern with "A" and the second-team placeholder.
        if (TextUtils.isEmpty(first) && TextUtils.isEmpty(second)) {
            result = context.getResources().getString(R.string.match);
        } else {
            String firstValue = TextUtils.isEmpty(first) ? context.getResources().getString(R.string.team_name_first_unspecified) : first;
            String secondValue = TextUtils.isEmpty(second) ? context.getResources().getString(R.string.team_name_second_unspecified) : second;

            result = context.getResources().getString(R.string.txtv_teamDivider_pattern, firstValue, secondValue);
        }

        return result;
    }

    public static String getTeamNames(Context context, String first, String second) {
        String result = "";
        if (TextUtils.isEmpty(first) && TextUtils.isEmpty(second)) {
            // Same as getMatchTitle, except that two missing names give an empty string rather
            // than a generic title.
            result = "";
        } else {
            String firstValue = TextUtils.isEmpty(first) ? context.getResources().getString(R.string.team_name_first_unspecified) : first;
            String secondValue = TextUtils.isEmpty(second) ? context.getResources().getString(R.string.team_name_second_unspecified) : second;

            result = context.getResources().getString(R.string.txtv_teamDivider_pattern, firstValue, secondValue);
        }

        return result;
    }

    public static long getMatchDurationByCategory(int categoryId) {
        // Categories other than football and hockey give 0, so callers get no duration rather than
        // an error.
        switch (categoryId) {
            case DEFINED.MATCH_CATEGORY_FOOTBALL:
                return MATCH_DURATION_FOOTBALL;

            case DEFINED.MATCH_CATEGORY_HOCKEY:
                return MATCH_DURATION_HOCKEY;

            default:
                return 0L;
        }
    }



    public static boolean isMyTeam(ITeamMatchParticipant participant) {
        // participant must be non-null; its tag id is passed to the String overload.
        return isMyTeam(participant.getTagId());
    }

    /**
     * The stored team's tag id is turned into text with String.valueOf before comparing, so a null
     * id never matches.
     */
    public static boolean isMyTeam(String id) {
        // Always false under the tournament template. Otherwise only the team picked on the first
        // run (TEPrefs) counts as my team.
        return DEFINED.TEMPLATE_TYPE != DEFINED.TemplateType.TOURNAMENT && TEPrefs.get().hasTeamSet()
                && String.valueOf(Teams.getMyTeam().getTagId()).equals(id);
    }

    public static boolean hasMatchStarted(String state) {
        // Any value other than the not-started string, including null, counts as started.
        return !MATCH_NOT_YET.equals(state);
    }

    public static boolean isOnGoing(String state) {
        // True for the online, break and not-started strings; null and every other value give
        // false.
        return MATCH_ONLINE.equals(state) || MATCH_BREAK.equals(state) || MATCH_NOT_YET.equals(state);
    }

    public static boolean hasMatchEnded(String status) {
        // Only the exact ended string returns true.
        return MATCH_ENDED.equals(status);
    }

    public static Result getResult(ITeamMatchParticipant firstParticipant, ITeamMatchParticipant secondParticipant) {
        String firstTagId = firstParticipant.getTagId();
        boolean firstMyTeam = isMyTeam(firstTagId);

        String secondTagId = secondParticipant.getTagId();
        boolean secondMyTeam = isMyTeam(secondTagId);

        Result result;
        // When neither side is the user's team there is nothing to judge. If both sides match, any
        // outcome that is not a draw gives WIN, because one of them won.
        if (!firstMyTeam && !secondMyTeam) {
            result = Result.NO_RESULT;
        } else {
            int firstScore = firstParticipant.getScore();
            int secondScore = secondParticipant.getScore();
            // Equal regular scores fall back to penalty scores, e.g. 2:2 with penalties 4:3 counts
            // as a first-side win; equal penalties as well give DRAW.
            if (firstScore == secondScore) {
                firstScore = firstParticipant.getPenaltyScore();
                secondScore = secondParticipant.getPenaltyScore();
            }

            boolean draw = (firstScore == secondScore);
            boolean firstWin = (firstScore > secondScore);
            boolean secondWin = (secondScore > firstScore);

            if (draw) {
                result = Result.DRAW;
            } else if ((firstWin && firstMyTeam) || (secondWin && secondMyTeam)) {
                result = Result.WIN;
            } else {
                result = Result.LOSE;
            }
        }

        return result;
    }

    /**
     * Follows the same rules as the two-argument getResult, but the team is given by tag id, and
     * the template type and stored team choice are not consulted. myTeamTagId must be non-null,
     * since equals is called on it.
     */
    public static Result getResult(ITeamMatchParticipant firstParticipant, ITeamMatchParticipant secondParticipant, String myTeamTagId) {
        String firstTagId = firstParticipant.getTagId();
        boolean firstMyTeam = myTeamTagId.equals(firstTagId);

        String secondTagId = secondParticipant.getTagId();
        boolean secondMyTeam = myTeamTagId.equals(secondTagId);

        Result result;
        if (!firstMyTeam && !secondMyTeam) {
            result = Result.NO_RESULT;
        } else {
            int firstScore = firstParticipant.getScore();
            int secondScore = secondParticipant.getScore();
            if (firstScore == secondScore) {
                firstScore = firstParticipant.getPenaltyScore();
                secondScore = secondParticipant.getPenaltyScore();
            }

            boolean draw = (firstScore == secondScore);
            boolean firstWin = (firstScore > secondScore);
            boolean secondWin = (secondScore > firstScore);

            if (draw) {
                result = Result.DRAW;
            } else if ((firstWin && firstMyTeam) || (secondWin && secondMyTeam)) {
                result = Result.WIN;
            } else {
                result = Result.LOSE;
            }
        }

        return result;
    }

    /**
     * Marked deprecated; only onLoadingComplete does anything.
     */
    @Deprecated
    public static class TeamLogoImageLoaderListener implements ImageLoadingListener {
        @Override
        public void onLoadingStarted(String imageUri, View view) {
            // do nothing
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            // do nothing
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // Crops a one-pixel border from every edge before display, e.g. a 64x64 logo becomes
            // 62x62 starting at (1,1). Null bitmaps and views that are not ImageViews are left
            // untouched.
            if (loadedImage != null && view instanceof ImageView) {
                ImageView imageView = (ImageView) view;

                // Hide borders
                loadedImage = Bitmap.createBitmap(loadedImage, 1, 1, loadedImage.getWidth() - 2, loadedImage.getHeight() - 2);
                imageView.setImageBitmap(loadedImage);
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            // do nothing
        }
    }

    private MatchHelper() {
        super();
    }

    public enum Result {
        /**
         * NO_RESULT means neither participant is the user's team.
         */
        WIN, LOSE, DRAW, NO_RESULT
    }
}
