/*
 * Runs the chat screen for one conversation whose ChatInfo arrives as the serialized "chatInfo"
 * argument. It builds a ChatLayout, wires the title bar, message taps, avatar taps and input
 * actions, then loads group info and messages. Taps on red-packet messages go through
 * queryPacketState, which asks the server for the packet's state and then opens either
 * showReceiveDialog or the detail screen; the dialog's open button calls receivePacket. Each
 * message's getCustomInt value is the local claim state that all these methods read and write, and
 * it also chooses the dialog layout; refreshMessageItem redraws the bubble after it changes.
 * onCreate must run before onCreateView, and onDestroy undoes the watcher, screenshot and EventBus
 * registrations.
 */
package com.midaza.timchat.ui.modules.chat;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.imsdk.v2.V2TIMGroupAtInfo;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.base.BaseFragment;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.base.OnMultiClickListener;
import com.tencent.qcloud.tim.uikit.bean.CustomMessageBean;
import com.tencent.qcloud.tim.uikit.bean.RedPackState;
import com.tencent.qcloud.tim.uikit.component.AudioPlayer;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.eventbus.MessageEvent;
import com.tencent.qcloud.tim.uikit.component.media.ScreenshotListenManager;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.ResultWrapper;
import com.tencent.qcloud.tim.uikit.component.network.api.CustomAPI;
import com.tencent.qcloud.tim.uikit.component.widgets.RoundImageView;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfoActivity;
import com.tencent.qcloud.tim.uikit.modules.group.info.StartGroupMemberSelectActivity;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.ScreenUtil;
import com.tencent.qcloud.tim.uikit.utils.StringUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.timchat.R;
import com.midaza.timchat.ui.modules.contact.ProfileActivity;

import app.custom.chat.ui.dialog.MemberActionDialog;
import app.ui.chat.ChatCustomActionHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that owns one conversation's ChatLayout and handles red-packet, transfer, card and
 * shock actions on top of it.
 */
public class ChatFragment extends BaseFragment {

    /**
     * Inflated in onCreateView before initViews runs, because initViews looks up chat_layout
     * inside it.
     */
    private View rootView;
    private ChatLayout chatLayout;
    private TitleBarLayout titleBarTitleBar;
    /**
     * Read from the arguments in onCreate; it stays null when no arguments were supplied, and
     * loadChatData then does nothing.
     */
    private ChatInfo chatInfo;
    /**
     * Holds only the most recently built dialog: showReceiveDialog replaces it on each call, and
     * the open, look and close handlers dismiss whichever one is current.
     */
    private Dialog receivePackDialog;

    /**
     * Obtained in onCreate and used after a successful screenshot report or shock; onDestroy
     * cancels any running vibration.
     */
    private Vibrator vibrator;
    /**
     * Kept in a final field so the instance added in initViews is the same object removed in
     * onDestroy; a second method reference would be a different object.
     */
    private final ConversationManagerKit.MessageUnreadWatcher unreadWatcher = this::updateUnreadTitle;
    /**
     * Registered in onCreate only for chats of type 2; each screenshot sends the current group's
     * id to the server.
     */
    private ScreenshotListenManager.OnScreenShotListener screenShotListener = new ScreenshotListenManager.OnScreenShotListener() {
        @Override
        public void onShot(String imagePath) {
            // The group id comes from chatLayout's group info, which loadChatData fills through
            // loadGroupInfo.
            CustomAPI.sendScreenShotNotify(chatLayout.getGroupInfo().getGroupId(), new SimpleCallBack<BaseResult>() {
                @Override
                public void onError(ApiException e) {
                }

                @Override
                public void onSuccess(BaseResult t) {
                    // Vibrates for 500 ms only when the server reports success and a vibrator
                    // service was found.
                    if (t.isSuccess() && vibrator != null) {
                        vibrator.vibrate(500);
                    }
                }
            });
        }
    };

    /**
     * 计算@自己，@所有人的消息状态
     */
    private int computeAtState(List<V2TIMGroupAtInfo> atInfoList) {
        // Starts at 0, and a null or empty list returns 0. Only at-types 1, 2 and 3 set flags;
        // other types are ignored.
        int state = 0;
        if (atInfoList == null || atInfoList.isEmpty()) {
            return state;
        }
        boolean isAtAll = false;
        boolean isAtSelf = false;
        // Example: entries with types 1 and 2 set isAtSelf and isAtAll, so the result is 3, the
        // same as a single entry of type 3.
        for (V2TIMGroupAtInfo atInfo : atInfoList) {
            if (atInfo.getAtType() == 1) {
                isAtSelf = true;
            } else if (atInfo.getAtType() == 2) {
                isAtAll = true;
            } else if (atInfo.getAtType() == 3) {
                isAtAll = true;
                isAtSelf = true;
            }
        }
        // The combined case is tested first; otherwise the isAtAll branch would catch it and 3
        // could never be returned.
        if (isAtAll && isAtSelf) {
            state = 3;
        } else if (isAtAll) {
            state = 2;
        } else if (isAtSelf) {
            state = 1;
        }
        return state;
    }

    private void handleRedPackClick(CustomMessageBean bean, MessageInfo msg, int position, int type) {
        boolean isExpired = System.currentTimeMillis() > bean.getDateTime();
        if (msg.isSelf()) {
            queryPacketState(bean, position, msg);
        } else {
            if (!AccountManager.instance().getUserId().equals("" + bean.getReceiverId())) {
                ToastUtil.toastShortMessage(getString(R.string.red_packet_receive_error_prompt_a));
                return;
            }

            if (msg.getCustomInt() == 0 && !isExpired) {
                queryPacketState(bean, position, msg);
            } else if (msg.getCustomInt() == 0) {
                msg.setCustomInt(2);
                showReceiveDialog(bean, msg, position);
            } else {
                openRedPackDetail(bean, msg);
            }
        }
    }

    private void openRedPackDetail(CustomMessageBean customMessage, MessageInfo msg) {
        // The detail screen gets chat type 2 for group messages and 1 for all others.
        int chatType = msg.isGroup() ? 2 : 1;
        RedPackDetailActivity.start(getActivity(), customMessage.getId(), chatType, false);
    }

    /**
     * Needs rootView to be inflated and chatInfo to be set; it ends by loading the conversation,
     * so every listener is attached before messages arrive.
     */
    private void initViews() {
        // 初始化聊天面板
        chatLayout = rootView.findViewById(R.id.chat_layout);
        // 单聊组件的默认UI和交互初始化
        chatLayout.initDefault();
        // 传入id
        chatLayout.setChatInfo(chatInfo);

        titleBarTitleBar = chatLayout.getTitleBar();

        // For the helper and official account ids, both the right icon and the whole input area
        // are hidden, so these conversations cannot be written to from this screen.
        if(chatInfo.getId().equals(AccountManager.instance().getHelperTXCode())
                || chatInfo.getId().equals(AccountManager.instance().getOfficialTXCode())){
            titleBarTitleBar.getRightIcon().setVisibility(View.GONE);
            chatLayout.getInputLayout().setVisibility(View.GONE);
        }

        titleBarTitleBar.getLeftTitle().setTextAppearance(getContext(), R.style.font_redFF_15);

        // After this, unread-count changes reach updateUnreadTitle until onDestroy removes the
        // watcher.
        ConversationManagerKit.getInstance().addUnreadWatcher(unreadWatcher);

        // The customer account keeps its input area and only loses the right icon.
        if ((chatInfo.getId()).equals(AccountManager.instance().getCustomerTXCode())) {
            titleBarTitleBar.getRightIcon().setVisibility(View.GONE);
        }

        chatLayout.getNoticeLayout().setOnNoticeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A notice tap opens the profile for this chat's info with fromType 1.
                ProfileActivity.start(getActivity(), chatInfo, 1);
            }
        });

        // 单聊面板标题栏返回按钮
        titleBarTitleBar.setOnLeftClickListener(this::onBackClick);

        // 标题栏右侧按钮
        if (chatInfo.getType() == 1) {
            // Type 1 chats open the peer's profile; every other type opens group info for the chat
            // id.
            titleBarTitleBar.setOnRightClickListener(this::onRightIconClick);
        } else {
            titleBarTitleBar.setOnRightClickListener(v -> GroupInfoActivity.start(getActivity(), chatInfo.getId()));
        }


        // 消息item的点击事件
        chatLayout.getMessageLayout().setOnItemClickListener(new MessageLayout.OnItemClickListener() {
            @Override
            public void onMessageLongClick(View view, int position, MessageInfo msg) {
                // The adapter position is passed on reduced by one.
                chatLayout.getMessageLayout().showItemPopMenu(position - 1, msg, view);
            }

            @Override
            public void onMessageOnClick(View view, int position, MessageInfo msg) {
                // Only messages that carry a custom payload react to taps; plain messages return
                // here.
                if (msg == null || msg.getCustomMessage() == null) {
                    return;
                }

                CustomMessageBean bean = msg.getCustomMessage();
                // msgType "1" takes the packet branch below, and its handling then splits on group
                // versus single chat.
                boolean hasContent = "1".equals(bean.getMsgType());

                Log.i(TAG, "onMessageOnClick, isGroup:" + msg.isGroup() + "===" + msg.getExtra() + "\n" + msg.toShortString() + "\n" + bean.toString());
                if (hasContent) {
                    // A packet counts as expired once the current time in milliseconds passes the
                    // bean's date time.
                    boolean isExpired = System.currentTimeMillis() > bean.getDateTime();
                    if (msg.isGroup()) {
                        Log.d(TAG, "===onMessageOnClick, CustomInt: " + msg.getCustomInt());
                        // customInt 0 and not expired asks the server; 0 and expired marks it 2
                        // and shows the dialog in its time-out layout; any other value opens the
                        // detail screen directly. Example: customInt 0 with a past date time sets
                        // 2, and showReceiveDialog shows the time-out group.
                        if (msg.getCustomInt() == 0 && !isExpired) {
                            queryPacketState(bean, position, msg);
                        } else if (msg.getCustomInt() == 0) {
                            msg.setCustomInt(2);
                            showReceiveDialog(bean, msg, position);
                        } else {
                            openRedPackDetail(bean, msg);
                        }
                    } else {
                        // A single-chat packet sent by this user always goes to the server query,
                        // whatever its local state.
                        if (msg.isSelf()) {
                            queryPacketState(bean, position, msg);
                        } else {
                            Log.d(TAG, "===onMessageOnClick Type:" + msg.getCustomInt() + "===");
                            if (msg.getCustomInt() == 0 && !isExpired) {
                                queryPacketState(bean, position, msg);
                            } else if (msg.getCustomInt() == 0) {
                                msg.setCustomInt(2);
                                showReceiveDialog(bean, msg, position);
                            } else {
                                openRedPackDetail(bean, msg);
                            }
                        }
                    }
                } else if ("8".equals(bean.getMsgType())) {
                    // For msgType "8" an integer "qunid" in the message extra is copied into the
                    // bean's group id, which receivePacket later passes to
                    // receiveExclusiveRedPack. A parse failure is only logged and the group id is
                    // left unchanged.
                    try {
                        JSONObject jsonObject = new JSONObject(msg.getExtra().toString());
                        if (jsonObject.has("qunid")) {
                            bean.setGroupId(jsonObject.getInt("qunid"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    boolean isExpired = System.currentTimeMillis() > bean.getDateTime();

                    if (msg.isSelf()) {
                        queryPacketState(bean, position, msg);
                    } else {
                        // Someone other than the sender may continue only if their user id equals
                        // the receiver id as a string. Example: receiverId 42 must match "42";
                        // otherwise a toast is shown and nothing opens.
                        if (!AccountManager.instance().getUserId().equals("" + bean.getReceiverId())) {
                            ToastUtil.toastShortMessage(getString(R.string.red_packet_receive_error_prompt_a));
                            return;
                        }

                        if (msg.getCustomInt() == 0 && !isExpired) {
                            queryPacketState(bean, position, msg);
                        } else if (msg.getCustomInt() == 0) {
                            msg.setCustomInt(2);
                            showReceiveDialog(bean, msg, position);
                        } else {
                            openRedPackDetail(bean, msg);
                        }
                    }
                } else if ("6".equals(bean.getMsgType())) {
                    // Skips opening the transfer screen when isFinishing reports true.
                    if (isFinishing()) {
                        return;
                    }

                    TransferInfoActivity.start(getActivity(), bean);
                } else if ("2".equals(bean.getMsgType()) || "7".equals(bean.getMsgType())) {
                    openRedPackDetail(bean, msg);
                } else if ("10".equals(bean.getMsgType()) || "12".equals(bean.getMsgType())) {
                    // Types "10" and "12" open the profile for the code in getmBeiTuiRenTxcode,
                    // using a fresh ChatInfo that carries only that id.
                    ChatInfo info = new ChatInfo();
                    info.setId(bean.getmBeiTuiRenTxcode());
                    ProfileActivity.start(getActivity(), info, 1);
                }
            }

            @Override
            public void onUserIconClick(View view, int position, MessageInfo msg) {
                // Taps on the user's own avatar do nothing.
                if (msg != null && !msg.isSelf()) {
                    //聊天面板不可用时，不调转
                    if (isFinishing()) {
                        return;
                    }

                    ContactItemBean bean = new ContactItemBean(msg.getFromUser());
                    int fromType = 1;

                    // Group avatars open the profile with fromType 5 and carry the group id from
                    // the underlying message when one is present; other avatars use fromType 1.
                    if (msg.isGroup()) {
                        fromType = 5;
                        V2TIMMessage timMessage = msg.getTimMessage();
                        if (timMessage != null) {
                            bean.setGroupTXCode(timMessage.getGroupID());
                        }
                    }

                    ProfileActivity.start(getActivity(), bean, fromType);
                }
            }

            @Override
            public boolean onUserIconLongClick(View view, int position, MessageInfo msg) {

                // Acts only on other members' messages in group chats, but returns true in every
                // case, so the long press is always consumed.
                if (chatInfo != null && chatInfo.isGroup()) {
                    if (msg != null && !msg.isSelf()) {
                        MemberActionDialog dialog = new MemberActionDialog(getActivity())
                                .setData(chatInfo.getId(), msg);

                        dialog.setOnMemberActionListener(new MemberActionDialog.OnMemberActionListener() {
                            @Override
                            public void onAtMember(String actionStr, MessageInfo msg) {
                                String user_id = msg.getFromUser();
                                String userName = msg.getAliasOrName();

                                // Inserts the member's name and id into the input with the flag
                                // true, stops the message list from intercepting touches and opens
                                // the keyboard.
                                chatLayout.getInputLayout().updateInputText(userName, user_id, true);
                                chatLayout.getMessageLayout().requestDisallowInterceptTouchEvent(true);
                                chatLayout.getInputLayout().showSoftInput();
                            }

                            @Override
                            public void onSendExclusiveRedPack(String actionStr, MessageInfo msg) {
                                String user_id = msg.getFromUser();
                                // Starts the exclusive red-packet sender with the member's id and
                                // the dialog's action string.
                                SendExclusiveRedPackActivity.start(getActivity(), user_id, actionStr);
                            }
                        });
                        dialog.show();
                    }
                }
                return true;
            }
        });
        // 点击@按钮获取群成员
        chatLayout.getInputLayout().setStartActivityListener(new InputLayout.onStartActivityListener() {
            @Override
            public void onStartGroupMemberSelectActivity() {
                // Builds a minimal GroupInfo holding only the chat id and name for the member
                // picker; the picked member is read back in onActivityResult.
                GroupInfo groupInfo = new GroupInfo();
                groupInfo.setId(chatInfo.getId());
                groupInfo.setChatName(chatInfo.getChatName());
                StartGroupMemberSelectActivity.startForResult(getActivity(), groupInfo);
            }

            @Override
            public boolean handleStartGroupLiveActivity() {
                return true;
            }
        });
        // Runs last so the click and input listeners above are in place before messages load.
        loadChatData();
    }

    private void updateUnreadTitle(int count) {
        // The blank-or-count choice depends on the total unread count, not on the count passed in.
        // Example: count 120 shows "99+", count 42 shows "42", and a total of 0 shows an empty
        // title.
        if (ConversationManagerKit.getInstance().getUnreadTotal() > 0) {
            if (count < 100) {
                titleBarTitleBar.setTitle(String.valueOf(count), ITitleBarLayout.POSITION.LEFT);
            } else {
                titleBarTitleBar.setTitle("99+", ITitleBarLayout.POSITION.LEFT);
            }
        } else {
            titleBarTitleBar.setTitle("", ITitleBarLayout.POSITION.LEFT);
        }
    }

    private void onBackClick(View view) {
        // Finishes the host activity only while the fragment is attached and not finishing.
        if (getActivity() != null && !isFinishing()) {
            getActivity().finish();
        }
    }


    private void onRightIconClick(View view) {
        if (isFinishing()) {
            return;
        }

        ProfileActivity.start(getActivity(), chatInfo, 1);
    }

    private void onOpenDetailClick(CustomMessageBean bean, MessageInfo msg, View view) {
        // Drops taps that isFastClick reports as too quick, so detail is not opened twice.
        if (ScreenUtil.isFastClick()) {
            return;
        }
        // Closes the dialog before leaving for the detail screen.
        receivePackDialog.dismiss();
        openRedPackDetail(bean, msg);
    }


    private void onCloseDialogClick(View view) {
        receivePackDialog.dismiss();
    }

    /**
     * Public so callers outside can reload; it enables load-more, loads group info and then the
     * messages.
     */
    public void loadChatData() {
        if (chatInfo == null) {
            return;
        }

        chatLayout.setLoadMore(true);
        chatLayout.loadGroupInfo(chatInfo);
        chatLayout.loadMessages();
    }

    /**
     * Shows loading, fetches the packet's server state and maps it to a dialog or the detail
     * screen, updating customInt as it goes.
     */
    private void queryPacketState(CustomMessageBean bean, int position, MessageInfo msg) {
        showLoading();
        CustomAPI.getPacketState(bean, new SimpleCallBack<ResultWrapper<RedPackState>>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccess(ResultWrapper<RedPackState> packet) {
                hideLoading();
                RedPackState data = packet.data;
                // Stays 0 if parsing throws; type "8" packets read zsState, and all others read
                // state.
                int state = 0;
                try {
                    state = StringUtil.parseInt("8".equals(bean.getMsgType())
                            ? data.zsState : data.state);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Type "8": state 5 opens the dialog, state 2 marks customInt 1 and opens detail,
                // and any other state opens detail without changing customInt.
                if (packet.isSuccess() && state >= 0) {
                    if ("8".equals(bean.getMsgType())) {
                        if (state == 5) {
                            showReceiveDialog(bean, msg, position);
                        } else if (state == 2) {
                            msg.setCustomInt(1);
                            openRedPackDetail(bean, msg);
                        } else {
                            openRedPackDetail(bean, msg);
                        }
                    } else {
                        // Other types: 1 opens the dialog; 3 marks customInt 1 and then opens
                        // detail for the sender's own single-chat packet, or else the dialog,
                        // which then shows its hand_slow layout; 4 for the sender resets to 0 and
                        // opens detail; all remaining states mark 1 and open detail.
                        if (state == 1) {
                            showReceiveDialog(bean, msg, position);
                        } else if (state == 3) {
                            msg.setCustomInt(1);
                            // 自己发的单聊红包直接查看详情
                            if (msg.isSelf() && !msg.isGroup()) {
                                openRedPackDetail(bean, msg);
                            } else {
                                showReceiveDialog(bean, msg, position);
                            }
                        } else if (state == 4 && msg.isSelf()) {
                            msg.setCustomInt(0);
                            openRedPackDetail(bean, msg);
                        } else {
                            msg.setCustomInt(1);
                            openRedPackDetail(bean, msg);
                        }
                    }
                    // Redraws the bubble so it reflects the customInt just set.
                    refreshMessageItem(position);
                } else if (!TextUtils.isEmpty(packet.msg)) {
                    // A failure message containing "已过期" on a type "8" packet marks it 2 and opens
                    // detail only for the sender, while a receiver sees nothing. Any other message
                    // text is toasted, and an empty message shows nothing.
                    if (packet.msg.contains("已过期") && "8".equals(bean.getMsgType())) {
                        if (msg.isSelf()) {
                            msg.setCustomInt(2);
                            openRedPackDetail(bean, msg);
                            refreshMessageItem(position);
                        }
                    } else {
                        ToastUtil.toastLongMessage(packet.msg);
                    }
                }
            }
        });
    }

    /**
     * Shows loading and sends the claim; on success it marks customInt 1, opens detail and redraws
     * the item.
     */
    private void receivePacket(CustomMessageBean bean, MessageInfo msg, int position) {
        showLoading();
        SimpleCallBack<BaseResult> callBack = new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastLongMessage(R.string.red_pack_msg_receive_failed);
            }

            @Override
            public void onSuccess(BaseResult baseResult) {
                hideLoading();
                // The server's message is toasted on success and on a refused claim alike.
                ToastUtil.toastLongMessage(baseResult.msg);
                if (baseResult.isSuccess()
                        && !isFinishing()) {
                    msg.setCustomInt(1);
                    openRedPackDetail(bean, msg);
                    refreshMessageItem(position);
                }
            }
        };

        // Group type "8" claims pass the packet id and the group id; other group packets and
        // single-chat packets pass the packet id and the receiver id, each to its own endpoint.
        if (chatInfo.isGroup()) {
            if ("8".equals(bean.getMsgType())) {
                // 专属红包
                CustomAPI.receiveExclusiveRedPack(bean.getId(), bean.getGroupId(), callBack);
            } else {
                // 群红包
                CustomAPI.receiveGroupPacket(bean.getId(), bean.getReceiverId(), callBack);
            }
        } else {
            // 个人红包
            CustomAPI.receivePacket(bean.getId(), bean.getReceiverId(), callBack);
        }
    }

    /**
     * Vibrates for 500 ms when the server accepts the shock; otherwise it toasts the server's
     * message.
     */
    private void shockFriend(String friendId) {
        CustomAPI.shockedFriend(friendId, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastLongMessage(R.string.action_failed);
            }

            @Override
            public void onSuccess(BaseResult t) {
                hideLoading();
                if (t.isSuccess()) {
                    vibrator.vibrate(500);
                } else {
                    ToastUtil.toastShortMessage(t.msg);
                }
            }
        });
    }

    /**
     * Same flow as shockFriend, but it sends a group id to the group endpoint.
     */
    private void shockGroup(String groupId) {
        CustomAPI.shockedGroup(groupId, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastLongMessage(R.string.action_failed);
            }

            @Override
            public void onSuccess(BaseResult t) {
                hideLoading();
                if (t.isSuccess()) {
                    vibrator.vibrate(500);
                } else {
                    ToastUtil.toastShortMessage(t.msg);
                }
            }
        });
    }

    /**
     * Builds a new dialog on each call, whose layout depends on customInt: 2 shows the time-out
     * group only; 1 shows the look link and replaces the title with hand_slow; any other value
     * shows the open button.
     */
    private void showReceiveDialog(CustomMessageBean customMessage, MessageInfo msg, int position) {
        if (getActivity() == null) {
            return;
        }

        receivePackDialog = new Dialog(getActivity(), R.style.MyDialog);
        receivePackDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        receivePackDialog.setContentView(R.layout.popup_receive_pack);
        RoundImageView avatarView = receivePackDialog.findViewById(R.id.pack_sender_avatar);
        TextView senderTv = receivePackDialog.findViewById(R.id.pack_tv_sender);
        TextView titleTv = receivePackDialog.findViewById(R.id.pack_tv_title);
        ImageView openIv = receivePackDialog.findViewById(R.id.pack_iv_open);
        Group timeOutGroup = receivePackDialog.findViewById(R.id.pack_time_out_group);
        TextView tvLook = receivePackDialog.findViewById(R.id.pack_tv_look);
        avatarView.setRectAdius(6);
        // 加载头像
        Glide.with(getContext()).load(customMessage.getAvatarUrl())
                .placeholder(R.mipmap.image_head)
                .error(R.mipmap.image_head)
                .into(avatarView);

        senderTv.setText(getString(R.string.red_pack_sender, customMessage.getNickname()));
        titleTv.setText(customMessage.getName());

        if (msg.getCustomInt() == 2) {
            timeOutGroup.setVisibility(View.VISIBLE);
            openIv.setVisibility(View.GONE);
            titleTv.setVisibility(View.GONE);
            tvLook.setVisibility(View.GONE);
        } else if (msg.getCustomInt() == 1) {
            timeOutGroup.setVisibility(View.GONE);
            openIv.setVisibility(View.GONE);
            tvLook.setVisibility(View.VISIBLE);
            titleTv.setText(R.string.hand_slow);
        } else {
            openIv.setVisibility(View.VISIBLE);
            tvLook.setVisibility(View.GONE);
            // The sender of a group packet also gets the look link, retitled as
            // check_receive_detail, next to the open button.
            if (msg.isGroup() && msg.isSelf()) {
                tvLook.setText(R.string.check_receive_detail);
                tvLook.setVisibility(View.VISIBLE);
            }

            openIv.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    // The dialog is dismissed before the claim request starts.
                    receivePackDialog.dismiss();
                    // 领取红包
                    receivePacket(customMessage, msg, position);
                }
            });

            timeOutGroup.setVisibility(View.GONE);
        }

        // The look and close handlers are wired in every layout, including ones where the look
        // link is hidden.
        tvLook.setOnClickListener(v -> onOpenDetailClick(customMessage, msg, v));
        receivePackDialog.findViewById(R.id.pack_iv_close).setOnClickListener(v -> onCloseDialogClick(v));

        receivePackDialog.show();

        // Redraws the item so a customInt change the caller made before opening the dialog, such
        // as setting 2, shows in the list.
        refreshMessageItem(position);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data is ignored, whatever its code.
        if (data == null) {
            return;
        }
        //选择完群成员回调
        if (requestCode == 33 && resultCode == Activity.RESULT_OK) {
            String userId = data.getStringExtra("user_id_select");
            String userName = data.getStringExtra("user_namecard_select");

            chatLayout.getInputLayout().updateInputText(userName, userId, false);
        }
    }

    private void refreshAtInfo() {
        // State 1 shows ui_at_me, 2 shows ui_at_all and 3 shows ui_at_all_me; 0 hides the at-info
        // bar.
        int state = computeAtState(chatInfo.getAtInfoList());
        switch (state) {
            case 1:
                chatLayout.getAtInfoLayout().setVisibility(View.VISIBLE);
                chatLayout.getAtInfoLayout().setText(getString(R.string.ui_at_me));
                break;
            case 3:
                chatLayout.getAtInfoLayout().setVisibility(View.VISIBLE);
                chatLayout.getAtInfoLayout().setText(getString(R.string.ui_at_all_me));
                break;
            case 2:
                chatLayout.getAtInfoLayout().setVisibility(View.VISIBLE);
                chatLayout.getAtInfoLayout().setText(getString(R.string.ui_at_all));
                break;
            default:
                chatLayout.getAtInfoLayout().setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments it returns here, leaving chatInfo and vibrator null and the fragment
        // unregistered from EventBus.
        if (bundle == null) {
            return;
        }
        chatInfo = (ChatInfo) bundle.getSerializable("chatInfo");
        vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        // Only chats of type 2 add the screenshot listener and start listening.
        if (chatInfo.getType() == 2) {
            ScreenshotListenManager.instance().addOnScreenShotListener(screenShotListener);
            ScreenshotListenManager.instance().startListening();
        }

        // The isRegistered check prevents a second registration, which EventBus would reject with
        // an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (chatInfo == null) {
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment's container adds the returned view
        // itself.
        rootView = inflater.inflate(R.layout.fragment_chat, container, false);
        // Must come before the action helper below, which needs chatLayout to be already found.
        initViews();

        // 聊天输入区的自定义操作
        ChatCustomActionHelper customActionHelper = new ChatCustomActionHelper(getActivity());
        // Connects the helper's input-area actions to the screens and requests of this fragment.
        customActionHelper.setActionCallback(new ChatCustomActionHelper.ChatActionCallback() {
            @Override
            public void onCarteAction() {
                // The card screen gets the chat type and the id of the chat the layout currently
                // holds.
                SendCarteActivity.start(getActivity(), chatInfo.getType(), chatLayout.getChatInfo().getId());
            }

            @Override
            public void onRedPackAction() {
                Log.i("===mChatLayout==", chatLayout.getChatInfo().getId() + "===" + chatLayout.getChatInfo().getType());
                SendRedPackActivity.launch(getActivity(), chatLayout.getChatInfo().getId(), chatLayout.getChatInfo().getType(), false, "");
            }

            @Override
            public void onTransferAction() {
                if (isFinishing()) {
                    return;
                }
                TransferCashActivity.start(getActivity(),chatInfo);
            }

            @Override
            public void onShockAction() {
                // Type 2 chats shock the group; every other type shocks the peer.
                if (chatInfo.getType() == 2) {
                    shockGroup(chatLayout.getChatInfo().getId());
                } else {
                    shockFriend(chatLayout.getChatInfo().getId());
                }
            }
        });
        // Attaches the configured actions to the chat layout's input area.
        customActionHelper.setupChatLayout(chatLayout);

        return rootView;
    }

    @Override
    public void onDestroy() {
        // Unregisters first, so no EventBus event reaches the fragment while it is being torn
        // down.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
        // The watcher and screenshot listener are removed and listening stops even for chats that
        // never started it.
        ConversationManagerKit.getInstance().removeUnreadWatcher(unreadWatcher);
        ScreenshotListenManager.instance().removeOnScreenShotListener(screenShotListener);
        ScreenshotListenManager.instance().stopListening();
        if (chatLayout != null) {
            // chatLayout may be null if no view was ever created.
            chatLayout.exitChat();
        }

        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent<?> event) {

        // Event 257 carrying a String equal to this chat's id clears the layout's data provider.
        if (event.getWhat() == 257) {
            if (event.getData() instanceof String) {
                if (TextUtils.equals((CharSequence) event.getData(), chatInfo.getId())) {
                    chatLayout.setDataProvider(null);
                }
            }
        }
        if (event.getWhat() == 6) {
            // Event 6 must carry a CharSequence id because of this cast; a match makes the layout
            // check the friendship.
            if (TextUtils.equals((CharSequence) event.getData(), chatInfo.getId())) {
                chatLayout.checkFriendship();
            }
        }
        if (event.getWhat() == 259) {
            // Event 259 carries a Bundle with the same member keys read in onActivityResult and
            // fills the input the same way.
            Bundle bundle = (Bundle) event.getData();
            String userId = bundle.getString("user_id_select");
            String userName = bundle.getString("user_namecard_select");

            chatLayout.getInputLayout().updateInputText(userName, userId, false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any audio playback when the screen is paused.
        AudioPlayer.getInstance().stopPlay();
    }

    private void refreshMessageItem(int position) {
        // Asks the adapter to rebind one row; any exception is logged and swallowed, so a failed
        // redraw does not break the packet flow that called it.
        try {
            RecyclerView.Adapter adapter = chatLayout.getMessageLayout().getAdapter();
            if (adapter != null) {
                adapter.notifyItemChanged(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
