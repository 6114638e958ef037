/*
 * Fetches single news items and material lists as JSON through RestClient and maps them with one
 * shared Gson instance. Each method starts from an empty result object, adds only the non-null
 * parameters to the query, logs the request, and returns whatever Gson produced. Any exception
 * thrown inside the request block is logged through Debug, and the empty default object is
 * returned instead.
 */
package ru.pelrorex.api.material;

import com.google.gson.Gson;

import net.taltetro.android.utils.RestClient;

import ru.pelrorex.api.DEFINED;
import ru.pelrorex.api.material.object.MaterialDataList;
import ru.pelrorex.api.material.pararms.MaterialParams;
import ru.pelrorex.api.news.object.NewsData;
import ru.pelrorex.api.news.params.NewsItemParams;
import ru.pelrorex.common.Debug;
import ru.pelrorex.common.MyLogger;

public class MaterialApi {

	private static final String PARAMETER_TYPE = "type";
	private static final String TYPE_NAME = "materials";

	private static Gson mGson = new Gson();

	public MaterialApi() {
		super();
	}

	/**
	 * Requests one item by id from the news_item export; a null id sends the request without an id
	 * parameter.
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
			Debug.e(e, "Exception: " + e);
		}

		return gdata;

	}

	public MaterialDataList getList(MaterialParams params) {
		MaterialDataList gdata = new MaterialDataList();
		String url;
		// SPORT templates read the iphone export path, and every other template reads the
		// iphonetags path.
		if(DEFINED.TEMPLATE_TYPE == DEFINED.TemplateType.SPORT) {
			url = "http://www.newsportal.example/stat/export/iphone/materials.json";
		} else {
			url = "http://www.newsportal.example/stat/export/iphonetags/materials.json";
		}
		try {
			RestClient rest = new RestClient(url);

			// Each parameter is optional, and getters that return null are left out of the query.
			if (params.getTags() != null) {
				rest.addParam("tags", params.getTags());
			}
			if (params.getCategoryId() != null) {
				rest.addParam("category_id", params.getCategoryId());
			}
			if (params.getFrom() != null) {
				rest.addParam("from", params.getFrom());
			}
			if (params.getCount() != null) {
				rest.addParam("count", params.getCount());
			}

			MyLogger.i("rest:" + rest.exportRequestString());

			final String data = rest.getRequest();
			gdata = mGson.fromJson(data, MaterialDataList.class);

		} catch (Exception e) {
			Debug.e(e, "Exception: " + e);
		}

		return gdata;

	}

}
