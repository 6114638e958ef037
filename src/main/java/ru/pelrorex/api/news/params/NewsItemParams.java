/*
 * There is no setter, so id is filled only by reflection, such as Gson.
 */
package ru.pelrorex.api.news.params;

/**
 * Id of the single news or material item to fetch.
 */
public class NewsItemParams {
    private String id;

    public String getId() {
        return id;
    }
}
