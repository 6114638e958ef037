/*
 * access reads as false when the JSON lacks the key.
 */
package ru.pelrorex.api.forum.object;

/**
 * Whether the session may post to a forum (JSON key "access").
 */
public class ForumAccessData {
	private boolean access;

	public boolean hasAccess() {
		return access;
	}
}
