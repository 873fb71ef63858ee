/*
 * Click handler for the payment screen's done control; a click finishes the PaymentActivity given
 * at construction.
 */
package ui.mine.listeners;

import android.view.View;

import com.midaza.timchat.ui.modules.mine.PaymentActivity;

/**
 * 支付--完成
 *
 */
public final class PaymentFinishListener implements View.OnClickListener {

    /**
     * 支付界面
     */
    public final PaymentActivity activity;

    @Override
    public final void onClick(View v) {
        activity.finish();
    }

    /**
     * 构造方法
     */
    public PaymentFinishListener(PaymentActivity activity) {
        this.activity = activity;
    }

}
