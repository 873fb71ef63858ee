/*
 * Fills a RecyclerView list of bill records from a list of BillData. onCreateViewHolder inflates
 * item_bill_info, and ViewHolder looks up its four views once per inflated row. onBindViewHolder
 * fills the title, formatted date and signed, coloured amount for the record at that position, and
 * makes the row open BillDetailActivity.
 */
package com.midaza.timchat.ui.modules.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.bean.BillData;
import com.midaza.timchat.R;
import com.midaza.timchat.ui.modules.mine.wallet.BillDetailActivity;

import app.util.StringUtils2;
import app.core.base.utils.LoadingUtils2;

import java.util.List;

public class BillAdapter extends RecyclerView.Adapter<BillAdapter.ViewHolder> {


    /**
     * Held by reference, so getItemCount always reports the current size of the caller's list.
     */
    private final List<BillData> bills;
    private final Context context;

    public BillAdapter(Context context, List<BillData> bills) {
        this.context = context;
        this.bills = bills;
    }

    private void openBillDetail(BillData billData, View view) {
        BillDetailActivity.start(context, billData);
    }

    @Override
    public void onBindViewHolder(@NonNull BillAdapter.ViewHolder holder, int position) {

        BillData billData = bills.get(position);

        // For leixing 9 or 10, the title is the transfer label plus the other party's nickname,
        // e.g. "<transfer> - Bob"; any other value shows leixingname as given.
        switch (billData.leixing) {
            case 9:
            case 10:
                ViewHolder.getNameText(holder).setText(context.getResources().getString(R.string.custom_action_transfer) + " - " + billData.duifangnicheng);
                break;
            default:
                ViewHolder.getNameText(holder).setText(billData.leixingname);
                break;
        }

        ViewHolder.getDescText(holder).setText(LoadingUtils2.formatDate(billData.createdate));

        String amount;

        // When payType is 1, money gets a "-" prefix and the dark text colour; any other value
        // gets "+" and the primary colour. For example, money 20 with payType 1 shows "-20". Both
        // branches set the colour because recycled rows keep the previous row's colour.
        if (billData.payType == 1) {
            amount = StringUtils2.newBuilder("-").append(billData.money).toString();
            ViewHolder.getAmountText(holder).setTextColor(context.getResources().getColor(R.color.color_black_1F));
        } else {
            amount = StringUtils2.newBuilder("+").append(billData.money).toString();
            ViewHolder.getAmountText(holder).setTextColor(context.getResources().getColor(R.color.colorPrimary));
        }

        ViewHolder.getAmountText(holder).setText(amount);

        //点击item，查看订单详情
        ViewHolder.getItemLayout(holder).setOnClickListener(view -> {
                    BillDetailActivity.start(context, billData);
                }
        );

    }

    @NonNull
    @Override
    public BillAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached, since RecyclerView
        // attaches rows itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_bill_info, parent, false);
        ViewHolder viewholder = new ViewHolder(view);
        return viewholder;
    }

    @Override
    public int getItemCount() {
        return bills.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView nameText, descText, amountText;
        private RelativeLayout itemLayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            initView(itemView);
        }

        /**
         * The static getters give onBindViewHolder access to the holder's private views.
         */
        public static TextView getNameText(ViewHolder viewHolder) {
            return viewHolder.nameText;
        }

        public static TextView getDescText(ViewHolder viewHolder) {
            return viewHolder.descText;
        }

        public static TextView getAmountText(ViewHolder viewHolder) {
            return viewHolder.amountText;
        }

        public static RelativeLayout getItemLayout(ViewHolder viewHolder) {
            return viewHolder.itemLayout;
        }


        /**
         * The views are looked up once per inflated row and reused on every later bind.
         */
        private void initView(@NonNull View itemView) {
            nameText = itemView.findViewById(R.id.alarm_name_people);
            descText = itemView.findViewById(R.id.tv_disc);
            amountText = itemView.findViewById(R.id.tv_place_editor);
            itemLayout = itemView.findViewById(R.id.item_cl_place);
        }

    }
}
