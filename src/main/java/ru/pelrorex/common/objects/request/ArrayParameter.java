/*
 * Exports one key with several values as repeated "key[]=value" pairs joined by "&". The Builder
 * collects values in insertion order, and build() passes the Builder's own list on, so later add()
 * calls still show up in exportString().
 */
package ru.pelrorex.common.objects.request;

import java.util.ArrayList;
import java.util.List;

public class ArrayParameter implements Parameter {

    private static final String ARRAY = "[]";

    private final String key;
    private final List<String> value;

    private ArrayParameter(Builder builder) {
        this.key = builder.key + ARRAY;
        this.value = builder.value;
    }

    @Override
    public String exportString() {
        StringBuilder builder = new StringBuilder();

        // No values gives an empty string; key "filters" with values news and blog gives
        // "filters[]=news&filters[]=blog".
        final int size = value.size();
        for (int i = 0; i < size; i++) {
            String v = value.get(i);
            builder.append(key)
                    .append(EQUALS)
                    .append(v);

            if (i != size - 1) builder.append(AMPERSAND);
        }

        return builder.toString();
    }

    public static class Builder {

        private final String key;
        private final List<String> value;

        public Builder(String key) {
            this.key = key;
            this.value = new ArrayList<>();
        }

        public Builder add(String value) {
            this.value.add(value);
            return this;
        }

        public ArrayParameter build() {
            return new ArrayParameter(this);
        }
    }
}
