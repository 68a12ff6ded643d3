/*
 * Validates typed account text against an email pattern and a mobile-number pattern, with
 * matches() requiring the whole string to fit.
 */
package com.tencent.gcloud.msdk.api.login.ui;

import java.util.regex.Pattern;

/**
 * Checks of the account a player types in.
 */
public class MSDKLoginUIUtils {

    private static final Pattern EMAIL = Pattern.compile("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    // an optional "+" and 6 to 15 digits
    private static final Pattern MOBILE = Pattern.compile("\\+?\\d{6,15}");

    public static boolean isValidEmail(String text) {
        return text != null && EMAIL.matcher(text).matches();
    }

    public static boolean isValidMobile(String text) {
        return text != null && MOBILE.matcher(text).matches();
    }
}
