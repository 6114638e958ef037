/*
 * Both values may be null and can be replaced at any time. There is no equals or hashCode, so two
 * pairs compare by identity, which matters if they are used as map keys.
 */
package ru.pelrorex.common;

/**
 * A mutable pair of values.
 */
public class Pair<F, S> {
    private F first;
    private S second;

    public Pair(F first, S second) {
        this.first = first;
        this.second = second;
    }

    public F getFirst() {
        return first;
    }

    public void setFirst(F first) {
        this.first = first;
    }

    public S getSecond() {
        return second;
    }

    public void setSecond(S second) {
        this.second = second;
    }
}
