/*
 * DiffUtil callback over an old and a new list of items. Subclasses decide identity in isSameItem,
 * and contents are compared with equals. Lookups by position return null when out of range, and
 * identity is false when either item is null. Between diffs, setNewList loads new data and
 * updateOldList copies the new list into the old one in place, so both lists must be mutable.
 */
package com.midaza.timchat.components.base;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;

import java.util.List;
import java.util.Objects;

public abstract class CommonDiffDelegate<T> extends DiffUtil.Callback {
    private final List<T> oldList;
    private final List<T> newList;

    public CommonDiffDelegate(@NonNull List<T> oldList, @NonNull List<T> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    public abstract boolean isSameItem(@NonNull T oldItem, @NonNull T newItem);

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // Null on both sides counts as equal contents, by Objects.equals.
        return Objects.equals(this.getOldItem(oldItemPosition), this.getNewItem(newItemPosition));
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        T oldItem = this.getOldItem(oldItemPosition);
        T newItem = this.getNewItem(newItemPosition);
        // If either item is null, the items are never treated as the same, and isSameItem receives
        // only non-null items.
        return oldItem != null && newItem != null ? this.isSameItem(oldItem, newItem) : false;
    }

    @Nullable
    public final T getNewItem(int position) {
        // Out-of-range positions give null instead of throwing.
        return position >= 0 && position < this.newList.size() ? this.newList.get(position) : null;
    }

    @Nullable
    public final T getOldItem(int position) {
        return position >= 0 && position < this.oldList.size() ? this.oldList.get(position) : null;
    }

    public void updateOldList() {
        // Called after the diff has been dispatched, so the next diff starts from the data now
        // shown.
        this.oldList.clear();
        this.oldList.addAll(this.newList);
    }

    public void setNewList(List<T> list) {
        this.newList.clear();
        this.newList.addAll(list);
    }

    @Override
    public final int getNewListSize() {
        return this.newList.size();
    }

    @Override
    public final int getOldListSize() {
        return this.oldList.size();
    }

}
