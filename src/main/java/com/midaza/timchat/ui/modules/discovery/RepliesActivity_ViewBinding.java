/*
 * Connects a RepliesActivity to its layout: six view fields are filled by id lookups in a source
 * view, and the send button gets a click listener that forwards to the activity's onClick. unbind
 * reverses both, nulling the fields and detaching the listener, and can succeed only once per
 * binding.
 */
package com.midaza.timchat.ui.modules.discovery;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.qcloud.tim.uikit.component.EmptyLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.midaza.timchat.R;

public class RepliesActivity_ViewBinding implements Unbinder {
    private RepliesActivity target;

    private View sendView;

    @UiThread
    public RepliesActivity_ViewBinding(RepliesActivity target) {
        // Without an explicit source, lookups search the activity window's whole decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RepliesActivity_ViewBinding(final RepliesActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if its id is missing or the found view has another type, so the
        // layout must provide every id.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.reply_titlebar, "field 'mTitleBar'", TitleBarLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.reply_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.reply_empty_layout, "field 'mEmptyLayout'", EmptyLayout.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.reply_refresh_layout, "field 'mRefreshLayout'", com.scwang.smart.refresh.layout.SmartRefreshLayout.class);
        target.mEtComment = Utils.findRequiredViewAsType(source, R.id.reply_et_input, "field 'mEtComment'", android.widget.EditText.class);
        target.mBottomBar = Utils.findRequiredViewAsType(source, R.id.reply_bottom_bar, "field 'mBottomBar'", android.widget.LinearLayout.class);
        // The send view is kept in a field because unbind has to remove its listener later.
        view = Utils.findRequiredView(source, R.id.reply_tv_send, "method 'onClick'");
        sendView = view;
        // The debouncing listener drops a click that follows another too closely, so a quick
        // double tap on send reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RepliesActivity target = this.target;
        // A null target means unbind already ran, so a second call is rejected with an exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mRecyclerView = null;
        target.mEmptyLayout = null;
        target.mRefreshLayout = null;
        target.mEtComment = null;
        target.mBottomBar = null;

        sendView.setOnClickListener(null);
        sendView = null;
    }
}
