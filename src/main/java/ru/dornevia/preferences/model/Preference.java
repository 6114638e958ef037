/*
 * One preference row, made through Builder. Type, intent filter and default value are fixed at
 * build time, while title, subtitle, key and enabled state can change later. Builder takes type,
 * title and intent filter up front and leaves the rest optional.
 */
package ru.dornevia.preferences.model;

public class Preference {

    /**
     * Used by BasePreferencesAdapter as the view type, so it must stay below that adapter's view
     * type count.
     */
    private final int type;
    private String key;
    /**
     * Stored as given; readers must cast it to the type that fits the key.
     */
    private final Object defaultValue;
    private final String intentFilter;

    private CharSequence title;
    private CharSequence subtitle;

    private boolean isEnabled;

    /**
     * Copies each builder field once, so later builder changes don't reach this object.
     */
    protected Preference(Builder builder) {
        type = builder.type;
        title = builder.title;
        subtitle = builder.subtitle;
        intentFilter = builder.intentFilter;
        key = builder.key;
        defaultValue = builder.defaultValue;
        isEnabled = builder.isEnabled;
    }

    public int getType() {
        return type;
    }

    public CharSequence getTitle() {
        return title;
    }

    public CharSequence getSubtitle() {
        return subtitle;
    }

    public String getIntentFilter() {
        return intentFilter;
    }

    public String getKey() {
        return key;
    }

    public Object getDefaultValue() {
        return defaultValue;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public void setSubtitle(CharSequence subtitle) {
        this.subtitle = subtitle;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public void setEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    public static class Builder {

        private final int type;
        private final CharSequence title;
        private final String intentFilter;

        private CharSequence subtitle;
        private String key;
        private Object defaultValue;
        /**
         * Defaults to true, so a built preference is enabled unless setEnabled(false) is called.
         */
        private boolean isEnabled = true;

        public Builder(int type, CharSequence title, String intentFilter) {
            this.type = type;
            this.title = title;
            this.intentFilter = intentFilter;
        }

        public Builder setSubtitle(CharSequence subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public Builder setKey(String key) {
            this.key = key;
            return this;
        }

        public Builder setDefaultValue(Object o) {
            this.defaultValue = o;
            return this;
        }

        public Builder setEnabled(boolean isEnabled) {
            this.isEnabled = isEnabled;
            return this;
        }

        /**
         * Each call makes a new Preference from the current builder state, so one builder can
         * produce several.
         */
        public Preference build() {
            return new Preference(this);
        }
    }

}
