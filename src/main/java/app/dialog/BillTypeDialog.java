/*
 * Builds a full-width dialog at the bottom of the screen. Its type rows are made once, in the
 * constructor, so the list and the checked id cannot change after construction. A pick and a
 * cancel each reach the close listener once.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import com.midaza.timchat.R;
import com.tencent.qcloud.tim.uikit.bean.BillTypeData;
import com.tencent.qcloud.tim.uikit.component.dialog.OnCloseListener;

import java.util.List;

// 账单类型对话框
/**
 * One row per bill type, the current one checked. A row closes it with that type (not
 * cancelled); the cancel button or back closes it with null and cancelled.
 */
public class BillTypeDialog extends Dialog {

    private OnCloseListener<BillTypeData> closeListener;

    public BillTypeDialog(Activity activity, List<BillTypeData> types, int selectedTypeId) {
        super(activity, R.style.MyDialog);
        setContentView(R.layout.dialog_bill_type);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout list = findViewById(R.id.dialog_bill_type_list);
        for (BillTypeData type : types) {
            CheckedTextView row = (CheckedTextView) getLayoutInflater().inflate(R.layout.item_dialog_choice, list, false);
            row.setText(type.getName());
            // Only the type whose id equals selectedTypeId is checked; if none matches, no row is.
            row.setChecked(type.getId() == selectedTypeId);
            row.setOnClickListener(v -> {
                // Unlike cancel, dismiss does not fire the cancel listener, so a pick is not also
                // reported as cancelled.
                dismiss();
                if (closeListener != null) {
                    closeListener.onClose(type, false);
                }
            });
            list.addView(row);
        }
        // cancel goes through the cancel listener below, the same path the back key takes.
        findViewById(R.id.dialog_bill_type_cancel).setOnClickListener(v -> cancel());
        setOnCancelListener(d -> {
            if (closeListener != null) {
                closeListener.onClose(null, true);
            }
        });
    }

    /**
     * The listener is read when a row is tapped or the dialog is cancelled, so it can be set after
     * construction.
     */
    public void setCloseListener(OnCloseListener<BillTypeData> listener) {
        this.closeListener = listener;
    }
}
