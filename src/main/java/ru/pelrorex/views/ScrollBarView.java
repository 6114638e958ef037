/*
 * Receives the list's scroll bar drawable through drawScrollBar and paints it in onDraw, placed by
 * the drawable's own bounds, which is why this view must match the list. A copy of the last drawn
 * bounds decides whether a redraw is needed.
 */
package ru.pelrorex.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a list's scroll bar above the views laid over that list (header, tabs). It must cover the
 * list exactly, as the bar comes with the list's own bounds.
 */
public class ScrollBarView extends View {
    private final Rect mDrawnBounds = new Rect();
    private Drawable mScrollBar;

    public ScrollBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Redraws only when the bar moved, as lists hand it over on every draw.
     */
    public void drawScrollBar(Drawable scrollBar) {
        // scrollBar must not be null, since its bounds are read on either branch.
        if (scrollBar != mScrollBar || !scrollBar.getBounds().equals(mDrawnBounds)) {
            mScrollBar = scrollBar;
            mDrawnBounds.set(scrollBar.getBounds());
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mScrollBar != null) {
            mScrollBar.draw(canvas);
        }
    }
}
