package ui.mine.listeners;

import android.view.View;

import com.midaza.timchat.ui.modules.mine.PersonalNickSignActivity;

/**
 * 个性签名--输入框点击
 *
 */
public final class NickSignInputListener implements View.OnClickListener {

    /**
     * 个性签名应用层表示
     */
    public final PersonalNickSignActivity activity;

    @Override
    public final void onClick(View v) {
        // Focuses etNickSign and shows the keyboard; the field must be set on the activity before a
        // click.
        app.common.ui.DialogHelper.showSoftInput(activity.etNickSign);
    }

    /**
     * 构造方法
     */
    public NickSignInputListener(PersonalNickSignActivity activity) {
        this.activity = activity;
    }

}
