/*
 * Holds the two fields of the answered comment, which Gson fills by their JSON names.
 * writeToParcel writes user_name and then content, and the private Parcel constructor reads them
 * back in that same order; the two must change together.
 */
package ru.pelrorex.api.comments.object;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * The comment a reply answers (JSON parent_info: user_name, content). Parcelable and
 * Serializable like the CommentData that holds it.
 */
public class ParentCommentData implements Parcelable, Serializable {

    /**
     * Keeps Java serialization compatible as long as the set of fields does not change.
     */
    private static final long serialVersionUID = 1L;

    private String user_name;
    private String content;

    public static final Parcelable.Creator<ParentCommentData> CREATOR = new Parcelable.Creator<ParentCommentData>() {
        @Override
        public ParentCommentData createFromParcel(Parcel in) { return new ParentCommentData(in); }

        @Override
        public ParentCommentData[] newArray(int size) { return new ParentCommentData[size]; }
    };

    public ParentCommentData() {
    }

    private ParentCommentData(Parcel in) {
        user_name = in.readString();
        content = in.readString();
    }

    public String getUserName() {
        return user_name;
    }

    public String getContent() {
        return content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(user_name);
        dest.writeString(content);
    }
}
