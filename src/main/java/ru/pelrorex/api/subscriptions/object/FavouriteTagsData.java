/*
 * tags starts empty, so a missing key gives no tags rather than null.
 */
package ru.pelrorex.api.subscriptions.object;

/**
 * The favourite tags of a web account, read from the JSON key "tags".
 */
public class FavouriteTagsData {
	private Tag[] tags = new Tag[0];

	public Tag[] getTags() {
		return tags;
	}
}
