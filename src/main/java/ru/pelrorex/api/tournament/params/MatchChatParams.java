/*
 * Adds the chat id to the paging of BaseParams. Only count is preset: a later setCount overrides
 * it, and from keeps whatever BaseParams starts with.
 */
package ru.pelrorex.api.tournament.params;

import ru.pelrorex.api.BaseParams;
import ru.pelrorex.api.DEFINED;

/**
 * Messages of one match chat (id), paged by from/count; count starts at DEFINED.MAX_CHAT_MESSAGES.
 */
public class MatchChatParams extends BaseParams {
	private String id;

	public MatchChatParams() {
		setCount(DEFINED.MAX_CHAT_MESSAGES);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
