/*
 * Gson fills feed. It has no default, so it is null, not empty, when the key is missing.
 */
package ru.pelrorex.api.feed.object;

/**
 * One feed page, read from the JSON key "feed". Each item is built by FeedApi's deserializer.
 */
public class FeedDataList {
    private FeedData[] feed;

    public FeedData[] getFeed() {
        return feed;
    }
}
