/*
 * Read-only holder. The id is null unless it is filled from outside.
 */
package ru.pelrorex.api.blog.params;

/**
 * Id of the single blog post to fetch.
 */
public class BlogPostParams {
    private String id;

    public String getId() {
        return id;
    }
}
