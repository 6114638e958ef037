/*
 * Loads single news items and news lists as JSON through RestClient and parses them with one
 * shared Gson instance. Each method begins with an empty result and adds only the non-null
 * parameters. On any exception inside the request block it prints the stack trace and returns that
 * default. getList picks its endpoint from DEFINED.TEMPLATE_TYPE, while getListForTag always uses
 * the iphonetags export. getListForTag is also the only method that replaces a null parse result
 * with an empty list.
 */
package ru.pelrorex.api.news;

import com.google.gson.Gson;

import net.taltetro.android.utils.RestClient;

import ru.pelrorex.api.DEFINED;
import ru.pelrorex.api.news.object.NewsData;
import ru.pelrorex.api.news.object.NewsDataList;
import ru.pelrorex.api.news.params.NewsItemParams;
import ru.pelrorex.api.news.params.NewsParams;
import ru.pelrorex.common.MyLogger;

public class NewsApi {

	private static final String PARAMETER_TYPE = "type";
	private static final String TYPE_NAME = "news";

	private static Gson mGson = new Gson();

	public NewsApi() {
		super();
	}

	/**
	 * Sends the same request as MaterialApi.getItem, but failures are printed with printStackTrace
	 * rather than logged through Debug.
	 */
	public NewsData getItem(NewsItemParams params) {
		NewsData gdata = new NewsData();

		try {
			final String url = "http://www.newsportal.example/stat/export/iphone/news_item.json";
			RestClient rest = new RestClient(url);

			if (params.getId() != null) {
				rest.addParam("id", params.getId());
			}

			MyLogger.i("rest:" + rest.exportRequestString());
			gdata = mGson.fromJson(rest.getRequest(), NewsData.class);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return gdata;

	}

	public NewsDataList getList(NewsParams params) {
		NewsDataList gdata = new NewsDataList();
		String url;
		// SPORT templates read the iphone path, and all other templates read the iphonetags path.
		if(DEFINED.TEMPLATE_TYPE == DEFINED.TemplateType.SPORT) {
			url = "http://www.newsportal.example/stat/export/iphone/news.json";
		} else {
			url = "http://www.newsportal.example/stat/export/iphonetags/news.json";
		}
		try {
			RestClient rest = new RestClient(url);

			if (params.getCategoryId() != null) {
				rest.addParam("category_id", params.getCategoryId());
			}
			if (params.getTags() != null) {
				rest.addParam("tags", params.getTags());
			}
			if (params.getFrom() != null) {
				rest.addParam("from", params.getFrom());
			}
			if (params.getCount() != null) {
				rest.addParam("count", params.getCount());
			}

			final String data = rest.getRequest();
			// Logged only after the request completes, so a request that throws is never logged.
			MyLogger.i(rest.exportRequestString());
			gdata = mGson.fromJson(data, NewsDataList.class);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return gdata;

	}

    public NewsDataList getListForTag(NewsParams params) {
        NewsDataList gdata = new NewsDataList();

        try {
            final String url = "http://www.newsportal.example/stat/export/iphonetags/news.json";
            RestClient rest = new RestClient(url);

            // Sends only from, count and tags; any category id set on params is ignored here.
            if (params.getFrom() != null) {
                rest.addParam("from", params.getFrom());
            }
            if (params.getCount() != null) {
                rest.addParam("count", params.getCount());
            }
            if (params.getTags() != null) {
                rest.addParam("tags", params.getTags());
            }

            final String data = rest.getRequest();
            MyLogger.i(rest.exportRequestString());
            gdata = mGson.fromJson(data, NewsDataList.class);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Gson returns null for an empty body, so this check keeps the method from ever returning
        // null.
        if (gdata == null) {
            gdata = new NewsDataList();
        }

        return gdata;
    }
}
