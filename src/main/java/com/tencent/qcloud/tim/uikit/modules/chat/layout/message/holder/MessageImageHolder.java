/*
 * Binds a picture message by loading its data path with Glide into the bubble's image view,
 * showing an error image when loading fails.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

/**
 * A picture message: the picture, at most a fixed size.
 */
public class MessageImageHolder extends MessageContentHolder {
    private ImageView contentImage;

    public MessageImageHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_content_image;
    }

    @Override
    public void initVariableViews() {
        contentImage = rootView.findViewById(R.id.content_image_iv);
    }

    @Override
    public void layoutVariableViews(MessageInfo msg, int position) {
        // Clears the bubble background that layoutViews set just before, so the picture shows
        // without it.
        msgContentFrame.setBackground(null);
        Glide.with(contentImage).load(msg.getDataPath()).error(R.drawable.chat_image_error).into(contentImage);
        // Taps on the picture go to onMessageOnClick with this binding's position and message.
        contentImage.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onMessageOnClick(v, position, msg);
            }
        });
    }
}
