/*
 * There is no setter, so id is filled only by reflection, such as Gson.
 */
package ru.pelrorex.api.photo.params;

/**
 * Id of the single photo to fetch.
 */
public class PhotoParams {
    private String id;

    public String getId() {
        return id;
    }
}
