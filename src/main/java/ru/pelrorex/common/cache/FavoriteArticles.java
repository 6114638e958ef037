/*
 * Only the Type enum lives here; it tells news apart from articles.
 */
package ru.pelrorex.common.cache;

/**
 * Kinds of articles a details page can hold.
 */
public class FavoriteArticles {

    public enum Type {
        NEWS,
        ARTICLES
    }
}
