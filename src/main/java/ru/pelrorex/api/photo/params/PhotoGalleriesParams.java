package ru.pelrorex.api.photo.params;

import ru.pelrorex.api.BaseParams;

/**
 * Parameters of the gallery list request: category, tags and paging from BaseParams.
 */
public class PhotoGalleriesParams extends BaseParams {
}
