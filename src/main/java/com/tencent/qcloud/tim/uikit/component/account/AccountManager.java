/*
 * Process-wide holder of the signed-in session. The token and the TX code are persisted in
 * SharedPreferences and mirrored in fields. The user profile lives only in memory and comes from
 * the network. init restores the persisted values. onLogin stores new ones and puts the token into
 * the common "Token" header sent with EasyHttp requests. onLogout drops the profile, token, update
 * flag, stored keys and header. Getters that read the profile return null or 0 until a profile has
 * been loaded or set.
 */
package com.tencent.qcloud.tim.uikit.component.account;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.callback.CallBack;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.callback.SingleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.RxRetrofitHttp.shardpreferences.SharedPreferencesUtils;
import com.tencent.qcloud.tim.uikit.base.TXApplication;
import com.tencent.qcloud.tim.uikit.bean.UserInfo;
import com.tencent.qcloud.tim.uikit.component.network.api.UserAPI;
import com.tencent.qcloud.tim.uikit.component.network.result.LoginResult;

public class AccountManager {

    private UserInfo mUserInfo;

    private String mUserToken;
    private String mTXCode;
    private String customerTXCode;
    /**
     * Defaults for the official and helper TX codes, used until the setters replace them; neither
     * value is persisted.
     */
    private String officialTXCode = "002";
    private String helperTXCode = "001";

    private boolean isCheckUpdate;

    public static AccountManager instance() {
        return InstanceHolder.INSTANCE;
    }

    private AccountManager() {
    }

    /**
     * Returns null both when no profile is loaded and when its avatar URL is empty, so callers
     * never get an empty string.
     */
    public String getAvatarUrl() {
        if (mUserInfo != null && !TextUtils.isEmpty(mUserInfo.avatarUrl)) {
            return mUserInfo.avatarUrl;
        }
        return null;
    }

    public String getCustomerTXCode() {
        return customerTXCode;
    }

    public String getHelperTXCode() {
        return helperTXCode;
    }

    public float getMoney() {
        if (mUserInfo != null) {
            return mUserInfo.money;
        }
        return 0f;
    }

    public String getOfficialTXCode() {
        return officialTXCode;
    }

    public String getTXCode() {
        return mTXCode;
    }

    public String getUserId() {
        if (mUserInfo != null) {
            return mUserInfo.id;
        }
        return null;
    }

    public UserInfo getUserInfo() {
        return mUserInfo;
    }

    public String getUserToken() {
        return mUserToken;
    }

    /**
     * The nickname wins when it is non-empty; otherwise userCode is returned even if it is empty.
     */
    public String getUsername() {
        if (mUserInfo != null) {
            if (!TextUtils.isEmpty(mUserInfo.nickname)) {
                return mUserInfo.nickname;
            }
            return mUserInfo.userCode;
        }
        return null;
    }

    public void init(Context context) {
        // Missing keys come back as empty strings, so right after init the token is "" rather than
        // null. Only onLogout sets it to null.
        mUserToken = SharedPreferencesUtils.getString(context, "token", "");
        mTXCode = SharedPreferencesUtils.getString(context, "tengxuncode", "");
    }

    public boolean isCheckUpdate() {
        return isCheckUpdate;
    }

    /**
     * The profile is cached only on success; errors go to the caller unchanged and keep any
     * earlier profile.
     */
    public void loadUserInfo(@NonNull CallBack<UserInfo> callBack) {
        UserAPI.requestUserInfo(new SimpleCallBack<UserInfo>() {

            @Override
            public void onError(ApiException e) {
                callBack.onError(e);
            }

            @Override
            public void onSuccess(UserInfo data) {
                mUserInfo = data;
                callBack.onSuccess(data);
            }
        });
    }

    public void onLogin(LoginResult loginResult) {
        Context context = TXApplication.getAppContext();
        // An empty token in the result leaves the previous token, stored value and header as they
        // were. The TX code follows the same rule below.
        if (!TextUtils.isEmpty(loginResult.getToken())) {
            mUserToken = loginResult.getToken();
            SharedPreferencesUtils.saveString(context, "token", loginResult.getToken());
            EasyHttp.getInstance().getCommonHeaders().put("Token", loginResult.getToken());
        }
        if (!TextUtils.isEmpty(loginResult.getTXCode())) {
            mTXCode = loginResult.getTXCode();
            SharedPreferencesUtils.saveString(context, "tengxuncode", loginResult.getTXCode());
        }
    }

    public void onLogout(Context context) {
        mUserInfo = null;
        mUserToken = null;
        isCheckUpdate = false;
        SharedPreferencesUtils.remove(context, "token");
        SharedPreferencesUtils.remove(context, "tengxuncode");
        // Removing the header means later requests go out without the token.
        EasyHttp.getInstance().getCommonHeaders().remove("Token");
    }

    public void setCheckUpdate(boolean checkUpdate) {
        isCheckUpdate = checkUpdate;

    }

    public void setCustomerTXCode(String customerTXCode) {
        this.customerTXCode = customerTXCode;
    }

    public void setHelperTXCode(String helperTXCode) {
        this.helperTXCode = helperTXCode;
    }

    public void setOfficialTXCode(String officialTXCode) {
        this.officialTXCode = officialTXCode;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.mUserInfo = userInfo;
    }

    public void updateUserInfo() {
        // A background refresh with no caller callback; only success touches the cached profile.
        UserAPI.requestUserInfo(new SingleCallBack<UserInfo>() {

            @Override
            public void onSuccess(UserInfo data) {
                mUserInfo = data;
            }
        });
    }

    /**
     * Holder idiom: INSTANCE is created when instance() first touches this class, and the JVM runs
     * that class initialisation only once.
     */
    public static final class InstanceHolder {
        private static final AccountManager INSTANCE = new AccountManager();

        private InstanceHolder() {
        }
    }
}
