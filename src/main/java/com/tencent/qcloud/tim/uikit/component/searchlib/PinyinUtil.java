package com.tencent.qcloud.tim.uikit.component.searchlib;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The pinyin of a text, to find Chinese names by Latin letters.
 */
public class PinyinUtil {
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        // With tones off the result is "zhang" rather than "zhang1", so typed letters can match
        // it.
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    /**
     * The text's full pinyin and its initials ("张三" gives "zhangsan" and "zs"); other characters
     * stay as they are, in lower case. Empty for an empty text.
     */
    public static List<String> getPinYinList(String text) {
        List<String> list = new ArrayList<>();
        if (text == null || text.isEmpty()) {
            return list;
        }
        StringBuilder full = new StringBuilder();
        StringBuilder initials = new StringBuilder();
        for (char c : text.toCharArray()) {
            String[] pinyin = null;
            try {
                pinyin = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // the format is fixed above and valid
            }
            // A character with several readings uses only its first. A character with no pinyin (a
            // letter, a digit) stays itself, so "A张" gives "azhang" and "az".
            String part = pinyin != null && pinyin.length > 0 ? pinyin[0] : String.valueOf(c).toLowerCase(Locale.ROOT);
            full.append(part);
            // Each character, Chinese or not, adds one letter to the initials.
            initials.append(part.charAt(0));
        }
        list.add(full.toString());
        list.add(initials.toString());
        return list;
    }
}
