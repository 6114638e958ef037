/*
 * Each frame, once the list's children are drawn, works out a thumb rectangle from the list's
 * scroll range, visible extent and offset. It sets that rectangle on one shared drawable and
 * passes the drawable to the registered listener, which decides where and when to draw it.
 */
package ru.pelrorex.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ListView;

import ru.pelrorex.utils.ViewUtils;

/**
 * ListView whose vertical scroll bar is handed to a listener instead of being drawn by the list,
 * so it can be drawn above views that cover the list. The bar's bounds are in the list's own
 * coordinates; they are empty while everything fits.
 */
public class SportsListView extends ListView {
    /**
     * The same drawable is reused every frame; only its bounds change, so a listener should draw
     * it right away rather than keep the bounds.
     */
    private final Drawable mScrollBar = new ColorDrawable(Color.argb(0x80, 0x80, 0x80, 0x80));
    private OnDrawScrollBarListener mOnDrawScrollBarListener;

    public interface OnDrawScrollBarListener {
        void onDraw(Drawable scrollBar);
    }

    public SportsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDrawScrollBarListener(OnDrawScrollBarListener listener) {
        mOnDrawScrollBarListener = listener;
        // The list's own bar is switched off while a listener is set, so the bar is never drawn
        // twice.
        setVerticalScrollBarEnabled(listener == null);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mOnDrawScrollBarListener != null) {
            int range = computeVerticalScrollRange();
            int extent = computeVerticalScrollExtent();
            int height = getHeight();
            if (range > extent && range > 0) {
                int width = ViewUtils.dpToPx(getContext(), 3);
                // Thumb height is the visible share of the height, but never less than eight bar
                // widths. At density 1 (bar 3 px), with height 1000, extent 500 and range 2000,
                // this gives max(24, 250) = 250.
                int thumbHeight = Math.max(width * 8, height * extent / range);
                // Spreads the offset over the free track. With the numbers above and offset 750:
                // (1000 − 250) × 750 / 1500 = 375. The Math.max keeps the divisor at least 1.
                int thumbTop = (height - thumbHeight) * computeVerticalScrollOffset() / Math.max(1, range - extent);
                mScrollBar.setBounds(getWidth() - width, thumbTop, getWidth(), thumbTop + thumbHeight);
            } else {
                mScrollBar.setBounds(0, 0, 0, 0);
            }
            mOnDrawScrollBarListener.onDraw(mScrollBar);
        }
    }
}
