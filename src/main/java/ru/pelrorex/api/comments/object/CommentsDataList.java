/*
 * Holds the comments array from a response, plus three alternative arrays, a total count and an
 * order string. getCommentsArrayList picks whichever array is filled and copies it into a new
 * list.
 */
package ru.pelrorex.api.comments.object;

import java.util.ArrayList;

public class CommentsDataList {
    private CommentData[] comments;
    private CommentData[] blogpostcomments;
    private CommentData[] photogalleryphotocomments;
    private CommentData[] forumComments;
    
    private int total_count;
    private String order;
    
    /**
     * Every array starts empty, so the length checks in getCommentsArrayList work on a fresh
     * instance.
     */
    public CommentsDataList(){
        comments = new CommentData[0];
        blogpostcomments = new CommentData[0];
        photogalleryphotocomments = new CommentData[0];
        forumComments = new CommentData[0];
    }
    
    public CommentData[] getComments() {
        return this.comments;
    }

    public void setComments(CommentData[] comments) {
        this.comments = comments;
    }

    /**
     * Returns total_count, not the length of any array.
     */
    public int getCount() {
        return this.total_count;
    }

    public void setCount(int count) {
        this.total_count = count;
    }

    public ArrayList<CommentData> getCommentsArrayList() {
        ArrayList<CommentData> commentsData = new ArrayList<CommentData>();
        // When comments is empty, later non-empty arrays win: with 3 blog-post and 2 forum
        // comments, comments becomes the forum array. The choice is stored back into comments, so
        // it also changes what getComments returns.
        if (comments.length == 0){
            if (blogpostcomments.length != 0)
                comments = blogpostcomments;
            if (photogalleryphotocomments.length != 0)
                comments = photogalleryphotocomments;
            if (forumComments.length != 0)
                comments = forumComments;
            
        }
        for(int i=0; i<comments.length; i++){
            commentsData.add(comments[i]);
        }
        return commentsData;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }
}
