/*
 * Mirrors the sign-in listener: a hook before the request, then either the new login and session
 * id or an error text.
 */
package ru.pelrorex.api.authorization;

/**
 * Outcome of registering a social network account on the portal.
 */
public interface OnRegistrationEventListener {
    void onPreExecuteRequest();

    void onSuccess(String login, String sid);

    void onFail(String error);
}
