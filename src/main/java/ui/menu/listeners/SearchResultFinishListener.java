/*
 * Click handler for the search results screen's done control; it finishes the SearchResultActivity
 * it was built with.
 */
package ui.menu.listeners;

import android.view.View;

import com.midaza.timchat.ui.modules.menu.SearchResultActivity;

/**
 * 搜索结果--完成
 *
 */
public final class SearchResultFinishListener implements View.OnClickListener {

    /**
     * 搜索结果界面
     */
    public final SearchResultActivity activity;

    @Override
    public final void onClick(View v) {
        activity.finish();
    }

    /**
     * 构造方法
     */
    public SearchResultFinishListener(SearchResultActivity activity) {
        this.activity = activity;
    }

}
