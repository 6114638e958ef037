/*
 * Reads the circle radius, stroke width, spacing and colour from resources and passes them to
 * CircleView's create. Call createCircles again whenever the page count or the current page
 * changes.
 */
package ru.pelrorex.views;

import android.content.Context;
import android.util.AttributeSet;

import ru.pelrorex.R;

/**
 * Page dots drawn by CircleView with the app's sizes and colours: one circle per page, the current
 * one filled.
 */
public class SimplePageIndicator extends CircleView {

    public SimplePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void createCircles(int count, int selectedPosition) {
        int radius = getResources().getDimensionPixelSize(R.dimen.simple_page_indicator_radius);
        int stroke = getResources().getDimensionPixelSize(R.dimen.simple_page_indicator_stroke);
        int padding = getResources().getDimensionPixelSize(R.dimen.simple_page_indicator_padding);
        int color = getResources().getColor(R.color.simple_page_indicator);
        create(count, selectedPosition, radius, stroke, padding, color, color);
        // Asks for a new layout so the view is measured again for the new number of circles.
        requestLayout();
    }
}
