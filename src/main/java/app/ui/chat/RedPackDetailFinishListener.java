/*
 * Click listener that closes the red pack detail screen by finishing the activity it holds.
 */
package app.ui.chat;

import android.view.View;

import com.midaza.timchat.ui.modules.chat.RedPackDetailActivity;

// 红包详情点击完成
public final class RedPackDetailFinishListener implements View.OnClickListener {

    public final RedPackDetailActivity activity;

    public RedPackDetailFinishListener(RedPackDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
