/*
 * Saves a ListView's scroll position into a Bundle and later puts it back. The static
 * onSaveInstanceState writes three things under fixed keys: the first visible position, the pixel
 * top of the first child and, when asked, the list's own saved state. newInstance(Bundle) reads
 * the same keys into an immutable holder, and restore applies them to a list. The writer and the
 * reader share these key constants, so both sides must keep using the same ones.
 */
package ru.pelrorex.views.assist;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ListView;

public class ListViewStateWrapper {
    private static final String ARG_STATE = "arg_lv_state";
    private static final String ARG_FIRST_VISIBLE_POSITION = "arg_lv_first_visible_position";
    private static final String ARG_TOP = "arg_lv_top";

    private final Parcelable state;
    private final int firstVisiblePosition;
    private final int top;

    public static ListViewStateWrapper newInstance(Parcelable state, int firstVisiblePosition, int top) {
        return new ListViewStateWrapper(state, firstVisiblePosition, top);
    }

    /**
     * If a key is absent, getInt returns 0 and getParcelable returns null. A bundle saved with
     * saveState false therefore restores with no list state, only the position and offset.
     */
    public static ListViewStateWrapper newInstance(Bundle savedInstanceState) {
        Parcelable state = savedInstanceState.getParcelable(ARG_STATE);
        int firstVisiblePosition = savedInstanceState.getInt(ARG_FIRST_VISIBLE_POSITION);
        int top = savedInstanceState.getInt(ARG_TOP);

        return new ListViewStateWrapper(state, firstVisiblePosition, top);
    }

    public static void onSaveInstanceState(Bundle outState, ListView listView, boolean saveState) {
        if (listView != null && outState != null) {
            if (saveState) {
                outState.putParcelable(ARG_STATE, listView.onSaveInstanceState());
            }
            outState.putInt(ARG_FIRST_VISIBLE_POSITION, listView.getFirstVisiblePosition());
            // Child 0 is the first visible row. Its top is negative when the row is partly
            // scrolled off, for example -40 px. An empty list has no child, so the offset becomes
            // 0.
            View child = listView.getChildAt(0);
            outState.putInt(ARG_TOP, child == null ? 0 : child.getTop());
        }
    }

    private ListViewStateWrapper(Parcelable state, int firstVisiblePosition, int top) {
        this.state = state;
        this.firstVisiblePosition = firstVisiblePosition;
        this.top = top;
    }

    public Parcelable getState() {
        return state;
    }

    public int getFirstVisiblePosition() {
        return firstVisiblePosition;
    }

    public int getTop() {
        return top;
    }

    public void restore(ListView listView) {
        if (listView != null) {
            // The list state is applied first. setSelectionFromTop then sets the scroll itself, so
            // the saved position and pixel offset decide where the list ends up.
            if (state != null) {
                listView.onRestoreInstanceState(state);
            }
            listView.setSelectionFromTop(firstVisiblePosition, top);
        }
    }
}
