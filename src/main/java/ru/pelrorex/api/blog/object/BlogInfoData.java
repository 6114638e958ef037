package ru.pelrorex.api.blog.object;

/**
 * Answer of BlogApi.getBlogInfo; the app reads none of its fields.
 */
public class BlogInfoData {
}
