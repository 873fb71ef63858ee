/*
 * Binds a list of ApplyData requests to list rows, keeping each row's child views in a holder
 * stored as the row's tag so recycled rows skip the lookups. For each position getView fills the
 * avatar, the user name, a description built from the request message, the group name and an
 * accept button styled by the request state. Clicks go to the single GroupNotificationListener set
 * through setListener: the button reports onAgreeClicked and the whole row reports onJoinClicked.
 * Until a listener is set, clicks do nothing.
 */
package contact.view;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.tencent.qcloud.tim.uikit.bean.ApplyData;
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine;
import com.midaza.yueyou.R;

import java.util.List;

public class GroupNotificationAdapter extends ArrayAdapter<ApplyData> {

    private static final String TAG = "GroupNotificationAdapter";

    private final Context context;
    /**
     * The list given to the superclass; getView indexes it directly by position instead of going
     * through getItem.
     */
    private final List<ApplyData> applies;
    /**
     * Null until setListener is called; both click handlers check for null and do nothing in that
     * case.
     */
    private GroupNotificationListener listener;

    public GroupNotificationAdapter(Context context, List<ApplyData> applies) {
        super(context, R.layout.item_group_notification, applies);
        this.context = context;
        this.applies = applies;
    }

    /**
     * Callbacks for row clicks; onAgreeClicked receives the row's accept button as its view, next
     * to the request it belongs to.
     */
    public interface GroupNotificationListener {
        void onAgreeClicked(TextView view, ApplyData apply);

        void onJoinClicked(ApplyData apply);
    }

    public void setListener(GroupNotificationListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        GroupNotificationViewHolder holder = null;
        // A fresh row is inflated and its child views are looked up once; the holder is stored as
        // the row's tag so a recycled row gets it back without findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_group_notification, null);
            holder = new GroupNotificationViewHolder();
            holder.layout = convertView.findViewById(R.id.ll_layout);
            holder.avatar = convertView.findViewById(R.id.avatar);
            holder.name = convertView.findViewById(com.crossgate.R.id.name);
            holder.description = convertView.findViewById(R.id.description);
            holder.joinText = convertView.findViewById(R.id.join_group);
            holder.agreeButton = convertView.findViewById(R.id.agree);
            convertView.setTag(holder);
        } else {
            holder = (GroupNotificationViewHolder) convertView.getTag();
        }

        // The position must be within the size of applies, since it is read from the list without
        // a bounds check.
        ApplyData data = applies.get(position);
        holder.layout.setVisibility(View.VISIBLE);

        Resources resources = context.getResources();
        // A null or empty avatar URL falls back to the default user icon; otherwise Glide loads
        // the URL into the same view.
        if (TextUtils.isEmpty(data.getUserAvatar())) {
            GlideEngine.loadImage(holder.avatar, com.crossgate.R.drawable.default_user_icon);
        } else Glide.with(context).load(data.getUserAvatar()).into(holder.avatar);

        holder.name.setText(data.getUserName());
        String text = data.getMessage();
        // A message containing the fixed marker text counts as an invitation: split with limit -1
        // keeps the text before the first marker, then invite_to_join is appended. For example,
        // "X<marker>Y" shows "X" followed by that string, and a message that starts with the
        // marker shows only the string. Null messages or ones without the marker show
        // apply_to_join.
        if (text != null && text.contains("\u9080\u8bf7")) {
            text = text.split("\u9080\u8bf7", -1)[0];
            holder.description.setText(text + context.getString(com.crossgate.R.string.invite_to_join));
        } else holder.description.setText(com.crossgate.R.string.apply_to_join);

        holder.joinText.setText(data.getGroupName());

        // State 0 and unknown states hide the button, so a recycled row shows none of another
        // row's look.
        holder.agreeButton.setVisibility(View.VISIBLE);
        // Only state 1 leaves the button enabled, and a disabled button does not fire its click
        // listener, so onAgreeClicked is reached only for rows in state 1. Each of the states 1, 2
        // and 3 sets background, text color, text and enabled state, so none of these values
        // carries over from a recycled row.
        switch (data.getState()) {
            case 0:
            default:
                holder.agreeButton.setVisibility(View.GONE);
                break;
            case 1:
                // 可被同意。
                holder.agreeButton.setBackgroundResource(com.crossgate.R.drawable.shape_radius_blue_a);
                holder.agreeButton.setTextColor(resources.getColor(com.crossgate.R.color.white));
                holder.agreeButton.setText(resources.getString(com.crossgate.R.string.accept));
                holder.agreeButton.setEnabled(true);
                break;
            case 2:
                // 已被同意。
                holder.agreeButton.setBackgroundResource(com.crossgate.R.color.white);
                holder.agreeButton.setTextColor(resources.getColor(com.crossgate.R.color.main_text9));
                holder.agreeButton.setText(resources.getString(com.crossgate.R.string.accepted));
                holder.agreeButton.setEnabled(false);
                break;
            case 3:
                // 已被拒绝。
                holder.agreeButton.setBackgroundResource(com.crossgate.R.color.white);
                holder.agreeButton.setTextColor(resources.getColor(com.crossgate.R.color.main_text9));
                holder.agreeButton.setText(resources.getString(com.crossgate.R.string.refused));
                holder.agreeButton.setEnabled(false);
                break;
        }

        // The lambda needs an effectively final reference, and holder is assigned in both branches
        // above.
        final GroupNotificationViewHolder finalHolder = holder;
        // Listeners are replaced on every bind, so a recycled row reports the data of its current
        // position, captured here.
        holder.agreeButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAgreeClicked(finalHolder.agreeButton, data);
            }
        });
        // A row click marks the request with setGroup(true) before passing it to onJoinClicked;
        // the flag is set on the ApplyData object held in the list, even when no listener is set.
        convertView.setOnClickListener(v -> {
            data.setGroup(true);
            if (listener != null) {
                listener.onJoinClicked(data);
            }
        });

        return convertView;
    }

    /**
     * Child views of one row, found once when the row is inflated and reused for as long as the
     * row is recycled.
     */
    public static class GroupNotificationViewHolder {
        public LinearLayout layout;
        public ImageView avatar;
        public TextView name;
        public TextView description;
        public TextView joinText;
        public Button agreeButton;
    }
}
