/*
 * Builds its content by inflating list_view_empty_view_content into itself, stacked vertically and
 * centred, then keeps the image and title views for the setters. The setters toggle the image's
 * visibility, so an absent picture takes no space.
 */
package ru.pelrorex.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.pelrorex.R;

/**
 * Заглушка пустого списка: картинка и надпись по центру
 */
public class ListViewEmptyView extends LinearLayout {
    private ImageView mImage;
    private TextView mTitle;

    public ListViewEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // The inflated layout must contain list_view_empty_image and list_view_empty_title, which
        // are looked up next.
        inflate(context, R.layout.list_view_empty_view_content, this);
        mImage = (ImageView) findViewById(R.id.list_view_empty_image);
        mTitle = (TextView) findViewById(R.id.list_view_empty_title);
    }

    /**
     * A null drawable hides the picture.
     */
    public void setImage(Drawable drawable) {
        mImage.setImageDrawable(drawable);
        mImage.setVisibility(drawable == null ? GONE : VISIBLE);
    }

    /**
     * 0 hides the picture.
     */
    public void setImage(int resId) {
        if (resId == 0) {
            setImage(null);
        } else {
            // A non-zero resource shows the image again, even after a null or 0 call hid it.
            mImage.setImageResource(resId);
            mImage.setVisibility(VISIBLE);
        }
    }

    public void setTitle(int resId) {
        mTitle.setText(resId);
    }
}
