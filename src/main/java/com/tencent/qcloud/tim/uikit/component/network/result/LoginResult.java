package com.tencent.qcloud.tim.uikit.component.network.result;

import com.google.gson.annotations.SerializedName;

/**
 * What a sign-in gives: the session token, the IM account and its signature.
 */
public class LoginResult {
    /**
     * Gson does not check that keys are present. A missing one leaves null.
     */
    @SerializedName("token")
    private String token;
    @SerializedName("tengxuncode")
    private String txCode;
    @SerializedName("usersig")
    private String userSig;

    public String getToken() {
        return token;
    }

    public String getTXCode() {
        return txCode;
    }

    public String getUserSig() {
        return userSig;
    }
}
