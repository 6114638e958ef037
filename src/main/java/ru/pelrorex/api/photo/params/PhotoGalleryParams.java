/*
 * Takes the id as a long and keeps it as its decimal string, so 42 becomes "42" for the query.
 */
package ru.pelrorex.api.photo.params;

import ru.pelrorex.api.BaseParams;

/**
 * Id of the gallery whose photos are fetched, plus paging from BaseParams.
 */
public class PhotoGalleryParams extends BaseParams {
    private final String id;

    public PhotoGalleryParams(long id) {
        this.id = String.valueOf(id);
    }

    public String getId() {
        return id;
    }
}
