/*
 * Holds app-wide helpers used through one shared instance: phone and ID-number checks, random
 * strings, the device id, screen and status-bar sizes, dp-to-pixel conversion and readable byte
 * sizes. The checks first match a whole-string pattern, and the ID check then verifies the check
 * character.
 */
package com.fentador.qcdzhapp.utils;

import android.content.Context;
import android.provider.Settings;

import com.fentador.qcdzhapp.base.QcdzhApplication;

import java.security.SecureRandom;
import java.util.regex.Pattern;

public class BaseUtil {

    private static final BaseUtil util = new BaseUtil();
    /**
     * A phone number is exactly eleven digits starting with 1, and matches() requires the whole
     * string to fit.
     */
    private static final Pattern PHONE = Pattern.compile("1\\d{10}");
    /**
     * Seventeen digits, then a digit or an X in either case, which is eighteen characters in all.
     */
    private static final Pattern ID_CARD = Pattern.compile("\\d{17}[\\dXx]");
    private static final String CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private final SecureRandom random = new SecureRandom();

    public static BaseUtil getInstance() {
        return util;
    }

    /** This device's id (ANDROID_ID): the certificate SDK keeps one user per device under it. */
    public String getDeviceId() {
        return Settings.Secure.getString(QcdzhApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public boolean isPhone(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    /**
     * An 18-character resident ID number whose last character is the ISO 7064 MOD 11-2 check of
     * the first seventeen.
     */
    public boolean isIdCard(String number) {
        if (number == null || !ID_CARD.matcher(number).matches()) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // The weight of position i is 2^(17-i) mod 11. For i = 0 that is 131072 mod 11 = 7,
            // and for i = 16 it is 2.
            sum += (number.charAt(i) - '0') * ((1 << (17 - i)) % 11);
        }
        // The remainder picks the expected character: 0 gives '1' and 2 gives 'X'. Upper-casing
        // the last character lets a lower-case x pass.
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(number.charAt(17));
    }

    public String getRandomString(int length) {
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // Each character is drawn uniformly from the 62 letters and digits.
            builder.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return builder.toString();
    }

    public int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the platform has no status_bar_height dimension.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public int dip2px(int dp, Context context) {
        // Adding 0.5 rounds to the nearest pixel. For example, 10dp at density 2.75 gives 27.5 +
        // 0.5, which truncates to 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * A byte count for people: 512B, 1.50KB, 2.00MB.
     */
    public String getSize(int bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        if (bytes < 1024 * 1024) {
            // 1536 bytes gives 1.50KB, and anything from 1024 * 1024 up is shown in MB.
            return String.format("%.2fKB", bytes / 1024f);
        }
        return String.format("%.2fMB", bytes / 1024f / 1024f);
    }
}
