// Small replacement for the maker's utility library com.lb.library (not served by any registry).
package com.lb.library;

public class StringUtil {
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
