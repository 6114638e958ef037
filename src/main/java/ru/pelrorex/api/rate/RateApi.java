/*
 * Sends one POST with the three vote fields and the session cookie from RateParams, then maps the
 * answer into RateData with a shared Gson. Failures are printed, not thrown.
 */
package ru.pelrorex.api.rate;

import com.google.gson.Gson;

import net.taltetro.android.utils.RestClient;

import ru.pelrorex.api.DEFINED;
import ru.pelrorex.api.rate.params.RateParams;
import ru.pelrorex.common.MyLogger;

/**
 * Sends a vote for a news item, article, photo or comment.
 */
public class RateApi {

	private static Gson mGson = new Gson();

	/**
	 * Posts the vote with the session cookie. The answer carries the new rating, or an error text
	 * (for example a refused second vote). Returns null when the request fails.
	 */
	public RateData rateRecord(RateParams params) {
		RateData gdata = null;
		try {
			RestClient rest = new RestClient(DEFINED.RATE_URL);
			// The session id is sent as the rm_sid cookie, not as a form parameter.
			rest.addHeader("Cookie", "rm_sid=" + params.getSid());
			rest.addParam(RateParams.RATE_TYPE, params.getRateType());
			rest.addParam(RateParams.ID, params.getId());
			rest.addParam(RateParams.TYPE, params.getType());
			MyLogger.i("rest:" + rest.exportRequestString());
			// If Gson gives null, for example for an empty body, that null is returned as is.
			gdata = mGson.fromJson(rest.postRequest(), RateData.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return gdata;
	}
}
