/*
 * Configures a chat screen's message list and input panel, and routes taps on the added panel
 * actions to a ChatActionCallback set by the caller. setupChatLayout installs a custom message
 * renderer and the shared live-message listener, then picks input features by two tests: whether
 * the chat is a group and whether it involves the customer service account. Transfer appears only
 * in one-to-one chats; red pack, shock and carte appear only outside customer service chats, and
 * in groups shock is added later, after a member lookup finds a non-ordinary role.
 * setActionCallback must run before any action is tapped, since every handler calls the callback
 * directly.
 */
package app.ui.chat;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.crossgate.R;
import com.google.gson.Gson;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.liteav.login.ProfileManager;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.network.api.GroupAPI;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.inputmore.InputMoreActionUnit;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayoutUI;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.IOnCustomMessageDrawListener;
import com.tencent.qcloud.tim.uikit.modules.message.LiveMessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

public class ChatCustomActionHelper {

    private static final String TAG = "t0";

    private Context context;
    /**
     * Read directly by the standalone action listeners, which is why it is public; it must be set
     * before any tap.
     */
    public ChatActionCallback listener;

    /**
     * One method per custom panel action; each handler in this class calls exactly one of them.
     */
    public interface ChatActionCallback {
        void onTransferAction();

        void onRedPackAction();

        void onShockAction();

        void onCarteAction();
    }

    public ChatCustomActionHelper(Context context) {
        this.context = context;
    }

    private void addShockedAction(ChatInfo chatInfo, InputLayout inputLayout) {
        // Fetches the current account's group role; on error nothing is added, so the shock action
        // is simply absent.
        GroupAPI.getGroupMemberData(chatInfo.getId(), AccountManager.instance().getTXCode(), new SimpleCallBack<V2TIMGroupMemberFullInfo>() {
            @Override
            public void onError(ApiException e) {
            }

            @Override
            public void onSuccess(V2TIMGroupMemberFullInfo info) {
                // 普通成员无法使用
                boolean enabled = info.getRole() != V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_MEMBER;
                if (enabled) {
                    InputMoreActionUnit shockedAction = new InputMoreActionUnit()
                        .setIconResId(R.drawable.ic_more_shocked)
                        .setTitleId(R.string.custom_action_shocked)
                        .setOnClickListener(ChatCustomActionHelper.this::handleShockClick);
                    // Added from the network callback, after setupChatLayout has already returned
                    // and added the carte action.
                    inputLayout.addAction(shockedAction);
                }
            }
        });
    }

    private boolean isCustomerChat(ChatInfo chatInfo) {
        // 当前用户是客服，或对方是客服
        String customerCode = AccountManager.instance().getCustomerTXCode();
        String accountCode = AccountManager.instance().getUserInfo().txCode;
        // TextUtils.equals tolerates null on either side, but the second test calls equals on the
        // chat id, so that id must be non-null.
        return TextUtils.equals(customerCode, accountCode)
            || chatInfo.getId().equals(AccountManager.instance().getCustomerTXCode());
    }

    // 接受直播消息
    public static boolean handleLiveMessage(LiveMessageInfo info, String id) {
        String userId = ProfileManager.getInstance().getUserModel().userId;
        TextUtils.equals(info.anchorId, userId);

        // Every call returns true, so callers treat each live message as handled.
        return true;
    }

    /**
     * These private handlers are bound as method references to the panel actions built in
     * setupChatLayout.
     */
    private void handleTransferClick(View v) {
        listener.onTransferAction();
    }

    private void handleRedPackClick(View v) {
        listener.onRedPackAction();
    }

    private void handleShockClick(View v) {
        listener.onShockAction();
    }

    private void handleCarteClick(View v) {
        listener.onCarteAction();
    }

    public void setupChatLayout(ChatLayout layout) {
        // 装配实现类
        MessageLayoutUI messageLayout = layout.getMessageLayout();
        // A new renderer per layout; it draws only custom link messages.
        messageLayout.setOnCustomMessageDrawListener(new CustomMessageDrawListener());
        // A shared singleton, so every chat set up here uses the same live-message handling.
        messageLayout.setIGroupMessageClickListener(GroupMessageLiveListener.instance);

        // 默认聊天面板
        InputLayout inputLayout = layout.getInputLayout();
        // 禁用发送文件
        inputLayout.disableSendFileAction(true);
        if (isCustomerChat(layout.getChatInfo())) {
            // 不能拍摄视频
            inputLayout.disableVideoRecordAction(true);
            // 禁用语音输入
            inputLayout.disableAudioInput(true);
        }
        // Calls are offered only in one-to-one chats that do not involve the customer service
        // account; a private chat with the service account gets neither audio nor video call.
        if (!layout.isGroup() && !isCustomerChat(layout.getChatInfo())) {
            // 开启音视频通话
            inputLayout.enableAudioCall();
            inputLayout.enableVideoCall();
        }

        // 添加自定义
        if (!layout.isGroup()) {
            // Transfer is offered in every one-to-one chat, including customer service ones.
            InputMoreActionUnit transferAction = new InputMoreActionUnit()
                .setIconResId(R.drawable.ic_action_transfer)
                .setTitleId(R.string.custom_action_transfer)
                .setOnClickListener(this::handleTransferClick);
            inputLayout.addAction(transferAction);
        }
        // This whole block is skipped for customer service chats; a private chat with the service
        // account ends up with only the transfer action from this method.
        if (!isCustomerChat(layout.getChatInfo())) {
            // 红包
            InputMoreActionUnit redPackAction = new InputMoreActionUnit()
                .setIconResId(R.drawable.ic_action_redpack)
                .setTitleId(R.string.custom_action_redpack)
                .setOnClickListener(this::handleRedPackClick);
            inputLayout.addAction(redPackAction);
            // 抖一抖
            if (layout.isGroup()) {
                // Group chats need a role check first, so shock is added from the callback;
                // private chats get it immediately.
                addShockedAction(layout.getChatInfo(), inputLayout);
            } else {
                InputMoreActionUnit shockedAction = new InputMoreActionUnit()
                    .setIconResId(R.drawable.ic_more_shocked)
                    .setTitleId(R.string.custom_action_shocked)
                    .setOnClickListener(this::handleShockClick);
                inputLayout.addAction(shockedAction);
            }
            // 名片
            InputMoreActionUnit carteAction = new InputMoreActionUnit()
                .setIconResId(R.drawable.ic_more_carte)
                .setTitleId(R.string.custom_action_carte)
                .setOnClickListener(this::handleCarteClick);
            inputLayout.addAction(carteAction);
        }
        if (layout.isGroup()) {
        }
    }

    // 外部转账点击事件
    public void onTransferClick(View v) {
        // Same forwarding as the private handler, exposed for views wired outside this class; it
        // needs the callback to be set.
        listener.onTransferAction();
    }

    // 外部红包点击事件
    public void onRedPackClick(View v) {
        listener.onRedPackAction();
    }

    // 外部抖一抖点击事件
    public void onShockClick(View v) {
        listener.onShockAction();
    }

    /**
     * Public carte forwarder, matching the other external click handlers.
     */
    public void onCarteClick(View v) {
        listener.onCarteAction();
    }

    /**
     * Must be called before any action is tapped; it replaces any earlier callback.
     */
    public void setActionCallback(ChatActionCallback listener) {
        this.listener = listener;
    }

    /**
     * Renders custom IM messages whose JSON payload describes a link; for any other message it
     * returns without adding a view.
     */
    public static class CustomMessageDrawListener implements IOnCustomMessageDrawListener {

        @Override
        public void onDraw(ICustomMessageViewGroup parent, MessageInfo info) {
            // 只处理自定义消息
            if (info.getTimMessage().getElemType() != V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
                return;
            }

            // 解析自定义数据
            V2TIMCustomElem elem = info.getTimMessage().getCustomElem();
            // Stays null unless parsing succeeds; the draw test then needs kind 1, or kind 4 with
            // type text_link, because && binds before ||.
            LinkMessageData msg = null;
            try {
                // The payload bytes are decoded with the platform default charset, which is UTF-8
                // on Android.
                byte[] data = elem.getData();
                String str = new String(data);
                // 解析 JSON 数据
                Gson gson = new Gson();
                // Any exception, such as malformed JSON, is swallowed and leaves msg null; empty
                // data also parses to null, so nothing is drawn.
                msg = gson.fromJson(str, LinkMessageData.class);
            } catch (Exception e) {
            }

            // 链接消息
            if (null != msg && (msg.linkKind == 1 || msg.linkKind == 4 && "text_link".equals(msg.linkType))) {
                // 显示自定义消息视图
                CustomMessageViewHelper.showLinkMessage(parent, msg);
            }
        }
    }
}
