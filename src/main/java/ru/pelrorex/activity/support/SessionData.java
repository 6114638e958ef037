/*
 * A single, eagerly created instance is reached through getSessionData. The list is set by a
 * producer, read by the consumer and then erased, so any later reader sees null until the next
 * set.
 */
package ru.pelrorex.activity.support;

import java.util.ArrayList;

import ru.pelrorex.api.news.object.ContentData;

/**
 * Process-wide holder that hands a content list from a list screen to the details pager, which
 * takes it once and erases it. Only the index travels in the intent.
 */
public class SessionData {

    /**
     * Created when the class loads, so getSessionData never returns null and needs no locking.
     */
    private static final SessionData sSessionData = new SessionData();

    // Set on a worker thread by FeedHelper and read on the UI thread.
    private volatile ArrayList<ContentData> mContentDataList;

    private SessionData() {
    }

    public static SessionData getSessionData() {
        return sSessionData;
    }

    public ArrayList<ContentData> getContentDataList() {
        return mContentDataList;
    }

    public void setContentDataList(ArrayList<ContentData> contentDataList) {
        mContentDataList = contentDataList;
    }

    public void eraseContentDataList() {
        mContentDataList = null;
    }
}
