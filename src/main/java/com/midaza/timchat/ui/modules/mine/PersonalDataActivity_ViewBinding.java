/*
 * Finds the profile screen's views by id, stores them in the activity's public fields, and
 * connects five clickable views to onViewClicked; unbind reverses all of it. Each required lookup
 * fails with an exception naming the field or method if the view is absent or has another type.
 * The two-argument constructor does the work, and the one-argument form only supplies the window's
 * decor view as the root. The five view fields exist so that unbind can remove the listeners
 * again.
 */
package com.midaza.timchat.ui.modules.mine;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.widgets.RoundImageView;
import com.midaza.timchat.R;

public class PersonalDataActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private PersonalDataActivity target;
    private View signView;
    private View avatarRootView;
    private View nickEditView;
    private View authRootView;
    private View signOutView;

    @UiThread
    public PersonalDataActivity_ViewBinding(PersonalDataActivity target) {
        // Searches the window's decor view, so the activity's content must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PersonalDataActivity_ViewBinding(final PersonalDataActivity target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.act_personal_title_bar, "field 'mTitleBar'", TitleBarLayout.class);
        target.img_avatar = Utils.findRequiredViewAsType(source, R.id.act_personal_avatar_img, "field 'img_avatar'", RoundImageView.class);
        target.txt_nick = Utils.findRequiredViewAsType(source, R.id.act_personal_nickname_txt, "field 'txt_nick'", TextView.class);
        // txt_sign is both a bound field and a click target, so it is looked up once, cast, and
        // kept in signView.
        View view1 = Utils.findRequiredView(source, R.id.act_personal_sign_txt, "field 'txt_sign' and method 'onViewClicked'");
        target.txt_sign = Utils.castView(view1, R.id.act_personal_sign_txt, "field 'txt_sign'", TextView.class);
        signView = view1;
        // Every listener forwards to onViewClicked, which switches on the view id; the debouncing
        // base class ignores quick repeat taps.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.txt_ID = Utils.findRequiredViewAsType(source, R.id.act_personal_id_txt, "field 'txt_ID'", TextView.class);
        target.txt_phone = Utils.findRequiredViewAsType(source, R.id.act_personal_phone_txt, "field 'txt_phone'", TextView.class);
        target.txt_status = Utils.findRequiredViewAsType(source, R.id.act_personal_auth_status_txt, "field 'txt_status'", TextView.class);
        // The other clickable views need only a listener and no activity field; view2 is reused
        // for each lookup.
        View view2 = Utils.findRequiredView(source, R.id.act_personal_avatar_root, "method 'onViewClicked'");
        avatarRootView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view2 = Utils.findRequiredView(source, R.id.act_personal_nickname_edit_img, "method 'onViewClicked'");
        nickEditView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view2 = Utils.findRequiredView(source, R.id.act_personal_auth_root, "method 'onViewClicked'");
        authRootView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view2 = Utils.findRequiredView(source, R.id.act_personal_sign_out_btn, "method 'onViewClicked'");
        signOutView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is nulled first, so a repeat call throws instead of touching cleared views.
        PersonalDataActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTitleBar = null;
        target.img_avatar = null;
        target.txt_nick = null;
        target.txt_sign = null;
        target.txt_ID = null;
        target.txt_phone = null;
        target.txt_status = null;

        // Listeners are removed before the references are dropped, so the views no longer reach
        // the activity through them.
        signView.setOnClickListener(null);
        signView = null;
        avatarRootView.setOnClickListener(null);
        avatarRootView = null;
        nickEditView.setOnClickListener(null);
        nickEditView = null;
        authRootView.setOnClickListener(null);
        authRootView = null;
        signOutView.setOnClickListener(null);
        signOutView = null;
    }
}
