package ru.pelrorex.api.blog.object;

/**
 * Answer to a subscribe or unsubscribe request; the app reads none of its fields.
 */
public class BlogSubscribeResult {
}
