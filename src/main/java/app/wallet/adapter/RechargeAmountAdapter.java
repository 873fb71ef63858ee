package app.wallet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.crossgate.R;
import com.tencent.qcloud.tim.uikit.bean.RechargeAmountData;
import app.wallet.callback.AmountInputListener;

import java.util.ArrayList;
import java.util.List;

public class RechargeAmountAdapter extends BaseAdapter {

    private List<RechargeAmountData> amounts = new ArrayList<>();
    /**
     * -1 never equals a list position, so nothing is highlighted until setSelectedPosition is
     * called.
     */
    private int selectedPosition = -1;

    public RechargeAmountAdapter(List<RechargeAmountData> amounts) {
        this.amounts = amounts;
    }

    public void setOnFocusChangeListener(View.OnFocusChangeListener l) {
        this.focusChangeListener = l;
    }

    public void setAmountChangeListener(AmountInputListener amountChangeListener) {
        this.amountChangeListener = amountChangeListener;
    }

    /**
     * No range check is made; with 4 items, a value of 2 highlights the third row and a value of 9
     * highlights none.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    private View.OnFocusChangeListener focusChangeListener;
    private AmountInputListener amountChangeListener;

    @Override
    public int getCount() {
        return amounts.size();
    }

    @Override
    public Object getItem(int i) {
        return amounts.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // The context is taken from the parent, so the constructor needs none.
        Context context = viewGroup.getContext();

        RechargeAmountViewHolder rechargeAmountViewHolder;

        //判断缓存是否为空
        if (convertView == null) {
            //获取自定义条目视图
            convertView = LayoutInflater.from(context).inflate(R.layout.item_recharge_amount,
                    viewGroup, false);
            rechargeAmountViewHolder = new RechargeAmountViewHolder();
            rechargeAmountViewHolder.amountText = convertView.findViewById(R.id.item_recharge_amount_txt);
            rechargeAmountViewHolder.selectedMark = convertView.findViewById(R.id.item_recharge_selected_mark);
            rechargeAmountViewHolder.customInput = convertView.findViewById(R.id.item_recharge_customize_txt);
            convertView.setTag(rechargeAmountViewHolder);
        } else {
            //缓存不为空，直接获取
            rechargeAmountViewHolder = (RechargeAmountViewHolder) convertView.getTag();
        }

        // Both branches set the mark and both backgrounds, so a recycled view that was green turns
        // gray again when bound to a row that is not selected; with selectedPosition 1, row 1
        // turns green and rows 0 and 2 turn gray.
        if (selectedPosition == position) {
            rechargeAmountViewHolder.selectedMark.setVisibility(View.VISIBLE);
            rechargeAmountViewHolder.amountText.setBackgroundResource(R.drawable.shape_stroke_green_a);
            rechargeAmountViewHolder.customInput.setBackgroundResource(R.drawable.shape_stroke_green_a);
        } else {
            rechargeAmountViewHolder.selectedMark.setVisibility(View.GONE);
            rechargeAmountViewHolder.amountText.setBackgroundResource(R.drawable.shape_stroke_gray_a);
            rechargeAmountViewHolder.customInput.setBackgroundResource(R.drawable.shape_stroke_gray_a);
        }


        // getItem returns an element of the RechargeAmountData list, so the cast holds.
        RechargeAmountData rechargeAmountModel = (RechargeAmountData) getItem(position);
        rechargeAmountViewHolder.amountText.setText(rechargeAmountModel.name);
        rechargeAmountViewHolder.amountText.setVisibility(View.VISIBLE);
        // Every bind shows the amount text and hides the custom input, whatever the position.
        rechargeAmountViewHolder.customInput.setVisibility(View.GONE);

        return convertView;
    }

    public static class RechargeAmountViewHolder {
        public TextView amountText;
        public ImageView selectedMark;
        public EditText customInput;
    }
}
