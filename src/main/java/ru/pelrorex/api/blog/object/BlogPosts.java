/*
 * Holds one array of posts together with a total count, exposed through public fields and matching
 * accessors.
 */
package ru.pelrorex.api.blog.object;

public class BlogPosts {
    public PostData[] blogposts;
    public int total_count;
    
    /**
     * Starts with an empty array and a zero count, so a fresh instance can be iterated without a
     * null check.
     */
    public BlogPosts() {
        this.blogposts = new PostData[0];
        this.total_count = 0;
    }

    public PostData[] getBlogposts() {
        return blogposts;
    }

    public void setBlogposts(PostData[] blogposts) {
        this.blogposts = blogposts;
    }

    public int getTotalCount() {
        return total_count;
    }

    public void setTotalCount(int total_count) {
        this.total_count = total_count;
    }
}
