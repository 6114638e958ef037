/*
 * Built only through newInstance. exportString joins key and value with EQUALS and encodes
 * neither, so key "id" and value "5" give "id" + EQUALS + "5".
 */
package ru.pelrorex.common.objects.request;

/**
 * A single key=value pair of a query string.
 */
public class SimpleParameter implements Parameter {

    private final String key;
    private final String value;

    private SimpleParameter(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public static SimpleParameter newInstance(String key, String value) {
        return new SimpleParameter(key, value);
    }

    @Override
    public String exportString() {
        return key + EQUALS + value;
    }
}
