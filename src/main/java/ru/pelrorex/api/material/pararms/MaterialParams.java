package ru.pelrorex.api.material.pararms;

import ru.pelrorex.api.BaseParams;

/**
 * Parameters of the materials list request: category, tags and paging from BaseParams.
 */
public class MaterialParams extends BaseParams {
}
