package ru.pelrorex.api.search;

/**
 * What Api.getSearchApi() gives; the app calls nothing on it (the subscriptions screen searches
 * through SubscriptionsApi).
 */
public class SearchApi {
}
