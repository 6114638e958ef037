/*
 * Draws a horizontal row of count circles, for example as a page indicator: the circle at index
 * selected is filled and the rest are outlined. Nothing is drawn until create supplies the sizes
 * and colours. create then enables drawing and invalidates the view.
 */
package ru.pelrorex.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleView extends View {
    private final Paint mBorderPaint = new Paint();
    private final Paint mFillPaint = new Paint();
    private int padding;
    private int radius;
    private int selected;
    private int count;
    private int borderWidth;
    private final RectF mRectF = new RectF();

    public CircleView(Context context) {
        super(context);
        init();
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Drawing stays off until create has set the sizes and paints.
     */
    private void init() {
        setWillNotDraw(true);
    }

    public void create(int count, int selected, int radius, int strokeWidth, int padding, int strokeColor, int selectedColor) {
        this.radius = radius;
        borderWidth = strokeWidth;
        this.count = count;
        this.selected = selected;
        this.padding = padding;

        mBorderPaint.setStrokeWidth(strokeWidth);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(strokeColor);
        mBorderPaint.setAntiAlias(true);

        mFillPaint.setAntiAlias(true);
        mFillPaint.setStrokeWidth(strokeWidth);
        mFillPaint.setColor(selectedColor);
        mFillPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        setWillNotDraw(false);
        invalidate();

    }

    /**
     * The measure specs are ignored. Each circle takes a slot of padding + 2*radius + borderWidth,
     * so padding 4, radius 5, border 2 and count 3 give a width of 48 and a height of 12.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = (padding + 2 * radius + borderWidth) * count;
        int measuredHeight = (2 * radius + borderWidth);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    public void onDraw(Canvas canvas) {

        int x = 0;

        // Each bounding box is inset by half the padding and half the border so the stroke fits in
        // its slot. With the values above, slot 0 spans 3..13 horizontally and 1..11 vertically,
        // and the next slot starts at x = 16.
        for (int i = 0; i < count; i++) {

            // Ограничение круга квадратом
            mRectF.set(x + borderWidth / 2 + padding / 2, borderWidth / 2, padding / 2 + x + radius * 2 + borderWidth / 2, radius * 2 + borderWidth / 2);

            x += padding + radius * 2 + borderWidth;

            // A selected index outside 0..count-1 leaves every circle outlined.
            if (selected == i) {
                canvas.drawOval(mRectF,mFillPaint);
            } else {
                canvas.drawOval(mRectF,mBorderPaint);
            }
        }
    }

}
