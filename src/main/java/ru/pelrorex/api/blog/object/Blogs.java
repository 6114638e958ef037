package ru.pelrorex.api.blog.object;

/**
 * One page of blogs of a category; the app reads none of its fields.
 */
public class Blogs {
}
