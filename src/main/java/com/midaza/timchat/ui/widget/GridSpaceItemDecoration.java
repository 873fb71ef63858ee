/*
 * Spaces grid items evenly: each cell's horizontal inset is split from one spacing value so every
 * column has the same total, and every row except the first gets a top gap.
 */
package com.midaza.timchat.ui.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private static final String TAG = "GridSpaceItemDecoration";
    private int spanCount;
    private int spacing;
    private int topSpacing;

    public GridSpaceItemDecoration(int spanCount, int spacing) {
        // The two-argument form uses the same value for the top gap and the side spacing.
        this(spanCount, spacing, spacing);

    }

    public GridSpaceItemDecoration(int spanCount, int topSpacing, int spLeftRight) {
        this.spanCount = spanCount;
        this.topSpacing = topSpacing;
        this.spacing = spLeftRight;

    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);

        // Assumes each item takes exactly one column.
        int column = position % spanCount;  //当前占第几个位置

        // With spanCount 3 and spacing 30, column 0 gets left 0 and right 20, column 1 gets 10 and
        // 10, and column 2 gets 20 and 0, so each cell loses 20 in total.
        outRect.left = column * spacing / spanCount;
        outRect.right = spacing - (column + 1) * spacing / spanCount;

        // Positions 0 to spanCount minus 1 form the first row and get no top gap.
        if (position >= spanCount) {
            outRect.top = topSpacing;  //顶部间隙
        }
    }
}
