/*
 * Wires a MineFragment to its layout. The constructor looks up three display views and eleven
 * clickable rows in the source view, writes the four field-bound ones into the fragment, and sends
 * every click to the fragment's single onViewClick handler. Each clickable view is also kept in a
 * private field of this binding, so that unbind can later remove its listener. unbind may run only
 * once after the constructor: afterwards the fragment's bound fields are null, and a second call
 * throws.
 */
package com.midaza.timchat.ui.modules.mine;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.component.LineControllerView;
import com.tencent.qcloud.tim.uikit.component.widgets.CircleImageView;
import com.midaza.timchat.R;

/**
 * MineFragment.java的视图绑定类
 */
public class MineFragment_ViewBinding implements Unbinder {

    /**
     * The fragment that receives the views. unbind sets it to null, and that null is also the
     * marker that the bindings were already cleared.
     */
    private MineFragment target;

    /**
     * Held only so unbind can remove the click listener. The same view is also assigned to the
     * fragment's root_feedback field.
     */
    private View viewFeedbackRoot;

    /**
     * This field and the view fields after it hold click targets that the fragment has no field
     * for. The constructor sets every one of them, and unbind reads each one.
     */
    private View viewQrCode;

    private View viewUserInfoRoot;

    private View viewMoneyRoot;

    private View viewCircleFriendsRoot;

    private View viewScanRoot;

    private View viewCustomerServiceRoot;

    private View viewDeviceInfoRoot;

    private View viewSettingsRoot;

    private View viewVersionUpdateRoot;

    private View viewUserHelpRoot;

    @UiThread
    public MineFragment_ViewBinding(final MineFragment target, View source) {
        this.target = target;

        // The quoted strings are used only in the error raised when a view is absent or, for typed
        // lookups, is not of the given class.
        this.target.txt_nickname = Utils.findRequiredViewAsType(source, R.id.frag_my_user_nickname_txt, "field 'txt_nickname'", TextView.class);
        this.target.txt_sign = Utils.findRequiredViewAsType(source, R.id.frag_my_user_sign_txt, "field 'txt_sign'", TextView.class);
        this.target.img_portrait = Utils.findRequiredViewAsType(source, R.id.frag_my_user_portrait_img, "field 'img_portrait'", CircleImageView.class);
        View view;
        // The feedback row is both a field and a click target. It is found untyped once, then
        // cast, then given a listener, and the cast fails if the view is not a LineControllerView.
        view = Utils.findRequiredView(source, R.id.frag_my_feedback_root, "field 'root_feedback' and method 'onViewClick'");
        this.target.root_feedback = Utils.castView(view, R.id.frag_my_feedback_root, "field 'root_feedback'", LineControllerView.class);
        viewFeedbackRoot = view;
        // DebouncingOnClickListener drops a click that arrives before its shared enable flag is
        // reset on the next main-thread pass. A rapid double tap across these rows therefore
        // reaches onViewClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
                                    @Override
                                    public void doClick(View clickedView) {
                                        // All rows share onViewClick. The handler receives the
                                        // clicked view itself, which is the only thing that tells
                                        // the rows apart.
                                        target.onViewClick(clickedView);
                                    }
                                });
        // From here on the bindings are method-only: the fragment gets no field, and the view is
        // kept here purely for unbind.
        view = Utils.findRequiredView(source, R.id.frag_my_qr_code, "method 'onViewClick'");
        viewQrCode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
                                    @Override
                                    public void doClick(View clickedView) {
                                        target.onViewClick(clickedView);
                                    }
                                });
        view = Utils.findRequiredView(source, R.id.frag_my_user_info_root, "method 'onViewClick'");
        viewUserInfoRoot = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
                                    @Override
                                    public void doClick(View clickedView) {
                                        target.onViewClick(clickedView);
                                    }
                                });
        view = Utils.findRequiredView(source, R.id.frag_my_money_root, "method 'onViewClick'");
        viewMoneyRoot = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
                                    @Override
                                    public void doClick(View clickedView) {
                                        target.onViewClick(clickedView);
                                    }
                                });
        view = Utils.findRequiredView(source, R.id.frag_my_circle_friends_root, "method 'onViewClick'");
        viewCircleFriendsRoot = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
                                    @Override
                                    public void doClick(View clickedView) {
                                        target.onViewClick(clickedView);
                                    }
                                });
        view = Utils.findRequiredView(source, R.id.frag_my_scan_root, "method 'onViewClick'");
        viewScanRoot = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
                                    @Override
                                    public void doClick(View clickedView) {
                                        target.onViewClick(clickedView);
                                    }
                                });
        view = Utils.findRequiredView(source, R.id.frag_my_customer_service_root, "method 'onViewClick'");
        viewCustomerServiceRoot = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
                                    @Override
                                    public void doClick(View clickedView) {
                                        target.onViewClick(clickedView);
                                    }
                                });
        view = Utils.findRequiredView(source, R.id.frag_my_device_info_root, "method 'onViewClick'");
        viewDeviceInfoRoot = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
                                    @Override
                                    public void doClick(View clickedView) {
                                        target.onViewClick(clickedView);
                                    }
                                });
        view = Utils.findRequiredView(source, R.id.frag_my_settings_root, "method 'onViewClick'");
        viewSettingsRoot = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
                                    @Override
                                    public void doClick(View clickedView) {
                                        target.onViewClick(clickedView);
                                    }
                                });
        view = Utils.findRequiredView(source, R.id.frag_my_version_update_root, "method 'onViewClick'");
        viewVersionUpdateRoot = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
                                    @Override
                                    public void doClick(View clickedView) {
                                        target.onViewClick(clickedView);
                                    }
                                });
        view = Utils.findRequiredView(source, R.id.frag_my_user_help_root, "method 'onViewClick'");
        viewUserHelpRoot = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
                                    @Override
                                    public void doClick(View clickedView) {
                                        target.onViewClick(clickedView);
                                    }
                                });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The local copy lets the null check and the teardown work on one read. A null target is
        // how a repeated unbind is detected.
        MineFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling the target first means a second call fails at the check above rather than
        // running the teardown again.
        this.target = null;

        // Dropping the fragment's references to these views lets the old view tree be collected
        // while the fragment instance lives on.
        target.txt_nickname = null;
        target.txt_sign = null;
        target.img_portrait = null;
        target.root_feedback = null;

        // Each listener captures the fragment, so it is removed from its view before the reference
        // here is dropped. Otherwise a view still reachable elsewhere would keep the fragment
        // reachable too.
        viewFeedbackRoot.setOnClickListener(null);
        this.viewFeedbackRoot = null;
        viewQrCode.setOnClickListener(null);
        this.viewQrCode = null;
        viewUserInfoRoot.setOnClickListener(null);
        this.viewUserInfoRoot = null;
        viewMoneyRoot.setOnClickListener(null);
        this.viewMoneyRoot = null;
        viewCircleFriendsRoot.setOnClickListener(null);
        this.viewCircleFriendsRoot = null;
        viewScanRoot.setOnClickListener(null);
        this.viewScanRoot = null;
        viewCustomerServiceRoot.setOnClickListener(null);
        this.viewCustomerServiceRoot = null;
        viewDeviceInfoRoot.setOnClickListener(null);
        this.viewDeviceInfoRoot = null;
        viewSettingsRoot.setOnClickListener(null);
        this.viewSettingsRoot = null;
        viewVersionUpdateRoot.setOnClickListener(null);
        this.viewVersionUpdateRoot = null;
        viewUserHelpRoot.setOnClickListener(null);
        this.viewUserHelpRoot = null;
    }

}
