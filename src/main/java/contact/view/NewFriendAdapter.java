/*
 * Binds ApplyData requests to list rows, keeping each row's child views in a holder stored as its
 * tag so recycled rows skip the lookups. Each bind shows the avatar, a display name, the request
 * message as it is and an accept button styled by state. Clicks go to the single NewFriendListener
 * set through setListener: the button reports onAgreeClicked and the row reports onItemClicked.
 * Items are read through getItem, and a null item leaves the row as it was last bound.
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
import com.tencent.qcloud.tim.uikit.component.widgets.RoundImageView;
import com.midaza.timchat.components.base.BaseAppLication;
import com.midaza.yueyou.R;

import java.util.List;

public class NewFriendAdapter extends ArrayAdapter<ApplyData> {

    /**
     * Null until setListener runs; both click handlers then do nothing.
     */
    private NewFriendListener listener;

    public NewFriendAdapter(Context context, List<ApplyData> applies) {
        super(context, R.layout.item_contact_new_friend, applies);
    }

    /**
     * onAgreeClicked receives the clicked view cast to TextView, which holds because Button
     * extends TextView.
     */
    public interface NewFriendListener {
        void onAgreeClicked(TextView view, ApplyData apply);

        void onItemClicked(ApplyData apply);
    }

    public void setListener(NewFriendListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        NewFriendViewHolder holder = null;
        // Only a new row is inflated and searched for its child views; a recycled row returns its
        // holder from the tag.
        if (null == convertView) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_contact_new_friend, null);
            holder = new NewFriendViewHolder();
            holder.layout = convertView.findViewById(R.id.ll_layout);
            holder.avatar = (RoundImageView) convertView.findViewById(R.id.avatar);
            holder.name = convertView.findViewById(com.crossgate.R.id.name);
            holder.description = convertView.findViewById(R.id.description);
            holder.agreeButton = convertView.findViewById(R.id.agree);
            convertView.setTag(holder);
        } else {
            holder = (NewFriendViewHolder) convertView.getTag();
        }

        // getItem reads from the list given to the superclass; a null entry returns the row
        // unchanged, so its views and click listeners still show the item it was last bound to.
        ApplyData data = getItem(position);
        if (null == data) {
            return convertView;
        }
        holder.layout.setVisibility(View.VISIBLE);

        Resources resources = getContext().getResources();
        // A null or empty avatar URL shows the default user icon; otherwise Glide loads the URL,
        // tied to the application instance rather than to the adapter's context.
        if (TextUtils.isEmpty(data.getUserAvatar())) {
            GlideEngine.loadImage(holder.avatar, com.crossgate.R.drawable.default_user_icon);
        } else Glide.with(BaseAppLication.instance).load(data.getUserAvatar()).into(holder.avatar);

        // Falls back to the user code when the name is null or empty; for example, name "" with
        // code "u42" shows "u42".
        String name = TextUtils.isEmpty(data.getUserName()) ? data.getUserCode() : data.getUserName();
        holder.name.setText(name);
        String message = data.getMessage();
        holder.description.setText(message);

        // Any state other than 1, 2 or 3 hides the button, so no styling shows from the recycled
        // row.
        holder.agreeButton.setVisibility(View.VISIBLE);
        // Only state 1 leaves the button enabled and clickable; states 2 and 3 disable it, so
        // onAgreeClicked is reached only for requests in state 1.
        switch (data.getState()) {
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
            default:
                holder.agreeButton.setVisibility(View.GONE);
                break;
        }

        // Set again on every bind so a recycled row reports its current item.
        holder.agreeButton.setOnClickListener(v -> {
            if (null != listener) {
                listener.onAgreeClicked((TextView) v, data);
            }
        });
        // A row click passes the item to onItemClicked unchanged, without setting any flag on it.
        convertView.setOnClickListener(v -> {
            if (null != listener) {
                listener.onItemClicked(data);
            }
        });

        return convertView;
    }

    /**
     * Child views of one row, looked up once when the row is inflated.
     */
    public static class NewFriendViewHolder {
        public LinearLayout layout;
        public ImageView avatar;
        public TextView name;
        public TextView description;
        public Button agreeButton;
    }
}
