/*
 * Connects ReleaseDynamicActivity's annotated fields and its publish click to their views, and
 * later undoes that connection. The constructors look up each view by id under the given root,
 * which is the window's decor view by default, and fail if one is missing. unbind clears the
 * fields and the click listener, and it may run only once.
 */
package com.midaza.timchat.ui.modules.discovery;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.midaza.timchat.R;

public class ReleaseDynamicActivity_ViewBinding implements Unbinder {
    private ReleaseDynamicActivity target;

    private View viewTvFabu;

    @UiThread
    public ReleaseDynamicActivity_ViewBinding(ReleaseDynamicActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ReleaseDynamicActivity_ViewBinding(final ReleaseDynamicActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or the view has another type; the
        // quoted string names the field in that error.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.release_dynamic_titlebar, "field 'mTitleBar'", TitleBarLayout.class);
        target.edit_commit = Utils.findRequiredViewAsType(source, R.id.edit_commit, "field 'edit_commit'", EditText.class);
        target.recy_imageView = Utils.findRequiredViewAsType(source, R.id.recy_imageView, "field 'recy_imageView'", RecyclerView.class);
        target.tv_adrees = Utils.findRequiredViewAsType(source, R.id.tv_adrees, "field 'tv_adrees'", TextView.class);
        target.iv_switch_dingwei = Utils.findRequiredViewAsType(source, R.id.iv_switch_dingwei, "field 'iv_switch_dingwei'", SwitchCompat.class);
        view = Utils.findRequiredView(source, R.id.tv_fabu, "method 'tv_fabu'");
        viewTvFabu = view;
        // DebouncingOnClickListener drops a click that follows another too quickly, so a fast
        // double tap calls tv_fabu once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tv_fabu();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ReleaseDynamicActivity target = this.target;
        // A second unbind throws, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.edit_commit = null;
        target.recy_imageView = null;
        target.tv_adrees = null;
        target.iv_switch_dingwei = null;

        // The publish view is kept in viewTvFabu so that its listener can be removed here.
        viewTvFabu.setOnClickListener(null);
        viewTvFabu = null;
    }
}
