/*
 * Carries one comment, including an optional parent comment and rating counts, and can travel both
 * as an Android Parcel and through Java serialization. The Parcel constructor reads fields in the
 * order writeToParcel writes them. The Parcel form carries no separate blogpost id: writeToParcel
 * stores getMaterialId, which falls back to the blogpost id, so after a round trip that id sits in
 * material_id. Posted time is kept in seconds and returned in milliseconds.
 */
package ru.pelrorex.api.comments.object;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class CommentData implements Parcelable, Serializable {

    /**
     * Fixed value, so Java serialization does not compute one from the class shape, which would
     * change whenever members change.
     */
    private static final long serialVersionUID = 3161235327594074373L;

    private long id;
    private long material_id;
    private long blogpost_id;
    private long user_id;
    private String user_name;
    private String content;
    private long posted_time;
    private ParentCommentData parent_info;
    private int rate_total;
    private int rate_plus;
    private int rate_minus;
    private boolean can_vote;
    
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

    /**
     * Leaves every field at its Java default: zeros, false, and null strings and parent.
     */
    public CommentData() {

    }

    /**
     * Does not call the no-argument constructor, which sets nothing; the read order must match
     * writeToParcel exactly.
     */
    public CommentData(Parcel in) {

        setId(in.readLong());
        setMaterialId(in.readLong());
        setUserId(in.readLong());
        setUserName(in.readString());
        setContent(in.readString());
        setPostedTime(in.readLong());
        setRateTotal(in.readInt());
        setRatePlus(in.readInt());
        setRateMinus(in.readInt());
        setCanVote(in.readByte() == 1);
        // The parent comment is read with its own class loader and comes back null if null was
        // written.
        setParentInfo((ParentCommentData)in.readParcelable(ParentCommentData.class.getClassLoader()));
    }
    
    public long getPostedTime() {
        // Converts seconds to milliseconds: a stored 60 returns 60000.
        return posted_time * 1000L;
    }

    public void setPostedTime(long postedTime) {
        this.posted_time = postedTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getMaterialId() {
        // Zero is treated as no material id. For example, material_id 0 with blogpost_id 42
        // returns 42, while material_id 7 returns 7 whatever the blogpost id is.
        return material_id == 0 ? getBlogpostId(): material_id;
    }

    public void setMaterialId(Long material_id) {
        this.material_id = material_id;
    }

    public Long getUserId() {
        return user_id;
    }

    public void setUserId(Long user_id) {
        this.user_id = user_id;
    }

    public String getUserName() {
        return user_name;
    }

    public void setUserName(String user_name) {
        this.user_name = user_name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeLong(getId());
        // Writes the fallback value, so a comment known only by blogpost id is rebuilt with that
        // id in material_id and blogpost_id 0.
        dest.writeLong(getMaterialId());
        dest.writeLong(getUserId());
        dest.writeString(getUserName());
        dest.writeString(getContent());
        // raw seconds, as read back by setPostedTime
        dest.writeLong(posted_time);
        dest.writeInt(getRateTotal());
        dest.writeInt(getRatePlus());
        dest.writeInt(getRateMinus());
        dest.writeByte((byte) (isCanVote() ? 1 : 0));
        // Passes 0 as flags to the parent rather than forwarding the flags argument.
        dest.writeParcelable(getParentInfo(), 0);

    }

    public static final Parcelable.Creator<CommentData> CREATOR = new Parcelable.Creator<CommentData>() {

        public CommentData createFromParcel(Parcel in) {
            return new CommentData(in);
        }

        public CommentData[] newArray(int size) {
            return new CommentData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public Long getBlogpostId() {
        return blogpost_id;
    }

    public void setBlogpostId(Long blogpost_id) {
        this.blogpost_id = blogpost_id;
    }

    public ParentCommentData getParentInfo() {
        return parent_info;
    }

    public void setParentInfo(ParentCommentData parent_info) {
        this.parent_info = parent_info;
    }

    
    /**
     * Prints the raw fields: posted_time in seconds and material_id without the blogpost fallback.
     */
    @Override
    public String toString() {
        return "CommentData [id=" + id + ", material_id=" + material_id + ", blogpost_id="
                + blogpost_id + ", user_id=" + user_id + ", user_name=" + user_name + ", content="
                + content + ", posted_time=" + posted_time + ", parent_info=" + parent_info
                + ", rate_total=" + rate_total + ", rate_plus=" + rate_plus + ", rate_minus="
                + rate_minus + ", can_vote=" + can_vote + "]";
    }
    
}
