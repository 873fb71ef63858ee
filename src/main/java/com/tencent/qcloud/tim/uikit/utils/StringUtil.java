package com.tencent.qcloud.tim.uikit.utils;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Money texts and lenient number parsing.
 * <p>
 * Money is shown with two decimals, rounded half up: 12.5 → "12.50", 0.355 → "0.36".
 * transformMoney is for amounts being typed or paid (a text that is not a number shows as
 * "0.00"); transformAmount is for amounts the server reports, and keeps a text that is not a
 * number as it is, formatting only the number after a leading sign such as "￥".
 */
public class StringUtil {
    private static final String ZERO = "0.00";

    private StringUtil() {
    }

    public static String transformMoney(float amount) {
        return format(decimal(amount));
    }

    public static String transformMoney(String amount) {
        BigDecimal value = decimal(amount);
        return value == null ? ZERO : format(value);
    }

    public static String transformAmount(float amount) {
        return format(decimal(amount));
    }

    /**
     * "￥12.5" gives "￥12.50" and "-3" gives "-3.00". Null, empty or blank gives "0.00".
     */
    public static String transformAmount(String amount) {
        if (amount == null) {
            return ZERO;
        }
        String text = amount.trim();
        int start = 0;
        // Skips every character before the first digit, '-' or '.'. For "￥ 12.5", start is 2 and
        // the prefix is "￥ ".
        while (start < text.length() && !isNumberStart(text.charAt(start))) {
            start++;
        }
        BigDecimal value = decimal(text.substring(start));
        if (value == null) {
            // Returns the original text, untrimmed: "约12元" comes back unchanged, since "12元" is
            // not a number.
            return text.isEmpty() ? ZERO : amount;
        }
        return text.substring(0, start) + format(value);
    }

    /**
     * The integer in the text, or 0 when it is empty or not an integer.
     */
    public static int parseInt(CharSequence text) {
        if (text == null) {
            return 0;
        }
        try {
            // Trimmed, so " 12 " gives 12. Decimals and out-of-range values give 0: "1.5" → 0.
            return Integer.parseInt(text.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The number in the text, or 0 when it is empty or not a number.
     */
    public static float parseFloat(CharSequence text) {
        // Accepts what decimal(String) accepts: "12." gives 12, ".5" gives 0.5, "1e3" gives 1000.
        BigDecimal value = text == null ? null : decimal(text.toString());
        return value == null ? 0f : value.floatValue();
    }

    /**
     * Whether the text is a JSON object ("{…}").
     */
    public static boolean isJSONObject(String text) {
        if (TextUtils.isEmpty(text) || !text.trim().startsWith("{")) {
            return false;
        }
        try {
            new JSONObject(text);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    private static boolean isNumberStart(char c) {
        return (c >= '0' && c <= '9') || c == '-' || c == '.';
    }

    /** The float's decimal value as it prints (12.5f is 12.5, not 12.4999…). */
    private static BigDecimal decimal(float amount) {
        // NaN and the infinities have no decimal form, so they show as "0.00".
        if (Float.isNaN(amount) || Float.isInfinite(amount)) {
            return BigDecimal.ZERO;
        }
        // Float.toString gives the short printed form: 0.1f becomes 0.1, not the binary expansion
        // 0.100000001490116….
        return new BigDecimal(Float.toString(amount));
    }

    private static BigDecimal decimal(String text) {
        if (text == null) {
            return null;
        }
        String s = text.trim();
        if (s.isEmpty()) {
            return null;
        }
        // "12." becomes "12.0" and ".5" becomes "0.5".
        if (s.endsWith(".")) {
            s = s + "0";
        }
        if (s.startsWith(".")) {
            s = "0" + s;
        }
        try {
            return new BigDecimal(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String format(BigDecimal value) {
        // Plain notation, never an exponent: 1E+3 gives "1000.00".
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
