/*
 * Click handler that closes the lookup screen by finishing the LookupActivity it holds.
 */
package ui.menu.listeners;

import android.view.View;

import com.midaza.timchat.ui.modules.menu.LookupActivity;

/**
 * 查找--完成
 *
 */
public final class LookupFinishListener implements View.OnClickListener {

    /**
     * 查找界面
     */
    public final LookupActivity activity;

    @Override
    public final void onClick(View v) {
        activity.finish();
    }

    /**
     * 构造方法
     */
    public LookupFinishListener(LookupActivity activity) {
        this.activity = activity;
    }

}
