/*
 * Gson maps the chat message. Only the author's name needs a SerializedName, because id and text
 * already match their keys.
 */
package ru.pelrorex.api.tournament.object;

import com.google.gson.annotations.SerializedName;

/**
 * One message of a match chat: its id, the author's name and the text.
 */
public class MatchChatMessageData {
	private String id;
	@SerializedName("user_name")
	private String userName;
	private String text;

	public String getId() {
		return id;
	}

	public String getUserName() {
		return userName;
	}

	public String getText() {
		return text;
	}
}
