/*
 * Only fixes shouldHideComments to false, so every row with a count of zero or more shows that
 * count.
 */
package ru.pelrorex.adapter;

import android.content.Context;

/**
 * Rows of the materials list, whose sticky date header follows the first visible row's date.
 * The rows are those of ContentAdapter, with the comment counts.
 */
public class StickyAdapter extends ContentAdapter {

    public StickyAdapter(Context context) {
        super(context, false);
    }
}
