/*
 * Wraps one row of a sectioned list: either a header that carries only a title or an item that
 * carries only a value, with getType() returning 0 or 1 to tell them apart.
 */
package ru.pelrorex.common.objects;

public class SectionAdapterItem<T> {

    public static final int TYPE_SECTION_HEADER = 0;
    public static final int TYPE_ITEM = 1;

    private final CharSequence mTitle;
    private final T mValue;

    private final int mType;

    /**
     * The value argument is not stored, so get() returns null for every header.
     */
    public static <ST> SectionAdapterItem<ST> newSectionHeader(ST value, CharSequence title) {
        return new SectionAdapterItem<>(TYPE_SECTION_HEADER, title, null);
    }

    public static <ST> SectionAdapterItem<ST> newItem(ST value) {
        return new SectionAdapterItem<>(TYPE_ITEM, null, value);
    }

    private SectionAdapterItem(int type, CharSequence title, T value) {
        mType = type;
        mTitle = title;
        mValue = value;
    }

    public boolean isSectionHeader() {
        return mType == TYPE_SECTION_HEADER;
    }

    public int getType() {
        return mType;
    }

    public T get() {
        return mValue;
    }

    public CharSequence getTitle() {
        return mTitle;
    }
}
