/*
 * Comment list item that inflates its layout into itself, styles its text from the comment font
 * preferences, and animates two collapsible areas: the quoted parent comment and the reply panel.
 * Font and attribute values are read in init before inflation. onFinishInflate then looks up the
 * child views, applies the styles and wires the click handlers, so it must run before any setter;
 * the code-only constructor calls it directly for that reason. An optional rating block shows one
 * value in two labels, each watched by a RatingTextWatcher that colours it and adds a sign.
 * expandCollapse slides a view in or out by animating its top margin.
 */
package ru.pelrorex.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.taltetro.android.utils.MyDateUtils;

import ru.pelrorex.R;
import ru.pelrorex.common.Debug;
import ru.pelrorex.utils.CommonUtils;
import ru.pelrorex.utils.ViewUtils;

/**
 * Базовый класс итема комментария
 */
public class BaseCommentItemView extends RelativeLayout{
    /**
     * Animation length in milliseconds for expandCollapse; ANIM_START_OFFSET delays its start by
     * 80 ms.
     */
    private static final int ANIM_DURATION = 300;
    private static final int ANIM_START_OFFSET = 80;
    private static final int LAYOUT_RES_ID = R.layout.base_comment_view_item;

    /**
     * Sizes are in sp and come from the comment font preference; the small size is always two
     * less, e.g. 16 gives 14.
     */
    private int mFontSizeBig;
    private int mFontSizeSmall;
    private Typeface mNormalTypeface;
    private Typeface mBoldTypeface;

    /**
     * Stays false unless the commentRatingEnabled attribute or setRatingEnabled turns it on;
     * setRating and setRatingOnClickListener do nothing while it is false.
     */
    private boolean isRatingEnabled = false;

    /**
     * Default to black when the attribute is absent; with no attributes at all, as in the
     * code-only constructor, they stay 0.
     */
    private int mRatingPlusColor;
    private int mRatingMinusColor;

    private TextView mUserName;
    private TextView mDate;
    private TextView mContent;
    private TextView mParentComment;
    private TextView mParentUserName;
    private LinearLayout mAnswer;
    private TextView tvCommentReply;
    private TextView mReplyView;
    private FrameLayout mParentCommentView;
    private RelativeLayout mCommentPanel;
    private RelativeLayout mCommentLayout;

    private TextView mRatingTop;
    private TextView mRatingBottom;
    private ImageButton mRatingPlus;
    private ImageButton mRatingMinus;
    /**
     * Kept as fields so that disableRating can detach the same watcher instances that initRating
     * attached.
     */
    private TextWatcher mRatingTopWatcher;
    private TextWatcher mRatingBottomWatcher;

    public BaseCommentItemView(Context context) {
        super(context);
        init(context, null);
        // Built in code, so no inflater calls onFinishInflate for this view.
        onFinishInflate();
    }

    public BaseCommentItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BaseCommentItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Must run before inflation because initAppearance, reached through onFinishInflate, uses the
     * typefaces and the rating flag set here.
     */
    private void init(Context context, AttributeSet attrs) {
        initTypeface(context);

        if (attrs != null) {
            final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BaseCommentItemView);
            isRatingEnabled = a.getBoolean(R.styleable.BaseCommentItemView_commentRatingEnabled, false);
            mRatingPlusColor = a.getColor(R.styleable.BaseCommentItemView_commentRatingPlusColor, Color.BLACK);
            mRatingMinusColor = a.getColor(R.styleable.BaseCommentItemView_commentRatingMinusColor, Color.BLACK);

            a.recycle();
        }

        inflate(context, LAYOUT_RES_ID, this);
    }

    /**
     * Both typefaces are read from the same preference key and differ only in the requested style.
     */
    private void initTypeface(Context context) {
        mFontSizeBig = CommonUtils.getFontSizeFromPrefs(context, "font_size_comments");
        mFontSizeSmall = mFontSizeBig - 2;
        mNormalTypeface = CommonUtils.getTypeFaceFromPrefs(context, "font_type_comments",
                Typeface.NORMAL);
        mBoldTypeface = CommonUtils.getTypeFaceFromPrefs(context, "font_type_comments",
                Typeface.BOLD);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mUserName = (TextView) findViewById(R.id.user_name);
        mDate = (TextView) findViewById(R.id.date);
        mContent = (TextView) findViewById(R.id.content);
        mParentComment = (TextView) findViewById(R.id.tvParentComment);
        mParentUserName = (TextView) findViewById(R.id.tvUserNameParent);
        mAnswer = (LinearLayout) findViewById(R.id.llAnswer);
        tvCommentReply = (TextView) findViewById(R.id.comment_reply);
        mReplyView = (TextView) findViewById(R.id.llReply);
        mParentCommentView = (FrameLayout) findViewById(R.id.llParentCommentView);
        mCommentPanel = (RelativeLayout) findViewById(R.id.llCommentPanel);
        mCommentLayout = (RelativeLayout) findViewById(R.id.rlComment);

        mRatingTop = (TextView) findViewById(R.id.tvRating);
        mRatingBottom = (TextView) findViewById(R.id.tvRating2);
        mRatingPlus = (ImageButton) findViewById(R.id.btnPlusRate);
        mRatingMinus = (ImageButton) findViewById(R.id.btnMinusRate);

        initAppearance();

        setOnClickListeners();
    }

    /**
     * Names, dates, content and the parent text use the big size, while the reply label and parent
     * user name use the small one. The rating block is then shown or hidden according to the flag
     * read in init.
     */
    private void initAppearance() {
        mUserName.setTypeface(mBoldTypeface);
        mUserName.setTextSize(TypedValue.COMPLEX_UNIT_SP, mFontSizeBig);
        mDate.setTypeface(mNormalTypeface);
        mDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, mFontSizeBig);

        mContent.setTypeface(mNormalTypeface);
        mContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, mFontSizeBig);

        tvCommentReply.setTypeface(mNormalTypeface);
        tvCommentReply.setTextSize(TypedValue.COMPLEX_UNIT_SP, mFontSizeSmall);

        mParentUserName.setTypeface(mNormalTypeface);
        mParentUserName.setTextSize(TypedValue.COMPLEX_UNIT_SP, mFontSizeSmall);

        mParentComment.setTypeface(mNormalTypeface);
        mParentComment.setTextSize(TypedValue.COMPLEX_UNIT_SP, mFontSizeBig);

        if (isRatingEnabled) {
            initRating();
        } else {
            disableRating();
        }
    }

    /**
     * The top rating label uses the normal typeface and the bottom one the bold typeface. Each
     * gets its own watcher, which recolours and reformats the text on every change.
     */
    private void initRating() {
        mRatingTop.setVisibility(VISIBLE);
        mRatingBottom.setVisibility(VISIBLE);
        mRatingPlus.setVisibility(VISIBLE);
        mRatingMinus.setVisibility(VISIBLE);

        mRatingTop.setTypeface(mNormalTypeface);
        mRatingTop.setTextSize(TypedValue.COMPLEX_UNIT_SP, mFontSizeBig);


        mRatingBottom.setTypeface(mBoldTypeface);
        mRatingBottom.setTextSize(TypedValue.COMPLEX_UNIT_SP, mFontSizeBig);

        mRatingTopWatcher = new RatingTextWatcher(mRatingTop, mRatingPlusColor, mRatingMinusColor);
        mRatingBottomWatcher = new RatingTextWatcher(mRatingBottom, mRatingPlusColor, mRatingMinusColor);
        mRatingTop.addTextChangedListener(mRatingTopWatcher);
        mRatingBottom.addTextChangedListener(mRatingBottomWatcher);
    }

    /**
     * Hides all four rating views and detaches the watchers, so any later text set on the labels
     * is shown as is.
     */
    private void disableRating() {
        mRatingTop.setVisibility(GONE);
        mRatingBottom.setVisibility(GONE);
        mRatingPlus.setVisibility(GONE);
        mRatingMinus.setVisibility(GONE);

        mRatingTop.removeTextChangedListener(mRatingTopWatcher);
        mRatingBottom.removeTextChangedListener(mRatingBottomWatcher);
    }

    /**
     * Every toggle first checks for a running animation on its target, so a click during the 300
     * ms slide is ignored instead of restarting from a half-applied margin. setHasParent calls
     * this again to restore the parent handlers it removed.
     */
    private void setOnClickListeners() {

        // При клике на Ответ разворачиваем или сворачиваем родительский комментарий
        mAnswer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!viewHasOngoingAnimation(mParentCommentView)) {
                    // The visibility flag tells the state apart because a collapse sets GONE only
                    // at its last frame.
                    if (mParentCommentView.getVisibility() == View.GONE) {
                        expandCollapse(mParentCommentView, true);
                    } else {
                        expandCollapse(mParentCommentView, false);
                    }
                }
            }
        });

        // Tapping the expanded parent quote or its text only collapses it; expanding goes through
        // mAnswer.
        mParentCommentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!viewHasOngoingAnimation(mParentCommentView)) {
                    expandCollapse(mParentCommentView, false);
                }
            }
        });

        mParentComment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!viewHasOngoingAnimation(mParentCommentView)) {
                    expandCollapse(mParentCommentView, false);
                }
            }
        });


        // При клике на текст комментария разворачиваем или сворачиваем панель с ответом
        mContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!viewHasOngoingAnimation(mCommentPanel)) {
                    if (mCommentPanel.getVisibility() == View.GONE) {
                        expandCollapse(mCommentPanel, true);
                    } else {
                        expandCollapse(mCommentPanel, false);
                    }
                }
            }
        });

        // При клике разворачиваем или сворачиваем панель с ответом
        mCommentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!viewHasOngoingAnimation(mCommentPanel)) {
                    if (mCommentPanel.getVisibility() == View.GONE) {
                        expandCollapse(mCommentPanel, true);
                    } else {
                        expandCollapse(mCommentPanel, false);
                    }
                }
            }
        });

        // A tap on the open reply panel collapses it; the reply action itself is on mReplyView.
        mCommentPanel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!viewHasOngoingAnimation(mCommentPanel)) {
                    expandCollapse(mCommentPanel, false);
                }
            }
        });


    }

    private boolean viewHasOngoingAnimation(View view) {
        return ViewUtils.hasOnGoingAnimation(view);
    }

    /**
     * A null or empty name leaves the previous text, which a recycled view still shows. The text
     * is parsed as HTML, so markup and entities are rendered.
     */
    public void setUsername(String username) {
        if (!TextUtils.isEmpty(username)) {
            mUserName.setText(Html.fromHtml(username));
        }
    }

    /**
     * The timestamp is formatted by MyDateUtils.formatTimeStampSimple.
     */
    public void setDate(final long when) {
        mDate.setText(MyDateUtils.formatTimeStampSimple(when));
    }

    /**
     * Empty content keeps the old text. Only "\r\n" pairs become breaks, e.g. "a\r\nb" gives
     * "a<br>b". A lone "\n" is treated as plain whitespace by the HTML parser.
     */
    public void setContent(String content) {
        if (!TextUtils.isEmpty(content)) {
            // Переводы строк заменяем на <br> для Html.fromHtml
            String correctContent = content.replace("\r\n", "<br>");
            mContent.setText(Html.fromHtml(correctContent));
        }
    }

    public void setParentUserName(String parentUserName) {
        if (!TextUtils.isEmpty(parentUserName)) {
            mParentUserName.setText(Html.fromHtml(parentUserName));
        }
    }

    public void setParentComment(String parentComment) {
        if (!TextUtils.isEmpty(parentComment)) {
            mParentComment.setText(Html.fromHtml(parentComment));
        }
    }

    /**
     * Hides the reply panel at once, without animation; a later tap on the content or layout can
     * still expand it.
     */
    public void hideReplyButton() {
        mCommentPanel.setVisibility(View.GONE);
    }

    public void setOnReplyClickListener(View.OnClickListener listener) {
        mReplyView.setOnClickListener(listener);
    }

    public void setHasParent(boolean hasParent) {
        // The parent comment always starts collapsed. Without a parent, its click handlers are
        // removed and the reply-to button is hidden, so it can never be expanded; with one, a
        // recycled view gets them back.
        mParentCommentView.setVisibility(View.GONE);

        if (!hasParent) {
            mParentCommentView.setOnClickListener(null);
            mParentComment.setOnClickListener(null);
            mAnswer.setVisibility(View.GONE);
        } else {
            setOnClickListeners();
            mAnswer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Can be called after inflation and switches the rating views at run time, unlike the
     * attribute, which is only applied in onFinishInflate.
     */
    public void setRatingEnabled(boolean enabled) {
        isRatingEnabled = enabled;
        if (enabled) {
            initRating();
        } else {
            disableRating();
        }
    }

    public void setRatingPlusColor(int color) {
    }

    public void setRatingMinusColor(int color) {
    }

    public void setRatingOnClickListener(final RatingOnClickListener listener) {

        // The flag from the XML attribute or the last setRatingEnabled is checked here and in
        // setRating. A null listener detaches both buttons.
        if (isRatingEnabled) {
            if (listener == null) {
                mRatingPlus.setOnClickListener(null);
                mRatingMinus.setOnClickListener(null);
            } else {
                mRatingPlus.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onPlus(BaseCommentItemView.this);
                    }
                });

                mRatingMinus.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onMinus(BaseCommentItemView.this);
                    }
                });
            }
        }
    }

    /**
     * Both labels get the same plain number, and their watchers then add the sign and colour. For
     * example, 5 becomes "+5" in the plus colour, -3 stays "-3" in the minus colour, and 0 stays
     * "0" in the plus colour.
     */
    public void setRating(int value) {
        if (isRatingEnabled) {
            String valueString = String.valueOf(value);
            mRatingTop.setText(valueString);
            mRatingBottom.setText(valueString);
        }
    }

    /**
     * The view's layout params must be MarginLayoutParams, and the view needs a grandparent, whose
     * measured width caps the measured width. The height is measured unconstrained to get the full
     * content height. maxOffset is that height plus the bottom margin; for a height of 100 and a
     * bottom margin of 10, it is 110. Expanding moves topMargin from -110 to 0 as maxOffset*(t-1),
     * giving -55 at t=0.5. Collapsing moves it from 0 to -110 as -maxOffset*t.
     */
    public void expandCollapse(final View v, final boolean expand) {
        final ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        v.measure(View.MeasureSpec.makeMeasureSpec(((View) v.getParent().getParent()).getMeasuredWidth(), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int initialHeight = v.getMeasuredHeight();

        final int maxOffset = p.bottomMargin + initialHeight;
        if (expand) {
            // The hidden offset is set before the view becomes visible, so the first frame does
            // not show it fully open.
            p.topMargin = -maxOffset;
        }
        v.requestLayout();

        Animation a = new Animation()
        {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                int newMargin;
                if (expand) {
                    newMargin = (int) (maxOffset * (interpolatedTime - 1));
                } else {
                    newMargin = (int) (-maxOffset * interpolatedTime);
                }

                p.topMargin = newMargin;
                v.requestLayout();

                // GONE is applied only on the last collapse frame, so the view stays visible while
                // it slides out.
                if (interpolatedTime == 1 && !expand) {
                    v.setVisibility(GONE);
                }

            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        a.setDuration(ANIM_DURATION);
        a.setStartOffset(ANIM_START_OFFSET);
        // Visibility is set for both directions so the collapse animation is drawn; the
        // transformation hides the view again at its end.
        v.setVisibility(View.VISIBLE);
        v.setAnimation(a);
        a.startNow();
    }

    /**
     * Receives the item that was tapped so the caller can tell which comment to rate.
     */
    public interface RatingOnClickListener {
        void onPlus(BaseCommentItemView view);
        void onMinus(BaseCommentItemView view);
    }

    /**
     * Keeps one rating label signed and coloured. Its own setText calls re-enter onTextChanged,
     * and the second pass always ends on a branch that makes no further change.
     */
    private static class RatingTextWatcher implements TextWatcher {
        private static final String PLUS_SIGN = "+";
        private static final String MINUS_SIGN = "-";
        private static final String ZERO = "0";

        /**
         * Sign followed by the number, e.g. "+" and 5 give "+5".
         */
        private static final String RATING_PATTERN = "%1$s%2$d";
        private final TextView mTextView;
        private final int mPlusColor;
        private final int mMinusColor;

        private RatingTextWatcher(TextView textView, int plusColor, int minusColor) {
            mTextView = textView;
            mPlusColor = plusColor;
            mMinusColor = minusColor;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        /**
         * Text starting with "+" or equal to "0" only gets the plus colour, and text starting with
         * "-" only gets the minus colour. Any other number is rewritten with a sign, e.g. "7"
         * becomes "+7", which then re-enters and takes the plus colour. Text that does not parse,
         * such as "abc", is logged and replaced with "0".
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!TextUtils.isEmpty(s)) {
                String currentText = s.toString();

                if (currentText.startsWith(PLUS_SIGN) || ZERO.equals(currentText)) {
                    setPlus();
                } else if (currentText.startsWith(MINUS_SIGN)) {
                    setMinus();
                } else {
                    int currentRating;
                    try {
                        currentRating = Integer.parseInt(currentText);
                        if (currentRating > 0) {
                            formatRating(PLUS_SIGN, currentRating);
                        } else {
                            formatRating(MINUS_SIGN, currentRating);
                        }
                    } catch (NumberFormatException e){
                        Debug.e(e, "Exception: " + e);
                        setZero();
                    }
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        private void setZero() {
            mTextView.setTextColor(mPlusColor);
            mTextView.setText(ZERO);
        }

        private void setPlus() {
            mTextView.setTextColor(mPlusColor);
        }

        private void setMinus() {
            mTextView.setTextColor(mMinusColor);
        }

        private void formatRating(String sign, int rating) {
            mTextView.setText(String.format(RATING_PATTERN, sign, rating));
        }

    }

}
