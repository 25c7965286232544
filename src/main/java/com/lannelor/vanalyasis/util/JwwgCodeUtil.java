/*
 * Checks by character set and length whether a code may be used as a push alias.
 */
package com.lannelor.vanalyasis.util;

/**
 * 警务网格代码：作为推送别名上传前的检查
 */
public class JwwgCodeUtil {

    /**
     * 别名只能是字母、数字、下划线和 @!#$&*+=.| 这些符号
     */
    public static boolean needsReport(String jwwgcode) {
        // Accepts 1 to 40 characters. Here \w means ASCII letters, digits and underscore, so an
        // empty string or any other symbol gives false.
        return jwwgcode != null && jwwgcode.matches("[\\w@!#$&*+=.|]{1,40}");
    }
}
