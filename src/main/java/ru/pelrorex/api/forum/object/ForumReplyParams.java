/*
 * A read-only holder with no setters and no constructor arguments, so its fields are set only by
 * reflection, for example by Gson. Numeric fields that are not set stay 0, and strings stay null.
 */
package ru.pelrorex.api.forum.object;

/**
 * A forum reply: the object replied to (id and class), the parent comment, the text, the source
 * type and the session id.
 */
public class ForumReplyParams {
	private String sid;
	private long objectId;
	private String objectClass;
	private long parentId;
	private String content;
	private int sourceType;

	public String getSid() {
		return sid;
	}

	public long getObjectId() {
		return objectId;
	}

	public String getObjectClass() {
		return objectClass;
	}

	public long getParentId() {
		return parentId;
	}

	public String getContent() {
		return content;
	}

	public int getSourceType() {
		return sourceType;
	}
}
