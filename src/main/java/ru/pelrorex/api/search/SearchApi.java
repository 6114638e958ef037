package ru.pelrorex.api.search;

import ru.pelrorex.api.subscriptions.SubscriptionsApi;

/**
 * Search of tags and teams: the search the subscriptions screen runs (searchSubscriptions).
 */
public class SearchApi extends SubscriptionsApi {
}
