/*
 * Holds only the three fields of the answer that are read. Each one is null until it is filled.
 */
package ru.pelrorex.api.authorization.object;

/**
 * The answer of the social sign-in page: status "ok" with the login when a portal session exists,
 * otherwise an error name (see AuthErrors) or, with no error, an account still to register.
 */
public class AuthData {
    private static final String STATUS_OK = "ok";

    private String status;
    private String login;
    private String error;

    /**
     * Compares from the constant, so a null or missing status counts as not ok.
     */
    public boolean statusOk() {
        return STATUS_OK.equals(status);
    }

    public String getLogin() {
        return login;
    }

    public String getError() {
        return error;
    }
}
