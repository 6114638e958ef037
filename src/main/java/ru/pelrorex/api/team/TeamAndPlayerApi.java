/*
 * Fetches team and player data from remote JSON endpoints and parses it with Gson: team info,
 * lineups, season lists, statistics, calendars, player info and careers. Every method builds a
 * RestClient for one endpoint, adds the non-null parameters, logs the request string, then reads
 * and parses the response. Most methods catch every exception, print it, and replace a null result
 * with an empty object or list. getTeamInfo, getPlayerInfo and getTeamSeasonData can return null
 * instead. The three season-list lookups share getTeamSeasonsInfo and pass only their endpoint.
 */
package ru.pelrorex.api.team;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import net.taltetro.android.utils.RestClient;

import ru.pelrorex.api.BaseParams;
import ru.pelrorex.api.team.object.LineupPlayerData;
import ru.pelrorex.api.team.object.PlayerCareerData;
import ru.pelrorex.api.team.object.PlayerInfoData;
import ru.pelrorex.api.team.object.PlayerStatisticsData;
import ru.pelrorex.api.team.object.TeamInfoData;
import ru.pelrorex.api.team.object.TeamProfileMatch;
import ru.pelrorex.api.team.object.TeamStatisticsData;
import ru.pelrorex.api.team.params.TeamAndPlayerParams;
import ru.pelrorex.api.team.params.TeamAndPlayerStatisticsParams;
import ru.pelrorex.api.tournament.object.SeasonData;
import ru.pelrorex.common.Debug;
import ru.pelrorex.common.MyLogger;

public class TeamAndPlayerApi {

	/**
	 * Static, so it is shared by every instance of this class. getTeamSeasonData creates its own
	 * Gson instead.
	 */
	private static Gson mGson = new Gson();
	public TeamInfoData getTeamInfo(TeamAndPlayerParams params){
		TeamInfoData gdata = null;
		String data = null;
		RestClient rest;
		try{
				rest = new RestClient("http://www.pelrorex.ru/stat/export/iphone/teaminfo_matches.json");
				// tag takes precedence: when it is set, the team id is not sent even if present.
				if(params.getTag() != null)
					rest.addParam("tag", params.getTag());
				else if (params.getTeamId() != null)
					rest.addParam("team", params.getTeamId());
				MyLogger.i("rest:"+rest.exportRequestString());
				data = rest.getRequest();
			 // No fallback follows, so a failed request, a parse error or a null response leaves
			 // gdata null and the method returns null.
			 gdata = mGson.fromJson(data, TeamInfoData.class);
      }catch(Exception e){
			e.printStackTrace();	
		}
		return gdata;
	}
	
	public ArrayList<LineupPlayerData> getLineup(TeamAndPlayerParams params){
		ArrayList<LineupPlayerData> gdata = null;
		RestClient rest;
		// The TypeToken keeps the generic ArrayList<LineupPlayerData> type, so Gson builds the
		// elements as LineupPlayerData rather than as generic maps.
		Type type = new TypeToken<ArrayList<LineupPlayerData>>() {}.getType();
		gdata = new ArrayList<LineupPlayerData>();
		String data = null;
		try{
				rest = new RestClient("http://www.pelrorex.ru/stat/export/iphone/teamplayers.json");
				if(params.getTag() != null)
					rest.addParam("tag", params.getTag());
				else if (params.getTeamId() != null)
					rest.addParam("team", params.getTeamId());
				MyLogger.i("rest:"+rest.exportRequestString());

				data = rest.getRequest();
				gdata = mGson.fromJson(data, type);
      }catch(Exception e){
			e.printStackTrace();	
		}
		// Gson returns null for a null or empty response, so this step guarantees a non-null,
		// possibly empty list.
		if(gdata == null) gdata = new ArrayList<LineupPlayerData>();
		return gdata;
	}
	
	/**
	 * Shared by the statistics-season, calendar-season and player-season lookups, which differ
	 * only in url. Unlike getTeamInfo, tag and team are both sent when both are set.
	 */
	public ArrayList<SeasonData> getTeamSeasonsInfo(TeamAndPlayerParams params, String url){
		ArrayList<SeasonData> gdata = null;
		RestClient rest;
		gdata = new ArrayList<SeasonData>();
		String data = null;
		try{
		rest = new RestClient(url);
		if(params.getTag() != null)
		rest.addParam("tag", params.getTag());
		if (params.getTeamId() != null)
		rest.addParam("team", params.getTeamId());
		MyLogger.i("rest:"+rest.exportRequestString());
		data = rest.getRequest();
		// The token is List<SeasonData>, and Gson builds an ArrayList for a List target, which is
		// what lets the result be held as an ArrayList.
		gdata = mGson.fromJson(data, new TypeToken<List<SeasonData>>(){}.getType());
    }catch(Exception e){
			e.printStackTrace();	
		}
		if(gdata == null) gdata = new ArrayList<SeasonData>();
		return gdata;
	}
	
	public ArrayList<SeasonData> getTeamStatisticsSeasons(TeamAndPlayerParams params){
		return getTeamSeasonsInfo(params, "http://www.pelrorex.ru/stat/export/iphone/team_stat_seasons.json");
	}
	
	public TeamStatisticsData getTeamStatisticsInfo(TeamAndPlayerStatisticsParams params){
		TeamStatisticsData data = null;
		// This default is overwritten by the parse result, which may be null; the check after the
		// catch restores it.
		data = new TeamStatisticsData();
		RestClient rest;
		String response = null;
		try {
			rest = new RestClient("http://www.pelrorex.ru/stat/export/iphone/team_stat.json");
			if (params.getTag() != null)
				rest.addParam("tag", params.getTag());
			if (params.getTeam() != null)
				rest.addParam("team", params.getTeam());
			if (params.getSeasonId() != null)
				rest.addParam("season_id", params.getSeasonId());
			if (params.getTournamentId() != null)
				rest.addParam("tournament_id", params.getTournamentId());
			MyLogger.i("rest:"+rest.exportRequestString());
			response = rest.getRequest();
			data = mGson.fromJson(response, TeamStatisticsData.class);
    } catch (Exception e) {
			e.printStackTrace();
		}
		// Resets to an empty object when Gson returned null, so callers never see null.
		if (data == null) data = new TeamStatisticsData();
		return data;
	}
	
 
	public ArrayList<SeasonData> getTeamCalendarSeasons(TeamAndPlayerParams params) {
		return getTeamSeasonsInfo(params, "http://www.pelrorex.ru/stat/export/iphone/team_full_calendar_seasons.json");
	}
	
	public ArrayList<TeamProfileMatch> getTeamCalendarMatches(TeamAndPlayerStatisticsParams params) {
		ArrayList<TeamProfileMatch> data = null;
		data = new ArrayList<TeamProfileMatch>();
		RestClient rest;
		String response = null;
		try {
			rest = new RestClient("http://www.pelrorex.ru/stat/export/iphone/team_full_calendar.json");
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
			MyLogger.i("rest:" + rest.exportRequestString());
			response = rest.getRequest();
			// Only this calendar request and getTeamSeasonData also send year.
			data = mGson.fromJson(response, new TypeToken<ArrayList<TeamProfileMatch>>() {
			}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (data == null) data = new ArrayList<TeamProfileMatch>();
		return data;
	}
	
	/**
	 * Queries the same endpoint as getTeamCalendarSeasons, but can also send season, tournament
	 * and year. The request is built outside the try, so errors while building it reach the
	 * caller. Only the request and the parse are caught.
	 */
	public List<SeasonData> getTeamSeasonData(BaseParams params) {
		RestClient rest = new RestClient("http://www.pelrorex.ru/stat/export/iphone/team_full_calendar_seasons.json");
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
		Gson gson = new Gson();
		List<SeasonData> seasonData;
		MyLogger.i("rest: " + rest.exportRequestString());
		try {
			// Null comes back both on an exception and when Gson returns null for an empty
			// response.
			seasonData = gson.fromJson(rest.getRequest(), new TypeToken<ArrayList<SeasonData>>() {
			}.getType());
		} catch (Exception e) {
			Debug.e(e, "Exception: " + e);
			seasonData = null;
		}
		return seasonData;
	}
	
	public PlayerInfoData getPlayerInfo(TeamAndPlayerParams params){
		PlayerInfoData gdata = null;
		RestClient rest;
		String data = null;
		try{
				rest = new RestClient("http://www.pelrorex.ru/stat/export/iphone/playerinfo_short.json");
				// Same rule as getTeamInfo: tag wins over the player id, and failure returns null.
				if(params.getTag() != null)
					rest.addParam("tag", params.getTag());
				else if (params.getPlayer() != null)
					rest.addParam("player", params.getPlayer());
				MyLogger.i("rest:"+rest.exportRequestString());
				data = rest.getRequest();
			 gdata = mGson.fromJson(data, PlayerInfoData.class);
      }catch(Exception e){
			e.printStackTrace();	
		}
		return gdata;
	}
	
	public ArrayList<SeasonData> getPlayerStatisticsSeasons(TeamAndPlayerParams params){
		return getTeamSeasonsInfo(params, "http://www.pelrorex.ru/stat/export/iphone/player_stat_seasons.json");
	}
	
	/**
	 * Never returns null.
	 */
	public PlayerStatisticsData getPlayerStatisticsInfo(TeamAndPlayerStatisticsParams params){
		PlayerStatisticsData data = null;
		data = new PlayerStatisticsData();
		RestClient rest;
		String response = null;
		try {
			rest = new RestClient("http://www.pelrorex.ru/stat/export/iphone/player_stat.json");
			if (params.getTag() != null)
				rest.addParam("tag", params.getTag());
			if (params.getPlayer() != null)
				rest.addParam("player", params.getPlayer());
			if (params.getSeasonId() != null)
				rest.addParam("season_id", params.getSeasonId());
			if (params.getTournamentId() != null)
				rest.addParam("tournament_id", params.getTournamentId());
			MyLogger.i("rest:"+rest.exportRequestString());
			response = rest.getRequest();
			data = mGson.fromJson(response, PlayerStatisticsData.class);
    } catch (Exception e) {
			e.printStackTrace();
		}
		// Gson returns null for a null or empty response, hence this reset.
		if (data == null) data = new PlayerStatisticsData();
		return data;
	}
	
	/**
	 * Sends tag, player and type. Never returns null.
	 */
	public PlayerCareerData getPlayerCareer(TeamAndPlayerParams params){
		PlayerCareerData data = null;
		data = new PlayerCareerData();
		RestClient rest;
		String response = null;
		try {
			rest = new RestClient("http://www.pelrorex.ru/stat/export/iphone/player_career.json");
			if (params.getTag() != null)
				rest.addParam("tag", params.getTag());
			if (params.getPlayer() != null)
				rest.addParam("player", params.getPlayer());
			if (params.getType() != null)
				rest.addParam("type", params.getType());
			MyLogger.i("rest:"+rest.exportRequestString());
			response = rest.getRequest();
			data = mGson.fromJson(response, PlayerCareerData.class);
    } catch (Exception e) {
			e.printStackTrace();
		}
		if (data == null) data = new PlayerCareerData();
		return data;
	}
}
