// Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk 5.1.62, whose native libraries cannot
// load on a JVM): V2TIMManager, the members the app calls, over the backend stand-in's state
// (standin.server.StandInServer.current()). A login needs a user signature that the backend issued
// for that user id; callbacks come on the main thread.
package com.tencent.imsdk.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import standin.server.ChatStore;
import standin.server.ServerState;
import standin.server.StandInServer;

/**
 * In this stub, unlike the Tencent IM SDK, login checks the signature against in-process server
 * state rather than a network service, initSDK ignores sdkAppID, and getLoginStatus never reports
 * LOGINING because login finishes before its callback is posted.
 */
public class V2TIMManager {
    private int logLevel = V2TIMSDKConfig.V2TIM_LOG_INFO;
    public static final int V2TIM_STATUS_LOGINED = 1;
    public static final int V2TIM_STATUS_LOGINING = 2;
    public static final int V2TIM_STATUS_LOGOUT = 3;

    static final int ERR_SDK_NOT_INITIALIZED = 6013;
    static final int ERR_SDK_NOT_LOGGED_IN = 6014;
    static final int ERR_INVALID_PARAMETERS = 6017;

    private static final V2TIMManager INSTANCE = new V2TIMManager();

    private volatile boolean initialized;
    private volatile V2TIMSDKListener listener;
    private volatile Session session;

    /** The connection of the logged-in user to the server state that issued its signature. */
    final class Session implements ServerState.ImClient {
        final ServerState state;
        final String userID;

        Session(ServerState state, String userID) {
            this.state = state;
            this.userID = userID;
        }

        ServerState.Account account() {
            return state.accountByImId(userID);
        }

        @Override
        public void kickedOffline() {
            V2TIMSDKListener l = listener;
            if (end(this) && l != null) {
                post(() -> l.onKickedOffline());
            }
        }

        @Override
        public void serverStopped() {
            end(this);
        }

        @Override
        public void received(ChatStore.Message m) {
            V2TIMMessage msg = V2TIMMessage.of(state, m, userID);
            post(() -> {
                if (session == this) {
                    V2TIMMessageManager.getInstance().received(msg);
                }
            });
        }

        @Override
        public void conversationChanged(ServerState.Conversation c) {
            V2TIMConversation conv = V2TIMConversation.of(state, account(), c);
            post(() -> {
                if (session == this) {
                    V2TIMConversationManager.getInstance().changed(conv);
                }
            });
        }

        @Override
        public void revoked(ChatStore.Message m) {
            post(() -> {
                if (session == this) {
                    V2TIMMessageManager.getInstance().revoked(m.id);
                }
            });
        }
    }

    V2TIMManager() {
    }

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public static V2TIMMessageManager getMessageManager() {
        return V2TIMMessageManager.getInstance();
    }

    public static V2TIMConversationManager getConversationManager() {
        return V2TIMConversationManager.getInstance();
    }

    public static V2TIMGroupManager getGroupManager() {
        return V2TIMGroupManager.getInstance();
    }

    public static V2TIMFriendshipManager getFriendshipManager() {
        return V2TIMFriendshipManager.getInstance();
    }

    public boolean initSDK(Context context, int sdkAppID, V2TIMSDKConfig config, V2TIMSDKListener listener) {
        if (context == null) {
            return false;
        }
        this.listener = listener;
        logLevel = config == null ? V2TIMSDKConfig.V2TIM_LOG_INFO : config.logLevel;
        initialized = true;
        return true;
    }

    public void unInitSDK() {
        goOffline();
        initialized = false;
        listener = null;
    }

    public void login(String userID, String userSig, V2TIMCallback callback) {
        if (!initialized) {
            fail(callback, ERR_SDK_NOT_INITIALIZED, "sdk not init");
            return;
        }
        if (userID == null || userID.isEmpty()) {
            fail(callback, ERR_INVALID_PARAMETERS, "userID is empty");
            return;
        }
        if (userSig == null || userSig.isEmpty()) {
            fail(callback, 70002, "userSig is empty");
            return;
        }
        StandInServer server = StandInServer.current();
        if (server == null) {
            fail(callback, 9508, "network disconnected");
            return;
        }
        goOffline();
        ServerState state = server.state();
        synchronized (state) {
            ServerState.UserSig sig = state.userSig(userSig);
            if (sig == null) {
                fail(callback, 70003, "userSig check failed");
                return;
            }
            if (!sig.imId.equals(userID)) {
                fail(callback, 70013, "userSig does not match userID");
                return;
            }
            Session s = new Session(state, userID);
            synchronized (this) {
                session = s;
            }
            state.imOnline(userID, sig.phoneCode, s);
        }
        logInfo("login " + userID);
        succeed(callback);
    }

    public void logout(V2TIMCallback callback) {
        if (!initialized) {
            fail(callback, ERR_SDK_NOT_INITIALIZED, "sdk not init");
            return;
        }
        logInfo("logout " + getLoginUser());
        goOffline();
        succeed(callback);
    }

    private void logInfo(String msg) {
        if (logLevel != V2TIMSDKConfig.V2TIM_LOG_NONE && logLevel <= V2TIMSDKConfig.V2TIM_LOG_INFO) {
            android.util.Log.i("V2TIMManager", msg);
        }
    }

    public String getLoginUser() {
        Session s = session;
        return s == null ? null : s.userID;
    }

    public int getLoginStatus() {
        return session == null ? V2TIM_STATUS_LOGOUT : V2TIM_STATUS_LOGINED;
    }

    /** The profiles of the ids that belong to an account (others are left out). */
    public void getUsersInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMUserFullInfo>> callback) {
        Session s = session;
        if (s == null) {
            fail(callback, ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        if (userIDList == null || userIDList.isEmpty()) {
            fail(callback, ERR_INVALID_PARAMETERS, "userIDList is empty");
            return;
        }
        List<V2TIMUserFullInfo> list = new ArrayList<>();
        synchronized (s.state) {
            for (String id : userIDList) {
                ServerState.Account a = s.state.accountByImId(id);
                if (a != null) {
                    list.add(userInfo(a));
                }
            }
        }
        succeed(callback, list);
    }

    Session session() {
        return session;
    }

    private void goOffline() {
        Session s = session;
        if (s != null) {
            s.state.imOffline(s.userID, s);
            end(s);
        }
    }

    /** Ends the session if it is still the current one. */
    private synchronized boolean end(Session s) {
        if (session != s) {
            return false;
        }
        session = null;
        return true;
    }

    static V2TIMUserFullInfo userInfo(ServerState.Account a) {
        V2TIMUserFullInfo info = new V2TIMUserFullInfo();
        info.userID = a.imId;
        info.nickName = a.nickname;
        info.faceUrl = a.avatar;
        info.selfSignature = a.signature;
        info.customInfo.put("userid", String.valueOf(a.id).getBytes(StandardCharsets.UTF_8));
        info.customInfo.put("usercode", String.valueOf(a.userCode).getBytes(StandardCharsets.UTF_8));
        return info;
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static void succeed(V2TIMCallback callback) {
        if (callback != null) {
            post(() -> callback.onSuccess());
        }
    }

    static void fail(V2TIMCallback callback, int code, String desc) {
        if (callback != null) {
            post(() -> callback.onError(code, desc));
        }
    }

    static <T> void succeed(V2TIMValueCallback<T> callback, T value) {
        if (callback != null) {
            post(() -> callback.onSuccess(value));
        }
    }

    static void fail(V2TIMValueCallback<?> callback, int code, String desc) {
        if (callback != null) {
            post(() -> callback.onError(code, desc));
        }
    }
}
