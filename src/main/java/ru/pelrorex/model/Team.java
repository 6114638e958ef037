/*
 * Immutable value for one club: tag id, display name and logo resource id, all set once in the
 * constructor; TEFeedAdapter treats a logo of 0 as no logo.
 */
package ru.pelrorex.model;

/**
 * A club of the tournament: its tag, name and logo.
 */
public class Team {

	private final int mTagId;
	private final String mName;
	private final int mLogo;

	public Team(int tagId, String name, int logo) {
		mTagId = tagId;
		mName = name;
		mLogo = logo;
	}

	public int getTagId() {
		return mTagId;
	}

	public String getName() {
		return mName;
	}

	public int getLogo() {
		return mLogo;
	}
}
