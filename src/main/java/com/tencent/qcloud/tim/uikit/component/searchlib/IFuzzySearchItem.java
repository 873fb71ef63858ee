package com.tencent.qcloud.tim.uikit.component.searchlib;

import java.util.List;

/**
 * An item a fuzzy search can find: its own text and other keys it is found by (its pinyin).
 */
public interface IFuzzySearchItem {
    String getSourceKey();

    /**
     * May be null (no other keys). Its entries must not be null.
     */
    List<String> getFuzzyKey();
}
