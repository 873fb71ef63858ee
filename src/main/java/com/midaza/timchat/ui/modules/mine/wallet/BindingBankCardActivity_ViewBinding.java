/*
 * Binds BindingBankCardActivity's form views to its fields and attaches its @OnClick handler, in
 * ButterKnife's Unbinder pattern. The constructor assigns each view to its field. It then gives
 * the bank-name row and the bind button each a DebouncingOnClickListener that forwards the clicked
 * view to onViewClicked. Both views are kept so that unbind can remove their listeners as well as
 * clear the fields.
 */
package com.midaza.timchat.ui.modules.mine.wallet;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.midaza.timchat.R;

public class BindingBankCardActivity_ViewBinding implements Unbinder {
    private BindingBankCardActivity target;

    /**
     * Kept only so unbind can detach the click listener from the bank-name row.
     */
    private View viewBankNameRoot;

    /**
     * Kept only so unbind can detach the click listener from the bind button.
     */
    private View viewBindButton;

    @UiThread
    public BindingBankCardActivity_ViewBinding(BindingBankCardActivity target) {
        // Searches the window's decor view, so the content view must be set before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BindingBankCardActivity_ViewBinding(final BindingBankCardActivity target,
            View source) {
        this.target = target;

        View view;
        // Each lookup throws if its id is missing or has the wrong type, and names the field in
        // the message.
        target.mTitleBarLayout = Utils.findRequiredViewAsType(source, R.id.binding_card_title_bar, "field 'mTitleBarLayout'", TitleBarLayout.class);
        target.edit_owner = Utils.findRequiredViewAsType(source, R.id.act_bind_bank_owner_edit, "field 'edit_owner'", EditText.class);
        target.edit_license = Utils.findRequiredViewAsType(source, R.id.act_bind_bank_license_edit, "field 'edit_license'", EditText.class);
        target.txt_bank = Utils.findRequiredViewAsType(source, R.id.act_bind_bank_name_txt, "field 'txt_bank'", EditText.class);
        target.edit_bankNo = Utils.findRequiredViewAsType(source, R.id.act_bind_bank_no_edit, "field 'edit_bankNo'", EditText.class);
        target.edit_phone = Utils.findRequiredViewAsType(source, R.id.act_bind_bank_phone_edit, "field 'edit_phone'", EditText.class);
        // findRequiredView only checks that the view exists; the quoted method name goes into the
        // error message if it does not.
        view = Utils.findRequiredView(source, R.id.act_bind_bank_name_root, "method 'onViewClicked'");
        viewBankNameRoot = view;
        // Debouncing drops a second click that arrives before the first has been handled, which
        // keeps a double tap from submitting the bind twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.binding_bank_card_btn, "method 'onViewClicked'");
        viewBindButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BindingBankCardActivity target = this.target;
        // A second unbind throws, because target is nulled on the first call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTitleBarLayout = null;
        target.edit_owner = null;
        target.edit_license = null;
        target.txt_bank = null;
        target.edit_bankNo = null;
        target.edit_phone = null;

        // Removing the listeners drops the anonymous classes' hold on the activity.
        viewBankNameRoot.setOnClickListener(null);
        viewBankNameRoot = null;
        viewBindButton.setOnClickListener(null);
        viewBindButton = null;
    }
}
