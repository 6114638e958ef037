/*
 * Describes one table cell: its layout weight, gravity, style and display text. Each typed
 * constructor turns its value into the stored text string, and the setters return this so calls
 * can be chained.
 */
package ru.pelrorex.views.tables.params;

import android.text.Html;

public class TableViewCellParams {

    private float mWeight;
    private int mGravity;
    private String mText;
    private int mStyle;

    /**
     * Leaves weight, gravity and style at 0 and text at null until the setters are called.
     */
    public TableViewCellParams() {

    }

    public TableViewCellParams(float weight, int gravity, int style, String text) {
        // The HTML is parsed and then turned back into a plain String, so tags such as <b> are
        // dropped and only their text is kept; "<b>Г</b>" is stored as "Г".
        mText = String.valueOf(Html.fromHtml(text));
        mWeight = weight;
        mGravity = gravity;
        mStyle = style;
    }

    public TableViewCellParams(float weight, int gravity, int style, int text) {
        mText = String.valueOf(text);
        mWeight = weight;
        mGravity = gravity;
        mStyle = style;
    }

    /**
     * String.valueOf formats the float, so 92.5f becomes "92.5" and 3f becomes "3.0".
     */
    public TableViewCellParams(float weight, int gravity, int style, float text) {
        mText = String.valueOf(text);
        mWeight = weight;
        mGravity = gravity;
        mStyle = style;
    }

    public Float getWeight() {
        return mWeight;
    }

    /**
     * The Float is unboxed into a primitive field, so passing null throws a NullPointerException;
     * the same holds for setGravity.
     */
    public TableViewCellParams setWeight(Float weight) {
        this.mWeight = weight;
        return this;
    }

    public Integer getGravity() {
        return mGravity;
    }

    public TableViewCellParams setGravity(Integer gravity) {
        this.mGravity = gravity;
        return this;
    }

    public String getText() {
        return mText;
    }

    /**
     * Stores the text as given, with none of the HTML parsing the String constructor does.
     */
    public TableViewCellParams setText(String text) {
        this.mText = text;
        return this;
    }

    public int getStyle() {
        return mStyle;
    }

    public TableViewCellParams setStyle(int style) {
        this.mStyle = style;
        return this;
    }
}
