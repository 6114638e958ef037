/*
 * Adds the account login to the paging of BaseParams. login stays null until setLogin is called.
 */
package ru.pelrorex.api.subscriptions.params;

import ru.pelrorex.api.BaseParams;

/**
 * Favourite tags of the account with this login, paged by BaseParams.
 */
public class FavouriteTagsParams extends BaseParams {
	private String login;

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}
}
