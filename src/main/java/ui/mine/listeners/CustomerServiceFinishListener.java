/*
 * Click handler for the customer service screen's done control; each click finishes the
 * CustomerServiceActivity given at construction.
 */
package ui.mine.listeners;

import android.view.View;

import com.midaza.timchat.ui.modules.mine.CustomerServiceActivity;

/**
 * 客服--完成
 *
 */
public final class CustomerServiceFinishListener implements View.OnClickListener {

    /**
     * 客服应用层表示
     */
    public final CustomerServiceActivity activity;

    @Override
    public final void onClick(View v) {
        activity.finish();
    }

    /**
     * 构造方法
     */
    public CustomerServiceFinishListener(CustomerServiceActivity activity) {
        this.activity = activity;
    }

}
