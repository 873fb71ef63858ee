/*
 * A RecyclerView adapter for group members whose row controls depend on a mode fixed at
 * construction. Mode 1 shows a selection checkbox, mode 2 a toggle reported to a
 * QueryClickListener, mode 3 an allow/disallow-receiving toggle, and mode 4 a mute switch. Each
 * member's type doubles as the view type and decides whether the row is shown at all. Selections
 * live in a set, so they survive rebinds. Toggles in modes 3 and 4 call the server: on success the
 * bean is updated, and on failure every row is rebound so the control goes back to the bean's
 * state.
 */
package com.tencent.qcloud.tim.uikit.modules.group.manage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.bean.LocalMemberInfo;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.api.CustomAPI;
import com.tencent.qcloud.tim.uikit.component.network.api.GroupAPI;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.utils.ThemeManager;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class QueryListAdapter extends RecyclerView.Adapter<QueryListAdapter.NormalViewHolder> {
    private Context context;
    /**
     * The list passed to the constructor is held as is. Each item's getMemberType drives both row
     * visibility and, in mode 2, the toggle's checked state.
     */
    private List<ContactItemBean> mList;
    private List<LocalMemberInfo> list;
    private OnSelectQueryChangedListener mSelectCallback;
    private QueryClickListener onClickListener;
    /**
     * Values 1 to 4 select which control onBindViewHolder shows and wires. The value never changes
     * after construction.
     */
    private int queryType;
    /**
     * Membership relies on ContactItemBean's equals and hashCode. Because the set outlives binds,
     * a recycled row can restore its checkbox from it.
     */
    private final Set<ContactItemBean> selectedItems = new HashSet<>();

    public QueryListAdapter(Context context, List<ContactItemBean> list, int s) {
        this.mList = list;
        this.context = context;
        this.queryType = s;
    }

    public static class NormalViewHolder extends RecyclerView.ViewHolder {
        public ImageView groupListIcon;
        public TextView groupListName;
        public CheckBox tvQuery;
        public CheckBox ccSelect;
        public CheckBox ccHonBao;
        public SwitchCompat btnSwitchAddQuery;

        public NormalViewHolder(View view) {
            super(view);
            groupListIcon = view.findViewById(R.id.ivAvatarQuery);
            groupListName = view.findViewById(R.id.tvCityQuery);
            tvQuery = view.findViewById(R.id.tv_query);
            ccSelect = view.findViewById(R.id.contact_check_box_query);
            ccHonBao = view.findViewById(R.id.tv_hon_bao);
            btnSwitchAddQuery = (SwitchCompat) itemView.findViewById(R.id.btnSwitchAddQuery);
        }

        /**
         * A GONE row is also given height 0 so it takes no space in the list. Holders are
         * recycled, so each bind must call this with true or false, or a hidden state would carry
         * over to another member's row. The cast assumes the row sits in a RecyclerView.
         */
        public void setVisible(boolean z) {
            ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (z) {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                itemView.setVisibility(View.VISIBLE);
            } else {
                layoutParams.height = 0;
                itemView.setVisibility(View.GONE);
            }
            itemView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * The member type is used as the view type. For example, type 300 reaches the default branch
     * in onBindViewHolder and is shown. An out-of-range position falls back to the superclass,
     * which returns 0 by default.
     */
    public int getItemViewType(int i) {
        if (mList.isEmpty() || mList.size() <= i) {
            return super.getItemViewType(i);
        }
        return mList.get(i).getMemberType();
    }

    public void setOnSelectQueryChangedListener(OnSelectQueryChangedListener callback) {
        mSelectCallback = callback;
    }

    public void setQueryClickListener(QueryClickListener callback) {
        onClickListener = callback;
    }

    @Override
    public void onBindViewHolder(@NonNull NormalViewHolder normalViewHolder, int i) {
        // Type 1 rows are always collapsed. Type 2 rows show only in modes 1 and 2 and are
        // collapsed in the other modes. Both collapsed cases return before any content is bound.
        switch (getItemViewType(i)) {
            case 1:
                normalViewHolder.setVisible(false);
                return;
            case 2:
                if (queryType == 1 || queryType == 2) {
                    normalViewHolder.setVisible(true);
                } else {
                    normalViewHolder.setVisible(false);
                    return;
                }
                break;
            default:
                normalViewHolder.setVisible(true);
                break;
        }
        ContactItemBean contactItemBean = mList.get(i);
        // getAvatarurl and getNickname must not be null. An empty value clears the recycled row's
        // old image or name.
        if (!contactItemBean.getAvatarurl().isEmpty())
            Glide.with(context).load(contactItemBean.getAvatarurl()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(normalViewHolder.groupListIcon);
        else
            Glide.with(context).clear(normalViewHolder.groupListIcon);
        // Setting an empty string rather than skipping the call clears the name left over from a
        // recycled row.
        if (!contactItemBean.getNickname().isEmpty())
            normalViewHolder.groupListName.setText(contactItemBean.getNickname());
        else
            normalViewHolder.groupListName.setText("");
        switch (queryType) {
            case 1:
                normalViewHolder.ccSelect.setVisibility(View.VISIBLE);
                // The checked state comes from selectedItems rather than the view, so a recycled
                // row shows this member's selection.
                normalViewHolder.ccSelect.setChecked(selectedItems.contains(contactItemBean));
                normalViewHolder.tvQuery.setVisibility(View.GONE);
                normalViewHolder.ccHonBao.setVisibility(View.GONE);
                normalViewHolder.btnSwitchAddQuery.setVisibility(View.GONE);
                normalViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onSelectItemClicked(normalViewHolder, i, view);
                    }
                });
                break;
            case 2:
                normalViewHolder.tvQuery.setVisibility(View.VISIBLE);
                normalViewHolder.ccSelect.setVisibility(View.GONE);
                normalViewHolder.ccHonBao.setVisibility(View.GONE);
                normalViewHolder.btnSwitchAddQuery.setVisibility(View.GONE);
                // Member type 200 shows the toggle unchecked and 300 shows it checked. Other types
                // leave it as it was.
                switch (contactItemBean.getMemberType()) {
                    case 200:
                        normalViewHolder.tvQuery.setChecked(false);
                        break;
                    case 300:
                        normalViewHolder.tvQuery.setChecked(true);
                        break;
                }
                normalViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onQueryItemClicked(normalViewHolder, v);
                    }
                });
                break;
            case 3:
                normalViewHolder.tvQuery.setVisibility(View.GONE);
                normalViewHolder.ccSelect.setVisibility(View.GONE);
                normalViewHolder.btnSwitchAddQuery.setVisibility(View.GONE);
                normalViewHolder.ccHonBao.setVisibility(View.VISIBLE);
                // Receive state 1 shows unchecked with allow text on the primary colour. State 2
                // shows checked with disallow text on white. setChecked runs before the new
                // listener is attached, so it can fire the previous bind's listener, which the
                // isPressed guard then ignores.
                if (contactItemBean.getReceiveState() == 1) {
                    normalViewHolder.ccHonBao.setChecked(false);
                    normalViewHolder.ccHonBao.setText(R.string.group_allow_receiving);
                    normalViewHolder.ccHonBao.setBackgroundColor(ThemeManager.getPrimaryColor());
                    normalViewHolder.ccHonBao.setTextColor(context.getResources().getColor(R.color.white));

                } else if (contactItemBean.getReceiveState() == 2) {
                    normalViewHolder.ccHonBao.setChecked(true);
                    normalViewHolder.ccHonBao.setText(R.string.group_disallow_receiving);
                    normalViewHolder.ccHonBao.setBackgroundColor(context.getResources().getColor(R.color.white));
                    normalViewHolder.ccHonBao.setTextColor(context.getResources().getColor(R.color.btn_negative_hover));
                }
                normalViewHolder.ccHonBao.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        onReceiveSwitchChanged(normalViewHolder, contactItemBean, buttonView, isChecked);
                    }
                });
                break;
            case 4:
                normalViewHolder.tvQuery.setVisibility(View.GONE);
                normalViewHolder.ccSelect.setVisibility(View.GONE);
                normalViewHolder.ccHonBao.setVisibility(View.GONE);
                normalViewHolder.btnSwitchAddQuery.setVisibility(View.VISIBLE);
                // The switch is on only for mute state "1". Any other value, including null, shows
                // it off.
                normalViewHolder.btnSwitchAddQuery.setChecked("1".equals(contactItemBean.getMuteState()));
                normalViewHolder.btnSwitchAddQuery.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        onMuteSwitchChanged(contactItemBean, buttonView, isChecked);
                    }
                });
                //禁言按钮
                break;
        }

    }

    /**
     * Flipping the box adds the bean to selectedItems or removes it. The listener is told only
     * about selections, and it receives the whole list and the position bound when the row was
     * drawn.
     */
    private void onSelectItemClicked(@NonNull final NormalViewHolder normalViewHolder, final int i, View v) {
        normalViewHolder.ccSelect.setChecked(!normalViewHolder.ccSelect.isChecked());
        if (normalViewHolder.ccSelect.isChecked()) {
            selectedItems.add(mList.get(i));
            if (mSelectCallback != null) {
                mSelectCallback.onSelectQueryChanged(mList, i);
            }
        } else {
            selectedItems.remove(mList.get(i));
        }
    }

    /**
     * onClickListener is not null-checked, so setQueryClickListener must be called before a mode 2
     * row is tapped. The position is read at click time with getAdapterPosition instead of being
     * captured at bind time.
     */
    private void onQueryItemClicked(@NonNull final NormalViewHolder normalViewHolder, View v) {
        normalViewHolder.tvQuery.setChecked(!normalViewHolder.tvQuery.isChecked());
        if (normalViewHolder.tvQuery.isChecked()) {
            onClickListener.clickSet(mList, normalViewHolder.getAdapterPosition());
        } else {
            onClickListener.clickCancle(mList, normalViewHolder.getAdapterPosition());
        }
    }

    private void onReceiveSwitchChanged(@NonNull final NormalViewHolder normalViewHolder, final ContactItemBean contactItemBean, CompoundButton buttonView, boolean isChecked) {
        // Only a user press counts. Calls to setChecked during binding also trigger this listener,
        // and without this check they would resend the server request.
        if (buttonView.isPressed()) {
            if (isChecked) {
                normalViewHolder.ccHonBao.setText(R.string.group_disallow_receiving);
                normalViewHolder.ccHonBao.setBackgroundColor(context.getResources().getColor(R.color.white));
                normalViewHolder.ccHonBao.setTextColor(context.getResources().getColor(R.color.btn_negative_hover));
            } else {
                normalViewHolder.ccHonBao.setText(R.string.group_allow_receiving);
                normalViewHolder.ccHonBao.setBackgroundColor(ThemeManager.getPrimaryColor());
                normalViewHolder.ccHonBao.setTextColor(context.getResources().getColor(R.color.white));
            }
            // The UI is updated before the request is made. The bean's receive state follows it
            // once the server agrees; otherwise the row is bound from the bean again.
            toggleReceiveState(contactItemBean.getGroupId(), contactItemBean.getLocalId(), isChecked, contactItemBean);
        }
    }

    /**
     * The isPressed check stops setChecked during binding from sending a mute request.
     */
    private void onMuteSwitchChanged(final ContactItemBean contactItemBean, CompoundButton buttonView, boolean isChecked) {
        if (buttonView.isPressed()) {
            muteGroupMember(contactItemBean.getGroupId(), contactItemBean.getLocalId(), isChecked, contactItemBean);
        }
    }


    /**
     * The state is sent as 2 when checked and 1 when unchecked, the same codes as getReceiveState.
     * On error a generic failure toast is shown; on success the server's message is shown. A
     * failed or refused request rebinds the rows, which turns the member's row back.
     */
    private void toggleReceiveState(String groupId, String memberId, boolean state, ContactItemBean member) {
        CustomAPI.allowReceiveState(groupId, memberId, state ? 2 : 1, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                ToastUtil.toastLongMessage(R.string.action_failed);
                notifyDataSetChanged();
            }

            @Override
            public void onSuccess(BaseResult response) {
                ToastUtil.toastLongMessage(response.msg);
                if (response.isSuccess()) {
                    member.setReceiveState(state ? 2 : 1);
                } else {
                    notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * This uses the opposite encoding to toggleReceiveState: checked (muted) sends 1 and unchecked
     * sends 2. The bean's mute state follows a switch the server agrees to; a failed or refused
     * request rebinds the rows, which turns the switch back.
     */
    private void muteGroupMember(String groupId, String memberId, boolean state, ContactItemBean member) {
        GroupAPI.muteMember(groupId, memberId, state ? 1 : 2, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                ToastUtil.toastLongMessage(R.string.action_failed);
                notifyDataSetChanged();
            }

            @Override
            public void onSuccess(BaseResult response) {
                ToastUtil.toastLongMessage(response.msg);
                if (response.isSuccess()) {
                    // "1" is the value that bind checks when it decides whether the switch is on.
                    member.setMuteState(state ? "1" : "2");
                } else {
                    notifyDataSetChanged();
                }
            }
        });
    }

    @NonNull
    @Override
    public NormalViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // One layout serves every view type. Each holder carries all four controls, and bind
        // decides which of them is visible.
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.item_query_list, viewGroup, false);
        return new NormalViewHolder(inflate);
    }

    /**
     * Called only when a mode 1 row becomes selected, with the adapter's list and the row
     * position.
     */
    public interface OnSelectQueryChangedListener {
        void onSelectQueryChanged(List<ContactItemBean> list, int i);
    }

    /**
     * clickSet is called when a mode 2 toggle becomes checked, and clickCancle when it becomes
     * unchecked. Both receive the adapter's list and the row's current adapter position.
     */
    public interface QueryClickListener {
        void clickSet(List<ContactItemBean> list, int i);

        void clickCancle(List<ContactItemBean> list, int i);

    }
}
