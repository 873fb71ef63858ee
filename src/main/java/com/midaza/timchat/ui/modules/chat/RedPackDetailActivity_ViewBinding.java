/*
 * Looks up the eight view fields of RedPackDetailActivity inside a root view and assigns them, and
 * unbind sets them all back to null. The constructors must run before the activity touches those
 * fields, and unbind may run only once per binding.
 */
package com.midaza.timchat.ui.modules.chat;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.widgets.RoundImageView;
import com.midaza.timchat.R;

public class RedPackDetailActivity_ViewBinding implements Unbinder {
    private RedPackDetailActivity target;

    @UiThread
    public RedPackDetailActivity_ViewBinding(RedPackDetailActivity target) {
        // Uses the window's decor view as the root, so the lookups cover the activity's whole
        // content layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RedPackDetailActivity_ViewBinding(RedPackDetailActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is missing or the view is not of the given
        // class. The quoted field name is used in that error.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.pack_detail_titlebar, "field 'mTitleBar'", TitleBarLayout.class);
        target.recy_RedPackView = Utils.findRequiredViewAsType(source, R.id.recy_RedPackView, "field 'recy_RedPackView'", RecyclerView.class);
        target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", RoundImageView.class);
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.tv_redpackTitle = Utils.findRequiredViewAsType(source, R.id.tv_redpackTitle, "field 'tv_redpackTitle'", TextView.class);
        target.tv_moneyNum = Utils.findRequiredViewAsType(source, R.id.tv_moneyNum, "field 'tv_moneyNum'", TextView.class);
        target.tv_redpackInfo = Utils.findRequiredViewAsType(source, R.id.redpack_records_info, "field 'tv_redpackInfo'", TextView.class);
        target.mLlAmount = Utils.findRequiredViewAsType(source, R.id.pack_detail_amount, "field 'mLlAmount'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RedPackDetailActivity target = this.target;
        // A second unbind throws, because the first one has already nulled target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the fields, so the binding no longer holds on to the activity.
        this.target = null;

        target.mTitleBar = null;
        target.recy_RedPackView = null;
        target.iv_head = null;
        target.tv_name = null;
        target.tv_redpackTitle = null;
        target.tv_moneyNum = null;
        target.tv_redpackInfo = null;
        target.mLlAmount = null;
    }
}
