package ru.pelrorex.api.forum.object;

/**
 * Forums of a tag, team or category; the app reads none of its fields.
 */
public class ForumListData {
}
