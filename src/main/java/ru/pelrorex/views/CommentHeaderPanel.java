/*
 * Comment list header that shows the comment count followed by the matching plural form of the
 * noun, and a button for writing a new comment. The layout is inflated in init, and
 * onFinishInflate looks up both views. The code-only constructor calls onFinishInflate itself so
 * the setters have their views.
 */
package ru.pelrorex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.pelrorex.R;

/**
 * Заголовок списка комментариев.
 */
public class CommentHeaderPanel extends LinearLayout {
    private static final String COMMENTS_COUNT_PATTERN = "%1$d %2$s";
    private ImageView mNewCommentButton;
    private TextView mCommentsCount;

    public CommentHeaderPanel(Context context) {
        super(context);
        init(context, null);
        // Built in code, so no inflater calls onFinishInflate for this view.
        onFinishInflate();
    }

    public CommentHeaderPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CommentHeaderPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        inflate(context, R.layout.comment_header_layout, this);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        mCommentsCount = (TextView) findViewById(R.id.comments_panel_count);
        mNewCommentButton = (ImageView) findViewById(R.id.comments_panel_new_comment);
    }

    /**
     * A null listener detaches the button; otherwise each tap calls the listener's no-argument
     * onClick.
     */
    public void setOnNewCommentClickListener(final OnNewCommentClickListener listener) {
        if (listener == null) {
            mNewCommentButton.setOnClickListener(null);
        } else {
            mNewCommentButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick();
                }
            });
        }
    }

    /**
     * Formats as number, space, word, e.g. 21 becomes "21 " plus the comments_count_1 string.
     */
    public void setCommentsCount(int commentsCount) {
        mCommentsCount.setText(String.format(COMMENTS_COUNT_PATTERN, commentsCount,
                getRightCommentsDeclination(commentsCount)));
    }

    /**
     * Counts whose last two digits are 11 to 19 always take comments_count. Otherwise the last
     * digit decides: 1 takes comments_count_1, 2 to 4 take comments_count_2_3_4, and anything else
     * takes comments_count. For example, 112 gives comments_count, 121 gives comments_count_1, and
     * 3 gives comments_count_2_3_4. Negative counts skip the two-digit step.
     */
    private String getRightCommentsDeclination(int count) {
        String postfixWord;

        int number = count;
        if(number>=10){
            String countText = String.valueOf(number);
            Integer  lastTwoDigits = Integer.valueOf(countText.substring(countText.length()-2));
            if(lastTwoDigits >=11 && lastTwoDigits <=19){
                return getResources().getString(R.string.comments_count);
            }else{
                number = lastTwoDigits;
            }
        }
        switch(number % 10) {
            case 1:
                postfixWord = getResources().getString(R.string.comments_count_1);
                break;
            case 2:
            case 3:
            case 4:
                postfixWord = getResources().getString(R.string.comments_count_2_3_4);
                break;
            default:
                postfixWord = getResources().getString(R.string.comments_count);
                break;
        }
        return postfixWord;
    }

    public interface OnNewCommentClickListener {
        public void onClick();
    }
}
