/*
 * Holds the id and order that CommentsApi sends under the keys ID and ORDER. A field left null is
 * not sent.
 */
package ru.pelrorex.api.comments.params;

import ru.pelrorex.api.BaseParams;

/**
 * Parameters of a comments page: the document id, the order (one of ORDERS: new, old, top) and
 * paging from BaseParams.
 */
public class CommentsParams extends BaseParams {
    public static final String ID = "id";
    public static final String ORDER = "order";

    /**
     * order starts as ORDERS[0], which is "new". setOrder accepts any string and does not check it
     * against this array.
     */
    public static final String[] ORDERS = {"new", "old", "top"};

    private String id;
    private String order = ORDERS[0];

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }
}
