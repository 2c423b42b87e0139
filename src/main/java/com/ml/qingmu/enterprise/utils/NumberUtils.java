/*
 * Checks whether a text is a whole number and parses it to an int, using 0 as the fallback.
 */
package com.ml.qingmu.enterprise.utils;

/**
 * Whole-number checks for texts from the server.
 */
public class NumberUtils {

    /**
     * True when the text is a whole number such as "500" or "-3".
     */
    public static boolean isNumber(String text) {
        // Only an optional minus sign followed by digits matches; "+5", "1.5" and " 5" all give
        // false.
        return text != null && text.matches("-?\\d+");
    }

    /**
     * The text as an int, 0 when it is not one.
     */
    public static int toInt(String text) {
        try {
            // Parsing can still fail after isNumber returns true: "99999999999" matches the
            // pattern but exceeds int, so the result here is 0. A null text also gives 0.
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
