/*
 * Checks phone numbers and email addresses, one static test each.
 */
package com.branetra.onlybuy.utils;

import android.util.Patterns;

import com.branetra.onlybuy.config.VerifyEL;

/**
 * 手机号码与邮箱校验
 */
public class TelNumMatch {

    public static boolean isValidPhoneNumber(String number) {
        return CommUtil.verify(VerifyEL.TEL, number);
    }

    public static boolean isEmail(String email) {
        // matches() requires the whole string to be an address, not just a part of it.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
