// Small replacement for the maker's utility library com.lb.library (not served by any registry).
package com.lb.library;

public class ClassUtil {
    public static boolean isSubclass(String className, Class<?> type) {
        try {
            return type.isAssignableFrom(Class.forName(className));
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
