/*
 * Keeps a fixed copy of the items and, through an Android Filter, rebuilds mDataList from the
 * items that the rule accepts for the typed text. The filter trims the text, keeps every item when
 * the text is empty, and otherwise asks the rule about each item's source key and fuzzy keys. The
 * new list then replaces mDataList and the whole adapter is redrawn.
 */
package com.tencent.qcloud.tim.uikit.component.searchlib;

import android.widget.Filter;
import android.widget.Filterable;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A list filtered by what is typed: mDataList holds the items that match (all of them for an
 * empty text). By default an item matches when its text or one of its keys contains the typed
 * text, ignoring case.
 */
public abstract class FuzzySearchBaseAdapter<ITEM extends IFuzzySearchItem, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> implements Filterable {
    /**
     * Used when the caller passes null.
     */
    private final IFuzzySearchRule mRule;
    /**
     * Copied at construction, so later changes to the caller's list are not seen here, and
     * mDataList stays empty until the first filtering.
     */
    private final List<ITEM> mSourceList;
    protected List<ITEM> mDataList = new ArrayList<>();
    private Filter mFilter;

    public FuzzySearchBaseAdapter(IFuzzySearchRule rule) {
        this(rule, null);
    }

    public FuzzySearchBaseAdapter(IFuzzySearchRule rule, List<ITEM> dataList) {
        mRule = rule != null ? rule : FuzzySearchBaseAdapter::contains;
        mSourceList = dataList != null ? new ArrayList<>(dataList) : new ArrayList<>();
    }

    private static boolean contains(CharSequence constraint, String sourceKey, List<String> fuzzyKeys) {
        // Lower-casing both sides with Locale.ROOT makes the match ignore case: typed "Ann"
        // becomes "ann", which "Joanna" lower-cased contains.
        String typed = constraint.toString().toLowerCase(Locale.ROOT);
        if (sourceKey != null && sourceKey.toLowerCase(Locale.ROOT).contains(typed)) {
            return true;
        }
        if (fuzzyKeys != null) {
            for (String key : fuzzyKeys) {
                if (key.toLowerCase(Locale.ROOT).contains(typed)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public Filter getFilter() {
        // Created once and reused, so successive filter calls share one Filter.
        if (mFilter == null) {
            mFilter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    List<ITEM> matched = new ArrayList<>();
                    // A null or all-space text becomes empty, so the rule is never called and
                    // every item matches.
                    String typed = constraint == null ? "" : constraint.toString().trim();
                    for (ITEM item : mSourceList) {
                        if (typed.isEmpty() || mRule.accept(typed, item.getSourceKey(), item.getFuzzyKey())) {
                            matched.add(item);
                        }
                    }
                    FilterResults results = new FilterResults();
                    results.values = matched;
                    results.count = matched.size();
                    return results;
                }

                @Override
                @SuppressWarnings("unchecked")
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Replaces the list rather than editing it.
                    mDataList = (List<ITEM>) results.values;
                    notifyDataSetChanged();
                }
            };
        }
        return mFilter;
    }
}
