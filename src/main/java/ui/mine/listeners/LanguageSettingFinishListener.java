/*
 * Click handler for the language settings screen's done control; each click finishes the
 * LanguageSettingActivity given at construction.
 */
package ui.mine.listeners;

import android.view.View;

import com.midaza.timchat.ui.modules.mine.LanguageSettingActivity;

/**
 * 语言设置--完成
 *
 */
public final class LanguageSettingFinishListener implements View.OnClickListener {

    /**
     * 语言设置应用层表示
     */
    public final LanguageSettingActivity activity;

    @Override
    public final void onClick(View v) {
        activity.finish();
    }

    /**
     * 构造方法
     */
    public LanguageSettingFinishListener(LanguageSettingActivity activity) {
        this.activity = activity;
    }

}
