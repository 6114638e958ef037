/*
 * Read-only holder. The session id is read through getSidParam, while the field itself is named
 * sid.
 */
package ru.pelrorex.api.blog.params;

/**
 * The blog to (un)subscribe to and the session id sent as the rm_sid cookie.
 */
public class BlogSubscribeParams {
    private String id;
    private String sid;

    public String getId() {
        return id;
    }

    public String getSidParam() {
        return sid;
    }
}
