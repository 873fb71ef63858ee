package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A LinearLayoutManager that survives a list changed under it without a notify (it logs instead
 * of crashing on "Inconsistency detected").
 */
public class CustomLinearLayoutManager extends LinearLayoutManager {
    private static final String TAG = "CustomLinearLayoutManager";

    public CustomLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.w(TAG, "onLayoutChildren: the list changed without a notify", e);
        }
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        // Off, so no pre-layout pass runs on positions that are out of date.
        return false;
    }
}
