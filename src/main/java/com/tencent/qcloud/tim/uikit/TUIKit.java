/*
 * Sets up the chat kit around the IM SDK. init must run first: it stores the app context and
 * configs and starts the SDK. It also routes kick-offline, signature-expired and new-message
 * events to every listener added with addIMEventListener. login and logout wrap the SDK calls and
 * adapt their results to the kit's callbacks. unInit clears the state the kit holds for an
 * account.
 */
package com.tencent.qcloud.tim.uikit;

import android.content.Context;

import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.base.IMEventListener;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageRevokedManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry of the chat kit: starts the IM SDK, signs in and out, and hands the IM events on to the
 * registered IMEventListeners.
 */
public class TUIKit {
    private static final String TAG = "TUIKit";

    /**
     * Both this and sConfigs are null until init runs.
     */
    private static Context sAppContext;
    private static TUIKitConfigs sConfigs;
    private static final List<IMEventListener> sIMEventListeners = new ArrayList<>();

    public static void init(Context context, int sdkAppID, TUIKitConfigs configs) {
        sAppContext = context.getApplicationContext();
        sConfigs = configs;
        // configs must be non-null; the app id is also recorded in its general config.
        sConfigs.getGeneralConfig().setSDKAppId(sdkAppID);
        V2TIMManager.getInstance().initSDK(sAppContext, sdkAppID, sConfigs.getSdkConfig(), new V2TIMSDKListener() {
            @Override
            public void onKickedOffline() {
                // Each dispatch walks a copy of the list, so a listener may add or remove
                // listeners during the call without breaking the loop.
                for (IMEventListener listener : new ArrayList<>(sIMEventListeners)) {
                    listener.onForceOffline();
                }
            }

            @Override
            public void onUserSigExpired() {
                for (IMEventListener listener : new ArrayList<>(sIMEventListeners)) {
                    listener.onUserSigExpired();
                }
            }
        });
        V2TIMManager.getMessageManager().addAdvancedMsgListener(new V2TIMAdvancedMsgListener() {
            @Override
            public void onRecvNewMessage(V2TIMMessage msg) {
                for (IMEventListener listener : new ArrayList<>(sIMEventListeners)) {
                    listener.onNewMessage(msg);
                }
            }
        });
    }

    /**
     * MessageRevokedManager is added as a message listener only after a successful sign-in. After
     * that, the callback gets onSuccess with null.
     */
    public static void login(String userid, String usersig, final V2TIMValueCallback<Object> callback) {
        V2TIMManager.getInstance().login(userid, usersig, new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                callback.onError(code, desc);
            }

            @Override
            public void onSuccess() {
                V2TIMManager.getMessageManager().addAdvancedMsgListener(MessageRevokedManager.getInstance());
                callback.onSuccess(null);
            }
        });
    }

    /**
     * SDK errors reach the callback with TAG as the first argument, followed by the SDK's code and
     * description.
     */
    public static void logout(final IUIKitCallBack callback) {
        V2TIMManager.getInstance().logout(new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                callback.onError(TAG, code, desc);
            }

            @Override
            public void onSuccess() {
                callback.onSuccess(null);
            }
        });
    }

    /**
     * Drops what the kit keeps for the signed-in account.
     */
    public static void unInit() {
        // This does not sign out of the SDK; logout does that.
        MessageRevokedManager.getInstance().clear();
        ConversationManagerKit.getInstance().destroyConversation();
    }

    public static Context getAppContext() {
        return sAppContext;
    }

    public static TUIKitConfigs getConfigs() {
        return sConfigs;
    }

    public static void addIMEventListener(IMEventListener listener) {
        // Null, and a listener already present by equals, are ignored, so registering twice still
        // gives one call per event.
        if (listener != null && !sIMEventListeners.contains(listener)) {
            sIMEventListeners.add(listener);
        }
    }

    public static void removeIMEventListener(IMEventListener listener) {
        sIMEventListeners.remove(listener);
    }
}
