package ru.pelrorex.api.forum.object;

/**
 * Names of the forums of a tag, team or category; a name is what forum_posts takes as forum_name.
 */
public class ForumListData {
	private String[] forums = new String[0];

	public String[] getForums() {
		return forums;
	}
}
