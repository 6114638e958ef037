/*
 * Four static calls fetch tournament and team calendar data from fixed JSON endpoints. Each one
 * builds a new RestClient and adds only the parameters whose BaseParams getter returns non-null.
 * It then logs the request string, runs getRequest and parses the reply with a fresh Gson. Any
 * exception during fetch or parse is logged through Debug.e and turned into an empty ArrayList, so
 * failures surface as empty results. No state is kept between calls.
 */
package ru.pelrorex.api.calendar;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.taltetro.android.utils.RestClient;

import ru.pelrorex.api.BaseParams;
import ru.pelrorex.api.tournament.object.TournamentCalendarData;
import ru.pelrorex.api.tournament.object.MatchData;
import ru.pelrorex.api.tournament.object.SeasonData;
import ru.pelrorex.common.Debug;
import ru.pelrorex.common.MyLogger;

public class CalendarApi {

    /**
     * Возвращает матчи команды
     */
    public static List<MatchData> getTeamMatches(BaseParams params) {
        // The params argument is read before the try block, so a null params throws
        // NullPointerException to the caller instead of yielding an empty list.
        RestClient rest = new RestClient("http://www.scoreboard.example/stat/export/iphone/team_full_calendar.json");
        // Sends tag, team, season_id, tournament_id and year, leaving out any whose getter returns
        // null.
        if (params.getTag() != null)
            rest.addParam("tag", params.getTag());
        if (params.getTeam() != null)
            rest.addParam("team", params.getTeam());
        if (params.getSeasonId() != null)
            rest.addParam("season_id", params.getSeasonId());
        if (params.getTournamentId() != null)
            rest.addParam("tournament_id", params.getTournamentId());
        if (params.getYear() != null)
            rest.addParam("year", params.getYear());
        // Logs the full request before it is sent, so a failing call still leaves its query in the
        // log.
        MyLogger.i("rest: " + rest.exportRequestString());
        Gson gson = new Gson();
        List<MatchData> res;
        // A null array from Gson makes Arrays.asList throw, and that lands in the catch below, so
        // this method never returns null. The success result is a fixed-size list: add and remove
        // throw UnsupportedOperationException. The error result is a mutable ArrayList.
        try {
            MatchData[] matches = gson.fromJson(rest.getRequest(), MatchData[].class);
            res = Arrays.asList(matches);
        } catch (Exception e) {
            Debug.e(e, "Exception: " + e);
            res = new ArrayList<MatchData>();
        }
        return res;
    }

    /**
     * Возвращает сезоны турнира
     */
    public static List<SeasonData> getTournamentSeasons(BaseParams params) {
        RestClient rest = new RestClient("http://www.scoreboard.example/stat/export/iphone/tournament_stat_seasons.json");
        // Only tag and tournament_id are sent; other fields set on params are ignored here.
        if (params.getTag() != null)
            rest.addParam("tag", params.getTag());
        if (params.getTournamentId() != null)
            rest.addParam("tournament_id", params.getTournamentId());

        MyLogger.i("rest: " + rest.exportRequestString());
        Gson gson = new Gson();
        List<SeasonData> res;
        try {
            // The anonymous TypeToken subclass keeps the List<SeasonData> element type, which a
            // plain List.class would lose. A null result from Gson is returned as is rather than
            // replaced by an empty list.
            res = gson.fromJson(rest.getRequest(), new TypeToken<List<SeasonData>>() {
            }.getType());
        } catch (Exception e) {
            Debug.e(e, "Exception: " + e);
            res = new ArrayList<SeasonData>();
        }
        return res;
    }

    /**
     * Возвращает календарь турнира
     */
    public static List<TournamentCalendarData> getTournamentMatches(BaseParams params) {
        RestClient rest = new RestClient("http://www.scoreboard.example/stat/export/iphone/tournament_calendar.json");
        // Sends tag, season_id and month; tournament_id is not read by this call.
        if (params.getTag() != null)
            rest.addParam("tag", params.getTag());
        if (params.getSeasonId() != null)
            rest.addParam("season_id", params.getSeasonId());
        if (params.getMonth() != null)
            rest.addParam("month", params.getMonth());

        MyLogger.i("rest: " + rest.exportRequestString());
        Gson gson = new Gson();
        List<TournamentCalendarData> res;
        try {
            res = gson.fromJson(rest.getRequest(), new TypeToken<List<TournamentCalendarData>>() {
            }.getType());

        } catch (Exception e) {
            Debug.e(e, "Exception: " + e);
            res = new ArrayList<TournamentCalendarData>();
        }
        return res;
    }

    /**
     * Возвращает матчи турнира за день
     */
    public static List<MatchData> getTournamentMatchesByDate(BaseParams params) {
        RestClient rest = new RestClient("http://www.scoreboard.example/stat/export/iphone/matches.json");
        // Sends only tournament_id and date; no tag is added for this endpoint.
        if (params.getTournamentId() != null)
            rest.addParam("tournament_id", params.getTournamentId());
        if (params.getDate() != null)
            rest.addParam("date", params.getDate());
        MyLogger.i("rest: " + rest.exportRequestString());
        Gson gson = new Gson();
        List<MatchData> res;
        try {
            // As in the other TypeToken calls, only exceptions are mapped to an empty list; a null
            // parse result passes through.
            res = gson.fromJson(rest.getRequest(), new TypeToken<List<MatchData>>() {
            }.getType());
        } catch (Exception e) {
            Debug.e(e, "Exception: " + e);
            res = new ArrayList<MatchData>();
        }
        return res;
    }
}
