/*
 * Binds each post in the moments list to a DynamicViewHolder and routes its taps. bindItem fills
 * the holder, sets the divider, and attaches new listeners on every bind. Avatar, like-box and
 * comment taps all go to the one OnItemClickListener given to setListener, while image taps open
 * DynamicDetailsActivity directly. onCreateViewHolder builds that holder for view type 0 and hands
 * every other type to the base adapter.
 */
package com.midaza.timchat.ui.modules.discovery;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;

import com.midaza.timchat.R;
import com.midaza.timchat.bean.Dynamic;
import com.midaza.timchat.components.base.BaseActivity;
import com.midaza.timchat.components.base.BaseRVAdapter;
import com.midaza.timchat.components.base.BaseViewHolder;

import common.util.LayoutInflaterUtils;
import app.core.base.ui.adapter.listener.OnItemClickListener;
import discovery.view.DynamicViewHolder;

import java.util.List;

public class MomentsAdapter extends BaseRVAdapter<Dynamic> {

    /**
     * Host used to build holders and to launch the details screen.
     */
    private final BaseActivity activity;
    /**
     * When false, bindItem attaches no avatar click listener.
     */
    private final boolean clickEnabled;
    private OnItemClickListener<Dynamic> listener;

    public MomentsAdapter(BaseActivity activity, @NonNull List<Dynamic> data,
                          boolean clickEnabled){
        super(activity,data);
        this.activity = activity;
        this.clickEnabled = clickEnabled;
    }

    /**
     * Adds the header count because adapter positions include header rows; with one header, data
     * index 3 refreshes adapter position 4.
     */
    public void refreshItem(int position){
        notifyItemChanged(position + headerViews.size());
    }

    public void setListener(OnItemClickListener<Dynamic> listener) {
        this.listener = listener;
    }

    @Override
    public void bindItem(BaseViewHolder holder,final int position) {
        // Holders of other view types from the base adapter are left untouched.
        if (!(holder instanceof DynamicViewHolder)){
            return;
        }
        final Dynamic dynamic = getItem(position);
        final DynamicViewHolder viewHolder = (DynamicViewHolder) holder;
        viewHolder.bind(dynamic);

        // Hides the divider only for the row at getItemCount() minus 2; with 10 items that is
        // position 8, and every other row shows it.
        if (position == getItemCount() - 2) {
            viewHolder.divider.setVisibility(View.GONE);
        } else {
            viewHolder.divider.setVisibility(View.VISIBLE);
        }

        // Listeners are set again on each bind because holders are recycled; each lambda captures
        // the post and position of this bind.
        if (clickEnabled) {
            viewHolder.avatar.setOnClickListener(view -> dispatchClick(dynamic, position, view));
        }
        // This fires for every check change, but dispatchCheckChanged forwards only changes made
        // while the box is pressed.
        viewHolder.likeBox.setOnCheckedChangeListener((buttonView, isChecked) -> dispatchCheckChanged(dynamic, position, buttonView, isChecked));

        viewHolder.commentLayout.setOnClickListener(view -> dispatchItemClick(dynamic, position, view));
        List<String> image = dynamic.getImageList();
        // With more than one image and a grid adapter, the grid's item clicks are used; otherwise
        // any non-empty list uses the single picture view. A null or empty list attaches neither.
        if (image != null && image.size() > 1 && viewHolder.picAdapter != null) {
            viewHolder.picAdapter.setOnItemClickListener((view, item, pos) -> openDetailsAt(position, view, item, pos));
        } else if (image != null && image.size() > 0) {
            viewHolder.singlePic.setOnClickListener(view -> openDetails(dynamic, position, view));
        }
    }

    private void dispatchItemClick(Dynamic dynamic, int position, View view) {
        if (listener != null) {
            // The avatar, like and comment handlers all call the same onItemClick; the listener
            // tells them apart by the view it receives.
            listener.onItemClick(view, dynamic, position);
        }
    }

    private void dispatchCheckChanged(Dynamic dynamic, int position, CompoundButton buttonView, boolean isChecked) {
        // isPressed separates a user tap from a state set in code, such as the checked state
        // restored while binding, so only taps reach the listener.
        if (buttonView.isPressed() && listener != null) {
            listener.onItemClick(buttonView, dynamic, position);
        }
    }

    private void dispatchClick(Dynamic dynamic, int position, View view) {
        if (listener != null) {
            listener.onItemClick(view, dynamic, position);
        }
    }

    private void openDetails(Dynamic dynamic, int position, View view) {
        DynamicDetailsActivity.start(activity, dynamic, position);
    }

    private void openDetailsAt(int position, View view, Dynamic item, int pos) {
        // Opens details for the post the grid reports, paired with this row's position.
        DynamicDetailsActivity.start(activity, item, position);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_moments;
    }


    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only view type 0 gets the moments item layout.
        if (viewType == 0) {
            View view = LayoutInflaterUtils.inflate(parent, getItemLayoutId(viewType));
            return new DynamicViewHolder(activity, view);
        }
        return super.onCreateViewHolder(parent, viewType);
    }
}
