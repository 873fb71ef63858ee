/*
 * Click handler that closes the search screen by finishing the SearchActivity given at
 * construction.
 */
package ui.menu.listeners;

import android.view.View;

import com.midaza.timchat.ui.modules.menu.SearchActivity;

/**
 * 搜索--完成
 *
 */
public final class SearchFinishListener implements View.OnClickListener {

    /**
     * 搜索界面
     */
    public final SearchActivity activity;

    @Override
    public final void onClick(View v) {
        activity.finish();
    }

    /**
     * 构造方法
     */
    public SearchFinishListener(SearchActivity activity) {
        this.activity = activity;
    }

}
