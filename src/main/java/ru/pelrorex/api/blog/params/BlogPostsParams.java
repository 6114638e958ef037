/*
 * Extends the shared request parameters with a blog name; the BLOG_NAME constant holds the same
 * text as that field's name.
 */
package ru.pelrorex.api.blog.params;

import ru.pelrorex.api.BaseParams;

public class BlogPostsParams extends BaseParams {

    public static final String BLOG_NAME = "blog_name";

    private String blog_name;

    public String getBlogName() {
        return blog_name;
    }

    public void setBlogName(String blog_name) {
        this.blog_name = blog_name;
    }
}
