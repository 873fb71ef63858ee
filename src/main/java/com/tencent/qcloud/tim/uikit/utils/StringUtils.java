package com.tencent.qcloud.tim.uikit.utils;

import android.text.TextUtils;

/**
 * Masks for numbers and names shown on screen.
 */
public class StringUtils {
    private StringUtils() {
    }

    /**
     * A bank card number with only its last four digits shown: "**** **** **** 1234".
     */
    public static String encryBankNo(String bankNo) {
        if (TextUtils.isEmpty(bankNo)) {
            return "";
        }
        // Only spaces are removed, so a number of four or fewer characters is shown whole.
        String digits = bankNo.replace(" ", "");
        // "6222 0200 1234 5678" gives "5678".
        String last = digits.length() > 4 ? digits.substring(digits.length() - 4) : digits;
        return "**** **** **** " + last;
    }

    /**
     * A phone number with its middle hidden: "13812345678" → "138****5678". Numbers too short to
     * hide anything are shown as they are.
     */
    public static String formatPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return "";
        }
        String p = phone.trim();
        // Seven characters or fewer leave nothing between the first 3 and last 4.
        if (p.length() < 8) {
            return p;
        }
        return formatToMask(3, 4, p);
    }

    /**
     * The text with all but its first head and last tail characters replaced by '*', e.g.
     * (3, 4, "110101199001011234") → "110***********1234", (0, 1, "张三") → "*三". A text no longer
     * than head + tail is shown as it is.
     */
    public static String formatToMask(int head, int tail, String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        int length = text.length();
        // Negative counts, or nothing left between head and tail, return the text as it is. Eight
        // characters with (3, 4) give one '*'.
        if (head < 0 || tail < 0 || head + tail >= length) {
            return text;
        }
        StringBuilder sb = new StringBuilder(length);
        sb.append(text, 0, head);
        for (int i = head; i < length - tail; i++) {
            sb.append('*');
        }
        sb.append(text, length - tail, length);
        return sb.toString();
    }
}
