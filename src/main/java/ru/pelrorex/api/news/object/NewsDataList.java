/*
 * news starts empty, so a missing key gives zero items, not null.
 */
package ru.pelrorex.api.news.object;

/**
 * One page of news, read by Gson from the JSON key "news".
 */
public class NewsDataList {
	private NewsData[] news = new NewsData[0];

	public NewsData[] getNews() {
		return news;
	}
}
