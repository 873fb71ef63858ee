/*
 * Click handler for the bind-Alipay screen's done control; a click finishes the BindAlipayActivity
 * it was built with.
 */
package ui.mine.listeners;

import android.view.View;

import com.midaza.timchat.ui.modules.mine.BindAlipayActivity;

/**
 * 绑定支付宝--完成
 *
 */
public final class BindAlipayFinishListener implements View.OnClickListener {

    /**
     * 绑定支付宝界面
     */
    public final BindAlipayActivity activity;

    @Override
    public final void onClick(View v) {
        activity.finish();
    }

    /**
     * 构造方法
     */
    public BindAlipayFinishListener(BindAlipayActivity activity) {
        this.activity = activity;
    }

}
