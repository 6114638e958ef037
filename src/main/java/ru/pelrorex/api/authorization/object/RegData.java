/*
 * A missing result stays false, so resultOk is true only when the answer says true.
 */
package ru.pelrorex.api.authorization.object;

/**
 * The answer of the registration request: result true with the login, or an error name.
 */
public class RegData {
    private boolean result;
    private String login;
    private String error;

    public boolean resultOk() {
        return result;
    }

    public String getLogin() {
        return login;
    }

    public String getError() {
        return error;
    }
}
