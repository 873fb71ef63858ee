package com.tencent.qcloud.tim.uikit.component.searchlib;

import java.util.List;

/**
 * Whether an item matches what was typed.
 */
public interface IFuzzySearchRule {
    /**
     * The constraint is trimmed and never empty; an empty text matches all without asking.
     */
    boolean accept(CharSequence constraint, String sourceKey, List<String> fuzzyKeys);
}
