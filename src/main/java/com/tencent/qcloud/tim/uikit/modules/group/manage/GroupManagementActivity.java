/*
 * Screen for changing a group's settings: three member permissions (avatar, name, notice), invite
 * confirmation, mute-all, blocking adding friends, and whether the whitelist row is shown. The
 * starting state comes from the GroupInfo in the intent, and the role extra decides which rows
 * appear. Each switch change calls a GroupAPI or CustomAPI endpoint. When a request fails or the
 * response is unsuccessful, the switch is flipped back so it again shows the state it had before
 * the tap. Row taps open QueryGroupMemberListActivity in one of four modes, or
 * QuitGroupListActivity.
 */
package com.tencent.qcloud.tim.uikit.modules.group.manage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.TXBaseActivity;
import com.tencent.qcloud.tim.uikit.component.LineControllerView;
import com.tencent.qcloud.tim.uikit.component.QuitGroupListActivity;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.error.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.ResultWrapper;
import com.tencent.qcloud.tim.uikit.component.network.api.CustomAPI;
import com.tencent.qcloud.tim.uikit.component.network.api.GroupAPI;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.utils.TUIKitLog;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.List;

/**
 * 群管理界面
 */
public class GroupManagementActivity extends TXBaseActivity implements View.OnClickListener {
    
    private LineControllerView auth_avatar;
    private LineControllerView auth_name;
    private LineControllerView auth_notify;
    private int mNum;
    private String mGroupId;
    
    private GroupInfo mGroupInfo;
    private SwitchCompat btnSwitchInvite;// 群邀请开关
    private SwitchCompat btnSwitchTalking;// 全员禁言开关
    private SwitchCompat btnSwitchAdd;// 禁止加好友开关
    private SwitchCompat btnSwitchEnvelope;// 白名单显示开关
    /**
     * This row's visibility follows btnSwitchEnvelope, and tapping it opens the member list in
     * mode 3.
     */
    private RelativeLayout root_envelope;
    
    /**
     * Passes the whole GroupInfo plus its id, role and member count as separate extras. onCreate
     * reads them back under the same keys, with role and count defaulting to 0.
     */
    public static void start(Context context, GroupInfo groupInfo) {
        Intent intent = new Intent(context, GroupManagementActivity.class);
        intent.putExtra("groupInfo", groupInfo);
        intent.putExtra("groupId", groupInfo.getGroupId());
        intent.putExtra("groupRole", groupInfo.getRole());
        intent.putExtra("memberNum", groupInfo.getMemberCount());
        context.startActivity(intent);
    }
    
    @Override
    @SuppressLint("PrivateApi")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_management_activity);
        
        mGroupInfo = (GroupInfo) getIntent().getSerializableExtra("groupInfo");
        mGroupId = getIntent().getStringExtra("groupId");
        mNum = getIntent().getIntExtra("memberNum", 0);
        // A missing role reads as 0, which falls to the default branch of the switch below.
        int role = getIntent().getIntExtra("groupRole", 0);
    
        TitleBarLayout title = findViewById(R.id.edit_title_bar);
        auth_avatar = findViewById(R.id.authority_modify_avatar);
        auth_name = findViewById(R.id.authority_modify_name);
        auth_notify = findViewById(R.id.authority_modify_notify);
        RelativeLayout rlNeedConfirm = this.findViewById(R.id.rl_need_confirm);// 群邀请
        RelativeLayout rlLeave = this.findViewById(R.id.rl_leave_a_group);// 退群
        RelativeLayout rlIdentify = this.findViewById(R.id.rl_rightArrow);// 身份设置
        root_envelope = this.findViewById(R.id.rl_ban);// 禁言管理
        RelativeLayout rlGive = this.findViewById(R.id.rl_give);
        btnSwitchInvite = this.findViewById(R.id.btnSwitchInvite);
        btnSwitchTalking = this.findViewById(R.id.btnSwitchTalking);
        btnSwitchAdd = this.findViewById(R.id.btnSwitchAdd);
        btnSwitchEnvelope = this.findViewById(R.id.btnSwitchEnvelope);
        RelativeLayout rlIsRight = this.findViewById(R.id.rl_right_group);
        View divider = this.findViewById(R.id.view_list_divider);// 分割线
    
        // The starting checked states are set before any listener is attached further down, so
        // these calls send no requests.
        auth_avatar.setChecked(mGroupInfo.isAllowAvatar());
        auth_name.setChecked(mGroupInfo.isAllowName());
        auth_notify.setChecked(mGroupInfo.isAllowNotice());
        btnSwitchEnvelope.setChecked(mGroupInfo.isShowWhitelist());
        root_envelope.setVisibility(btnSwitchEnvelope.isChecked() ? View.VISIBLE : View.GONE);// 若不显示白名单，则设置界面也随之消失
    
        // 不同的角色不同的配置
        switch(role) {
            // Role 300 hides the invite row, rlGive, the identity row and the divider, and 400
            // shows them. Any other value leaves the visibility set in the layout.
            case 300:
                rlNeedConfirm.setVisibility(View.GONE);// 群邀请
                rlGive.setVisibility(View.GONE);
                rlIdentify.setVisibility(View.GONE);// 身份设置
                divider.setVisibility(View.GONE);// 分割线
                break;
            case 400:
                rlNeedConfirm.setVisibility(View.VISIBLE);// 群邀请
                rlGive.setVisibility(View.VISIBLE);
                rlIdentify.setVisibility(View.VISIBLE);// 身份设置
                divider.setVisibility(View.VISIBLE);// 分割线
                break;
            default:
                break;
        }
    
        // 刷新界面中的进群等权限
        refreshState();
        
        // All three permission rows go through modifyAuthority and differ only in the type code
        // they pass.
        auth_avatar.setCheckListener((v, isChecked)    -> onAvatarAuthChanged(v, isChecked));
        auth_name.setCheckListener((v, isChecked)      -> onNameAuthChanged(v, isChecked));
        auth_notify.setCheckListener((v, isChecked)    -> onNotifyAuthChanged(v, isChecked));
        // Each switch listener acts only while the button is pressed. So setChecked from
        // updateState or from a rollback does not send another request.
        btnSwitchInvite.setOnCheckedChangeListener((v, isChecked)    -> onInvitingChecked(v, isChecked));
        btnSwitchTalking.setOnCheckedChangeListener((v, isChecked)   -> onTalkingChecked(v, isChecked));
        btnSwitchAdd.setOnCheckedChangeListener((v, isChecked)       -> onNoAddFriendsChecked(v, isChecked));
        btnSwitchEnvelope.setOnCheckedChangeListener((v, isChecked)  -> onWhitelistChecked(v, isChecked));
        
        rlGive.setOnClickListener(this);
        root_envelope.setOnClickListener(this);
        rlLeave.setOnClickListener(this);
        rlIdentify.setOnClickListener(this);
        rlIsRight.setOnClickListener(this);
    
        title.setTitle(R.string.group_management);
        title.setOnLeftClickListener(v -> onBackClick(v));
    }
    
    
    private void onAvatarAuthChanged(CompoundButton v, boolean isChecked) {
        // Checked sends 2 and unchecked sends 1. The avatar permission uses type 2.
        int state = isChecked ? 2 : 1;
        modifyAuthority(auth_avatar, 2, state);
    }
    
    private void onNameAuthChanged(CompoundButton b, boolean isChecked) {
        int state = isChecked ? 2 : 1;
        // The name permission uses type 1 with the same 2/1 values.
        modifyAuthority(auth_name, 1, state);
    }
    
    private void onNotifyAuthChanged(CompoundButton v, boolean isChecked) {
        int state = isChecked ? 2 : 1;
        // The notice permission uses type 3.
        modifyAuthority(auth_notify, 3, state);
    }
    
    public void onBackClick(View view) {
        finish();
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 2 for request 32, or any result for request 2, closes this screen too.
        if(32 == requestCode && 2 == resultCode) {
            finish();
        }
        else if(2 == requestCode) {
            finish();
        }
    }
    
    @Override
    public void onClick(View v) {
        // The identity row opens mode 1, rlGive mode 2, the whitelist row mode 3 and
        // rl_right_group mode 4. The leave row opens QuitGroupListActivity with the group id.
        if(v.getId() == R.id.rl_leave_a_group) {
            QuitGroupListActivity.start(this, mGroupId);
        }
        else if(v.getId() == R.id.rl_rightArrow) {
            QueryGroupMemberListActivity.start(this, mGroupInfo, 1);
        }
        else if(v.getId() == R.id.rl_give) {
            QueryGroupMemberListActivity.start(this, mGroupInfo, 2);
        }
        else if(v.getId() == R.id.rl_ban) {
            QueryGroupMemberListActivity.start(this, mGroupInfo, 3);
        }
        else if(v.getId() == R.id.rl_right_group) {
            QueryGroupMemberListActivity.start(this, mGroupInfo, 4);
        }
    }
    
    
    /**
     * 更新界面显示不同权限的情况
     */
    private void updateState() {
        // Hides the loader started by refreshState. It returns early only when no GroupInfo came
        // in the intent.
        hideLoading();
        GroupInfo group = mGroupInfo;// 获取群信息
        if(group == null) {
            return;
        }
        // These setChecked calls fire the switch listeners, but isPressed is false, so nothing is
        // sent back.
        btnSwitchInvite.setChecked(group.needConfirm());// 群邀请开关
        btnSwitchTalking.setChecked(group.isAllMute());// 全员禁言开关
        btnSwitchAdd.setChecked(group.isBlockingAccount());// 禁止加好友开关
    }
    
    
    /**
     * 更新数据
     */
    private void refreshState() {
        showLoading();
        // The joined-group list is fetched and only logged. On both success and error, the
        // switches are filled from mGroupInfo as it came in the intent.
        V2TIMManager.getGroupManager().getJoinedGroupList(new V2TIMValueCallback<List<V2TIMGroupInfo>>() {
            @Override
            public void onSuccess(List<V2TIMGroupInfo> v2TIMGroupInfos) {
                TUIKitLog.i(TAG, "onSuccess: " + v2TIMGroupInfos);
                updateState();
            }
            
            @Override
            public void onError(int code, String desc) {
                super.onError(code, desc);
                updateState();
            }
        });
    }
    
    
    // 修改状态，对应接口相同
    private void modifyAuthority(final LineControllerView view, int authtype, int fValue) {
        // The row has already changed when this runs, so on error or an unsuccessful result it is
        // toggled back to its previous state. For example, turning avatar on sends value 2, and a
        // refusal flips it back off.
        GroupAPI.modifyGroupAuthority(mGroupId, authtype, fValue, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastShortMessage(R.string.action_failed);
                view.setChecked(!view.isChecked());//如果失败，则取反改变
            }
            
            @Override
            public void onSuccess(BaseResult result) {
                hideLoading();
                // 改变成功
                if(result.isSuccess()){
                    // Only a successful response shows the server message; a refused one is
                    // reverted with no toast.
                    ToastUtil.toastShortMessage(result.msg);
                }else{
                    view.setChecked(!view.isChecked());// 如果失败，则取反改变
                }
            }
        });
    }
    
    
    /**
     * 全员禁言
     * @param groupId
     * @param enable
     */
    private void modifyNoTalking(String groupId, boolean enable) {
        showLoading();
        GroupAPI.modifyTalkingState(groupId, enable,new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String jsonResult) {
                hideLoading();
                // The raw JSON string is parsed into BaseResult here, rather than by the callback
                // type.
                ResultWrapper result=new BaseResult(jsonResult);
                TUIKitLog.i(TAG, "modifyNoTalking===onSuccess==" + jsonResult+"==\n 解密后数据："+result.data_json);
                ToastUtil.toastShortMessage(result.msg);
                if(!result.isSuccess()){
                    // Rolls back to !enable, the value before the tap, since the switch already
                    // shows enable.
                    btnSwitchTalking.setChecked(!enable);
                }
            }
            
            @Override
            public void onError(ApiException e) {
                hideLoading();
                Log.w(TAG, "modifyNoTalking===onError== code = " + e.getCode() + "==", e);
                ToastUtil.toastLongMessage(e.getMessage());
                // A request failure also reverts the switch, after showing the exception message
                // as a long toast.
                btnSwitchTalking.setChecked(!enable);
            }
        });
    }
    
    /**
     * Follows the same parse, toast and rollback pattern as modifyNoTalking, for the
     * block-adding-friends flag.
     */
    private void modifyNoAddFriends(String groupId, boolean enable) {
        showLoading();
        GroupAPI.modifyAddFriendsState(groupId, enable,new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String jsonResult) {
                hideLoading();
                ResultWrapper result=new BaseResult(jsonResult);
                TUIKitLog.i(TAG, "modifyNoAddFriends===onSuccess==" + jsonResult+"==\n 解密后数据："+result.data_json);
                ToastUtil.toastShortMessage(result.msg);
                if(!result.isSuccess()){
                    btnSwitchAdd.setChecked(!enable);
                }
            }
            
            @Override
            public void onError(ApiException e) {
                hideLoading();
                Log.w(TAG, "modifyNoAddFriends===onError== code = " + e.getCode() + "==", e);
                ToastUtil.toastLongMessage(e.getMessage());
                btnSwitchAdd.setChecked(!enable);
            }
        });
    }
    private void modifyInvitingState(boolean enabled) {
        showLoading();
        GroupAPI.modifyInvitingState(mGroupId, enabled,new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String jsonResult) {
                hideLoading();
                ResultWrapper result=new BaseResult(jsonResult);
                TUIKitLog.i(TAG, "modifyInvitingState===onSuccess==" + jsonResult+"==\n 解密后数据："+result.data_json);
                ToastUtil.toastShortMessage(result.msg);
                if(!result.isSuccess()){
                    btnSwitchInvite.setChecked(!enabled);
                }
            }
            
            @Override
            public void onError(ApiException e) {
                hideLoading();
                Log.w(TAG, "modifyInvitingState===onError== code = " + e.getCode() + "==", e);
                // Unlike the two handlers above, a failure here shows a fixed network-error string
                // instead of the exception message.
                ToastUtil.toastLongMessage(R.string.msg_network_error);
                btnSwitchInvite.setChecked(!enabled);
            }
        });
    }
    
    
    private void onInvitingChecked(CompoundButton buttonView, boolean isChecked) {
        // Skipping unpressed changes stops the rollback setChecked in modifyInvitingState from
        // turning into another request.
        if(buttonView.isPressed()) {
            modifyInvitingState(isChecked);
        }
    }
    
    private void onTalkingChecked(CompoundButton buttonView, boolean isChecked) {
        if(buttonView.isPressed()) {
            modifyNoTalking(mGroupId, isChecked);
        }
    }
    
    private void onNoAddFriendsChecked(CompoundButton buttonView, boolean isChecked) {
        if(buttonView.isPressed()) {
            modifyNoAddFriends(mGroupId, isChecked);
        }
    }
    
    private void onWhitelistChecked(CompoundButton buttonView, boolean isChecked) {
        if(!buttonView.isPressed()) // 只响应用户点击
            return;
        
        // 修改网络上的白名单显示的设置
        int showStatus= mGroupInfo.isShowWhitelist() ? 2 : 1;
        modifyWhitelistState(showStatus);
    }
    
    
    // 修改是否显示白名单的设置
    private void modifyWhitelistState(int showStatus) {
        showLoading();
        
        CustomAPI.modifyWhitelistShowState(mGroupId,showStatus,new SimpleCallBack<BaseResult>() {
            @Override
            public void onSuccess(BaseResult result) {
                hideLoading();
                
                if(!result.isSuccess()){
                    ToastUtil.toastShortMessage(result.msg);
                    // On refusal the switch is flipped back and the row's visibility is recomputed
                    // from it. mGroupInfo is left as it was, so the next tap computes from the
                    // unchanged state.
                    btnSwitchEnvelope.setChecked(!btnSwitchEnvelope.isChecked());// 如果失败，则取反改变
                    root_envelope.setVisibility(btnSwitchEnvelope.isChecked() ? View.VISIBLE : View.GONE);
                    return;
                }
                // 更新UI
                mGroupInfo.setWhitelistState(
                        btnSwitchEnvelope.isChecked() ?
                             1 :
                             2
                );
                root_envelope.setVisibility(btnSwitchEnvelope.isChecked() ? View.VISIBLE : View.GONE);// 若不显示白名单，则设置界面也随之消失
            }
            
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastShortMessage(R.string.msg_network_error);
                // 改变开关的显示状态
                btnSwitchEnvelope.setChecked(!btnSwitchEnvelope.isChecked());
                root_envelope.setVisibility(btnSwitchEnvelope.isChecked() ? View.VISIBLE : View.GONE);
            }
        });
        
    }
}
