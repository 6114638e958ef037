/*
 * Callers receive one value through apply instead of as a return value.
 */
package ru.pelrorex.common.objects;

/**
 * Callback that hands back one value.
 */
public interface IReturn<T> {
    void apply(T value);
}
