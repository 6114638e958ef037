/*
 * Compound header view that inflates a layout holding a title label and a date label into itself.
 * The title comes from the articleHeaderTitle XML attribute or from setTitle. The date label is
 * filled with the current time at construction and can later be replaced with a formatted
 * timestamp or a ready-made string.
 */
package ru.pelrorex.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.pelrorex.R;
import ru.pelrorex.utils.TimeUtils;

/**
 * Заголовок статьи: название и время публикации
 */
public class ArticleHeaderView extends LinearLayout {
    private TextView mArticleTitle;
    private TextView mDate;
    private String mTitle;

    public ArticleHeaderView(Context context) {
        super(context);
        init(context, null);
    }

    public ArticleHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public ArticleHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * The attribute is read before inflating so that setInitialValues already sees mTitle. A view
     * built in code has no attributes, so mTitle stays null and the title label keeps whatever
     * text the layout gives it.
     */
    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ArticleHeaderView);
            mTitle = a.getString(R.styleable.ArticleHeaderView_articleHeaderTitle);
            a.recycle();
        }

        inflate(context, R.layout.article_header_view, this);
        mArticleTitle = (TextView) findViewById(R.id.article_header_title);
        mDate = (TextView) findViewById(R.id.article_header_date);

        setInitialValues();
    }

    private void setInitialValues() {
        if (!TextUtils.isEmpty(mTitle)) {
            mArticleTitle.setText(mTitle);
        }

        setCurrentDate(System.currentTimeMillis());
    }

    /**
     * The epoch-millisecond value is turned into text by TimeUtils, so the date format is whatever
     * that helper produces.
     */
    public void setCurrentDate(long time) {
        String dateString = TimeUtils.getTimeFormatted(time);
        mDate.setText(dateString);
    }

    public void setCurrentDate(String date) {
        mDate.setText(date);
    }

    /**
     * The value is stored first so it is kept even if the label is not there. A null or empty
     * title clears the label, unlike setInitialValues, which leaves it untouched.
     */
    public void setTitle(String title) {
        mTitle = title;
        if (mArticleTitle != null) {
            if (TextUtils.isEmpty(mTitle)) {
                mArticleTitle.setText("");
            } else {
                mArticleTitle.setText(mTitle);
            }
        }
    }
}
