package ru.dornevia.nice.log;

/**
 * The library's name for the app's logger: everything is in {@link ru.pelrorex.common.Debug}.
 */
public class Debug extends ru.pelrorex.common.Debug {
}
