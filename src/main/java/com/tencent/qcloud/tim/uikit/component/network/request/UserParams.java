/*
 * Holds the string parameters for account requests: username, old and new passwords, a
 * verification code, a device ID, and client and location details. Each static factory fills only
 * the fields its flow needs and passes "" for the rest, so a getter returns an empty string, not
 * null, unless a caller passed null. Username, password, new password and device ID are fixed once
 * the object is built. The verification code and the client and location fields have setters, so
 * they can be filled in after construction.
 */
package com.tencent.qcloud.tim.uikit.component.network.request;

import androidx.annotation.NonNull;

public class UserParams {

    /**
     * These are set only through the constructor. In a password change, mPassword holds the
     * password argument and mNewPass the replacement.
     */
    private String mUsername;
    private String mPassword;
    private String mNewPass;

    /**
     * The verification code can be replaced later through setVerifyCode. The device ID cannot be
     * changed after construction.
     */
    private String mVerifyCode;
    private String mDeviceID;

    /**
     * Client details default to "" in the short factories and can be filled in later through their
     * setters.
     */
    private String loginVersion;
    private String phoneType;
    private String phoneVersion;
    private String loginSite;

    private String longitude;
    private String latitude;

    /**
     * Takes all eleven values by position. Every parameter is a String, so swapping two arguments
     * still compiles; the factories below fix the order for each flow.
     */
    public UserParams(String username, String password, String newPass, String verifyCode, String deviceID,
                       String loginVersion, String phoneType, String phoneVersion, String loginSite,
                       String longitude, String latitude) {
        this.mUsername = username;
        this.mPassword = password;
        this.mNewPass = newPass;
        this.mVerifyCode = verifyCode;
        this.mDeviceID = deviceID;

        this.loginVersion = loginVersion;
        this.phoneType = phoneType;
        this.phoneVersion = phoneVersion;
        this.loginSite = loginSite;

        this.longitude = longitude;
        this.latitude = latitude;
    }

    /**
     * Password login with only the device ID. The client and location fields start empty and can
     * be set later.
     */
    public static UserParams login(String username, String password, String deviceID) {
        return new UserParams(username, password, "", "", deviceID, "","","","","","");
    }

    /**
     * Same as the short password login, but the client and location details are given up front.
     */
    public static UserParams login(String username, String password, String deviceID,
                                   String loginVersion, String phoneType, String phoneVersion, String loginSite,
                                   String longitude, String latitude) {
        return new UserParams(username, password, "", "", deviceID, loginVersion, phoneType, phoneVersion, loginSite, longitude, latitude);
    }

    /**
     * SMS login: the verification code takes the password's place, and mPassword is left empty.
     */
    public static UserParams loginSMS(String username, String verifyCode, String deviceID) {
        return new UserParams(username, "", "", verifyCode, deviceID,"","","","","","");
    }

    /**
     * SMS login that also takes the client and location details up front.
     */
    public static UserParams loginSMS(String username, String verifyCode, String deviceID,
                                      String loginVersion, String phoneType, String phoneVersion, String loginSite,
                                      String longitude, String latitude) {
        return new UserParams(username, "", "", verifyCode, deviceID, loginVersion, phoneType, phoneVersion, loginSite, longitude, latitude);
    }

    /**
     * Password reset by verification code. No current password or device ID is set.
     */
    public static UserParams modifyPwd(String username, String newPass, String verifyCode) {
        return new UserParams(username, "", newPass, verifyCode, "","","","","","","");
    }

    /**
     * Password change with the current password. Username is left empty, unlike in the other
     * overload.
     */
    public static UserParams modifyPwd(String password, String newPass) {
        return new UserParams("", password, newPass, "", "","","","","","","");
    }

    /**
     * Registration carries username, password and code, but no device ID or client details.
     */
    public static UserParams register(String username, String password, String verifyCode) {
        return new UserParams(username, password, "", verifyCode, "","","","","","","");
    }

    public String getUsername() {
        return mUsername;
    }

    public String getPassword() {
        return mPassword;
    }

    public String getNewPass() {
        return mNewPass;
    }

    public String getDeviceID() {
        return mDeviceID;
    }

    public String getVerifyCode() {
        return mVerifyCode;
    }

    /**
     * Lets a code that arrives after construction be attached to an existing object. No other
     * credential field has a setter.
     */
    public void setVerifyCode(String verifyCode) {
        mVerifyCode = verifyCode;
    }


    public String getLoginVersion() {
        return loginVersion;
    }

    public String getLoginSite() {
        return loginSite;
    }

    public String getPhoneType() {
        return phoneType;
    }

    public String getPhoneVersion() {
        return phoneVersion;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    /**
     * The location setters change only their own field, so longitude and latitude can be set
     * separately.
     */
    public void setLongitude(String longitude){
        this.longitude = longitude;
    }

    public void setLatitude(String latitude){
        this.latitude = latitude;
    }

    public void setLoginVersion(String loginVersion) {
        this.loginVersion = loginVersion;
    }

    public void setPhoneVersion(String phoneVersion) {
        this.phoneVersion = phoneVersion;
    }

    public void setPhoneType(String phoneType) {
        this.phoneType = phoneType;
    }

    public void setLoginSite(String loginSite) {
        this.loginSite = loginSite;
    }


    @NonNull
    @Override
    public String toString() {
        // Lists all eleven fields in declaration order. mVerifyCode is the only value not wrapped
        // in quotes.
        return "UserParams{" +
                "mUsername='" + mUsername + '\'' +
                ", mPassword='" + mPassword + '\'' +
                ", mNewPass='" + mNewPass + '\'' +
                ", mVerifyCode=" + mVerifyCode +
                ", mDeviceID='" + mDeviceID + '\'' +
                ", loginVersion='" + loginVersion + '\'' +
                ", phoneType='" + phoneType + '\'' +
                ", phoneVersion='" + phoneVersion + '\'' +
                ", loginSite='" + loginSite + '\'' +
                ", longitude='" + longitude + '\'' +
                ", latitude='" + latitude + '\'' +
                '}';
    }
}
