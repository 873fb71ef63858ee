/*
 * Click handler for the feedback screen's done control; a click finishes the held
 * FeedbackActivity.
 */
package ui.mine.listeners;

import android.view.View;

import com.midaza.timchat.ui.modules.mine.FeedbackActivity;

/**
 * 意见反馈--完成
 *
 */
public final class FeedbackFinishListener implements View.OnClickListener {

    /**
     * 意见反馈应用层表示
     */
    public final FeedbackActivity activity;

    @Override
    public final void onClick(View v) {
        activity.finish();
    }

    /**
     * 构造方法
     */
    public FeedbackFinishListener(FeedbackActivity activity) {
        this.activity = activity;
    }

}
