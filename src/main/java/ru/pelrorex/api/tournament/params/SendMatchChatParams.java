/*
 * Holds the values for sending a chat message on a match: match id, sid, message text, last id and
 * chat type, each a string with a plain getter and setter. Key names are given for all of them
 * except sid.
 */
package ru.pelrorex.api.tournament.params;

public class SendMatchChatParams {
	public static final String MATCH_ID = "match_id";
	public static final String MESSAGE = "message";
	public static final String LAST_ID = "last_id";
	public static final String CHAT_TYPE = "chat_type";

	private String match_id;
	private String sid;
	private String message;
	private String last_id;
	/**
	 * Defaults to "match"; the other fields stay null until set.
	 */
	private String chat_type = "match";

	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}

	public String getLastId() {
		return last_id;
	}
	public void setLastId(String last_id) {
		this.last_id = last_id;
	}

	public String getChatType() {
		return chat_type;
	}
	public void setChatType(String chat_type) {
		this.chat_type = chat_type;
	}

	public String getMatchId() {
		return match_id;
	}
	public void setMatchId(String match_id) {
		this.match_id = match_id;
	}

	public String getSid() {
		return sid;
	}
	public void setSid(String sid) {
		this.sid = sid;
	}
}
