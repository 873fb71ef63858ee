package com.tencent.qcloud.tim.uikit.component.action;

/**
 * The action of a popup menu entry: position is where the menu was opened (a list row) or the
 * entry's index, data what it acts on.
 */
public interface PopActionClickListener {
    /**
     * Both arguments come from the menu showing the entry. The entry itself stores neither.
     */
    void onActionClick(int position, Object data);
}
