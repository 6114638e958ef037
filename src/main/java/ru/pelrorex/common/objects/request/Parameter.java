/*
 * Contract for a request parameter that renders itself as query text.
 */
package ru.pelrorex.common.objects.request;

public interface Parameter {

    String QUESTION_MARK = "?";
    String AMPERSAND = "&";
    String EQUALS = "=";

    String exportString();

}
