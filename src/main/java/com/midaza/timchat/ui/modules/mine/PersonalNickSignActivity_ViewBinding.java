/*
 * Finds the editing screen's title bar, text field and input area by id and stores them in the
 * activity's fields; each lookup throws if the view is missing or has another type. No click
 * listeners are set here, because the activity wires them itself in initView. unbind clears the
 * fields and throws if called a second time.
 */
package com.midaza.timchat.ui.modules.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.midaza.timchat.R;

public class PersonalNickSignActivity_ViewBinding implements Unbinder {
    private PersonalNickSignActivity target;

    @UiThread
    public PersonalNickSignActivity_ViewBinding(PersonalNickSignActivity target) {
        // Uses the window's decor view as the root of the search.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PersonalNickSignActivity_ViewBinding(PersonalNickSignActivity target, View source) {
        this.target = target;

        target.mTitleBarLayout = Utils.findRequiredViewAsType(source, R.id.nick_sign_titlebar, "field 'mTitleBarLayout'", TitleBarLayout.class);
        target.etNickSign = Utils.findRequiredViewAsType(source, R.id.et_nick_sign, "field 'etNickSign'", EditText.class);
        target.root_edit = Utils.findRequiredViewAsType(source, R.id.act_nick_edit_root, "field 'root_edit'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PersonalNickSignActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTitleBarLayout = null;
        target.etNickSign = null;
        target.root_edit = null;
    }
}
