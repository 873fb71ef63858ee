/*
 * Click handler for the older search screen's done control; a click finishes the SearchOldActivity
 * it was built with.
 */
package ui.menu.listeners.old;

import android.view.View;

import com.midaza.timchat.ui.modules.menu.old.SearchOldActivity;

/**
 * 搜索--完成
 *
 */
public final class SearchOldFinishListener implements View.OnClickListener {

    /**
     * 搜索界面
     */
    public final SearchOldActivity activity;

    @Override
    public final void onClick(View v) {
        activity.finish();
    }

    /**
     * 构造方法
     */
    public SearchOldFinishListener(SearchOldActivity activity) {
        this.activity = activity;
    }

}
