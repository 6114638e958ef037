/*
 * Each call builds a RestClient request from the params object, adding only the parameters that
 * are set, and logs the request string. It then maps the JSON answer with one shared Gson.
 * getComments reads through getRequest; sendComment posts through postRequest and sends the
 * session as the rm_sid cookie. Neither method throws: any exception is printed and the default
 * result is returned.
 */
package ru.pelrorex.api.comments;

import com.google.gson.Gson;

import net.taltetro.android.utils.RestClient;

import ru.pelrorex.api.DEFINED;
import ru.pelrorex.api.comments.object.CommentsDataList;
import ru.pelrorex.api.comments.object.SendCommentData;
import ru.pelrorex.api.comments.params.CommentsParams;
import ru.pelrorex.api.comments.params.SendCommentParams;
import ru.pelrorex.common.MyLogger;

/**
 * Reads the comments of a document and sends new ones. Exceptions are printed and the caller
 * gets the default result.
 */
public class CommentsApi {

    /**
     * Static, so it is shared by every instance and both methods; a Gson instance can be used from
     * several threads.
     */
    private static Gson mGson = new Gson();

    /**
     * url is the comments export of the document's kind (news, material, photo...). Gives an
     * empty list on failure.
     */
    public CommentsDataList getComments(String url, CommentsParams params) {
        // Starts as an empty list, so the caller never gets null, whether the request throws or
        // Gson gives null for the body.
        CommentsDataList gdata = new CommentsDataList();
        try {
            RestClient rest = new RestClient(url);
            // Null fields are left out of the query rather than sent empty. Order starts as "new"
            // in CommentsParams, so it is sent unless it is set to null.
            if (params.getId() != null) {
                rest.addParam(CommentsParams.ID, params.getId());
            }
            if (params.getOrder() != null) {
                rest.addParam(CommentsParams.ORDER, params.getOrder());
            }
            if (params.getFrom() != null) {
                rest.addParam(CommentsParams.FROM, params.getFrom());
            }
            if (params.getCount() != null) {
                rest.addParam(CommentsParams.COUNT, params.getCount());
            }
            MyLogger.i("rest:" + rest.exportRequestString());
            CommentsDataList result = mGson.fromJson(rest.getRequest(), CommentsDataList.class);
            if (result != null) {
                gdata = result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return gdata;
    }

    /**
     * Posts the comment with the session cookie. Returns null when the request fails.
     */
    public SendCommentData sendComment(SendCommentParams params) {
        SendCommentData gdata = null;
        try {
            RestClient rest = new RestClient(DEFINED.SEND_COMMENT_URL);
            // The session id is sent as the rm_sid cookie, not as a form parameter.
            rest.addHeader("Cookie", "rm_sid=" + params.getSidParam());
            // Added without a check, unlike the optional fields that follow.
            rest.addParam(SendCommentParams.SOURCE_TYPE, params.getSourceType());
            if (params.getDocId() != null) {
                // The id is turned into text with String.valueOf before it is added.
                rest.addParam(SendCommentParams.DOC_ID, String.valueOf(params.getDocId()));
            }
            if (params.getDocClassId() != null) {
                rest.addParam(SendCommentParams.DOC_CLASS_ID, String.valueOf(params.getDocClassId()));
            }
            if (params.getParentCommentId() != null) {
                rest.addParam(SendCommentParams.PARENT_COMMENT_ID, params.getParentCommentId());
            }
            if (params.getTitle() != null) {
                rest.addParam(SendCommentParams.TITLE, params.getTitle());
            }
            if (params.getMessage() != null) {
                rest.addParam(SendCommentParams.MESSAGE, params.getMessage());
            }
            MyLogger.i("rest:" + rest.exportRequestString());
            // Unlike getComments, a null from Gson is returned as is, so callers must check for
            // null.
            gdata = mGson.fromJson(rest.postRequest(), SendCommentData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return gdata;
    }
}
