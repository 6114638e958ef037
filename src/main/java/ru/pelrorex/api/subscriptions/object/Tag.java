/*
 * Gson maps the tag search keys onto the fields. type has no getter and is only tested by isTeam.
 */
package ru.pelrorex.api.subscriptions.object;

import com.google.gson.annotations.SerializedName;

/**
 * A tag of the user's web account, with the keys of the tag search answer: tag_id, tag_name,
 * sport_name, sport_id and type ("команда" for a team).
 */
public class Tag {
	public static final String TYPE_TEAM = "команда";

	@SerializedName("tag_id")
	private int tagId;
	@SerializedName("tag_name")
	private String name;
	@SerializedName("sport_name")
	private String sportName;
	@SerializedName("sport_id")
	private int sportId;
	private String type;

	public int getTagId() {
		return tagId;
	}

	public String getName() {
		return name;
	}

	public String getSportName() {
		return sportName;
	}

	public int getSportId() {
		return sportId;
	}

	/**
	 * Calls equals on the constant, so a null or missing type gives false instead of throwing. The
	 * match is exact and case-sensitive.
	 */
	public boolean isTeam() {
		return TYPE_TEAM.equals(type);
	}
}
