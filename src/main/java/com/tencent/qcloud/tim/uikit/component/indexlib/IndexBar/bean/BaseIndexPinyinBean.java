package com.tencent.qcloud.tim.uikit.component.indexlib.IndexBar.bean;

/**
 * An indexed item sorted by the pinyin of a text of its own (getTarget()): the index bar's data
 * helper fills the pinyin and the tag from its first letter.
 */
public abstract class BaseIndexPinyinBean extends BaseIndexBean {
    /**
     * Stays null until sortSourceDatas fills it, and it is never filled for items that need no
     * pinyin.
     */
    private String baseIndexPinyin;

    public String getBaseIndexPinyin() {
        return baseIndexPinyin;
    }

    public BaseIndexPinyinBean setBaseIndexPinyin(String baseIndexPinyin) {
        this.baseIndexPinyin = baseIndexPinyin;
        return this;
    }

    /**
     * False for items whose tag is set by hand (pinned items), which the helper leaves alone.
     */
    public boolean isNeedToPinyin() {
        // Override to return false for pinned items. Their tag must then be set by hand, and they
        // sort before all others.
        return true;
    }

    /**
     * The text whose pinyin orders the item.
     */
    public abstract String getTarget();
}
