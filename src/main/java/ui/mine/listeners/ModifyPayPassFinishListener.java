/*
 * Click handler for the change-payment-password screen's done control; a click finishes the
 * ModifyPayPassActivity it was built with.
 */
package ui.mine.listeners;

import android.view.View;

import com.midaza.timchat.ui.modules.mine.ModifyPayPassActivity;

/**
 * 修改支付密码--完成
 *
 */
public final class ModifyPayPassFinishListener implements View.OnClickListener {

    /**
     * 修改支付密码应用层表示
     */
    public final ModifyPayPassActivity activity;

    @Override
    public final void onClick(View v) {
        activity.finish();
    }

    /**
     * 构造方法
     */
    public ModifyPayPassFinishListener(ModifyPayPassActivity activity) {
        this.activity = activity;
    }

}
