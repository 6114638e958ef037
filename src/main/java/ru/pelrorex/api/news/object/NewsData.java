/*
 * Holds one news item as Gson fills it in NewsApi.getItem and MaterialApi.getItem. Gson matches
 * JSON keys to field names, which is why several fields use snake_case. Because a no-argument
 * constructor exists, Gson runs it, and the field initializers supply defaults for keys the JSON
 * omits. The posted-time getter and setter convert by a factor of 1000. main and is_main are two
 * unrelated fields.
 */
package ru.pelrorex.api.news.object;

import ru.pelrorex.api.category.object.CategoryData;

public class NewsData {

	private long id;
	private String title = "";
	private String content = "";
	private String[] authors = new String[0];
	private String image_thumb = "";
	private String image;
	private String image_top;
	private int category_id = 0;
	private CategoryData category = new CategoryData();

	/**
	 * Stored in the unit of the JSON value; getPostedTime scales it by 1000 on the way out.
	 */
	private long posted_time = 0;
	private int comment_count = 0;
	/**
	 * Separate from is_main; getMain and setMain use only this field.
	 */
	private Boolean main = false;
	private String link = "";
	private String post_id = null;
	private int rate_total = -1;
	private int rate_plus = 0;
	private int rate_minus = 0;
	private int is_main;
	private boolean can_vote = false;

	public NewsData() {
	}

	/**
	 * Boxes and unboxes the primitive id, so setId(null) throws NullPointerException.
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

	public Integer getCategoryId() {
		return category_id;
	}

	/**
	 * Unboxes into an int field, so passing null throws NullPointerException; setCommentCount
	 * behaves the same way.
	 */
	public void setCategoryId(Integer categoryId) {
		this.category_id = categoryId;
	}

	public long getPostedTime() {
		// For example, a stored 1500 returns 1500000.
		return posted_time * 1000;
	}

	public void setPostedTime(Integer postedTime) {
		// Integer division drops the remainder: setPostedTime(2500) stores 2, and getPostedTime
		// then returns 2000.
		this.posted_time = postedTime / 1000;
	}

	public Integer getCommentCount() {
		return comment_count;
	}

	public void setCommentCount(Integer commentCount) {
		this.comment_count = commentCount;
	}

	public boolean getMain() {
		return main;
	}

	public void setMain(boolean main) {
		this.main = main;
	}

	public CategoryData getCategory() {
		return category;
	}

	public void setCategory(CategoryData category) {
		this.category = category;
	}

	public String getImageThumb() {
		return image_thumb;
	}

	public void setImageThumb(String image_thumb) {
		this.image_thumb = image_thumb;
	}

	public String[] getAuthors() {
		return authors;
	}

	public void setAuthors(String[] authors) {
		this.authors = authors;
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
		return post_id;
	}

	public void setPostId(String post_id) {
		this.post_id = post_id;
	}

	public String getImage_top() {
		return image_top;
	}

	public void setImage_top(String image_top) {
		this.image_top = image_top;
	}

	public int getIs_main() {
		return is_main;
	}

	public void setIs_main(int is_main) {
		this.is_main = is_main;
	}
}
