/*
 * Models one content item that can be passed between Android components through a Parcel or
 * through Java serialization. The Parcel constructor and writeToParcel form a pair that reads and
 * writes every field in one fixed sequence, so the two must always change together. Most members
 * are plain accessors. The boolean views isMain and isInteractiveContent are derived from the int
 * fields is_main and inter_cont. Field defaults give empty strings, an empty author array and a
 * fresh CategoryData, so a newly built object can be parceled.
 */
package ru.pelrorex.api.news.object;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import ru.pelrorex.api.category.object.CategoryData;

public class ContentData implements Parcelable, Serializable {

	private long id = 0;
	private String title = "";
	private String content = "";
	private String image_thumb = null;
	private int categoryId = 0;
	private CategoryData category = new CategoryData();
	private String timeFormat = "HH:mm";
	private long postedTime = 0;
	/**
	 * Two independent comment counters; each has its own accessor and both travel through the
	 * Parcel.
	 */
	private int commentCount = 0;
	private int comment_count = 0;
	private long userId = 0;
	private String userName = null;
	private String blog_id;
	private String blog_name;
	/**
	 * Starts empty rather than null because writeToParcel reads its length.
	 */
	private String[] authors = new String[0];
	private String blogTitle = null;
	private String link = "http://newsportal.example";
	private String postId = null;
	private String forumName;
	/**
	 * Defaults to -1, while rate_plus and rate_minus default to 0.
	 */
	private int rate_total = -1;
	private int rate_plus = 0;
	private int rate_minus = 0;
	private boolean can_vote = false;
	private int is_main;
	private String image = "";
	private String image_top;
	private int gallery_id = 0;
	private String gallery_title = "";
	// интерактивный контент или нет.
	private int inter_cont;

	/**
	 * Android uses this to rebuild instances; createFromParcel delegates to the Parcel
	 * constructor.
	 */
	public static final Parcelable.Creator<ContentData> CREATOR = new Parcelable.Creator<ContentData>() {
		@Override
		public ContentData createFromParcel(Parcel in) { return new ContentData(in); }

		@Override
		public ContentData[] newArray(int size) { return new ContentData[size]; }
	};

	public ContentData() {
	}

	/**
	 * Reads in exactly the order writeToParcel writes. Adding, removing or moving one field on
	 * either side shifts every later read onto the wrong value.
	 */
	public ContentData(Parcel in) {
		setId(in.readLong());
		setTitle(in.readString());
		setContent(in.readString());
		setImageThumb(in.readString());
		setCategoryId(in.readInt());
		// The CategoryData class loader lets the nested Parcelable be found; a null category
		// written on the other side comes back as null.
		setCategory((CategoryData) in.readParcelable(CategoryData.class.getClassLoader()));
		setPostedTime(in.readLong());
		setCommentCount(in.readInt());
		setComment_count(in.readInt());
		setIs_main(in.readInt());
		setLink(in.readString());
		setUserId(in.readLong());
		setUserName(in.readString());
		setBlogTitle(in.readString());
		// The count written just before the array sizes it, and readStringArray then fills that
		// array in place.
		int cnt = in.readInt();
		setAuthors(new String[cnt]);
		in.readStringArray(getAuthors());
		// link is read a second time here, matching its second write, and the same value
		// overwrites the first read.
		setLink(in.readString());
		setRateTotal(in.readInt());
		setRatePlus(in.readInt());
		setRateMinus(in.readInt());
		// can_vote travels as a byte, 1 for true and 0 for false.
		setCanVote(in.readByte() == 1);
		setPostId(in.readString());
		setImage(in.readString());
		setImage_top(in.readString());
		setGalleryId(in.readInt());
		setGalleryTitle(in.readString());
		setBlogId(in.readString());
		setBlogName(in.readString());
		setTimeFormat(in.readString());
		setForumName(in.readString());
		setInter_cont(in.readInt());
	}

	/**
	 * Boxes and unboxes a primitive field, so setId(null) throws NullPointerException.
	 */
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public CategoryData getCategory() {
		return category;
	}

	public void setCategory(CategoryData category) {
		this.category = category;
	}

	public long getPostedTime() {
		return postedTime;
	}

	public void setPostedTime(long postedTime) {
		this.postedTime = postedTime;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	/**
	 * Stores true as 1 and false as 0, so isMain reads it back unchanged.
	 */
	public void setMain(boolean main) {
		this.is_main = main ? 1 : 0;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(getId());
		dest.writeString(getTitle());
		dest.writeString(getContent());
		dest.writeString(getImageThumb());
		dest.writeInt(getCategoryId());
		dest.writeParcelable(getCategory(), 0);
		dest.writeLong(getPostedTime());
		dest.writeInt(getCommentCount());
		dest.writeInt(getComment_count());
		dest.writeInt(this.is_main);
		dest.writeString(getLink());
		dest.writeLong(getUserId());
		dest.writeString(getUserName());
		dest.writeString(getBlogTitle());
		// The length goes before the array so the reader can allocate it first; authors must not
		// be null here, since its length is read.
		dest.writeInt(getAuthors().length);
		dest.writeStringArray(getAuthors());
		dest.writeString(getLink());
		dest.writeInt(getRateTotal());
		dest.writeInt(getRatePlus());
		dest.writeInt(getRateMinus());
		dest.writeByte((byte)(isCanVote() ? 1 : 0));
		dest.writeString(getPostId());
		dest.writeString(getImage());
		dest.writeString(getImage_top());
		dest.writeInt(getGalleryId());
		dest.writeString(getGalleryTitle());
		dest.writeString(getBlogId());
		dest.writeString(getBlogName());
		dest.writeString(getTimeFormat());
		dest.writeString(getForumName());
		dest.writeInt(this.inter_cont);
	}

	public String getImageThumb() {
		return image_thumb;
	}

	public void setImageThumb(String image_thumb) {
		this.image_thumb = image_thumb;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * Like getId, this boxes a primitive field, and passing null to setUserId throws on unboxing.
	 */
	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public String[] getAuthors() {
		return authors;
	}

	public void setAuthors(String[] authors) {
		this.authors = authors;
	}

	public String getBlogTitle() {
		return blogTitle;
	}

	public void setBlogTitle(String blogTitle) {
		this.blogTitle = blogTitle;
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

	public String getPostId() {
		return postId;
	}

	public void setPostId(String postId) {
		this.postId = postId;
	}

	public int getGalleryId() {
		return gallery_id;
	}

	public void setGalleryId(int gallery_id) {
		this.gallery_id = gallery_id;
	}

	public String getGalleryTitle() {
		return gallery_title;
	}

	public void setGalleryTitle(String gallery_title) {
		this.gallery_title = gallery_title;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getBlogId() {
		return blog_id;
	}

	public void setBlogId(String blog_id) {
		this.blog_id = blog_id;
	}

	public String getBlogName() {
		return blog_name;
	}

	public void setBlogName(String blog_name) {
		this.blog_name = blog_name;
	}

	public String getTimeFormat() {
		return timeFormat;
	}

	public void setTimeFormat(String timeFormat) {
		this.timeFormat = timeFormat;
	}

	public int getComment_count() {
		return comment_count;
	}

	public void setComment_count(int comment_count) {
		this.comment_count = comment_count;
	}

	public String getForumName() {
		return forumName;
	}

	public void setForumName(String forumName) {
		this.forumName = forumName;
	}

	public int getIs_main() {
		return is_main;
	}

	public void setIs_main(int is_main) {
		this.is_main = is_main;
	}

	public String getImage_top() {
		return image_top;
	}

	public void setImage_top(String image_top) {
		this.image_top = image_top;
	}

	public boolean isMain() {
		// Any non-zero is_main counts as main; for example, 2 returns true.
		return this.is_main != 0;
	}

	/**
	 * Private and called only by the Parcel constructor; setInteractiveContent writes the same
	 * field publicly.
	 */
	private void setInter_cont(int inter_cont) {
		this.inter_cont = inter_cont;
	}

    public boolean isInteractiveContent() {
        // Only exactly 1 counts as interactive, so 2 or -1 return false, unlike isMain.
        return inter_cont == 1;
    }

	public void setInteractiveContent(int i) {
		inter_cont = i;
	}
}
