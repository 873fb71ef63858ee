/*
 * Binds the views of BillDetailActivity's layout to its @BindView fields and clears them again,
 * following ButterKnife's Unbinder contract. The constructor looks up each view by id under the
 * given root and assigns it to the matching public field of the activity. unbind nulls those
 * fields and drops the activity, and a binding can be unbound only once.
 */
package com.midaza.timchat.ui.modules.mine.wallet;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.midaza.timchat.R;

public class BillDetailActivity_ViewBinding implements Unbinder {
    /**
     * Held only until unbind; null afterwards marks the binding as cleared.
     */
    private BillDetailActivity target;

    @UiThread
    public BillDetailActivity_ViewBinding(BillDetailActivity target) {
        // Without an explicit root the activity window's decor view is searched, so the content
        // view must already be set or every lookup below fails.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BillDetailActivity_ViewBinding(BillDetailActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type, and the
        // quoted field name shows in the message, so a layout change fails at bind time.
        target.mTitleBarLayout = Utils.findRequiredViewAsType(source, R.id.act_bill_detail_title_bar, "field 'mTitleBarLayout'", TitleBarLayout.class);
        target.txt_type = Utils.findRequiredViewAsType(source, R.id.act_bill_detail_type_txt, "field 'txt_type'", TextView.class);
        target.txt_amount = Utils.findRequiredViewAsType(source, R.id.act_bill_detail_amount_txt, "field 'txt_amount'", TextView.class);
        target.txt_time = Utils.findRequiredViewAsType(source, R.id.act_bill_detail_time_txt, "field 'txt_time'", TextView.class);
        target.txt_source = Utils.findRequiredViewAsType(source, R.id.act_bill_detail_source_txt, "field 'txt_source'", TextView.class);
        target.img_next = Utils.findRequiredViewAsType(source, R.id.act_bill_detail_next_step_img, "field 'img_next'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying to a local lets the field be nulled first, so a second call hits the check below
        // and throws.
        BillDetailActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the fields drops the activity's references to the views of the released layout.
        target.mTitleBarLayout = null;
        target.txt_type = null;
        target.txt_amount = null;
        target.txt_time = null;
        target.txt_source = null;
        target.img_next = null;
    }
}
