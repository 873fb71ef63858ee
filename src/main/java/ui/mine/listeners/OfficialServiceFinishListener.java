/*
 * Click handler for the official service screen's done control; each click finishes the
 * OfficialServiceActivity given at construction.
 */
package ui.mine.listeners;

import android.view.View;

import com.midaza.timchat.ui.modules.mine.OfficialServiceActivity;

/**
 * 官方服务--完成
 *
 */
public final class OfficialServiceFinishListener implements View.OnClickListener {

    /**
     * 官方服务应用层表示
     */
    public final OfficialServiceActivity activity;

    @Override
    public final void onClick(View v) {
        activity.finish();
    }

    /**
     * 构造方法
     */
    public OfficialServiceFinishListener(OfficialServiceActivity activity) {
        this.activity = activity;
    }

}
