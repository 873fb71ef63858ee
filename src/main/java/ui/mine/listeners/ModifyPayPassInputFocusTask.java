/*
 * Runnable for deferred input focus on the change-payment-password screen, passing the activity
 * and its pwdEt field to DialogHelper.showSoftInput.
 */
package ui.mine.listeners;

import com.midaza.timchat.ui.modules.mine.ModifyPayPassActivity;

/**
 * 修改支付密码--获取焦点
 *
 */
public final class ModifyPayPassInputFocusTask implements Runnable {

    /**
     * 修改支付密码应用层表示
     */
    public final ModifyPayPassActivity activity;

    @Override
    public final void run() {
        app.common.ui.DialogHelper.showSoftInput(activity, activity.pwdEt);
    }

    /**
     * 构造方法
     */
    public ModifyPayPassInputFocusTask(ModifyPayPassActivity activity) {
        this.activity = activity;
    }

}
