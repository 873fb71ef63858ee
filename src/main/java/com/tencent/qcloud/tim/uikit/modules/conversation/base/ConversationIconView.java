package com.tencent.qcloud.tim.uikit.modules.conversation.base;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.qcloud.tim.uikit.R;

/**
 * The avatar of a conversation: its first icon with rounded corners, or the default head.
 */
public class ConversationIconView extends AppCompatImageView {
    private int mRadius = 1;

    public ConversationIconView(Context context) {
        super(context);
    }

    public ConversationIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRadius(int radius) {
        // Glide's RoundedCorners needs a radius above 0, so 0 or a negative value becomes 1. The
        // radius takes effect on the next setConversation.
        mRadius = Math.max(radius, 1);
    }

    public void setConversation(ConversationInfo info) {
        // Only the first icon is shown, even for a group. A null or empty list gives the default
        // head.
        Object icon = info.getIconUrlList() == null || info.getIconUrlList().isEmpty() ? null : info.getIconUrlList().get(0);
        if (icon == null) {
            // Cancels any load still pending for this recycled view, so a late image can't replace
            // the default head.
            Glide.with(this).clear(this);
            setImageResource(R.mipmap.image_head);
            return;
        }
        Glide.with(this).load(icon)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(mRadius))
                        .placeholder(R.mipmap.image_head).error(R.mipmap.image_head))
                .into(this);
    }
}
