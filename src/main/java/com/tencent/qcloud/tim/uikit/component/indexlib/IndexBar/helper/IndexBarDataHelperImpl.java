/*
 * Turns each item's text into an upper-case pinyin key with pinyin4j and tags the item with the
 * key's first letter, or "#" for anything else. It then sorts the list in place: items that need
 * no pinyin first, then lettered items by key, then "#" items. getSortedIndexDatas reads the tags
 * back in that order to build the index bar's letters.
 */
package com.tencent.qcloud.tim.uikit.component.indexlib.IndexBar.helper;

import com.tencent.qcloud.tim.uikit.component.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.Collections;
import java.util.List;

/**
 * The pinyin of a text is each Chinese character's first reading (upper case, no tone) followed
 * by the other characters as they are, upper-cased.
 */
public class IndexBarDataHelperImpl implements IIndexBarDataHelper {
    private static final String TAG_OTHER = "#";
    /**
     * Shared by every call and set up once in the static block, for upper case and no tones.
     */
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    @Override
    public IIndexBarDataHelper sortSourceDatas(List<? extends BaseIndexPinyinBean> datas) {
        if (datas == null) {
            return this;
        }
        for (BaseIndexPinyinBean bean : datas) {
            // Items that need no pinyin keep their tag and pinyin as they are.
            if (!bean.isNeedToPinyin()) {
                continue;
            }
            String pinyin = pinyin(bean.getTarget());
            bean.setBaseIndexPinyin(pinyin);
            // An empty key gets a blank first character, so its tag becomes "#". For example,
            // "Bob" gives the key "BOB" and tag B, while "3D" gives "3D" and tag #.
            char first = pinyin.isEmpty() ? ' ' : pinyin.charAt(0);
            bean.setBaseIndexTag(first >= 'A' && first <= 'Z' ? String.valueOf(first) : TAG_OTHER);
        }
        Collections.sort(datas, (a, b) -> {
            // When either item needs no pinyin, false sorts before true, so such items lead. Two
            // such items compare equal and keep their order, because Collections.sort is stable.
            if (!a.isNeedToPinyin() || !b.isNeedToPinyin()) {
                return Boolean.compare(a.isNeedToPinyin(), b.isNeedToPinyin());
            }
            boolean aOther = TAG_OTHER.equals(a.getBaseIndexTag());
            boolean bOther = TAG_OTHER.equals(b.getBaseIndexTag());
            if (aOther != bOther) {
                return aOther ? 1 : -1;
            }
            return a.getBaseIndexPinyin().compareTo(b.getBaseIndexPinyin());
        });
        return this;
    }

    @Override
    public IIndexBarDataHelper getSortedIndexDatas(List<? extends BaseIndexPinyinBean> sourceDatas, List<String> indexDatas) {
        for (BaseIndexPinyinBean bean : sourceDatas) {
            String tag = bean.getBaseIndexTag();
            // contains() keeps each tag only once, in first-seen order, and items without a tag
            // are skipped.
            if (tag != null && !indexDatas.contains(tag)) {
                indexDatas.add(tag);
            }
        }
        return this;
    }

    static String pinyin(String text) {
        StringBuilder sb = new StringBuilder();
        if (text == null) {
            return "";
        }
        for (char c : text.toCharArray()) {
            String[] readings = null;
            try {
                readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // only tone marks with "v" throw this, which FORMAT never asks for
            }
            // Characters pinyin4j has no reading for, such as Latin letters and digits, are kept
            // as they are, upper-cased. A Chinese character with several readings uses the first
            // one.
            sb.append(readings != null && readings.length > 0 ? readings[0] : String.valueOf(Character.toUpperCase(c)));
        }
        return sb.toString();
    }
}
