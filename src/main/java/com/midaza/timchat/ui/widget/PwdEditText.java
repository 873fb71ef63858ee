/*
 * Draws an edit field as a row of textLength square boxes instead of its text. Filled boxes get a
 * different border color and a dot, so no character shows. A length filter keeps the text within
 * the box count. A text watcher reports the full text to an optional listener after every edit.
 */
package com.midaza.timchat.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A code or password field drawn as a row of boxes, one per character, each filled box showing a
 * dot. The listener hears the whole text after each change.
 */
public class PwdEditText extends AppCompatEditText {
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    /**
     * The number of boxes and the maximum text length; change it through setTextLength so the
     * filter follows.
     */
    private int textLength = 6;
    private int backColor = Color.WHITE;
    private int checkedColor = Color.DKGRAY;
    private int defaultColor = Color.LTGRAY;
    private OnTextChangeListener onTextChangeListener;

    public PwdEditText(Context context) {
        this(context, null);
    }

    public PwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // No cursor and no default background are drawn, and onDraw does not call super, so only
        // the boxes and dots ever appear.
        setCursorVisible(false);
        setBackground(null);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(textLength)});
        dotPaint.setColor(Color.BLACK);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (onTextChangeListener != null) {
                    onTextChangeListener.onTextChange(s.toString());
                }
            }
        });
    }

    public int getTextLength() {
        return textLength;
    }

    public void setTextLength(int textLength) {
        this.textLength = textLength;
        // Replaces every earlier input filter with the new length filter; text already longer than
        // the new length is not cut, because filters apply only to new edits.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(textLength)});
        invalidate();
    }

    public void setBackColor(int color) {
        backColor = color;
        invalidate();
    }

    public void setcheckedColorColor(int color) {
        checkedColor = color;
        invalidate();
    }

    public void setdefaultColorColor(int color) {
        defaultColor = color;
        invalidate();
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        onTextChangeListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example: width 300 px, density 2 and six boxes give a 12 px gap and boxes of (300 - 60)
        // / 6 = 40 px; with height 50, top is 5, box 2 starts at 104, and each dot has radius 5.
        int length = getText() == null ? 0 : getText().length();
        float gap = getResources().getDisplayMetrics().density * 6;
        // Boxes are square: the side is the smaller of the width share and the view height, and
        // the row is left-aligned.
        float size = Math.min((getWidth() - gap * (textLength - 1)) / textLength, getHeight());
        float top = (getHeight() - size) / 2;
        for (int i = 0; i < textLength; i++) {
            float left = i * (size + gap);
            box.set(left, top, left + size, top + size);
            // Each box is filled with the back color first and then outlined, so the border sits
            // over the fill.
            boxPaint.setStyle(Paint.Style.FILL);
            boxPaint.setColor(backColor);
            canvas.drawRect(box, boxPaint);
            boxPaint.setStyle(Paint.Style.STROKE);
            boxPaint.setColor(i < length ? checkedColor : defaultColor);
            canvas.drawRect(box, boxPaint);
            if (i < length) {
                canvas.drawCircle(box.centerX(), box.centerY(), size / 8, dotPaint);
            }
        }
    }

    public interface OnTextChangeListener {
        void onTextChange(String text);
    }
}
