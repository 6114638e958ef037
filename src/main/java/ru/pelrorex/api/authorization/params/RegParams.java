/*
 * Holds the cookie header value and optional social value for a registration request, along with
 * the header name, parameter names and the fixed m=1 parameter. Both values default to empty
 * strings, not null.
 */
package ru.pelrorex.api.authorization.params;

public class RegParams {
    public static final String M_PARAM = "m";
    public static final String M_PARAM_VALUE = "1";

    public static final String COOKIE = "Cookie";
    public static final String SOCIAL = "social";

    private String mCookie = "";
    private String mSocial = "";

    public String getCookie() {
        return mCookie;
    }

    public void setCookie(String cookie) {
        this.mCookie = cookie;
    }

    public String getSocial() {
        return mSocial;
    }

    public void setSocial(String social) {
        this.mSocial = social;
    }
}
