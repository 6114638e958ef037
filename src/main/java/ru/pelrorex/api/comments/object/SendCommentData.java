/*
 * Gson fills the fields from the send answer. If the answer has no success key, success stays 0,
 * which reads as not stored.
 */
package ru.pelrorex.api.comments.object;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to a sent comment: success 1 means it was stored, otherwise error_code (for example
 * "usernotlogged") and error_message tell why not.
 */
public class SendCommentData {
    /**
     * An int, not a boolean, so compare it with 1.
     */
    private int success;
    @SerializedName("error_code")
    private String errorCode;
    @SerializedName("error_message")
    private String errorMessage;

    public int getSuccess() {
        return success;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
