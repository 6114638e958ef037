/*
 * Inflates a layout holding a card image and a count label into a horizontal, bottom-aligned row,
 * fills the image with a solid red or yellow ColorDrawable, and lets callers set the number shown
 * beside it. A foalCardType value of 1 gives red; any other value, or building the view without
 * attributes, leaves mType at 0 and gives yellow.
 */
package ru.pelrorex.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.pelrorex.R;

/**
 * Card icon with a count beside it. The card colour is fixed at construction from the
 * foalCardType attribute.
 */
public class FoalCardView extends LinearLayout {
    private static final int TYPE_YELLOW = 0;
    private static final int TYPE_RED = 1;

    private ImageView mImageView;
    private TextView mTextView;

    private int mType;

    public FoalCardView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public FoalCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public FoalCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    /**
     * Order matters: the attribute is read before inflating, the child views are found only after
     * inflate adds them, and initCard needs mImageView already set.
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(
                    attrs, R.styleable.FoalCardView);
            mType = typedArray.getInt(R.styleable.FoalCardView_foalCardType, TYPE_YELLOW);
            typedArray.recycle();
        }
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.BOTTOM);
        inflate(context, R.layout.te_foal_view_layout, this);

        mImageView = (ImageView) findViewById(R.id.foal_view_card);
        mTextView = (TextView) findViewById(R.id.foal_view_count);

        initCard();
    }

    private void initCard() {
        if (mType == TYPE_RED) {
            setCard(getResources().getColor(R.color.foal_view_red_card));
        } else {
            setCard(getResources().getColor(R.color.foal_view_yellow_card));
        }
    }

    private void setCard(int color) {
        mImageView.setImageDrawable(new ColorDrawable(color));
    }

    /**
     * The count is shown as given, so 0 and negative values appear as typed, e.g. -1 as "-1".
     */
    public void setCardsCount(int count) {
        mTextView.setText(String.valueOf(count));
    }
}
