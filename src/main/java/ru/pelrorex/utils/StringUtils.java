/*
 * Skips null and empty parts; for example concatWithComma("a", null, "", "b") gives "a, b", and no
 * non-empty parts give a result with no text.
 */
package ru.pelrorex.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class StringUtils {

    /**
     * Joins the non-empty parts with ", ".
     */
    public static String concatWithComma(String... parts) {
        List<String> filled = new ArrayList<>();
        for (String part : parts) {
            if (!TextUtils.isEmpty(part)) {
                filled.add(part);
            }
        }
        return TextUtils.join(", ", filled);
    }
}
