/*
 * onPreExecuteRequest comes before the request. Success delivers the login and session id, and
 * failure delivers an error text.
 */
package ru.pelrorex.api.authorization;

/**
 * Outcome of a sign-in with login and password.
 */
public interface OnAuthorizationEventListener {
    void onPreExecuteRequest();

    void onRequestSucceeded(String login, String sid);

    void onRequestFailed(String error);
}
