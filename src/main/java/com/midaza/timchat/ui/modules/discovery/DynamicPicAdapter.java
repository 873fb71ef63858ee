/*
 * Shows a post's pictures as a grid of square images, one cell for each URL in the post's image
 * list; a null list gives no cells. setDynamic swaps in another post and redraws the whole grid. A
 * tap hands the listener the whole post together with the picture's index, so the listener can
 * open that picture among the others.
 */
package com.midaza.timchat.ui.modules.discovery;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.midaza.timchat.R;
import com.midaza.timchat.bean.Dynamic;
import com.midaza.timchat.components.base.BaseViewHolder;

import app.core.base.ui.adapter.listener.OnItemClickListener;
import common.util.LayoutInflaterUtils;

/**
 * The pictures of one post as a grid of square cells; a tap reports the post and the picture's
 * index.
 */
public class DynamicPicAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * The post whose image list feeds the grid; it is replaced by setDynamic.
     */
    private Dynamic dynamic;
    private OnItemClickListener<Dynamic> listener;

    public DynamicPicAdapter(Context context, Dynamic dynamic) {
        this.dynamic = dynamic;
    }

    public void setDynamic(Dynamic dynamic) {
        this.dynamic = dynamic;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<Dynamic> listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflaterUtils.inflate(parent, R.layout.item_dynamic_pic));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        SimpleDraweeView picture = holder.findView(R.id.dynamic_pic);
        // An aspect ratio of 1 makes each cell as tall as it is wide.
        picture.setAspectRatio(1F);
        picture.setImageURI(dynamic.getImageList().get(position));
        // The listener is read at tap time, so one set after binding still applies; while it is
        // null, taps are ignored.
        picture.setOnClickListener(view -> {
            if (listener != null) {
                listener.onItemClick(view, dynamic, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null image list counts as empty, so onBindViewHolder never reads it.
        return dynamic.getImageList() == null ? 0 : dynamic.getImageList().size();
    }
}
