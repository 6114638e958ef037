package ru.pelrorex.api.blog.params;

import ru.pelrorex.api.BaseParams;

/**
 * Parameters of the blog lists: category, tags, paging and the session id, all from BaseParams.
 */
public class BlogsParams extends BaseParams {
}
