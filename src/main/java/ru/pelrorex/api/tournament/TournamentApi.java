/*
 * Wraps a set of JSON endpoints, one method per endpoint. Each method creates a RestClient for a
 * fixed URL and adds only the non-null values of its params object as request parameters. It then
 * logs the request through MyLogger, runs a GET (a POST for sending chat messages) and maps the
 * body with one shared Gson instance. Every exception is caught and printed, so a network or parse
 * failure never reaches the caller, who instead gets the default built before the try, usually an
 * empty object, array or list. Methods are independent and need no call order.
 */
package ru.pelrorex.api.tournament;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import net.taltetro.android.utils.RestClient;

import ru.pelrorex.api.DEFINED;
import ru.pelrorex.api.tournament.object.MatchChatData;
import ru.pelrorex.api.tournament.object.MatchData;
import ru.pelrorex.api.tournament.object.MatchOnlineData;
import ru.pelrorex.api.tournament.object.MatchStatisticData;
import ru.pelrorex.api.tournament.object.SeasonData;
import ru.pelrorex.api.tournament.object.TopData;
import ru.pelrorex.api.tournament.object.TournamentCalendarData;
import ru.pelrorex.api.tournament.object.TournamentProfileData;
import ru.pelrorex.api.tournament.object.TournamentShortData;
import ru.pelrorex.api.tournament.object.TournamentStat;
import ru.pelrorex.api.tournament.object.TournamentStatisticsData;
import ru.pelrorex.api.tournament.object.TournamentsData;
import ru.pelrorex.api.tournament.params.BaseTournamentParams;
import ru.pelrorex.api.tournament.params.CenterTournamentsParams;
import ru.pelrorex.api.tournament.params.MatchChatParams;
import ru.pelrorex.api.tournament.params.MatchStatParams;
import ru.pelrorex.api.tournament.params.MatchesParams;
import ru.pelrorex.api.tournament.params.SendMatchChatParams;
import ru.pelrorex.api.tournament.params.StatTournamentsParams;
import ru.pelrorex.api.tournament.params.TopParams;
import ru.pelrorex.api.tournament.params.TournamentParams;
import ru.pelrorex.common.MyLogger;

public class TournamentApi {

    /**
     * Created once in the constructor and reused by every method to map response bodies.
     */
    private Gson mGson;

    public TournamentApi() {
        super();
        mGson = new Gson();
    }

    /**
     * Sends category_id and date only when each is non-null, so params with both null produce a
     * request with no parameters. On an exception this returns the fresh empty TournamentsData. If
     * Gson yields null (for an empty body, for example), that null is returned as is, because no
     * guard follows.
     */
    public TournamentsData getCenterTournaments(CenterTournamentsParams params) {
        TournamentsData data = new TournamentsData();

        try {
            RestClient rest = new RestClient("http://www.feedhost.example/stat/export/iphone/center_tournaments.json");
            if (params.getCategoryId() != null) {
                rest.addParam("category_id", params.getCategoryId());
            }
            if (params.getDate() != null) {
                rest.addParam("date", params.getDate());
            }
            MyLogger.i("rest:" + rest.exportRequestString());
            String response = rest.getRequest();
            data = mGson.fromJson(response, TournamentsData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }

    /**
     * Same pattern with three optional filters. The zero-length default array means a failed call
     * looks the same as an empty result to the caller.
     */
    public MatchData[] getMatches(MatchesParams params) {
        MatchData[] data = new MatchData[0];

        try {
            RestClient rest = new RestClient("http://www.feedhost.example/stat/export/iphone/matches.json");
            if (params.getCategoryId() != null) {
                rest.addParam("category_id", params.getCategoryId());
            }
            if (params.getDate() != null) {
                rest.addParam("date", params.getDate());
            }
            if (params.getTournamentId() != null) {
                rest.addParam("tournament_id", params.getTournamentId());
            }
            MyLogger.i("url:" + rest.exportRequestString());
            String response = rest.getRequest();
            data = mGson.fromJson(response, MatchData[].class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }

    /**
     * The tournament id is sent under the key "id" here, while the tournament info, seasons,
     * calendar and statistics methods below send it as "tournament".
     */
    public TournamentProfileData getStatTable(BaseTournamentParams params) {
        TournamentProfileData data = new TournamentProfileData();

        try {
            RestClient rest = new RestClient("http://www.feedhost.example/stat/export/iphone/stat_table.json");
            if (params.getId() != null) {
                rest.addParam("id", params.getId());
            }
            MyLogger.i("rest:" + rest.exportRequestString());
            String response = rest.getRequest();
            data = mGson.fromJson(response, TournamentProfileData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }

    /**
     * Each of the three filters is forwarded unchanged when non-null; their string form is decided
     * by StatTournamentsParams.
     */
    public TournamentStat getStatTournament(StatTournamentsParams params) {
        TournamentStat data = new TournamentStat();

        try {
            RestClient rest = new RestClient("http://www.feedhost.example/stat/export/iphone/stat_tournaments.json");
            if (params.getCategoryId() != null) {
                rest.addParam("category_id", params.getCategoryId());
            }
            if (params.getLastId() != null) {
                rest.addParam("last_id", params.getLastId());
            }
            if (params.getTournamentId() != null) {
                rest.addParam("tournament_id", params.getTournamentId());
            }
            MyLogger.i("rest:" + rest.exportRequestString());
            String response = rest.getRequest();
            data = mGson.fromJson(response, TournamentStat.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }

    /**
     * Unlike the other filters, tournament id is compared with 0 instead of null, so 0 means no
     * tournament filter and is never sent. Any other value is turned into a string by
     * concatenation, so 15 is sent as "15".
     */
    public TopData[] getTops(TopParams params) {
        TopData[] data = new TopData[0];

        try {
            RestClient rest = new RestClient("http://www.feedhost.example/stat/export/iphone/best_players.json");
            if (params.getType() != null) {
                rest.addParam("type", params.getType());
            }
            if (params.getTournamentId() != 0) {
                rest.addParam("tournament_id", "" + params.getTournamentId());
            }
            if (params.getFrom() != null) {
                rest.addParam("from", params.getFrom());
            }
            if (params.getCount() != null) {
                rest.addParam("count", params.getCount());
            }
            MyLogger.i("rest:" + rest.exportRequestString());
            String response = rest.getRequest();
            data = mGson.fromJson(response, TopData[].class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // fromJson can return null, for example on an empty body. Replacing it here means this
        // method always returns a non-null array.
        if (data == null){
            data= new TopData[0];
        }
        return data;
    }

    /**
     * The null check reads getMatchId but the value sent is getMatchIdString, so MatchStatParams
     * must keep both consistent for the id to be sent correctly.
     */
    public MatchOnlineData getMatchPreview(MatchStatParams params) {
        MatchOnlineData data = new MatchOnlineData();

        try {
            RestClient rest = new RestClient("http://www.feedhost.example/stat/export/iphone/match_preview.json");
            if (params.getMatchId() != null) {
                rest.addParam("id", params.getMatchIdString());
            }
            MyLogger.i("rest:" + rest.exportRequestString());
            String response = rest.getRequest();
            data = mGson.fromJson(response, MatchOnlineData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }
    
    /**
     * Same request shape and result type as getMatchPreview; only the endpoint differs.
     */
    public MatchOnlineData getMatchOnline(MatchStatParams params) {
        MatchOnlineData data = new MatchOnlineData();

        try {
            RestClient rest = new RestClient("http://www.feedhost.example/stat/export/iphone/match_online.json");
            if (params.getMatchId() != null) {
                rest.addParam("id", params.getMatchIdString());
            }
            MyLogger.i("rest:" + rest.exportRequestString());
            String response = rest.getRequest();
            data = mGson.fromJson(response, MatchOnlineData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }

    /**
     * Same id handling as the two match methods above, but the body is mapped into
     * MatchStatisticData.
     */
    public MatchStatisticData getMatchStatistic(MatchStatParams params) {
        MatchStatisticData data = new MatchStatisticData();

        try {
            RestClient rest = new RestClient("http://www.feedhost.example/stat/export/iphone/match_stat.json");
            if (params.getMatchId() != null) {
                rest.addParam("id", params.getMatchIdString());
            }
            MyLogger.i("rest:" + rest.exportRequestString());
            String response = rest.getRequest();
            data = mGson.fromJson(response, MatchStatisticData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }

    /**
     * Sends id, count and from only when each is non-null; their string format comes from
     * MatchChatParams.
     */
    public MatchChatData getMatchChatMessages(MatchChatParams params) {
        MatchChatData data = new MatchChatData();

        try {
            RestClient rest = new RestClient("http://www.feedhost.example/stat/export/iphone/match_chat.json");
            if (params.getId() != null) {
                rest.addParam("id", params.getId());
            }
            if (params.getCount() != null) {
                rest.addParam("count", params.getCount());
            }
            if (params.getFrom() != null) {
                rest.addParam("from", params.getFrom());
            }
            MyLogger.i("rest:" + rest.exportRequestString());
            String response = rest.getRequest();
            data = mGson.fromJson(response, MatchChatData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }

    /**
     * Without a sid nothing is sent and false is returned, because the session is carried only as
     * the rm_sid cookie. Otherwise the set values go out as parameters through postRequest(null).
     * Success means exactly status 200, and any other status or any exception yields false.
     */
    public boolean sendChatMessage(SendMatchChatParams params) {
        boolean result = false;

        try {
            RestClient rest = new RestClient(DEFINED.SEND_CHAT_MESSAGE_URL);
            if (params.getSid() != null) {
                rest.addHeader("Cookie", "rm_sid=" + params.getSid());
                if (params.getMatchId() != null) {
                    // Match id, chat type and last id are converted with toString, so each is sent
                    // in its default string form.
                    rest.addParam("match_id", params.getMatchId().toString());
                }
                if (params.getChatType() != null) {
                    rest.addParam("chat_type", params.getChatType().toString());
                }
                if (params.getLastId() != null) {
                    rest.addParam("last_id", params.getLastId().toString());
                }
                if (params.getMessage() != null) {
                    rest.addParam("message", params.getMessage());
                }
                MyLogger.i("rest:" + rest.exportRequestString());
                String response = rest.postRequest(null);
                // The response body is only logged; the result depends solely on the status code
                // below.
                MyLogger.i(response);
                // The status is read from the client after postRequest, so it belongs to this
                // request. A 201 or a redirect status counts as failure.
                result = (rest.getHttpResponse().getStatusLine().getStatusCode() == 200);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return result;
    }

    /**
     * Shared by the popular and all-tournaments helpers; only category_id is forwarded. The
     * TypeToken makes Gson build a List of TournamentShortData, which Gson creates as an
     * ArrayList, so the result can be assigned here. An empty body still gives null, because no
     * guard follows.
     */
    public ArrayList<TournamentShortData> getStatisticsTournaments(CenterTournamentsParams params, String url) {
        ArrayList<TournamentShortData> data = new ArrayList<TournamentShortData>();

        try {
            RestClient rest = new RestClient(url);
            if (params.getCategoryId() != null) {
                rest.addParam("category_id", params.getCategoryId());
            }
            MyLogger.i("rest:" + rest.exportRequestString());
            String response = rest.getRequest();
            data = mGson.fromJson(response, new TypeToken<List<TournamentShortData>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }

    /**
     * Delegates to getStatisticsTournaments; it differs from getAllTournaments only in the
     * endpoint URL.
     */
    public ArrayList<TournamentShortData> getPopularTournaments(final CenterTournamentsParams params) {
        return getStatisticsTournaments(params, "http://www.feedhost.example/stat/export/iphone/popular_tournaments.json");
    }

    public ArrayList<TournamentShortData> getAllTournaments(final CenterTournamentsParams params) {
        return getStatisticsTournaments(params, "http://www.feedhost.example/stat/export/iphone/all_tournaments.json");
    }
    
    /**
     * Starts from null rather than an empty object, so a failed request or an empty body returns
     * null and callers must check for it. Id and tag are both optional and are sent as
     * "tournament" and "tag" when set.
     */
    public TournamentShortData getTournamentShortInfo(BaseTournamentParams params) {
        TournamentShortData data = null;

        try {
            RestClient rest = new RestClient("http://www.feedhost.example/stat/export/iphone/tournament_info.json");
            if (params.getId() != null) {
                rest.addParam("tournament", params.getId());
            }
            if (params.getTag() != null) {
                rest.addParam("tag", params.getTag());
            }
            MyLogger.i("rest:" + rest.exportRequestString());
            String response = rest.getRequest();
            data = mGson.fromJson(response, TournamentShortData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }
    
    /**
     * Same id and tag parameters as getTournamentShortInfo, but the trailing null check guarantees
     * a non-null, possibly empty, list.
     */
    public ArrayList<SeasonData> getTournamentSeasonsInfo(BaseTournamentParams params) {
        ArrayList<SeasonData> data = new ArrayList<SeasonData>();

        try {
            RestClient rest = new RestClient("http://www.feedhost.example/stat/export/iphone/tournament_stat_seasons.json");
            if (params.getId() != null) {
                rest.addParam("tournament", params.getId());
            }
            if (params.getTag() != null) {
                rest.addParam("tag", params.getTag());
            }
            MyLogger.i("rest:" + rest.exportRequestString());
            String response = rest.getRequest();
            data = mGson.fromJson(response, new TypeToken<List<SeasonData>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (data == null){
            data= new ArrayList<SeasonData>();
        }
        return data;
    }
    
    /**
     * Adds optional season_id and month filters to the id and tag pair, each sent only when
     * non-null. The null check after the try ensures an empty list rather than null.
     */
    public ArrayList<TournamentCalendarData> getTournamentCalendar(TournamentParams params) {
        ArrayList<TournamentCalendarData> data = new ArrayList<TournamentCalendarData>();

        try {
            RestClient rest = new RestClient("http://www.feedhost.example/stat/export/iphone/tournament_calendar.json");
            if (params.getId() != null) {
                rest.addParam("tournament", params.getId());
            }
            if (params.getTag() != null) {
                rest.addParam("tag", params.getTag());
            }
            if (params.getSeasonId() != null) {
                rest.addParam("season_id", params.getSeasonId());
            }
            if (params.getMonth() != null) {
                rest.addParam("month", params.getMonth());
            }            
            MyLogger.i("rest:" + rest.exportRequestString());
            String response = rest.getRequest();
            data = mGson.fromJson(response, new TypeToken<List<TournamentCalendarData>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (data == null){
            data= new ArrayList<TournamentCalendarData>();
        }
        return data;
    }
    
    /**
     * Same parameters as getTournamentCalendar except month. If parsing yields null, it falls back
     * to an empty TournamentStatisticsData so callers never receive null.
     */
    public TournamentStatisticsData getTournamentStatistics(TournamentParams params) {
        TournamentStatisticsData data = new TournamentStatisticsData();

        try {
            RestClient rest = new RestClient("http://www.feedhost.example/stat/export/iphone/tournament_stat.json");
            if (params.getId() != null) {
                rest.addParam("tournament", params.getId());
            }
            if (params.getTag() != null) {
                rest.addParam("tag", params.getTag());
            }
            if (params.getSeasonId() != null) {
                rest.addParam("season_id", params.getSeasonId());
            }
            MyLogger.i("rest:" + rest.exportRequestString());
            String response = rest.getRequest();
            data = mGson.fromJson(response, TournamentStatisticsData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (data == null){
            data= new TournamentStatisticsData();
        }
        return data;
    }

}
