/*
 * Click handler for the personal signature screen's done control; each click finishes the
 * PersonalNickSignActivity it was built with.
 */
package ui.mine.listeners;

import android.view.View;

import com.midaza.timchat.ui.modules.mine.PersonalNickSignActivity;

/**
 * 个性签名--完成
 *
 */
public final class PersonalNickSignFinishListener implements View.OnClickListener {

    /**
     * 个性签名应用层表示
     */
    public final PersonalNickSignActivity activity;

    @Override
    public final void onClick(View v) {
        activity.finish();
    }

    /**
     * 构造方法
     */
    public PersonalNickSignFinishListener(PersonalNickSignActivity activity) {
        this.activity = activity;
    }

}
