/*
 * Builds the query string for a feed request. Builder setters each append one Parameter to a list
 * in call order, build() hands that same list to FeedParameters, and exportString() joins each
 * parameter's own export with a leading "?" and "&" between entries. Content types and filters go
 * through the Types enum and are exported as repeated array keys; the other values become simple
 * key-value parameters.
 */
package ru.pelrorex.common.objects;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import ru.pelrorex.common.objects.request.ArrayParameter;
import ru.pelrorex.common.objects.request.Parameter;
import ru.pelrorex.common.objects.request.SimpleParameter;

public class FeedParameters implements Parameter {

    public static final String AVAILABLE_CONTENT_TYPES = "available_content_types";
    public static final String FILTERS = "filters";
    public static final String MAIN_ONLY = "main_only";
    public static final String TAG_ID = "tag_id";
    public static final String COUNT = "count";
    public static final String FROM_TIME = "from_time";

    /**
     * This is the Builder's own list, not a copy, so setters called on the Builder after build()
     * still change what this object exports.
     */
    private final List<Parameter> list;

    private FeedParameters(Builder builder) {
        this.list = builder.list;
    }

    @Override
    public String exportString() {
        // An empty list yields an empty string with no "?"; otherwise "?" precedes the first entry
        // and "&" sits only between entries. Example: a Builder with only setFilters(NEWS, BLOG)
        // gives "?filters[]=news&filters[]=blog".
        StringBuilder builder = new StringBuilder();

        final int size = list.size();
        for (int i = 0; i < size; i++) {
            Parameter parameter = list.get(i);
            if (i == 0) builder.append(QUESTION_MARK);

            builder.append(parameter.exportString());
            if (i != size - 1) builder.append(AMPERSAND);
        }
        return builder.toString();
    }

    @Override
    public String toString() {
        return exportString();
    }

    public static class Builder {

        private final List<Parameter> list = new ArrayList<>();

        /**
         * EnumSet.of drops duplicates and iterates in the enum's declaration order, so
         * setAvailableContentTypes(VIDEO, NEWS, NEWS) exports news before video, once each. Each
         * call appends a new array parameter, so calling it twice sends the key twice.
         */
        public Builder setAvailableContentTypes(Types value, Types... values) {
            EnumSet<Types> set = EnumSet.of(value, values);
            list.add(getArrayParameter(AVAILABLE_CONTENT_TYPES, set));
            return this;
        }

        public Builder setFilters(Types value, Types... values) {
            EnumSet<Types> set = EnumSet.of(value, values);
            list.add(getArrayParameter(FILTERS, set));
            return this;
        }

        /**
         * The flag is sent as "1" or "0" rather than as true or false.
         */
        public Builder setMain(boolean isMainOnly) {
            list.add(SimpleParameter.newInstance(MAIN_ONLY, isMainOnly ? "1" : "0"));
            return this;
        }

        public Builder setTagId(String tag) {
            list.add(SimpleParameter.newInstance(TAG_ID, tag));
            return this;
        }

        public Builder setCount(int count) {
            list.add(SimpleParameter.newInstance(COUNT, String.valueOf(count)));
            return this;
        }

        public Builder setFromTime(long fromTime) {
            list.add(SimpleParameter.newInstance(FROM_TIME, String.valueOf(fromTime)));
            return this;
        }

        /**
         * Null or empty strings add nothing, unlike the long overload, which always appends.
         */
        public Builder setFromTime(String fromTime) {
            if (!TextUtils.isEmpty(fromTime)) {
                list.add(SimpleParameter.newInstance(FROM_TIME, fromTime));
            }
            return this;
        }

        public FeedParameters build() {
            return new FeedParameters(this);
        }

        private ArrayParameter getArrayParameter(String arrayName, EnumSet<Types> set) {
            ArrayParameter.Builder arrayBuilder = new ArrayParameter.Builder(arrayName);
            for (Types type : set) {
                arrayBuilder.add(type.getValue());
            }
            return arrayBuilder.build();
        }

    }

    /**
     * Content types the feed can be asked for; getValue() is the text placed in the request.
     */
    public enum Types {

        NEWS("news"),
        BLOG("blog"),
        ARTICLE("article"),
        PHOTO("photo"),
        PHOTO_GALLERY("photogallery"),
        VIDEO("video"),
        POLL("poll");

        private final String mValue;

        Types(String value) {
            mValue = value;
        }

        public String getValue() {
            return mValue;
        }
    }
}
