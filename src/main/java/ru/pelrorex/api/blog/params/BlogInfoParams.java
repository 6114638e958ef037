/*
 * Holder with getters only. Both fields stay null unless they are filled from outside.
 */
package ru.pelrorex.api.blog.params;

/**
 * A blog named by its id or, when the id is null, by its name.
 */
public class BlogInfoParams {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
