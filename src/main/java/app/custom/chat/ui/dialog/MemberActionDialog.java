package app.custom.chat.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;

import com.midaza.timchat.R;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

/**
 * What to do with a group member, from a long press on their avatar: mention them, or send them
 * an exclusive red packet. The listener gets the group's id and the member's message.
 */
public class MemberActionDialog extends Dialog {
    private String mGroupId;
    private MessageInfo mMessage;
    private OnMemberActionListener mListener;

    public interface OnMemberActionListener {
        void onAtMember(String actionStr, MessageInfo msg);

        void onSendExclusiveRedPack(String actionStr, MessageInfo msg);
    }

    public MemberActionDialog(Activity activity) {
        super(activity, R.style.MyDialog);
        // Must come before setContentView; a window feature cannot be requested once content is
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_member_action);
        findViewById(R.id.member_action_at).setOnClickListener(v -> {
            // Dismissed before the listener runs, so whatever the listener opens is shown without
            // this dialog.
            dismiss();
            if (mListener != null) {
                // The first argument receives the group id. Both are null unless setData was
                // called.
                mListener.onAtMember(mGroupId, mMessage);
            }
        });
        findViewById(R.id.member_action_red_pack).setOnClickListener(v -> {
            dismiss();
            if (mListener != null) {
                mListener.onSendExclusiveRedPack(mGroupId, mMessage);
            }
        });
        findViewById(R.id.member_action_cancel).setOnClickListener(v -> dismiss());
    }

    /**
     * Call before a tap; the values are read only when an action is tapped.
     */
    public MemberActionDialog setData(String groupId, MessageInfo msg) {
        mGroupId = groupId;
        mMessage = msg;
        return this;
    }

    public void setOnMemberActionListener(OnMemberActionListener listener) {
        mListener = listener;
    }
}
