/*
 * Draws the image clipped to a rounded rectangle that covers the whole view. The radius is kept in
 * pixels, either the 6dp default or a value from setRectAdius. The clip path is rebuilt from the
 * view's size whenever the size or the radius changes. onDraw clips to that path before the
 * superclass draws.
 */
package com.tencent.qcloud.tim.uikit.component.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView whose picture is drawn with rounded corners (6dp unless set otherwise).
 */
public class RoundImageView extends AppCompatImageView {
    private static final int DEFAULT_RADIUS_DP = 6;

    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private float radius;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // dp to pixels by screen density: at a density of 3 the default radius is 18px.
        radius = DEFAULT_RADIUS_DP * getResources().getDisplayMetrics().density;
    }

    /**
     * The corner radius, in dp.
     */
    public void setRectAdius(int radiusDp) {
        // A negative value becomes 0, which turns clipping off in onDraw.
        radius = Math.max(0f, radiusDp * getResources().getDisplayMetrics().density);
        // Before layout the size is 0x0; onSizeChanged rebuilds the path once the real size is
        // known.
        updatePath(getWidth(), getHeight());
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updatePath(w, h);
    }

    private void updatePath(int w, int h) {
        clipPath.reset();
        bounds.set(0, 0, w, h);
        clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A zero radius needs no clip, and a zero size has nothing to clip.
        if (radius <= 0 || getWidth() == 0 || getHeight() == 0) {
            super.onDraw(canvas);
            return;
        }
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
