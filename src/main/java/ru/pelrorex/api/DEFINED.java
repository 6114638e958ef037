/*
 * Gathers the app's fixed configuration in one place: endpoint addresses on a single host, numeric
 * category codes, list and history limits, string keys, and build-specific values taken from
 * BuildConfig and R. Almost everything is a literal compile-time constant. The exceptions are the
 * fields read from BuildConfig and the resource id, which are set when the class initializes. The
 * TemplateType enum and the two nested classes group related values, and every member is static,
 * so callers read them directly without an instance.
 */
package ru.pelrorex.api;

import java.util.List;

import ru.pelrorex.BuildConfig;
import ru.pelrorex.R;
import ru.pelrorex.api.tournament.object.TournamentData;

public class DEFINED {
    /**
     * The base host as a string; the endpoint constants below spell out their full address
     * literally rather than building on this value, so changing the host means editing each of
     * them as well.
     */
    public static final String SERVER_HOST = "http://www.feedhost.example";

    /**
     * A compile-time false constant: javac drops any branch guarded by it, so flipping it requires
     * recompiling every class that reads it.
     */
    public static final boolean CAN_ADD_AND_DELETE_SUBSCRIPTIONS = false;

    /**
     * Deprecated, so each use compiles with a warning; FEEDS_URL_NEW below targets the
     * with-filters export of the same feed.
     */
    @Deprecated
    public static final String FEEDS_URL="http://www.feedhost.example/stat/export/iphone/tag_lenta.json";
    public static final String FEEDS_URL_NEW="http://www.feedhost.example/stat/export/iphone/tag_lenta_with_filters.json";
    public static final String MAIN_NEWS_URL = "http://www.feedhost.example/stat/export/iphone/mainnews.json";
    public static final String MATERIALS_URL = "http://www.feedhost.example/stat/export/iphone/materials.json";
    public static final String FAVOURITE_TAGS="http://www.feedhost.example/stat/export/iphone/fav_tags.json";
    public static final String CENTER_TOURNAMENTS_URL="http://www.feedhost.example/stat/export/iphone/center_tournaments.json";
    public static final String CENTER_TOURNAMENTS_DATE_INTERVAL="http://www.feedhost.example/stat/export/iphone/center_tournaments_date_interval.json";
    public static final String MAIN_MATCHES_URL="http://www.feedhost.example/stat/export/iphone/main_matches.json";
    public static final String MATCHES_URL="http://www.feedhost.example/stat/export/iphone/matches.json";
    public static final String TEAM_MATCHES_URL="http://www.feedhost.example/stat/export/iphone/team_calendar.json";
    public static final String MATCH_STAT_URL="http://www.feedhost.example/stat/export/iphone/match_stat.json";
    public static final String MATCH_PREVIEW_URL="http://www.feedhost.example/stat/export/iphone/match_preview.json";
    public static final String MATCH_CHAT_URL="http://www.feedhost.example/stat/export/iphone/match_chat.json";
    public static final String MATCH_ONLINE_URL="http://www.feedhost.example/stat/export/iphone/match_online.json";
    public static final String LINEUP_URL="http://www.feedhost.example/stat/export/iphone/teamplayers.json";
    public static final String PLAYERINFO_URL="http://www.feedhost.example/stat/export/iphone/playerinfo_short.json";
    public static final String PLAYERINFO_STAT_URL="http://www.feedhost.example/stat/export/iphone/player_stat.json";
    public static final String PLAYERINFO_STAT_SEASONS_URL="http://www.feedhost.example/stat/export/iphone/player_stat_seasons.json";
    public static final String PLAYERINFO_CAREER_URL="http://www.feedhost.example/stat/export/iphone/player_career.json";
    public static final String STAT_TABLES_URL="http://www.feedhost.example/stat/export/iphone/stat_tables.json";
    public static final String STAT_TOPS_URL="http://www.feedhost.example/stat/export/iphone/best_players.json";
    public static final String STAT_TABLE_URL="http://www.feedhost.example/stat/export/iphone/stat_table.json";
    public static final String STAT_TOURNAMENTS_URL="http://www.feedhost.example/stat/export/iphone/stat_tournaments.json";
    public static final String STATISTICS_POPULAR_TOURNAMENTS_URL="http://www.feedhost.example/stat/export/iphone/popular_tournaments.json";
    public static final String STATISTICS_ALL_TOURNAMENTS_URL="http://www.feedhost.example/stat/export/iphone/all_tournaments.json";
    public static final String PHOTO_GALLERIES_URL = "http://www.feedhost.example/stat/export/iphone/photogalleries.json";
    public static final String PHOTO_GALLERY_URL = "http://www.feedhost.example/stat/export/iphone/photogallery.json";
    public static final String PHOTO_URL = "http://www.feedhost.example/stat/export/iphone/photogallery_photo.json";
    public static final String NEWS_ITEM_URL = "http://www.feedhost.example/stat/export/iphone/news_item.json";
    public static final String MATERIAL_ITEM_URL = "http://www.feedhost.example/stat/export/iphone/material_item.json";
    public static final String NEWS_URL = "http://www.feedhost.example/stat/export/iphone/news.json";
    public static final String SEARCH_TEAMS = "http://www.feedhost.example/stat/export/iphone/search_teams.json";
    public static final String SEARCH_TAGS = "http://www.feedhost.example/stat/export/iphone/search_tags.json";
    public static final String TEAMINFO_CALENDAR_URL = "http://www.feedhost.example/stat/export/iphone/team_full_calendar.json";
    public static final String TEAMINFO_CALENDAR_SEASONS_URL = "http://www.feedhost.example/stat/export/iphone/team_full_calendar_seasons.json";
    public static final String TEAMINFO_MATCHES_URL = "http://www.feedhost.example/stat/export/iphone/teaminfo_matches.json";
    public static final String TEAMINFO_STAT_URL = "http://www.feedhost.example/stat/export/iphone/team_stat.json";
    public static final String TEAMINFO_STAT_SEASONS_URL = "http://www.feedhost.example/stat/export/iphone/team_stat_seasons.json";
    public static final String COMMENTS_NEWS_URL = "http://www.feedhost.example/stat/export/iphone/news_comments.json";
    public static final String COMMENTS_PHOTO_URL = "http://www.feedhost.example/stat/export/iphone/photogallery_photo_comments.json";
    /**
     * From here the rate, comment, authorization and registration endpoints use https, unlike the
     * json exports above.
     */
    public static final String RATE_URL = "https://www.feedhost.example/rate/";
    public static final String SEND_COMMENT_URL = "https://www.feedhost.example/import/add_comment.html";
    public static final String ADD_COMMENT_URL = "https://www.feedhost.example/api/comment/add.json";
    public static final String AUTHORIZATION_URL = "https://www.feedhost.example/ajax/user/authorization.html";
    public static final String REGISTRATION_URL = "https://www.feedhost.example/ajax/user/registration.html";
    public static final String TOURNAMENTINFO_CALENDAR_URL="http://www.feedhost.example/stat/export/iphone/tournament_calendar.json";
    public static final String TOURNAMENTINFO_STAT_URL="http://www.feedhost.example/stat/export/iphone/tournament_stat.json";
    public static final String TOURNAMENTINFO_STAT_SEASONS_URL="http://www.feedhost.example/stat/export/iphone/tournament_stat_seasons.json";
    public static final String TOURNAMENTINFO_URL="http://www.feedhost.example/stat/export/iphone/tournament_info.json";
    public static final String COMMENTS_MATERIAL_URL = "http://www.feedhost.example/stat/export/iphone/material_comments.json";

    public static final String FORUM_LIST_URL = "http://www.feedhost.example/stat/export/iphone/forums.json";
    public static final String FORUM_ACCESS_URL = "http://www.feedhost.example/stat/export/iphone/forum_access.json";
    public static final String FORUM_POST_LIST_URL = "http://www.feedhost.example/stat/export/iphone/forum_posts.json";

    public static final String BLOGS_URL = "http://www.feedhost.example/stat/export/iphone/blogs.json";
    public static final String BLOGINFO_URL = "http://www.feedhost.example/stat/export/iphone/blog_info.json";
    public static final String BLOG_POST_URL = "http://www.feedhost.example/stat/export/iphone/blog_post.json";
    public static final String BLOG_POSTS_URL = "http://www.feedhost.example/stat/export/iphone/blog_posts.json";
    /**
     * The subscribe and unsubscribe endpoints are ajax html handlers over http, unlike the https
     * authorization endpoints above.
     */
    public static final String BLOGSUBSCRIBE_URL = "http://www.feedhost.example/ajax/user/subscribe.html";
    public static final String BLOGUNSUBSCRIBE_URL = "http://www.feedhost.example/ajax/user/unsubscribe.html";
    public static final String BLOG_CHECK_SUBSCRIPTION_URL = "http://www.feedhost.example/stat/export/iphone/blog_subscribe_info.json";

    public static final String CATEGORIES = "http://www.feedhost.example/stat/export/iphone/categories.json";
    public static final String CATEGORY_BLOG_POSTS_URL = "http://www.feedhost.example/stat/export/iphone/category_blog_posts.json";
    public static final String CATEGORY_BLOG_POPULAR_POSTS_URL = "http://www.feedhost.example/stat/export/iphone/category_blog_popular_posts.json";

    /**
     * These reuse file names from the endpoints above but sit in a separate tags export directory,
     * so each is a different resource from its untagged counterpart, for example TAG_NEWS_URL
     * versus NEWS_URL.
     */
    public static final String TAG_CATEGORY_BLOG_POSTS_URL = "http://www.feedhost.example/stat/export/iphonetags/category_blog_posts.json";
    public static final String TAG_CATEGORY_BLOG_POPULAR_POSTS_URL = "http://www.feedhost.example/stat/export/iphonetags/category_blog_popular_posts.json";
    public static final String TAG_MATERIALS_URL = "http://www.feedhost.example/stat/export/iphonetags/materials.json";
    public static final String TAG_NEWS_URL = "http://www.feedhost.example/stat/export/iphonetags/news.json";
    public static final String TAG_PHOTO_GALLERIES_URL = "http://www.feedhost.example/stat/export/iphonetags/photogalleries.json";

    public static final String COMMENTS_POST_URL = "http://www.feedhost.example/stat/export/iphone/blog_post_comments.json";

    public static final String FEED_URL="http://www.feedhost.example/stat/export/iphone/lenta.json";
    /**
     * Holds the same value as FEED_URL but is a separate name, so editing one leaves the other
     * unchanged.
     */
    public static final String PERSONAL_FEED_URL = "http://www.feedhost.example/stat/export/iphone/lenta.json";

    /**
     * Unlike the json exports, this chat endpoint uses https and has no .json suffix.
     */
    public static final String SEND_CHAT_MESSAGE_URL ="https://www.feedhost.example/stat/export/iphonechat/add";
    /**
     * String.valueOf makes this a runtime value rather than a compile-time constant, so it is
     * computed once during class initialization and, unlike the literal constants, is not inlined
     * into callers.
     */
    public static final String TEMPLATE_TOURNAMENT_ID = String.valueOf(BuildConfig.TOURNAMENT_ID);

    /**
     * Plain assignment stores the same List object as BuildConfig.TOURNAMENTS, not a copy; final
     * fixes only the reference, so the contents are whatever that list holds.
     */
    public static final List<TournamentData> sTeamTournaments = BuildConfig.TOURNAMENTS;

    /**
     * Category codes are opaque ints; MATCH_CATEGORY_DEFAULT and MATCH_CATEGORY_FOOTBALL are both
     * 208, and DEFAULT_CATEGORY and DEFAULT_CATEGORY_ID resolve to that same value, so a
     * comparison against any of the four matches the same category.
     */
    public static final int MATCH_CATEGORY_DEFAULT = 208;

    public static final int MATCH_CATEGORY_FOOTBALL = 208;
    public static final int MATCH_CATEGORY_HOCKEY = 209;
    public static final int MATCH_CATEGORY_BASKET = 210;

    public static final int DEFAULT_CATEGORY = MATCH_CATEGORY_DEFAULT;
    /**
     * These two codes differ from the three sport codes, so a switch over categories can hold all
     * five as separate cases.
     */
    public static final int MAIN_NEWS_CATEGORY = 99999;
    public static final int PERSONAL_FEED_CATEGORY = 77777;

    public static final String CATEGORY_EXTRA="CategoryExtra";

    public static final int DEFAULT_CATEGORY_ID = MATCH_CATEGORY_DEFAULT;

    /**
     * Stored as a String, unlike the int category codes above.
     */
    public static final String DEFAULT_TAG="1363803";
    /**
     * The five push endpoints below are deprecated and have no .json suffix; referencing any of
     * them produces a compiler warning.
     */
    @Deprecated
    public static final String PUSH_USERS_CREATE = "http://www.feedhost.example/users/create";
    @Deprecated
    public static final String PUSH_USERS_UPDATE = "http://www.feedhost.example/users/update";
    @Deprecated
    public static final String PUSH_USERS_SUBSCRIBE = "http://www.feedhost.example/users/subscribe";
    @Deprecated
    public static final String PUSH_USERS_UNSUBSCRIBE = "http://www.feedhost.example/users/users/unsubscrube";
    @Deprecated
    public static final String PUSH_EVENTS_ADD = "http://www.feedhost.example/events/add";

    /**
     * These limits are compile-time constants, so javac copies their values into each class that
     * uses them; after changing one, recompile those classes or they keep the old number.
     */
    public final static int MAX_ITEMS = 20;
    public final static int MAX_COMMENTS = 10;
    public final static int MAX_CHAT_MESSAGES = 150;
    public final static int HISTORY_DAYS = 30;

    /**
     * Fixed per build by BuildConfig and read once when this class initializes; it is typed as the
     * TemplateType enum declared below.
     */
    public static final TemplateType TEMPLATE_TYPE = BuildConfig.TEMPLATE_TYPE;

    /**
     * Holds football and hockey only; MATCH_CATEGORY_BASKET is declared but absent here, so
     * checking 210 for membership in this array finds no match.
     */
    public static final int[] SUPPORTED_CATEGORIES = {MATCH_CATEGORY_FOOTBALL, MATCH_CATEGORY_HOCKEY};

    /**
     * Holds the Android resource id of the color, not its ARGB value; resolve it through Resources
     * or ContextCompat before drawing with it.
     */
    public static final int ACCENT_COLOR = R.color.accent_color;

    /**
     * The four kinds of build template; TEMPLATE_TYPE names the one selected for the current
     * build.
     */
    public static enum TemplateType {
        TEAM,
        TOURNAMENT,
        SPORT,
        TOURNAMENT_EXTENDED
    }

    /**
     * Further plain int limits; like the others they are inlined into callers at compile time.
     */
    public static final int MAX_SPLASH_SCREENS_TO_ALERT = 5;

    public static final int MAX_NUMBER_OF_AMPLUA_TYPES = 10;

    /**
     * Each tip-alert key's value repeats its own constant name, so the stored string and the
     * identifier read the same.
     */
    public static final String PLAYER_STATISTICS_TIP_ALERT = "PLAYER_STATISTICS_TIP_ALERT";
    public static final String TEAM_STATISTICS_TIP_ALERT = "TEAM_STATISTICS_TIP_ALERT";
    public static final String TOURNAMENT_STATISTICS_TIP_ALERT = "TOURNAMENT_STATISTICS_TIP_ALERT";

    /**
     * Non-static inner class serving as a namespace; its String fields are compile-time constants,
     * which Java permits as static members of an inner class, so they are read as
     * DEFINED.Authorization.X with no instance.
     */
    public class Authorization {
        public static final String AUTH_PREF_NAME = "auth";
        public static final String AUTH_SID = "auth_sid";
        public static final String AUTH_LOGIN_TYPE = "auth_login_type";
        public static final String USER_NAME = "auth_user_name";
    }

    /**
     * Same pattern as Authorization, holding a single key string.
     */
    public class Match {
        public static final String PREFS_MATCH_UPDATE_TIMER = "prefs_match_update_timer";
    }
}
