/*
 * Mirrors every header added through the three-argument addHeaderView in mHeaders and drops it
 * again on removeHeaderView, so clearHeaders can remove them all without the caller tracking them.
 */
package ru.pelrorex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView that remembers its header views, so they can all be taken off at once (a header view
 * reused in another list must first leave this one).
 */
public class ListViewWithRemovableHeaders extends ListView {
    private final List<View> mHeaders = new ArrayList<View>();

    public ListViewWithRemovableHeaders(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addHeaderView(View v, Object data, boolean isSelectable) {
        super.addHeaderView(v, data, isSelectable);
        // The same view added twice is recorded twice; each removeHeaderView drops one record.
        mHeaders.add(v);
    }

    @Override
    public boolean removeHeaderView(View v) {
        mHeaders.remove(v);
        return super.removeHeaderView(v);
    }

    public void clearHeaders() {
        // Iterates over a copy because removeHeaderView removes from mHeaders during the loop.
        for (View header : new ArrayList<View>(mHeaders)) {
            removeHeaderView(header);
            // A shown header stays this list's child until the next layout; it is let go now, so
            // another list can take it at once.
            if (header.getParent() == this) {
                removeViewInLayout(header);
            }
        }
    }
}
