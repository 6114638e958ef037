package ru.pelrorex.api.forum.object;

import ru.pelrorex.api.comments.object.CommentsDataList;

/**
 * Posts of a forum; the comments list shape, with the posts under "forumComments".
 */
public class ForumCommentsDataList extends CommentsDataList {
}
