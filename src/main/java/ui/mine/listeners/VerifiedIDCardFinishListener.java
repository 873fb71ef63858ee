/*
 * Click handler for the identity verification screen's done control; a click finishes the
 * VerifiedIDCardActivity it was built with.
 */
package ui.mine.listeners;

import android.view.View;

import com.midaza.timchat.ui.modules.mine.VerifiedIDCardActivity;

/**
 * 身份认证--完成
 *
 */
public final class VerifiedIDCardFinishListener implements View.OnClickListener {

    /**
     * 身份认证应用层表示
     */
    public final VerifiedIDCardActivity activity;

    @Override
    public final void onClick(View v) {
        activity.finish();
    }

    /**
     * 构造方法
     */
    public VerifiedIDCardFinishListener(VerifiedIDCardActivity activity) {
        this.activity = activity;
    }

}
