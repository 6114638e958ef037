package ru.pelrorex.api.blog.object;

/**
 * One page of blogs of a category.
 */
public class Blogs {
    private BlogInfoData[] blogs = new BlogInfoData[0];

    public BlogInfoData[] getBlogs() {
        return blogs;
    }
}
