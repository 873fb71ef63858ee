/*
 * Builds the view for a custom link message inside a message bubble: it inflates a text layout,
 * adds it to the parent's content area, shows the link text, and on tap opens the link URL with a
 * VIEW intent. Null data shows a fixed placeholder text, both as the label and as a toast on tap.
 */
package app.ui.chat;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.yueyou.R;

import common.util.LayoutInflaterUtils;
import app.util.StringUtils2;

public class CustomMessageViewHelper {

    private static final String tagName = "CustomHelloTIMUIControl";

    public static void showLinkMessage(@NonNull ICustomMessageViewGroup parent, @Nullable LinkMessageData data) {
        ViewGroup viewGroup = parent.getContentLayout();
        View view = LayoutInflaterUtils.inflate(viewGroup, R.layout.layout_test_custom_message);
        parent.addMessageContentView(view);
        TextView textView = view.findViewById(R.id.test_custom_message_tv);
        if (data == null) {
            textView.setText("\u4e0d\u652f\u6301\u7684\u81ea\u5b9a\u4e49\u6d88\u606f");
        } else {
            textView.setText(data.linkText);
        }

        view.setClickable(true);
        view.setOnClickListener(v -> {
            if (data == null) {
                ToastUtil.toastShortMessage("\u4e0d\u652f\u6301\u7684\u81ea\u5b9a\u4e49\u6d88\u606f");
            } else {
                // 跳转到相应的链接
                Intent intent = StringUtils2.createActionIntent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(data.linkUrl));
                // NEW_TASK lets the start succeed when the view's context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    viewGroup.getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // When no app can handle the URL, the URL itself is shown as a toast instead.
                    ToastUtil.toastShortMessage(data.linkUrl);
                }
            }
        });
    }

}
