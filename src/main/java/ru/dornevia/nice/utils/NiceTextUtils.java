package ru.dornevia.nice.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import ru.dornevia.nice.view.graphics.CenteredImageSpannable;

/**
 * Contains some useful text processing methods.
 */
public class NiceTextUtils {

    public static final String ENCODING_UTF_8 = "UTF-8";

    /**
     * Two spaces are inserted before the text: the image span covers only the first one, and the
     * second keeps the image apart from the text.
     */
    private static final String IMAGE_HOLDER = "  ";

    private NiceTextUtils() {
        // prevents instantiation
    }

    /**
     * Checks if input text is empty.
     *
     * <p>This method can check strings with whitespace. Text will be considered to be empty when
     * such string will be passed.</p>
     *
     * @param text Input text.
     * @return <code>true</code> if text is empty. <code>false</code> - otherwise
     */
    public static boolean isEmpty(CharSequence text) {
        // TextUtils.isEmpty covers null and zero length; the trimmed-length check also treats
        // whitespace-only text such as "   " as empty.
        return TextUtils.isEmpty(text) || TextUtils.getTrimmedLength(text) == 0;
    }

    /**
     * Used to set new string if previous is empty.
     *
     * @param string       Input string.
     * @param defaultValue Default value.
     * @return {@code defaultValue} if {@code string} is empty. Otherwise {@code string}.
     */
    public static String thisOrDefault(String string, String defaultValue) {
        // Only null or "" gives the default; a whitespace-only string is returned as is, unlike
        // isEmpty above.
        return TextUtils.isEmpty(string) ? defaultValue : string;
    }

    /**
     * Used to color text with specified color.
     *
     * @param text  Text for coloring.
     * @param color Color to be applied to the text.
     * @return New <code>CharSequence</code> colored by specified color.
     */
    public static CharSequence setTextColor(CharSequence text, int color) {
        return setStyle(new ForegroundColorSpan(color), text);
    }

    /**
     * Used to change text style to bold.
     *
     * @param text Text for transformation.
     * @return New bold <code>CharSequence</code>.
     */
    public static CharSequence setBold(CharSequence text) {
        return setStyle(new StyleSpan(Typeface.BOLD), text);
    }

    /**
     * Used to change text style to italic.
     *
     * @param text Text for transformation.
     * @return New italic <code>CharSequence</code>.
     */
    public static CharSequence setItalic(CharSequence text) {
        return setStyle(new StyleSpan(Typeface.ITALIC), text);
    }

    /**
     * Wraps the whole of text in one span and returns a new builder. text must not be null,
     * because its length is read.
     */
    public static CharSequence setStyle(Object what, CharSequence text) {
        SpannableStringBuilder spb = new SpannableStringBuilder(text);
        // With exclusive-exclusive flags, characters inserted later at either end do not get this
        // style.
        spb.setSpan(what, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spb;
    }

    /**
     * Method used to add image at the beginning of text.
     *
     * @param context     Current context. Can be <CODE>Activity</CODE> or <CODE>Application</CODE>.
     * @param imageResId  Image resource ID.
     * @param initialText Input (initial) <CODE>CharSequence</CODE>.
     * @return New {@link android.text.Spannable} <CODE>CharSequence</CODE> with image at the beginning.
     */
    public static CharSequence addImageAtTheBeginning(Context context, int imageResId, CharSequence initialText) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(initialText);
        // The original text shifts right by the two holder characters, so its existing spans now
        // start at index 2.
        spannableStringBuilder.insert(0, IMAGE_HOLDER);
        // The span covers index 0 only, so the image replaces the first space.
        spannableStringBuilder.setSpan(new CenteredImageSpannable(context, imageResId),
                               0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }
}
