/*
 * Builds a three-part title bar from an inflated layout and lets screens fill it. The constructor
 * inflates the layout into this view and caches its parts. The setters put text, icons and click
 * handlers on those parts, and the getters hand them out for further styling. Setting right-side
 * text or a right icon makes the right group visible, while left and centre text only change the
 * text.
 */
package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;

/**
 * A screen's title bar: a back group on the left, a title in the middle, an action group on the
 * right.
 */
public class TitleBarLayout extends RelativeLayout implements ITitleBarLayout {
    private LinearLayout mLeftGroup;
    private LinearLayout mRightGroup;
    private TextView mLeftTitle;
    private TextView mCenterTitle;
    private TextView mRightTitle;
    private ImageView mLeftIcon;
    private ImageView mRightIcon;

    public TitleBarLayout(Context context) {
        this(context, null);
    }

    public TitleBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this view as the root attaches the layout's children here, so the
        // findViewById lookups below must come after it.
        LayoutInflater.from(context).inflate(R.layout.title_bar_layout, this);
        mLeftGroup = findViewById(R.id.page_title_left_group);
        mRightGroup = findViewById(R.id.page_title_right_group);
        mLeftTitle = findViewById(R.id.page_title_left_text);
        mCenterTitle = findViewById(R.id.page_title);
        mRightTitle = findViewById(R.id.page_title_right_text);
        mLeftIcon = findViewById(R.id.page_title_left_icon);
        mRightIcon = findViewById(R.id.page_title_right_icon);
    }

    /**
     * The listener goes on the whole left group, so the icon and the left text both respond to a
     * tap.
     */
    public void setOnLeftClickListener(View.OnClickListener listener) {
        mLeftGroup.setOnClickListener(listener);
    }

    public void setOnRightClickListener(View.OnClickListener listener) {
        mRightGroup.setOnClickListener(listener);
    }

    public void setTitle(String title, POSITION position) {
        // LEFT and RIGHT each pick their own text view; MIDDLE, or any other value including null,
        // writes the centre title.
        TextView view = position == POSITION.LEFT ? mLeftTitle : position == POSITION.RIGHT ? mRightTitle : mCenterTitle;
        view.setText(title);
        // Only right-side text reveals the right group, and nothing in this class hides it again.
        if (position == POSITION.RIGHT) {
            mRightGroup.setVisibility(VISIBLE);
        }
    }

    public void setTitle(@StringRes int title, POSITION position) {
        setTitle(getContext().getString(title), position);
    }

    public void setTitle(@StringRes int title) {
        setTitle(title, POSITION.MIDDLE);
    }

    public void setLeftIcon(@DrawableRes int resId) {
        mLeftIcon.setImageResource(resId);
    }

    /**
     * Both the icon and the right group are made visible, so a right icon shows even when no right
     * text was set.
     */
    public void setRightIcon(@DrawableRes int resId) {
        mRightIcon.setImageResource(resId);
        mRightIcon.setVisibility(VISIBLE);
        mRightGroup.setVisibility(VISIBLE);
    }

    public TextView getLeftTitle() {
        return mLeftTitle;
    }

    public TextView getMiddleTitle() {
        return mCenterTitle;
    }

    public TextView getRightTitle() {
        return mRightTitle;
    }

    public ImageView getLeftIcon() {
        return mLeftIcon;
    }

    public ImageView getRightIcon() {
        return mRightIcon;
    }
}
