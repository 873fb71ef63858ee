package com.tencent.qcloud.tim.uikit.modules.chat.layout.notice;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.qcloud.tim.uikit.R;

/**
 * A notice bar over the messages (the user of a one-to-one chat is not a friend); a tap on it does
 * what its listener says.
 */
public class NoticeLayout extends LinearLayout {
    private final TextView mContent;

    public NoticeLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflates into this layout itself, so mContent is found among its own children.
        inflate(context, R.layout.chat_notice_layout, this);
        mContent = findViewById(R.id.chat_notice_content);
    }

    public TextView getContent() {
        return mContent;
    }

    /**
     * The whole bar takes the tap, not only the text.
     */
    public void setOnNoticeClickListener(View.OnClickListener listener) {
        setOnClickListener(listener);
    }
}
