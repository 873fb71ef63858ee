/*
 * Runnable for deferred input focus on the search screen, passing the activity and its edit_search
 * field to DialogHelper.showSoftInput when run.
 */
package ui.menu.listeners;

import com.midaza.timchat.ui.modules.menu.SearchActivity;

import app.common.ui.DialogHelper;

/**
 * 搜索--输入框焦点
 *
 */
public final class SearchInputFocusTask implements Runnable {

    /**
     * 搜索界面
     */
    public final SearchActivity activity;

    @Override
    public final void run() {
        DialogHelper.showSoftInput(activity, activity.edit_search);
    }

    /**
     * 构造方法
     */
    public SearchInputFocusTask(SearchActivity activity) {
        this.activity = activity;
    }

}
