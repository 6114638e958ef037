/*
 * Fetches photo gallery lists, single galleries and single photos from remote JSON endpoints. Each
 * fetch method builds a RestClient for a fixed endpoint, adds only the parameters that are
 * non-null, logs the request string, and parses the response into the result type with one Gson
 * per instance. The list and gallery methods swallow every exception and return a freshly
 * constructed empty object. getPhoto returns the raw response text and lets its exceptions reach
 * the caller.
 */
package ru.pelrorex.api.photo;

import com.google.gson.Gson;

import net.taltetro.android.utils.RestClient;

import ru.pelrorex.api.DEFINED;
import ru.pelrorex.api.photo.object.PhotoGalleriesData;
import ru.pelrorex.api.photo.object.PhotoGalleryData;
import ru.pelrorex.api.photo.params.PhotoGalleriesParams;
import ru.pelrorex.api.photo.params.PhotoGalleryParams;
import ru.pelrorex.api.photo.params.PhotoParams;
import ru.pelrorex.common.MyLogger;

public class GalleryApi {
    private Gson mGson = new Gson();

    public PhotoGalleriesData getPhotoGalleries(PhotoGalleriesParams params) {
        PhotoGalleriesData photoGalleriesData = new PhotoGalleriesData();
        String url;
        // The list endpoint depends on the build-wide template type: SPORT uses the iphone path,
        // and every other type uses the iphonetags path.
        if(DEFINED.TEMPLATE_TYPE == DEFINED.TemplateType.SPORT) {
            url = "http://www.pelrorex.ru/stat/export/iphone/photogalleries.json";
        }else {
            url = "http://www.pelrorex.ru/stat/export/iphonetags/photogalleries.json";
        }
        try {
            RestClient rest = new RestClient(url);
            if (params.getCategoryId() != null)
                rest.addParam("category_id", params.getCategoryId());
            if (params.getTags() != null)
                rest.addParam("tags", params.getTags());
            if (params.getFrom() != null)
                rest.addParam("from", params.getFrom());
            if (params.getCount() != null)
                rest.addParam("count", params.getCount());
            MyLogger.i(rest.exportRequestString());
            // If the request or the parse throws, the empty object built before the try is what
            // gets returned.
            photoGalleriesData = mGson.fromJson(rest.getRequest(), PhotoGalleriesData.class);
        } catch (Exception e) {

        }
        return photoGalleriesData;
    }

    public PhotoGalleriesData getPhotoGalleries() {
        return getPhotoGalleries(new PhotoGalleriesParams());
    }

    public PhotoGalleryData getPhotoGallery(PhotoGalleryParams params) {
        PhotoGalleryData photoGalleryData = new PhotoGalleryData();
        try {
            RestClient rest = new RestClient("http://www.pelrorex.ru/stat/export/iphone/photogallery.json");

            // This check throws inside the try, so a missing id lands in the catch and the caller
            // receives an empty PhotoGalleryData instead of the exception.
            if (params.getId() == null)
                throw new IllegalArgumentException("id is required");
            rest.addParam("id", params.getId());
            if (params.getFrom() != null)
                rest.addParam("from", params.getFrom());
            if (params.getCount() != null)
                rest.addParam("count", params.getCount());
            MyLogger.i(rest.exportRequestString());
            photoGalleryData = mGson.fromJson(rest.getRequest(), PhotoGalleryData.class);
        } catch (Exception e) {

        }
        return photoGalleryData;
    }

    public PhotoGalleryData getPhotoGallery(Long id) {
        return getPhotoGallery(new PhotoGalleryParams(id));
    }

    /**
     * Nothing is caught here: a null id throws IllegalArgumentException to the caller, and the
     * response is returned unparsed.
     */
    public static String getPhoto(PhotoParams params) {
        RestClient rest = new RestClient("http://www.pelrorex.ru/stat/export/iphone/photogallery_photo.json");

        if (params.getId() == null)
            throw new IllegalArgumentException("id is required");
        rest.addParam("id", params.getId());
        return rest.getRequest();
    }
}
