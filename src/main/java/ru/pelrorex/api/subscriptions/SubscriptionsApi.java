/*
 * Looks up favourite tags and searches tags or teams through remote JSON endpoints.
 * getFavouriteTags parses the reply with Gson and returns null on any failure. searchSubscriptions
 * hands back the raw JSON text.
 */
package ru.pelrorex.api.subscriptions;

import com.google.gson.Gson;

import net.taltetro.android.utils.RestClient;

import ru.pelrorex.api.subscriptions.object.FavouriteTagsData;
import ru.pelrorex.api.subscriptions.params.FavouriteTagsParams;
import ru.pelrorex.common.MyLogger;

public class SubscriptionsApi {
	/**
	 * These are the values accepted for the type argument of searchSubscriptions.
	 */
	public final static int SEARCH_TAGS = 1;
	public final static int SEARCH_TEAMS = 2;
	public static FavouriteTagsData getFavouriteTags(FavouriteTagsParams params){
		FavouriteTagsData favouriteTags = new FavouriteTagsData();
		try {
			RestClient	rest = new RestClient("http://www.pelrorex.ru/stat/export/iphone/fav_tags.json");
			if (params.getFrom() != null)
				rest.addParam("from", params.getFrom());
			if (params.getCount() != null)
				rest.addParam("count", params.getCount());
			if (params.getLogin() != null)
				rest.addParam("login", params.getLogin());
			MyLogger.i(rest.exportRequestString());
			favouriteTags = new Gson().fromJson(rest.getRequest(), FavouriteTagsData.class);
		} catch (Exception e) {
			// Replaces the empty default built above, so callers get null when the request or the
			// parse fails.
			favouriteTags = null;
		}
		return favouriteTags;
		
	}
	public static String searchSubscriptions(int type, String query){
		String url = null;
		String result = null;
		switch (type) {
		case SEARCH_TAGS:
			url = "http://www.pelrorex.ru/stat/export/iphone/search_tags.json";
			break;
		case SEARCH_TEAMS:
			url = "http://www.pelrorex.ru/stat/export/iphone/search_teams.json";
			break;
		default:
			break;
		}
		// An unrecognized type makes no request and returns a fixed one-element JSON array
		// instead.
		if (url == null)
			result = "[{" + "\"tag_id\":455466," +
					"\"tag_name\":\"Germany - Greece\"," +
					"\"sport_name\":\"Футбол\"," +
					"\"type\":\"команда\"}]";
		else{
			RestClient rest = new RestClient(url);
			// query is added unconditionally, even when it is null.
			rest.addParam("query", query);
			MyLogger.i(rest.exportRequestString());
			result = rest.getRequest();
		}
		return result;
	}
}
