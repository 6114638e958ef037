/*
 * Gson fills the four fields. The names are handed out only through format, while logo and site
 * are returned as stored.
 */
package ru.pelrorex.api.tournament.object;

import android.text.Html;

import com.google.gson.annotations.SerializedName;

/**
 * Short tournament info: name, English name, logo and site. The names may carry HTML entities,
 * which the formatted getters decode.
 */
public class TournamentShortData {
	private String name;
	@SerializedName("name_eng")
	private String nameEng;
	private String logo;
	private String site;

	public String getNameFormatted() {
		return format(name);
	}

	public String getNameEngFormatted() {
		return format(nameEng);
	}

	public String getLogo() {
		return logo;
	}

	public String getSite() {
		return site;
	}

	/**
	 * Html.fromHtml decodes entities, toString drops any styling, and trim removes spaces at the
	 * ends; for example, "&amp;Cup " gives "&Cup". A null name stays null.
	 */
	private static String format(String text) {
		return text == null ? null : Html.fromHtml(text).toString().trim();
	}
}
