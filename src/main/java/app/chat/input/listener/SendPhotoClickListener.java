/*
 * Click listener that sends every click to the held input layout UI's startSendPhoto, whatever
 * view was clicked; the layout is fixed at construction.
 */
package app.chat.input.listener;

import android.view.View;

import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayoutUI;

/**
 * Package app.chat.input.listener.
 */

public final class SendPhotoClickListener implements View.OnClickListener {

    public final InputLayoutUI inputLayoutUI;
    public SendPhotoClickListener(InputLayoutUI inputLayoutUI){
        this.inputLayoutUI = inputLayoutUI;
    }
    @Override
    public final void onClick(View v) {
        this.inputLayoutUI.startSendPhoto();
    }
}
