package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.bean.SysMessageData;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.network.ResultsWrapper;
import com.tencent.qcloud.tim.uikit.component.network.datasource.SysMessageSource;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

/**
 * The conversation list screen: a title bar, a search entry, the system messages entry (with the
 * newest one's title), the login devices entry, and the conversations.
 */
public class ConversationLayout extends LinearLayout {
    /** The route of the conversation search screen. */
    private static final String PATH_SEARCH = "/app/contact_search";

    private final TitleBarLayout mTitleBar;
    private final ConversationListLayout mConversationList;
    private final TextView mSysMessageText;
    private SysMessageSource mSysMessageSource;
    private OnCustomActionListener mCustomActionListener;
    private OnDeviceListener mDeviceListener;

    public interface OnCustomActionListener {
        void onActionClick(SysMessageSource sysMessageSource);
    }

    public interface OnDeviceListener {
        void onDeviceClick();
    }

    /**
     * For creating the screen from code.
     */
    public ConversationLayout(Context context) {
        this(context, null);
    }

    public ConversationLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.conversation_layout, this);
        mTitleBar = findViewById(R.id.conversation_title_bar);
        mConversationList = findViewById(R.id.conversation_list);
        mSysMessageText = findViewById(R.id.conversation_sys_message_text);
        // The search screen opens through its route, with no listener from the host.
        findViewById(R.id.conversation_search).setOnClickListener(v -> ARouter.getInstance().build(PATH_SEARCH).navigation(getContext()));
        findViewById(R.id.conversation_sys_message).setOnClickListener(v -> {
            if (mCustomActionListener != null) {
                // The source of the latest load. It is null before initDefault, and its list may
                // still be loading when the row is tapped.
                mCustomActionListener.onActionClick(mSysMessageSource);
            }
        });
        findViewById(R.id.conversation_device).setOnClickListener(v -> {
            if (mDeviceListener != null) {
                mDeviceListener.onDeviceClick();
            }
        });
    }

    /** Sets up the title bar and (re)loads the conversations and the newest system message. */
    public void initDefault() {
        mTitleBar.setTitle(R.string.conversation_title, ITitleBarLayout.POSITION.MIDDLE);
        // This screen has no back button.
        mTitleBar.getLeftIcon().setVisibility(View.GONE);
        mTitleBar.setRightIcon(R.drawable.conversation_more);
        // There is no callback here; the loaded conversations reach the list through
        // ConversationProvider.
        ConversationManagerKit.getInstance().loadConversation(null);
        // Each call makes a new source and keeps it, so the entry's listener gets the newest one.
        SysMessageSource source = new SysMessageSource();
        mSysMessageSource = source;
        source.getSysMessagesMore(new SimpleCallBack<ResultsWrapper<SysMessageData>>() {
            @Override
            public void onError(ApiException e) {
            }

            @Override
            public void onSuccess(ResultsWrapper<SysMessageData> page) {
                // A reply from an older call is dropped, so it can't overwrite a newer title. An
                // empty page leaves the current text.
                if (source == mSysMessageSource && !source.getDataList().isEmpty()) {
                    mSysMessageText.setText(source.getDataList().get(0).getTitle());
                }
            }
        });
    }

    public TitleBarLayout getTitleBar() {
        return mTitleBar;
    }

    public ConversationListLayout getConversationList() {
        return mConversationList;
    }

    public void setCustomActionListener(OnCustomActionListener listener) {
        mCustomActionListener = listener;
    }

    public void setDeviceListener(OnDeviceListener listener) {
        mDeviceListener = listener;
    }

    /** Pins the conversation, or unpins it if pinned. */
    public void setConversationTop(int position, ConversationInfo conversation) {
        ConversationManagerKit.getInstance().setConversationTop(position, conversation);
    }

    public void deleteConversation(int position, ConversationInfo conversation) {
        ConversationManagerKit.getInstance().deleteConversation(position, conversation);
    }
}
