package ru.pelrorex.api.blog.object;

/**
 * Answer to a subscribe or unsubscribe request: result true when it was done.
 */
public class BlogSubscribeResult {
    private boolean result;

    public boolean resultOk() {
        return result;
    }
}
