/*
 * Fills MyBillActivity's six view fields from views under a root view, which defaults to the
 * window's decor view, and unbind sets every one of them back to null. No click handlers are
 * attached here; the activity sets up its own listeners in initView.
 */
package com.midaza.timchat.ui.modules.mine.wallet;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.qcloud.tim.uikit.component.EmptyLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.midaza.timchat.R;

public class MyBillActivity_ViewBinding implements Unbinder {
    private MyBillActivity target;

    @UiThread
    public MyBillActivity_ViewBinding(MyBillActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyBillActivity_ViewBinding(MyBillActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an exception naming the field when the id is missing or
        // the view has another type, so a mismatched layout fails on the first bind.
        target.mTitleBarLayout = Utils.findRequiredViewAsType(
                source, R.id.bill_list_titlebar, "field 'mTitleBarLayout'",
                TitleBarLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(
                source, R.id.bill_list_recycler_view, "field 'mRecyclerView'",
                RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(
                source, R.id.bill_list_refresh_layout, "field 'mRefreshLayout'",
                SmartRefreshLayout.class);
        target.mEmptyLayout = Utils.findRequiredViewAsType(
                source, R.id.bill_list_empty_layout, "field 'mEmptyLayout'", EmptyLayout.class);
        target.btn_type = Utils.findRequiredViewAsType(
                source, R.id.act_bill_type_btn, "field 'btn_type'", TextView.class);
        target.btn_all = Utils.findRequiredViewAsType(
                source, R.id.act_bill_type_all, "field 'btn_all'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyBillActivity target = this.target;
        // target doubles as the bound flag: the first unbind sets it to null, and a second call
        // throws.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mTitleBarLayout = null;
        target.mRecyclerView = null;
        target.mRefreshLayout = null;
        target.mEmptyLayout = null;
        target.btn_type = null;
        target.btn_all = null;
    }

}
