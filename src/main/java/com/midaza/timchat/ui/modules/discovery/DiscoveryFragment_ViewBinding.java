/*
 * Binds the fragment's @BindView fields to views found by id in its inflated layout, and clears
 * them again in unbind. The findRequired helpers throw if a view is absent or of the wrong type.
 * Header views such as myAvatar are not set here; initViews looks them up instead.
 */
package com.midaza.timchat.ui.modules.discovery;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.qcloud.tim.uikit.component.EmptyLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.midaza.timchat.R;

public class DiscoveryFragment_ViewBinding implements Unbinder {
    private DiscoveryFragment target;

    @UiThread
    public DiscoveryFragment_ViewBinding(DiscoveryFragment target, View source) {
        // The saved target lets unbind clear the same fields later; a null target marks the
        // bindings as cleared.
        this.target = target;

        target.mHeaderBg = Utils.findRequiredViewAsType(source, R.id.discovery_header_bg, "field 'mHeaderBg'", SimpleDraweeView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.discovery_moments, "field 'mRecyclerView'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.discovery_refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.discovery_empty_layout, "field 'mEmptyLayout'", EmptyLayout.class);
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.discovery_title_bar, "field 'mTitleBar'", TitleBarLayout.class);
        target.mStationView = Utils.findRequiredView(source, R.id.discovery_station_view, "field 'mStationView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        DiscoveryFragment target = this.target;
        if (target == null) {
            // A second unbind call throws instead of passing silently.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the fields drops the fragment's references to views of a destroyed layout.
        target.mHeaderBg = null;
        target.mRecyclerView = null;
        target.mRefreshLayout = null;
        target.mEmptyLayout = null;
        target.mTitleBar = null;
        target.mStationView = null;
    }
}
