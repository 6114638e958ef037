/*
 * Carries one blog post's fields and lets Android pass it between components as a Parcel. The
 * Parcel constructor first runs the no-argument constructor for defaults. It then reads values in
 * exactly the sequence writeToParcel writes them, and CREATOR routes unparceling to that
 * constructor. The nested category travels as its own Parcelable. Posted time is stored in seconds
 * and returned by its getter in milliseconds, while the Parcel carries the raw seconds.
 */
package ru.pelrorex.api.blog.object;

import android.os.Parcel;
import android.os.Parcelable;

import ru.pelrorex.api.category.object.CategoryData;

public class PostData implements Parcelable {

    private String image;
    private long id;
    private long blog_id;
    private String title;
    private String blog_title;
    private String blog_name;
    private String link;
    private String content;
    private int category_id;
    private CategoryData category;
    private long user_id;
    private String user_name;
    private long posted_time;
    private int comment_count;
    private int rate_total;
    private int rate_plus;
    private int rate_minus;
    private int inter_cont;
    private boolean can_vote;

    /**
     * Sets empty strings, zeros and an empty category, so callers see non-null text for these
     * fields; image, link and blog_name stay null and inter_cont stays 0.
     */
    public PostData() {
        this.id = 0;
        this.blog_id = 0;
        this.title = "";
        this.blog_title = "";
        this.content = "";
        this.category_id = 0;
        this.category = new CategoryData();
        this.user_id = 0;
        this.user_name = "";
        this.posted_time = 0;
        this.comment_count = 0;
        this.rate_total = 0;
        this.rate_plus = 0;
        this.rate_minus = 0;
        this.can_vote = false;
    }

    /**
     * Each read must mirror writeToParcel one for one: moving, adding or dropping a field on only
     * one side shifts every later value, for example a long landing where an int is expected.
     */
    public PostData(Parcel in) {
        this();
        setId(in.readLong());
        setBlogId(in.readLong());
        setBlogTitle(in.readString());
        setTitle(in.readString());
        setImage(in.readString());
        setBlogName(in.readString());
        // Uses CategoryData's class loader so the Parcel can instantiate the nested object; the
        // default category set by this() is replaced by whatever was written.
        setCategory((CategoryData) in.readParcelable(CategoryData.class.getClassLoader()));
        setContent(in.readString());
        setCategoryId(in.readInt());
        setUserId(in.readLong());
        setUserName(in.readString());
        setPostedTime(in.readLong());
        setCommentCount(in.readInt());
        setLink(in.readString());
        setRateTotal(in.readInt());
        setRatePlus(in.readInt());
        setRateMinus(in.readInt());
        // A byte of 1 becomes true; any other byte becomes false.
        setCanVote(in.readByte() == 1);
        inter_cont =  in.readInt();
    }

    /**
     * Boxes the primitive field, so the result is never null.
     */
    public Long getId() {
        return id;
    }

    /**
     * Auto-unboxes the argument, so passing null throws NullPointerException.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public Long getBlogId() {
        return blog_id;
    }

    public void setBlogId(Long id) {
        this.blog_id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBlogTitle() {
        return blog_title;
    }

    public void setBlogTitle(String title) {
        this.blog_title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Integer getCategoryId() {
        return category_id;
    }

    public void setCategoryId(Integer categoryId) {
        this.category_id = categoryId;
    }

    public Long getUserId() {
        return user_id;
    }

    public void setUserId(Long id) {
        this.user_id = id;
    }

    public String getUserName() {
        return user_name;
    }

    public void setUserName(String name) {
        this.user_name = name;
    }

    /**
     * Converts stored seconds to milliseconds, e.g. a stored 1500 returns 1500000; the long
     * literal keeps the multiplication in long arithmetic.
     */
    public long getPostedTime() {
        return posted_time * 1000L;
    }

    public void setPostedTime(long postedTime) {
        this.posted_time = postedTime;
    }

    public Integer getCommentCount() {
        return comment_count;
    }

    public void setCommentCount(Integer commentCount) {
        this.comment_count = commentCount;
    }

    public CategoryData getCategory() {
        return category;
    }

    public void setCategory(CategoryData category) {
        this.category = category;
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in the fixed sequence the Parcel constructor reads them; the flags are
     * forwarded to the nested category.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(getId());
        dest.writeLong(getBlogId());
        dest.writeString(getBlogTitle());
        dest.writeString(getTitle());
        dest.writeString(getImage());
        dest.writeString(getBlogName());
        dest.writeParcelable(getCategory(), flags);
        dest.writeString(getContent());
        dest.writeInt(getCategoryId());
        dest.writeLong(getUserId());
        dest.writeString(getUserName());
        // raw seconds, as read back by setPostedTime
        dest.writeLong(posted_time);
        dest.writeInt(getCommentCount());
        dest.writeString(getLink());
        dest.writeInt(getRateTotal());
        dest.writeInt(getRatePlus());
        dest.writeInt(getRateMinus());
        // Encodes the boolean as a single byte, 1 or 0, which the Parcel constructor compares
        // against 1.
        dest.writeByte((byte) (isCanVote() ? 1 : 0));
        dest.writeInt(inter_cont);
    }

    /**
     * Android looks up this static CREATOR field to rebuild PostData objects and arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<PostData> CREATOR = new Parcelable.Creator<PostData>() {
        @Override
        public PostData createFromParcel(Parcel in) {
            return new PostData(in);
        }

        @Override
        public PostData[] newArray(int size) {
            return new PostData[size];
        }
    };

    public String getBlogName() {
        return blog_name;
    }

    public void setBlogName(String blog_name) {
        this.blog_name = blog_name;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getRateTotal() {
        return rate_total;
    }

    public void setRateTotal(int rate_total) {
        this.rate_total = rate_total;
    }

    public int getRatePlus() {
        return rate_plus;
    }

    public void setRatePlus(int rate_plus) {
        this.rate_plus = rate_plus;
    }

    public int getRateMinus() {
        return rate_minus;
    }

    public void setRateMinus(int rate_minus) {
        this.rate_minus = rate_minus;
    }

    public boolean isCanVote() {
        return can_vote;
    }

    public void setCanVote(boolean can_vote) {
        this.can_vote = can_vote;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getInter_cont() {
        return inter_cont;
    }

    public void setInter_cont(int inter_cont) {
        this.inter_cont = inter_cont;
    }
}
