/*
 * photogalleries starts as an empty array, so a missing key gives no galleries rather than null.
 */
package ru.pelrorex.api.photo.object;

/**
 * One page of galleries, read by Gson from the JSON key "photogalleries".
 */
public class PhotoGalleriesData {
    private PhotoGalleryData[] photogalleries = new PhotoGalleryData[0];

    public PhotoGalleryData[] getPhotogalleries() {
        return photogalleries;
    }
}
