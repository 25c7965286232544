/*
 * Provides static string checks that accept null.
 */
package com.lannelor.vanalyasis.util;

/**
 * 字符串工具
 */
public class StringUtil {

    public static boolean isEmpty(String str) {
        // Whitespace counts as empty, so "  " gives true.
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    public static boolean isInteger(String str) {
        // This accepts an optional leading minus followed by one or more digits, with no length
        // limit. So "-007" passes, while "+1" and "1.0" do not. Passing does not mean the value
        // fits in an int.
        return str != null && str.matches("-?[0-9]+");
    }
}
