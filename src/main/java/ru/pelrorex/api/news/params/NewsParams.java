package ru.pelrorex.api.news.params;

import ru.pelrorex.api.BaseParams;

/**
 * Parameters of the news list request: category, tags and paging from BaseParams.
 */
public class NewsParams extends BaseParams {
}
