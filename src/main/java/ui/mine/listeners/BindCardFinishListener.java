/*
 * Click handler for the bind-bank-card screen's done control, which finishes the held
 * BindCardActivity.
 */
package ui.mine.listeners;

import android.view.View;

import com.midaza.timchat.ui.modules.mine.BindCardActivity;

/**
 * 绑定银行卡--完成
 *
 */
public final class BindCardFinishListener implements View.OnClickListener {

    /**
     * 绑定银行卡应用层表示
     */
    public final BindCardActivity activity;

    @Override
    public final void onClick(View v) {
        activity.finish();
    }

    /**
     * 构造方法
     */
    public BindCardFinishListener(BindCardActivity activity) {
        this.activity = activity;
    }

}
