/*
 * Holds one gallery parsed from JSON, together with its list of Photo2 items. Fields without
 * @SerializedName are matched by their own names, and absent numeric keys leave 0.
 */
package ru.pelrorex.api.photo.object;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PhotoGallery2 {
    private int id;
    private String content;
    @SerializedName("comment_count")
    private int commentCount;
    @SerializedName("posted_time")
    private long postedTime;
    @SerializedName("category_id")
    private int categoryId;
    /**
     * ratingString and title carry no annotation, so the JSON keys must be spelled exactly
     * ratingString and title.
     */
    private String ratingString;
    private String title;
    /**
     * The JSON key is photos, but the field and its accessors are named list. It stays null when
     * the key is absent, since there is no initializer.
     */
    @SerializedName("photos")
    private List<Photo2> list;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public long getPostedTime() {
        return postedTime;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPostedTime(long postedTime) {
        this.postedTime = postedTime;
    }

    public String getRatingString() {
        return ratingString;
    }

    public void setRatingString(String ratingString) {
        this.ratingString = ratingString;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public List<Photo2> getList() {
        return list;
    }

    public void setList(List<Photo2> list) {
        this.list = list;
    }
}
