/*
 * Validates ID card numbers and passwords by pattern and reads the gender digit from an ID number.
 */
package com.lannelor.vanalyasis.util;

/**
 * 身份证号码校验与性别
 */
public class IdCardUtil {

    /**
     * One weight for each of the first 17 digits. The weighted sum modulo 11 indexes CHECK_CODES
     * to give the expected 18th character.
     */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    /**
     * 身份证号码是否合法：15位数字，或18位且校验码正确
     */
    public static boolean isValidIdCard(String idCard) {
        if (idCard == null) {
            return false;
        }
        // Trimming and upper-casing accept surrounding spaces and a lowercase x as the check
        // character.
        String card = idCard.trim().toUpperCase();
        // Any 15 digits pass without further checks.
        if (card.matches("[0-9]{15}")) {
            return true;
        }
        if (!card.matches("[0-9]{17}[0-9X]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (card.charAt(i) - '0') * WEIGHTS[i];
        }
        // Example: a weighted sum of 200 gives 200 % 11 = 2, so the last character must be X.
        return CHECK_CODES.charAt(sum % 11) == card.charAt(17);
    }

    /**
     * 由身份证号码得到性别：0 女，1 男
     */
    public static int getGenderFromIdCard(String idCard) {
        String card = idCard.trim();
        // The gender digit is the 15th character of a 15-character number and the 17th otherwise.
        // An odd digit such as 7 gives 1, and an even digit such as 4 gives 0.
        char c = card.length() == 15 ? card.charAt(14) : card.charAt(16);
        return (c - '0') % 2;
    }

    /**
     * 密码是否合法：6到20位，不含空白
     */
    public static boolean isValidPassword(String password) {
        // Needs 6 to 20 characters, none of them whitespace.
        return password != null && password.matches("\\S{6,20}");
    }
}
