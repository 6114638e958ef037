package ru.dornevia.nice.view.adapter;

/**
 * Marks the library's adapters.
 */
public interface IAdapter {
}
