/*
 * Drives sign-in and sign-out. Each of the three entry points (auto login with the stored session,
 * login with credentials, and verified login) first calls the app server. onLogin then stores the
 * session and logs into the IM SDK with the returned TX code and user signature. isLogining
 * rejects overlapping attempts until a callback clears it. onNextStep turns the outcome into
 * navigation to the main or login screen, or into a full logout. Registered observers hear about
 * login success and logout.
 */
package com.tencent.qcloud.tim.uikit.component.account;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.ActivityStackManager;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.base.TXApplication;
import com.tencent.qcloud.tim.uikit.component.eventbus.MessageEventHelper;
import com.tencent.qcloud.tim.uikit.component.network.ResultWrapper;
import com.tencent.qcloud.tim.uikit.component.network.api.UserAPI;
import com.tencent.qcloud.tim.uikit.component.network.request.UserParams;
import com.tencent.qcloud.tim.uikit.component.network.result.LoginResult;
import com.tencent.qcloud.tim.uikit.component.router.RouteDistributor;
import com.tencent.qcloud.tim.uikit.modules.message.MessageRevokedManager;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class LoginManagerKit {
    /**
     * NEXT_WAITING is only the initial value and what setNextFlag may store; onNextStep does
     * nothing for it.
     */
    public static final int NEXT_WAITING = 0;
    public static final int NEXT_TO_MAIN = 1;
    public static final int NEXT_TO_LOGIN = 2;
    public static final int NEXT_RELOGIN = 3;

    @IntDef({NEXT_WAITING, NEXT_TO_MAIN, NEXT_TO_LOGIN, NEXT_RELOGIN})
    @Retention(RetentionPolicy.SOURCE)
    public @interface NextFlag {
    }

    /**
     * Iterated through copies in onNextStep and logout, so an observer may unregister itself from
     * inside its callback.
     */
    private final List<AccountObserver> mObservers = new ArrayList<>();

    private int mNextFlag = NEXT_WAITING;
    /**
     * Volatile so a value written on a callback thread is seen by the next caller of the entry
     * points.
     */
    private volatile boolean isLogining = false;

    public static LoginManagerKit instance() {
        return InstanceHolder.INSTANCE;
    }

    private LoginManagerKit() {
    }

    private void onNextStep(@NextFlag int nextFlag) {
        mNextFlag = nextFlag;
        // Hides any loading indicator before navigating, whichever branch follows.
        MessageEventHelper.onStopLoading();
        // Prefers the foreground activity so it can be finished once navigation arrives; falls
        // back to the application context, which is never finished.
        Context context = ActivityStackManager.getInstance().getCurrentActivity();
        if (context == null) {
            context = TXApplication.getAppContext();
        }
        switch (mNextFlag) {
            case NEXT_TO_MAIN:
                if (mObservers.size() > 0) {
                    for (AccountObserver observer : new ArrayList<>(mObservers)) {
                        observer.onLogin();
                    }
                }
                final Context context2 = context;
                RouteDistributor.navigateToMain(context, new NavCallback() {
                    @Override
                    public void onArrival(Postcard postcard) {
                        final Class<?> destination = postcard.getDestination();
                        // isAssignableFrom is true when the current activity is the destination
                        // class or a subclass of it. In that case it is kept; any other activity
                        // is finished after the main screen opens.
                        if (context2 instanceof Activity && !destination.isAssignableFrom(context2.getClass())) {
                            ((Activity) context2).finish();
                        }
                    }
                });
                return;

            case NEXT_TO_LOGIN:
                final Context context3 = context;
                RouteDistributor.navigateToLogin(context, new NavCallback() {
                    @Override
                    public void onArrival(Postcard postcard) {
                        final Class<?> destination = postcard.getDestination();
                        if (context3 instanceof Activity && !destination.isAssignableFrom(context3.getClass())) {
                            ((Activity) context3).finish();
                        }
                    }
                });
                return;

            // Relogin runs a full logout, which ends on the login screen with all activities
            // finished.
            case NEXT_RELOGIN:
                logout(context);
                return;
        }
    }

    /**
     * Passes null credentials to onLogin, so any failure, including a network error, ends in
     * NEXT_RELOGIN. onLogin also clears isLogining on every path.
     */
    public void autoLogin() {
        if (isLogining) {
            return;
        }
        isLogining = true;
        UserAPI.getUserSig(new SimpleCallBack<ResultWrapper<LoginResult>>() {
            @Override
            public void onError(ApiException e) {
                onLogin(null, null);
            }

            @Override
            public void onSuccess(ResultWrapper<LoginResult> data) {
                onLogin(data, null);
            }
        });
    }

    public void login(@NonNull final UserParams userParams) {
        if (isLogining) {
            return;
        }
        isLogining = true;
        UserAPI.login(userParams, new SimpleCallBack<ResultWrapper<LoginResult>>() {
            @Override
            public void onError(ApiException e) {
                isLogining = false;
                MessageEventHelper.onStopLoading();
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccess(ResultWrapper<LoginResult> data) {
                onLogin(data, userParams);
            }
        });
    }

    /**
     * Observers are told first, while the account state still exists. Then the session is cleared,
     * the kit is uninitialised and the revoke listener is removed before the IM logout.
     */
    public void logout(@NonNull final Context context) {
        if (mObservers.size() > 0) {
            for (AccountObserver observer : new ArrayList<>(mObservers)) {
                observer.onLogout();
            }
        }
        AccountManager.instance().onLogout(context);
        TUIKit.unInit();
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(MessageRevokedManager.getInstance());
        TUIKit.logout(new IUIKitCallBack() {
            @Override
            public void onError(String module, int errorCode, String errorMsg) {
                // An IM logout error is handled exactly like success, so the user always reaches
                // the login screen.
                onSuccess("logout error");
            }

            @Override
            public void onSuccess(Object data) {
                RouteDistributor.navigateToLogin(context);
                ActivityStackManager.getInstance().finishAllActivities();
            }
        });
    }

    public void onLogin(@Nullable ResultWrapper<LoginResult> resultWrapper, @Nullable final UserParams userParams) {
        // Failure means no response, an unsuccessful response, or a successful one without data.
        if (resultWrapper == null || !resultWrapper.isSuccess() || resultWrapper.data == null) {
            isLogining = false;
            if (resultWrapper != null) {
                ToastUtil.toastLongMessage(resultWrapper.msg);
                // Server code 1009 with credentials at hand starts the verification flow instead
                // of failing. Without credentials it falls through to the relogin below.
                if (resultWrapper.code == 1009) {
                    if (userParams != null) {
                        MessageEventHelper.onStopLoading();
                        LoginVerifyUtil.startVerify(userParams);
                        return;
                    }
                }
            } else {
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }
            // Failed auto logins force a logout. Failed manual logins only stop the spinner, which
            // leaves the user on the login form.
            if (userParams == null) {
                onNextStep(NEXT_RELOGIN);
            } else {
                MessageEventHelper.onStopLoading();
            }
        } else {
            // The token and TX code are saved and the header set before the IM login, so they stay
            // in place even if the IM login fails.
            AccountManager.instance().onLogin(resultWrapper.data);
            String userSig = resultWrapper.data.getUserSig();
            TUIKit.login(resultWrapper.data.getTXCode(), userSig, new V2TIMValueCallback<Object>() {
                @Override
                public void onError(int code, String desc) {
                    isLogining = false;
                    if (userParams == null) {
                        onNextStep(NEXT_RELOGIN);
                    } else {
                        MessageEventHelper.onStopLoading();
                    }
                }

                @Override
                public void onSuccess(Object data) {
                    // The guard is cleared before navigation. The profile refresh runs in the
                    // background and does not delay going to the main screen.
                    isLogining = false;
                    AccountManager.instance().updateUserInfo();
                    onNextStep(NEXT_TO_MAIN);
                }
            });
        }
    }

    public void registerAccountObserver(AccountObserver observer) {
        // Null observers are ignored and an observer already registered is not added twice.
        if (observer != null && !mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    public void setNextFlag(@NextFlag int nextFlag) {
        mNextFlag = nextFlag;
    }

    public void unregisterAccountObserver(AccountObserver observer) {
        // Passing null removes every observer.
        if (observer != null) {
            mObservers.remove(observer);
        } else {
            mObservers.clear();
        }
    }

    public void verifyLogin(@NonNull final UserParams userParams) {
        if (isLogining) {
            return;
        }
        isLogining = true;
        // Same flow as login against the verification endpoint; success also goes through onLogin,
        // so another 1009 starts verification again.
        UserAPI.verifyLogin(userParams, new SimpleCallBack<ResultWrapper<LoginResult>>() {
            @Override
            public void onError(ApiException e) {
                isLogining = false;
                MessageEventHelper.onStopLoading();
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccess(ResultWrapper<LoginResult> data) {
                onLogin(data, userParams);
            }
        });
    }

    public static class InstanceHolder {
        private static final LoginManagerKit INSTANCE = new LoginManagerKit();

        private InstanceHolder() {
        }
    }
}
