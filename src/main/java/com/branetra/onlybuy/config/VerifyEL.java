/*
 * Regex strings: 11 digits starting with 1; passwords of 6–20 letters, digits or underscores.
 */
package com.branetra.onlybuy.config;

public class VerifyEL {
    // 手机号码正则表达式
    public static final String TEL = "1[0-9][0-9]{9}";

    // 密码正则表达式
    public static final String PASSWORD = "[A-Za-z0-9_]{6,20}";
}
