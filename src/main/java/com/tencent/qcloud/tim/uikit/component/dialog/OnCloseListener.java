package com.tencent.qcloud.tim.uikit.component.dialog;

/**
 * What a dialog or a picker closed with: the item chosen or typed (may be null), and a flag that
 * each dialog documents, mostly whether it was closed without a valid choice.
 */
public interface OnCloseListener<T> {
    /**
     * Read canceled by the dialog's own rule before trusting item.
     */
    void onClose(T item, boolean canceled);
}
