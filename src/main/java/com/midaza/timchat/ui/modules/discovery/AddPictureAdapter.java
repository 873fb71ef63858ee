/*
 * Shows a grid of locally picked photos whose last entry is always treated as an "add" tile, not a
 * picture. bindItem draws each slot and wires its taps. A tap on a remove button drops that entry
 * and redraws everything. A tap on the last slot opens the Matisse image picker, whose result goes
 * back to the hosting Activity, so the adapter's context must be an Activity.
 */
package com.midaza.timchat.ui.modules.discovery;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.qcloud.tim.uikit.base.TXApplication;
import com.midaza.timchat.R;
import com.midaza.timchat.bean.LocalMedia;
import com.midaza.timchat.components.base.BaseRVAdapter;
import com.midaza.timchat.components.base.BaseViewHolder;

import com.midaza.timchat.components.picker.PickerImageEngine;
import app.core.base.utils.UriUtils;
import common.util.LayoutInflaterUtils;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.List;

public class AddPictureAdapter extends BaseRVAdapter<LocalMedia> {
    public AddPictureAdapter(Context context, @NonNull List<LocalMedia> data) {
        super(context, data);
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        AddPictureHolder h = (AddPictureHolder) holder;
        final LocalMedia item = getItem(position);
        // The final entry is the add tile, so its LocalMedia is never drawn; every earlier entry
        // is shown from its file path.
        if (position == dataList.size() - 1) {
            h.removeButton.setVisibility(View.GONE);
            h.image.setActualImageResource(R.drawable.pic_add_image);
        } else {
            h.removeButton.setVisibility(View.VISIBLE);
            Uri uri = UriUtils.fromPath(item.getPath());
            h.image.setImageURI(uri);
        }

        // Index 9 is hidden whatever it holds; with ten entries that is the add tile, so the grid
        // stops offering more once nine pictures are shown.
        if (position == 9) {
            h.image.setVisibility(View.GONE);
        } else {
            h.image.setVisibility(View.VISIBLE);
        }

        // Positions are captured at bind time; removeItem calls notifyDataSetChanged, which
        // rebinds every row, so the captured positions are refreshed after each removal.
        h.removeButton.setOnClickListener((view) -> {
            removeItem(position, view);
        });
        h.image.setOnClickListener((view) -> openPicker(position, view));
    }

    /**
     * 点击最后一项（添加按钮）时打开图片选择
     */
    private void openPicker(final int position, final View view) {
        // Only the add tile opens the picker; taps on ordinary pictures do nothing.
        if (this.dataList.size() > 0) {
            if (position == this.dataList.size() - 1) {
                // The cast fails unless the adapter was built with an Activity. With three
                // pictures plus the add tile the list holds four entries, so up to 10 - 4 = 6 more
                // can be chosen, returned under request code 518.
                Matisse.from((Activity) this.context)
                        .choose(MimeType.ofImage(), false)
                        .countable(true)
                        .capture(true)
                        .theme(R.style.Matisse_Dracula)
                        .captureStrategy(new CaptureStrategy(true, TXApplication.APP_FileProvider, "test"))
                        // 最后一项是添加按钮，不计入已选数量
                        .maxSelectable(10 - dataList.size())
                        .restrictOrientation(1)
                        .thumbnailScale(0.85f)
                        .imageEngine(new PickerImageEngine())
                        .showSingleMediaType(true)
                        .originalEnable(true)
                        .maxOriginalSize(1)
                        .autoHideToolbarOnSingleTap(true)
                        .forResult(518);
            }
        }
    }

    private void removeItem(int position, View view) {
        dataList.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_add_picture;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflaterUtils.inflate(parent, getItemLayoutId(viewType));
        return new AddPictureHolder(view);
    }

    public static class AddPictureHolder extends BaseViewHolder {
        public final SimpleDraweeView image;
        public final ImageView removeButton;
        public final RelativeLayout root;

        /**
         * Looks up the image, remove button and root of item_add_picture once per holder.
         */
        public AddPictureHolder(@NonNull View itemView) {
            super(itemView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.add_pic_iv_image);
            removeButton = getImageView(R.id.add_pic_iv_remove);
            root = findView(R.id.rl_all);
        }
    }
}
