package com.tencent.qcloud.tim.uikit.component.indexlib.IndexBar.helper;

import com.tencent.qcloud.tim.uikit.component.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import java.util.List;

/**
 * Orders the items of an indexed list by the pinyin of their texts and gives them their index
 * tags.
 */
public interface IIndexBarDataHelper {
    /**
     * Fills each item's pinyin and tag (the first letter, "#" for anything else; items that need
     * no pinyin keep theirs and come first), then sorts the list by tag ("#" last) and pinyin.
     */
    IIndexBarDataHelper sortSourceDatas(List<? extends BaseIndexPinyinBean> datas);

    /**
     * Adds to indexDatas the tags of the items, in their order, each once.
     */
    IIndexBarDataHelper getSortedIndexDatas(List<? extends BaseIndexPinyinBean> sourceDatas, List<String> indexDatas);
}
