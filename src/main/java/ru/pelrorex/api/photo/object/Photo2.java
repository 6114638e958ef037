/*
 * Gson maps the photo answer onto the fields through the SerializedName keys. Only the gallery id
 * and the rating string can be changed afterwards; every other field is read-only.
 */
package ru.pelrorex.api.photo.object;

import com.google.gson.annotations.SerializedName;

/**
 * A feed photo mapped by Gson, in the style of PhotoGallery2. posted_time is in seconds.
 */
public class Photo2 {
    private int id;
    @SerializedName("gallery_id")
    private int galleryId;
    /**
     * Defaults to an empty string, so getGalleryTitle gives "" rather than null when the key is
     * missing.
     */
    @SerializedName("gallery_title")
    private String galleryTitle = "";
    private String image;
    /**
     * The value is in seconds, so multiply it by 1000 before using it as Java milliseconds; for
     * example, 1500 becomes 1500000.
     */
    @SerializedName("posted_time")
    private long postedTime;
    @SerializedName("comment_count")
    private int commentCount;
    @SerializedName("rate_total")
    private int rateTotal;
    /**
     * Has no SerializedName, so Gson fills it only from a key named ratingString; otherwise it is
     * set through setRatingString.
     */
    private String ratingString;

    public int getId() {
        return id;
    }

    public int getGalleryId() {
        return galleryId;
    }

    public void setGalleryId(int galleryId) {
        this.galleryId = galleryId;
    }

    public String getGalleryTitle() {
        return galleryTitle;
    }

    public String getImage() {
        return image;
    }

    public long getPostedTime() {
        return postedTime;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getRateTotal() {
        return rateTotal;
    }

    public String getRatingString() {
        return ratingString;
    }

    public void setRatingString(String ratingString) {
        this.ratingString = ratingString;
    }
}
