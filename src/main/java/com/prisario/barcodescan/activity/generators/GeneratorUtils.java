/*
 * Static helpers shared by the generator forms: emptiness checks, whitespace folding, Wi-Fi field
 * escaping and email matching.
 */
package com.prisario.barcodescan.activity.generators;

import android.util.Patterns;

/**
 * Checks and clean-up for the text the generator forms take.
 */
public class GeneratorUtils {

    /**
     * Unlike isBlank, a single space is not empty here.
     */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /**
     * True for null, empty or whitespace-only text.
     */
    public static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }

    /**
     * Folds every run of whitespace, line breaks included, into one space and trims the ends:
     * " a\n\n b " gives "a b".
     */
    public static String normalize(String text) {
        return text.replaceAll("\\s+", " ").trim();
    }

    /**
     * Backslash-escapes the characters that separate a Wi-Fi code's fields: "a;b" gives "a\;b".
     */
    public static String escapeWifi(String text) {
        // Escapes backslash, semicolon, comma, colon and double quote; a backslash itself becomes
        // two backslashes.
        return text.replaceAll("([\\\\;,:\"])", "\\\\$1");
    }

    public static boolean isValidEmail(String email) {
        // Null is rejected before matching, and Patterns.EMAIL_ADDRESS must match the whole
        // string.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
