package ru.pelrorex.api.blog.object;

/**
 * Posts of a category's blogs (or of the personal feed); the same shape as one blog's posts.
 */
public class CategoryBlogPosts extends BlogPosts {
}
