/*
 * Holds the status and messages of a forum reply. isSuccess is true only when status equals
 * "success", so a null or empty status gives false.
 */
package ru.pelrorex.api.forum.object;

import android.text.TextUtils;

public class ForumReplyResponse {
	private static final String STATUS_FAIL = "fail";

	private static final String STATUS_SUCCESS = "success";
	
	private String status;
	private String[] message;
	
	public boolean isSuccess(){
		return TextUtils.isEmpty(status) ? false : STATUS_SUCCESS.equals(status);
	}
	
	public String getMessage(){
		return message[0];
	}
	
	@Override
	public String toString() {
		return "ForumReplyResponse{" +
				"status='" + status + '\'' +
				", message='" + (message == null || message.length == 0 ? null : message[0]) + '\'' +
				'}';
	}
}
