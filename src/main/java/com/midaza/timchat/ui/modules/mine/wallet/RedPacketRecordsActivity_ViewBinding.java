/*
 * Looks up each view of the red-packet records screen by id and stores it in the activity's
 * fields, then clears those fields on unbind. Binding happens once, in the constructor. Unbind may
 * run only once after that. The activity must not touch these fields after unbind, because they
 * are null by then.
 */
package com.midaza.timchat.ui.modules.mine.wallet;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.qcloud.tim.uikit.component.EmptyLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.widgets.RoundImageView;
import com.midaza.timchat.R;

/**
 * Binds the red-packet records screen's views. No click handlers are bound here because the
 * activity sets its listeners in code.
 */
public class RedPacketRecordsActivity_ViewBinding implements Unbinder {
    /**
     * Held only until unbind; null afterward marks the bindings as cleared.
     */
    private RedPacketRecordsActivity target;

    @UiThread
    public RedPacketRecordsActivity_ViewBinding(RedPacketRecordsActivity target) {
        // Uses the window's decor view as the root, so every id is searched across the whole
        // activity layout; the activity's content must already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RedPacketRecordsActivity_ViewBinding(RedPacketRecordsActivity target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if the id is absent from the layout or the view is
        // not of the given class, so a layout change that drops or retypes one of these views
        // fails at bind time rather than as a later null.
        target.mTitleBar = Utils.findRequiredViewAsType(
                source, R.id.packet_records_titlebar, "field 'mTitleBar'", TitleBarLayout.class);
        target.iv_head = Utils.findRequiredViewAsType(
                source, R.id.packet_records_avatar, "field 'iv_head'", RoundImageView.class);
        target.tv_nicheng = Utils.findRequiredViewAsType(
                source, R.id.packet_records_tv_nickname, "field 'tv_nicheng'", TextView.class);
        target.tv_money = Utils.findRequiredViewAsType(
                source, R.id.packet_records_tv_money, "field 'tv_money'", TextView.class);
        target.tv_number = Utils.findRequiredViewAsType(
                source, R.id.packet_records_tv_number, "field 'tv_number'", TextView.class);
        target.mTabGroup = Utils.findRequiredViewAsType(
                source, R.id.packet_records_tab_group, "field 'mTabGroup'", RadioGroup.class);
        target.mSubtitleNumber = Utils.findRequiredViewAsType(
                source, R.id.packetrecords_subtitle_number, "field 'mSubtitleNumber'", TextView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(
                source, R.id.packet_records_refresh_layout, "field 'mRefreshLayout'",
                SmartRefreshLayout.class);
        target.mRefreshHeader = Utils.findRequiredViewAsType(
                source, R.id.packet_records_refresh_header, "field 'mRefreshHeader'",
                ClassicsHeader.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(
                source, R.id.recy_RedPackView, "field 'mRecyclerView'", RecyclerView.class);
        target.mEmptyLayout = Utils.findRequiredViewAsType(
                source, R.id.packet_records_empty_layout, "field 'mEmptyLayout'", EmptyLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RedPacketRecordsActivity target = this.target;
        // A second unbind throws here, because the first one already cleared the target reference.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Nulling the view fields drops the activity's references to the views of a layout that is
        // being torn down.
        target.mTitleBar = null;
        target.iv_head = null;
        target.tv_nicheng = null;
        target.tv_money = null;
        target.tv_number = null;
        target.mTabGroup = null;
        target.mSubtitleNumber = null;
        target.mRefreshLayout = null;
        target.mRefreshHeader = null;
        target.mRecyclerView = null;
        target.mEmptyLayout = null;
    }

}
