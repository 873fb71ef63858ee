/*
 * Runnable for deferred input focus on the older search screen, handing the activity and its
 * mEtInput field to DialogHelper.showSoftInput when run.
 */
package ui.menu.listeners.old;

import com.midaza.timchat.ui.modules.menu.old.SearchOldActivity;

import app.common.ui.DialogHelper;

/**
 * 搜索--输入框焦点
 *
 */
public final class SearchOldInputFocusTask implements Runnable {

    /**
     * 搜索界面
     */
    public final SearchOldActivity activity;

    @Override
    public final void run() {
        DialogHelper.showSoftInput(activity, activity.mEtInput);
    }

    /**
     * 构造方法
     */
    public SearchOldInputFocusTask(SearchOldActivity activity) {
        this.activity = activity;
    }

}
