/*
 * Draws section headers on a RecyclerView from a list of tagged items read by adapter position, so
 * it must hold the same items, in the same order, as the adapter. getItemOffsets leaves a
 * header-height gap above each item that starts a section, and onDraw paints a header into each
 * such gap. onDrawOver paints the first visible item's header pinned at the top, and pushes it up
 * as the next header arrives. All three use startsSection as their shared rule.
 */
package com.tencent.qcloud.tim.uikit.component.indexlib.suspension;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Section headers of an indexed list: a title bar above each item whose tag differs from the
 * previous item's, and the current section's title stuck to the top while the list scrolls.
 */
public class SuspensionDecoration extends RecyclerView.ItemDecoration {
    private List<? extends ISuspensionInterface> mDatas;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mBounds = new Rect();
    private final int mTitleHeight;
    private final int mPaddingLeft;
    /**
     * The background and line colours default to the same grey, so the line under a header cannot
     * be seen unless one of them is changed.
     */
    private int mColorTitleBg = 0xFFF2F2F2;
    private int mColorTitleLine = 0xFFF2F2F2;
    private int mColorTitleFont = 0xFF999999;

    public SuspensionDecoration(Context context, List<? extends ISuspensionInterface> datas) {
        mDatas = datas;
        // The header height of 28dp and text inset of 16dp are converted to pixels once, for this
        // screen's density.
        mTitleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28, context.getResources().getDisplayMetrics());
        mPaddingLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics()));
    }

    public SuspensionDecoration setColorTitleBg(int color) {
        mColorTitleBg = color;
        return this;
    }

    public SuspensionDecoration setColorTitleLine(int color) {
        mColorTitleLine = color;
        return this;
    }

    public SuspensionDecoration setColorTitleFont(int color) {
        mColorTitleFont = color;
        return this;
    }

    public SuspensionDecoration setDatas(List<? extends ISuspensionInterface> datas) {
        mDatas = datas;
        return this;
    }

    /** Whether the item at this position starts a section (and so has a title above it). */
    private boolean startsSection(int position) {
        // Adapter positions can be -1 for views being removed; any position out of range starts no
        // section.
        if (position < 0 || position >= mDatas.size()) {
            return false;
        }
        ISuspensionInterface item = mDatas.get(position);
        if (!item.isShowSuspension() || item.getSuspensionTag() == null) {
            return false;
        }
        // A section starts at the first item, or wherever an item's tag differs from the previous
        // item's; e.g. tags A, A, B give headers above items 0 and 2.
        return position == 0 || !item.getSuspensionTag().equals(mDatas.get(position - 1).getSuspensionTag());
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(0, startsSection(parent.getChildAdapterPosition(view)) ? mTitleHeight : 0, 0, 0);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (startsSection(position)) {
                // The reserved gap lies above the child's top, so the header is drawn starting one
                // header height above it.
                drawTitle(c, parent, child.getTop() - mTitleHeight, mDatas.get(position).getSuspensionTag());
            }
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (parent.getChildCount() == 0) {
            return;
        }
        View first = parent.getChildAt(0);
        int position = parent.getChildAdapterPosition(first);
        // Nothing is pinned when the first visible item takes no part in headers.
        if (position < 0 || position >= mDatas.size() || !mDatas.get(position).isShowSuspension()) {
            return;
        }
        int top = parent.getPaddingTop();
        // The next section's title pushes the stuck one up.
        if (startsSection(position + 1) && first.getBottom() < top + mTitleHeight) {
            // For example, with a 28 px header, no padding and the first item's bottom at 20, top
            // becomes -8. The pinned header's bottom then meets the next header's top at 20.
            top = first.getBottom() - mTitleHeight;
        }
        drawTitle(c, parent, top, mDatas.get(position).getSuspensionTag());
    }

    private void drawTitle(Canvas c, RecyclerView parent, int top, String tag) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        // One Paint serves all three parts, so its colour is set before each one: the background,
        // then the line along the header's bottom, then the text.
        mPaint.setColor(mColorTitleBg);
        c.drawRect(left, top, right, top + mTitleHeight, mPaint);
        mPaint.setColor(mColorTitleLine);
        c.drawLine(left, top + mTitleHeight, right, top + mTitleHeight, mPaint);
        mPaint.setColor(mColorTitleFont);
        mPaint.getTextBounds(tag, 0, tag.length(), mBounds);
        // The baseline sits half the text's height below the header's middle, which centres the
        // text vertically; e.g. top 0, height 84 and text 30 px high give 57.
        c.drawText(tag, left + mPaddingLeft, top + mTitleHeight / 2f + mBounds.height() / 2f, mPaint);
    }
}
