/*
 * Binds the activity's list of users who left a group to rows of a circular avatar and a display
 * name. It keeps the caller's list by reference, so the caller edits that list and calls
 * notifyDataSetChanged to refresh. The avatar loads through Glide with a circle crop. The name
 * prefers the nickname and falls back to the phone number.
 */
package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.bean.QuitListData;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class QuitGroupListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The same instance the activity fills; rows read it on every bind.
     */
    private List<QuitListData> list;
    private Context context;

    public QuitGroupListAdapter(Context context, List<QuitListData> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false; RecyclerView attaches the row itself.
        View contentView = LayoutInflater.from(context).inflate(R.layout.item_quit_list, parent, false);
        return new NormalViewHolder(contentView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final NormalViewHolder normalViewHolder = (NormalViewHolder) holder;
        final QuitListData itemModel = list.get(position);

        // These fields are dereferenced without a null check, so a null value here throws; an
        // empty avatar skips the image load and clears any earlier image.
        if (!itemModel.touxiang.isEmpty()) {
            Glide.with(context)
                    .load(itemModel.touxiang)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(normalViewHolder.groupListIcon);
        } else {
            // Rows are recycled, so without this clear a reused row would keep the avatar loaded
            // for another user.
            Glide.with(context).clear(normalViewHolder.groupListIcon);
        }

        // If both nickname and phone are empty, setText is skipped, and a recycled row keeps the
        // name it showed before.
        if (!itemModel.nicheng.isEmpty()){

            normalViewHolder.groupListName.setText(itemModel.nicheng);

        }else if (!itemModel.userphone.isEmpty()){

            normalViewHolder.groupListName.setText(itemModel.userphone);

        }
    }

    /**
     * Looks up the icon and name views once per inflated row, so binding skips repeated
     * findViewById calls.
     */
    public static class NormalViewHolder extends RecyclerView.ViewHolder {
        private ImageView groupListIcon;
        private TextView groupListName;

        public NormalViewHolder(View itemView) {
            super(itemView);
            groupListIcon = itemView.findViewById(R.id.group_list_icon);
            groupListName = itemView.findViewById(R.id.group_list_name);
        }

    }
}
