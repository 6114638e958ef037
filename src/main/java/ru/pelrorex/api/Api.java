/*
 * Static entry point to the feature API classes: authorization, news, materials, gallery,
 * categories, blog, tournaments, comments, teams and players, ratings, search and forum. Every
 * getter creates a new instance with its no-argument constructor and caches nothing. Two calls to
 * the same getter therefore return two distinct objects, and whatever state one holds is not seen
 * through the other.
 */
package ru.pelrorex.api;

import ru.pelrorex.api.authorization.AuthorizationApi;
import ru.pelrorex.api.blog.BlogApi;
import ru.pelrorex.api.category.CategoryApi;
import ru.pelrorex.api.comments.CommentsApi;
import ru.pelrorex.api.forum.ForumApi;
import ru.pelrorex.api.material.MaterialApi;
import ru.pelrorex.api.news.NewsApi;
import ru.pelrorex.api.photo.GalleryApi;
import ru.pelrorex.api.rate.RateApi;
import ru.pelrorex.api.search.SearchApi;
import ru.pelrorex.api.team.TeamAndPlayerApi;
import ru.pelrorex.api.tournament.TournamentApi;

public class Api {

    public static AuthorizationApi getAuthorizationApi(){
        return new AuthorizationApi();
    }

    public static NewsApi getNews() {
        return new NewsApi();
    }

    public static MaterialApi getMaterial() {
        return new MaterialApi();
    }

    public static GalleryApi getGallery() {
        return new GalleryApi();
    }

    public static CategoryApi getCategoryApi() {
        return new CategoryApi();
    }

    public static BlogApi getBlogApi() {
        return new BlogApi();
    }

    public static TournamentApi getTournamentApi() {
        return new TournamentApi();
    }

    public static CommentsApi getCommentsApi() {
        return new CommentsApi();
    }

    /**
     * Returns a TeamAndPlayerApi, which covers more than the getter's name suggests.
     */
    public static TeamAndPlayerApi getTeamApi() {
        return new TeamAndPlayerApi();
    }

    public static RateApi getRateApi() {
        return new RateApi();
    }

    public static SearchApi getSearchApi() {
        return new SearchApi();
    }

    public static ForumApi getForumApi() {
        return new ForumApi();
    }
}
