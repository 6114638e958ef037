/*
 * Carries the values for sending a comment: a session id, a document id and class, a parent
 * comment id, a title and a message. Each is set and read back through its own setter and getter.
 * Alongside them sit string key constants and integer type codes, and no method in this class
 * reads either of those itself.
 */
package ru.pelrorex.api.comments.params;

public class SendCommentParams {

    public static final String SOURCE_TYPE = "source_type";
    public static final String DOC_ID = "doc_id";
    public static final String DOC_CLASS_ID = "doc_class_id";
    public static final String PARENT_COMMENT_ID = "p_comment_id";
    public static final String TITLE = "title";
    public static final String MESSAGE = "message";

    /**
     * Integer codes for kinds of target document; getSourceType does not consult any of them.
     */
    public static final int TYPE_BLOG_POST = 1;
    public static final int TYPE_FORUM = 2;
    public static final int TYPE_MATERIAL = 3;
    public static final int TYPE_PHOTOGALLERY = 4;
    public static final int TYPE_PHOTO = 5;
    public static final int TYPE_CONFERENCE = 6;
    public static final int TYPE_NEWS = 7;
    public static final int TYPE_STATUS = 8;
    public static final int TYPE_RUMOR = 9;

    private String sid;

    private Long docId;

    /**
     * Boxed, so it starts as null, but the setter takes an int, so once set it cannot be put back
     * to null.
     */
    private Integer docClassId;

    private String parentCommentId;

    private String title;

    private String message;

    public void setSidParam(String sid) {
        this.sid = sid;
    }

    public Long getDocId() {
        return docId;
    }

    public void setDocId(Long docId) {
        this.docId = docId;
    }

    public Integer getDocClassId() {
        return docClassId;
    }

    public void setDocClassId(int docClassId) {
        this.docClassId = docClassId;
    }

    public String getParentCommentId() {
        return parentCommentId;
    }

    public void setParentCommentId(String parentCommentId) {
        this.parentCommentId = parentCommentId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSidParam() {
        return sid;
    }

    /**
     * Returns the fixed string "2" whatever the other fields hold; it equals TYPE_FORUM's value
     * only as text, not by reading that constant.
     */
    public String getSourceType() {
        return "2";
    }
}
