/*
 * Extends a list view so that a horizontal drag on a row scrolls that row's content sideways,
 * clamped between closed and fully open. Interception claims a drag once it passes the touch slop
 * and is more horizontal than vertical. onTouchEvent then follows the finger and, on release,
 * snaps the row open or closed at the halfway mark. The touched row, the open row and the swipe
 * flag are shared by both handlers and reset on each new down.
 */
package com.midaza.timchat.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.midaza.timchat.R;

/**
 * A list whose rows slide left on a horizontal swipe to show a right part (an action) of
 * getRightViewWidth() pixels, attribute right_width. A row lays out its right part just past its
 * own right edge; the list scrolls the row by that width. One row is open at a time; touching
 * another row or a change of the data closes it.
 */
public class SwipeListView extends ListView {

    /**
     * Defaults to 80 dp when the attribute is absent.
     */
    private final int rightViewWidth;
    private final int touchSlop;
    private float downX;
    private float downY;
    /**
     * The row view under the last down; null when the down fell outside every row, which turns off
     * swiping for that gesture.
     */
    private View touchedRow;
    private View openRow;
    private boolean swiping;

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwipeListView);
        rightViewWidth = a.getDimensionPixelSize(R.styleable.SwipeListView_right_width,
                (int) (80 * getResources().getDisplayMetrics().density));
        a.recycle();
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public int getRightViewWidth() {
        return rightViewWidth;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter == null) {
            return;
        }
        // Every data change closes the open row, so the open offset is not left on a row view
        // after its data changes.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                close();
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            swiping = false;
            // pointToPosition gives an adapter position; subtracting the first visible position
            // turns it into a child index.
            int position = pointToPosition((int) downX, (int) downY);
            touchedRow = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
            // A down on another row, or outside all rows, closes the open one; a down on the open
            // row keeps it, so the drag continues from open.
            if (openRow != touchedRow) {
                close();
            }
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && isHorizontalSwipe(ev)) {
            swiping = true;
            // Returning true takes the rest of the gesture away from the row's children.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When the swipe is first seen here rather than during interception, the list is first
        // sent a cancel so its own press and click state is dropped.
        if (!swiping && touchedRow != null && ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && isHorizontalSwipe(ev)) {
            swiping = true;
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
        if (!swiping || touchedRow == null) {
            return super.onTouchEvent(ev);
        }
        // Example: width 200, touching the open row and moving right 50 px gives x = 200 - 50 =
        // 150, and on release 150 > 100 keeps it open; from closed, a 300 px drag to the left is
        // clamped to 200.
        int start = touchedRow == openRow ? rightViewWidth : 0;
        int x = Math.max(0, Math.min(rightViewWidth, start + (int) (downX - ev.getX())));
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                touchedRow.scrollTo(x, 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Exactly half does not open: with width 200, x = 100 closes the row.
                boolean open = x > rightViewWidth / 2;
                touchedRow.scrollTo(open ? rightViewWidth : 0, 0);
                openRow = open ? touchedRow : null;
                swiping = false;
                break;
        }
        return true;
    }

    private boolean isHorizontalSwipe(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        return dx > touchSlop && dx > Math.abs(ev.getY() - downY);
    }

    private void close() {
        if (openRow != null) {
            openRow.scrollTo(0, 0);
            openRow = null;
        }
    }
}
