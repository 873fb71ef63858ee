/*
 * Click handler for the contact-fetch screen's done control; a click just finishes the
 * ContactPersonActivity it was built with.
 */
package ui.menu.listeners;

import android.view.View;

import com.midaza.timchat.ui.modules.menu.ContactPersonActivity;

/**
 * 获取联系人--完成
 *
 */
public final class ContactPersonFinishListener implements View.OnClickListener {

    /**
     * 获取联系人界面
     */
    public final ContactPersonActivity activity;

    @Override
    public final void onClick(View v) {
        activity.finish();
    }

    /**
     * 构造方法
     */
    public ContactPersonFinishListener(ContactPersonActivity activity) {
        this.activity = activity;
    }

}
