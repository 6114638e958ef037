/*
 * Replaces ImageSpan's baseline placement: the drawable is drawn centred between the line's top
 * and bottom.
 */
package ru.dornevia.nice.view.graphics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An image span drawn in the vertical middle of the text line.
 */
public class CenteredImageSpannable extends ImageSpan {

    public CenteredImageSpannable(Context context, int resourceId) {
        super(context, resourceId);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        // Saving and restoring keeps the translation from shifting whatever is drawn on the canvas
        // after the span.
        canvas.save();
        // For example, top 0, bottom 40 and a drawable 24 px tall give 0 + (40 - 24) / 2 = 8.
        int transY = top + (bottom - top - drawable.getBounds().height()) / 2;
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
