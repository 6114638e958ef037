/*
 * Builds one equal-width TextView per adapter page and listens to the pager, so taps and swipes
 * both end in markSelected. markSelected stores the position, flags the matching child as selected
 * and triggers a redraw, in which onDraw paints the accent bar under that child. setUp must run
 * after the pager has its adapter and before selectTab, because selectTab uses the stored pager.
 */
package ru.pelrorex.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.pelrorex.R;
import ru.pelrorex.utils.ViewUtils;

/**
 * Tab strip of a ViewPager: one tab per page with the page title, the selected one underlined.
 * A tap on a tab turns the pager; the pager's page changes select the tab and go on to the
 * additional listener.
 */
public class Tabs extends LinearLayout {
    /**
     * Paints the underline in the accent colour set in the constructor.
     */
    private final Paint mIndicatorPaint = new Paint();
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mAdditionalListener;
    private int mSelectedPosition;

    public Tabs(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // A LinearLayout skips onDraw unless this is turned off; without it the underline would
        // never appear.
        setWillNotDraw(false);
        mIndicatorPaint.setColor(getResources().getColor(R.color.accent_color));
    }

    public void setUp(ViewPager viewPager) {
        mViewPager = viewPager;
        removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // Tabs are rebuilt from the adapter's current count, so setUp must be called again if the
        // pages change.
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(position);
                }
            });
            // Width 0 with weight 1 splits the strip evenly among all tabs.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mAdditionalListener != null) {
                    mAdditionalListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                markSelected(position);
                if (mAdditionalListener != null) {
                    mAdditionalListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mAdditionalListener != null) {
                    mAdditionalListener.onPageScrollStateChanged(state);
                }
            }
        });
        // Marks the pager's current page at once, because no page-selected event is sent for the
        // page that is already shown.
        markSelected(viewPager.getCurrentItem());
    }

    public void selectTab(int position) {
        // When the page really changes, the pager also sends onPageSelected, which marks the same
        // tab and forwards the event to the additional listener. The direct call below makes sure
        // the mark is set even when no event comes.
        mViewPager.setCurrentItem(position);
        markSelected(position);
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    public void setAdditionalOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // Read on every event, so it can be set or replaced before or after setUp.
        mAdditionalListener = listener;
    }

    private void markSelected(int position) {
        mSelectedPosition = position;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
        // onDraw reads the stored position, so a redraw is needed for the underline to move.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The position may be past the last child (for example, when there are no tabs), in which
        // case getChildAt gives null and nothing is drawn.
        View tab = getChildAt(mSelectedPosition);
        if (tab != null) {
            int height = ViewUtils.dpToPx(getContext(), 3);
            canvas.drawRect(tab.getLeft(), getHeight() - height, tab.getRight(), getHeight(), mIndicatorPaint);
        }
    }
}
