/*
 * Backs a list of bank cards in which each row has a left part that fills the row and a right part
 * whose width is fixed when the adapter is built. getView inflates a row only when no recycled
 * view is given, keeping its child views in a holder stored as the view's tag. On every bind it
 * resets both widths, shows the bank name and the number as returned by StringUtils.encryBankNo,
 * and attaches fresh click handlers to both parts. Both parts send the same position to the one
 * optional OnItemClickListener, so a caller can only tell them apart by the view it receives.
 */
package app.wallet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.bean.BankCard;
import com.tencent.qcloud.tim.uikit.utils.StringUtils;
import com.midaza.yueyou.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 银行卡列表适配器：每个条目分为左右两部分布局
 */
public class BankCardAdapter extends BaseAdapter {

    private Context context = null;
    private List<BankCard> bankCards = new ArrayList<>();
    /**
     * Width in pixels for the right part, applied on every bind; a value of 0 gives the right part
     * no width at all.
     */
    private int rightWidth = 0;

    public BankCardAdapter(Context context, List<BankCard> bankCards, int rightWidth) {
        this.context = context;
        // The caller's list is kept as is, not copied, so later changes to it show up once the
        // list view asks for rows again.
        this.bankCards = bankCards;
        this.rightWidth = rightWidth;
    }

    /**
     * 条目点击监听
     */
    public interface OnItemClickListener {
        /**
         * 点击
         */
        void onItemClick(View v, int position);
    }

    /**
     * Stays null until a setter call; until then taps on either part do nothing.
     */
    private OnItemClickListener onItemClickListener = null;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        return bankCards.size();
    }

    @Override
    public Object getItem(int position) {
        return bankCards.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids do not stay with a card when the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        BankCardViewHolder viewHolder;

        //判断缓存是否为空
        if (convertView == null) {
            //获取自定义条目视图
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bank_card, parent, false);
            viewHolder = new BankCardViewHolder();
            // This id comes from com.crossgate.R, while the other views are found through the
            // app's own R.
            viewHolder.leftLayout = convertView.findViewById(com.crossgate.R.id.item_left);
            viewHolder.rightLayout = convertView.findViewById(R.id.item_right);

            viewHolder.bankNameText = convertView.findViewById(R.id.item_bank_name_txt);
            viewHolder.bankNoText = convertView.findViewById(R.id.item_bank_no);
            viewHolder.rightText = convertView.findViewById(R.id.item_right_txt);

            //缓存ViewHolder对象
            convertView.setTag(viewHolder);
        } else {
            //缓存不为空，直接获取
            viewHolder = (BankCardViewHolder) convertView.getTag();
        }

        //重新设置Layout的宽度，让它正好占满整个控件
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -1);
        // -1 is MATCH_PARENT, so the left part takes the full width of the row; these params
        // assume a LinearLayout parent.
        viewHolder.leftLayout.setLayoutParams(lp);
        //指定右边布局的宽度
        lp = new LinearLayout.LayoutParams(rightWidth, -1);
        // Set on every bind, not only at inflate, so recycled rows also get the current width.
        viewHolder.rightLayout.setLayoutParams(lp);

        //得到对应选项
        BankCard bankCard = bankCards.get(position);
        viewHolder.bankNameText.setText(bankCard.bankName);
        // The text shown is whatever encryBankNo returns for the stored number, not the raw
        // bankNo.
        viewHolder.bankNoText.setText(StringUtils.encryBankNo(bankCard.bankNo));


        //右边布局的点击事件
        viewHolder.rightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at click time, so a listener set after the row was bound still
                // gets the click.
                if (onItemClickListener != null) {
                    //条目点击
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });

        //左边布局的点击事件
        viewHolder.leftLayout.setOnClickListener((v) -> {
                //条目点击
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
        });
        return convertView;
    }

    //适配器内部类：用于缓存每个条目布局中的控件实例
    public static class BankCardViewHolder {
        public FrameLayout leftLayout;
        public RelativeLayout rightLayout;

        //对应条目layout.xml控件
        public TextView bankNameText;
        public TextView bankNoText;
        public ImageView iconImage;
        public TextView extraText;
        public CheckBox checkBox;
        public TextView rightText;
    }
}
