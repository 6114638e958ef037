/*
 * Holds one feed entry: at most one of several payload objects plus display fields such as title,
 * rating, comment count and image URL. Its kind has no setter. Instead, getType derives it on
 * first call from which payload is non-null and then caches it. Identity rests on id alone, since
 * equals and hashCode use only that field, so hash-based collections treat entries with the same
 * id as one.
 */
package ru.pelrorex.api.feed.object;

import java.util.List;

import ru.pelrorex.api.blog.object.PostData;
import ru.pelrorex.api.news.object.NewsData;
import ru.pelrorex.api.photo.object.Photo2;
import ru.pelrorex.api.photo.object.PhotoGallery2;
import ru.pelrorex.api.team.object.TeamProfileMatch;

/**
 * Данные одного поста ленты
 */
public class FeedData {

    /**
     * Kinds of entry; initType can assign every one of these six constants.
     */
    public enum Type {
        MATCH,
        PHOTO,
        BLOG,
        ARTICLE,
        NEWS,
        PHOTO_GALLERY,
    }

    /**
     * Null until getType first runs; there is no setter, so the kind can only come from the
     * payload fields.
     */
    private Type type;

    private List<TeamProfileMatch> matches;

    private PostData postData;

    private NewsData newsData;

    private PostData articleData;

    private Photo2 photoData;

    private PhotoGallery2 photoGallery;

    /**
     * The sole basis of equals and hashCode; it defaults to 0, so all entries whose id was never
     * set are equal to each other.
     */
    private long id;

    private long postTime;

    private String dateFormatted;

    private CharSequence title;

    private int rating;

    private int commentsCount;

    private CharSequence secondaryText;

    private String imageUrl;

    private boolean isMain;

    private String ratingString;

    /**
     * The result is cached: setting or clearing a payload after the first call does not change the
     * reported kind.
     */
    public Type getType() {
        if(null == type) {
            initType();
        }
        return type;
    }

    /**
     * Checks payloads in a fixed order and takes the first non-null one, so an entry with both
     * postData and photoData reports BLOG. newsData is never checked: NEWS is the fallback, so an
     * entry with no payload at all also reports NEWS.
     */
    private void initType() {
        if(null != matches) {
            type = Type.MATCH;
        } else if (postData != null) {
            type = Type.BLOG;
        } else if(null != photoData) {
            type = Type.PHOTO;
        } else if(articleData != null) {
            type = Type.ARTICLE;
        } else if(photoGallery != null) {
            type = Type.PHOTO_GALLERY;
        } else {
            type = Type.NEWS;
        }
    }

    public PhotoGallery2 getPhotoGallery() {
        return photoGallery;
    }

    public void setPhotoGallery(PhotoGallery2 photoGallery) {
        this.photoGallery = photoGallery;
    }

    public List<TeamProfileMatch> getMatches() {
        return matches;
    }

    public void setMatches(List<TeamProfileMatch> matches) {
        this.matches = matches;
    }

    public PostData getPostData() {
        return postData;
    }

    public void setPostData(PostData postData) {
        this.postData = postData;
    }

    public NewsData getNewsData() {
        return newsData;
    }

    public void setNewsData(NewsData newsData) {
        this.newsData = newsData;
    }

    public PostData getArticleData() {
        return articleData;
    }

    public void setArticleData(PostData articleData) {
        this.articleData = articleData;
    }

    public Photo2 getPhotoData() {
        return photoData;
    }

    public void setPhotoData(Photo2 photo) {
        this.photoData = photo;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getPostTime() {
        return postTime;
    }

    public void setPostTime(long postTime) {
        this.postTime = postTime;
    }

    public String getDateFormatted() {
        return dateFormatted;
    }

    public void setDateFormatted(String dateFormatted) {
        this.dateFormatted = dateFormatted;
    }

    public CharSequence getTitle() {
        return title;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public int getCommentsCount() {
        return commentsCount;
    }

    public void setCommentsCount(int commentsCount) {
        this.commentsCount = commentsCount;
    }

    public CharSequence getSecondaryText() {
        return secondaryText;
    }

    public void setSecondaryText(CharSequence secondaryText) {
        this.secondaryText = secondaryText;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean isMain() {
        return isMain;
    }

    public void setMain(boolean isMain) {
        this.isMain = isMain;
    }

    public String getRatingString() {
        return ratingString;
    }

    public void setRatingString(String ratingString) {
        this.ratingString = ratingString;
    }

    @Override
    public boolean equals(Object o) {

        if (this == o) {
            return true;
        }
        if (!(o instanceof FeedData)) {
            return false;
        }

        FeedData feedData = (FeedData) o;

        if (id != feedData.id) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XOR of its halves, the same result as Long.hashCode.
        // For id 4294967297 (0x100000001) the halves are 1 and 1, which cancel and give 0.
        return (int) (id ^ (id >>> 32));
    }

    @Override
    public String toString() {
        // Prints the type field directly rather than calling getType, so it shows null until the
        // kind has been derived; photoGallery and ratingString are not included.
        return "FeedData{" +
                "type=" + type +
                ", matches=" + matches +
                ", postData=" + postData +
                ", newsData=" + newsData +
                ", articleData=" + articleData +
                ", photoData=" + photoData +
                ", id=" + id +
                ", postTime=" + postTime +
                ", dateFormatted='" + dateFormatted + '\'' +
                ", title=" + title +
                ", rating=" + rating +
                ", commentsCount=" + commentsCount +
                ", secondaryText=" + secondaryText +
                ", imageUrl='" + imageUrl + '\'' +
                ", isMain=" + isMain +
                '}';
    }
}
