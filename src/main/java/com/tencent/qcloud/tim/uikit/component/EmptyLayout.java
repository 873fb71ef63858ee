/*
 * Shows a centred placeholder image and, in adaptive mode, stretches its own height down to the
 * bottom of the screen. The first layout pass records where the view sits on screen and computes a
 * target height. The first draw then requests one more layout, so onMeasure can apply that height.
 * mRenderIndex limits this to a single extra pass per instance. setVisible stores the adaptive
 * flag and offset before showing the view, so they are in place for that pass.
 */
package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qcloud.tim.uikit.R;

import common.utils.ResourceHelper;

import java.util.Arrays;

public class EmptyLayout extends FrameLayout {
    private static final String TAG = "EmptyLayout";

    /**
     * Reused buffer for getLocationOnScreen; index 1 holds the view's top y in screen pixels.
     */
    private final int[] mLocation = new int[2];

    /**
     * Stays 0 until the first layout computes it, and while it is 0 onMeasure keeps the parent's
     * height spec.
     */
    private int mAdaptHeight;
    /**
     * Never reset, so the adaptive height is worked out only once for the life of the view.
     */
    private int mRenderIndex;
    private int mOffset;
    private boolean mIsAdaptive;

    public EmptyLayout(@NonNull Context context) {
        this(context, null);
    }

    public EmptyLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    private void initLayout(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.empty_layout_image);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(imageView, layoutParams);
        // Checked after the super constructor, so a background given by XML attributes or a style
        // is kept.
        if (getBackground() == null) {
            setBackgroundResource(R.color.color_white_F7);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only the first draw gets here; it bumps the counter and forces a relayout so the height
        // found in onLayout is measured.
        if (mRenderIndex < 1) {
            mRenderIndex++;
            requestLayout();
            invalidate();
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mRenderIndex < 1) {
            getLocationOnScreen(mLocation);
            Log.d(TAG, "onLayout, Location: " + Arrays.toString(mLocation) + ", mOffset: " + mOffset);
            // Example: screen height 2000, top at 300, offset 100 gives 2000 - (300 - 100) = 1800.
            // The max keeps the result from ever being smaller than the current laid-out height.
            mAdaptHeight = Math.max(ResourceHelper.getScreenHeight(getContext()) - (mLocation[1] - mOffset), bottom - top);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mIsAdaptive && mAdaptHeight > 0) {
            // EXACTLY overrides whatever height the parent allowed, e.g. wrap_content inside a
            // scrolling parent.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mAdaptHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setVisible(final boolean isVisible) {
        setVisible(isVisible, false);
    }

    public void setVisible(final boolean isVisible, final boolean isAdaptive) {
        setVisible(isVisible, isAdaptive, 0);
    }

    /**
     * The offset is subtracted from the on-screen top, so a positive offset makes the adaptive
     * height larger. Hiding leaves the stored flag and offset unchanged.
     */
    public void setVisible(final boolean isVisible, final boolean isAdaptive, int offset) {
        if (isVisible) {
            mIsAdaptive = isAdaptive;
            mOffset = offset;
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }
}
