/*
 * Wraps ViewPager.onInterceptTouchEvent so that an IllegalArgumentException from it counts as not
 * intercepted: the event goes on to the child, such as a zoomable photo, instead of breaking touch
 * dispatch.
 */
package ru.pelrorex.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Пейджер для зумируемых фото: при жесте двумя пальцами ViewPager может получить событие с уже
 * отпущенным указателем и бросить IllegalArgumentException; такое событие просто не перехватывается.
 */
public class MyViewPager extends ViewPager {

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
