/*
 * Lists the account's login devices in a RecyclerView, one item_login_device row per DeviceData.
 * onCreateViewHolder inflates a row, and DeviceHolder's ButterKnife.bind fills its view fields.
 * onBindViewHolder then passes the record at each position to DeviceHolder.bind, which writes its
 * version, type, site and formatted time.
 */
package com.midaza.timchat.ui.modules.mine.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.qcloud.tim.uikit.bean.DeviceData;
import com.midaza.timchat.R;

import app.core.base.utils.LoadingUtils2;

import java.util.List;

public class DeviceAdapter extends RecyclerView.Adapter<DeviceAdapter.DeviceHolder> {

    /**
     * Held by reference, so the item count follows the caller's list.
     */
    private final List<DeviceData> devices;

    public DeviceAdapter(List<DeviceData> devices) {
        this.devices = devices;
    }

    @Override
    public void onBindViewHolder(@NonNull DeviceAdapter.DeviceHolder holder, int position) {
        // All text is set on every bind, so a recycled row keeps nothing from the record it showed
        // before.
        holder.bind(devices.get(position));
    }

    @NonNull
    @Override
    public DeviceAdapter.DeviceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent's context is used for inflating because this adapter keeps no Context of its
        // own.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_login_device, parent, false);
        DeviceHolder deviceHolder = new DeviceHolder(itemView);
        return deviceHolder;
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }


    public static class DeviceHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_login_version)
        public TextView txt_version;
        @BindView(R.id.item_login_phone_type)
        public TextView txt_type;
        @BindView(R.id.item_login_site)
        public TextView txt_site;
        @BindView(R.id.item_login_time)
        public TextView txt_time;


        public DeviceHolder(@NonNull View itemView) {
            super(itemView);
            // The four annotated fields are filled here through the matching _ViewBinding class;
            // bind depends on that.
            ButterKnife.bind(this, itemView);
        }

        public void bind(DeviceData data) {

            txt_version.setText(data.getLoginVersion());
            txt_type.setText(data.getLoginType());
            txt_site.setText(data.getLoginSite());
            // Only the login time goes through LoadingUtils2.formatDate; the other three values
            // are shown as returned.
            txt_time.setText(LoadingUtils2.formatDate(data.getLoginTime()));
        }
    }

}
