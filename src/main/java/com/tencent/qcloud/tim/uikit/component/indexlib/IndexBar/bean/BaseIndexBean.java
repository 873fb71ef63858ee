package com.tencent.qcloud.tim.uikit.component.indexlib.IndexBar.bean;

import com.tencent.qcloud.tim.uikit.component.indexlib.suspension.ISuspensionInterface;

/**
 * An item of an indexed list: its index tag (a letter, "#", or "↑" for the pinned items at the
 * top) is both what the index bar jumps to and its sticky header.
 */
public abstract class BaseIndexBean implements ISuspensionInterface {
    private String baseIndexTag;

    public String getBaseIndexTag() {
        return baseIndexTag;
    }

    /**
     * Returns this for chaining. sortSourceDatas overwrites the tag unless the item's
     * isNeedToPinyin() is false.
     */
    public BaseIndexBean setBaseIndexTag(String baseIndexTag) {
        this.baseIndexTag = baseIndexTag;
        return this;
    }

    @Override
    public String getSuspensionTag() {
        // The sticky header and the index tag are one field, so changing the tag also moves the
        // item under another header.
        return baseIndexTag;
    }

    @Override
    public boolean isShowSuspension() {
        // Every item takes part in the sticky headers.
        return true;
    }
}
