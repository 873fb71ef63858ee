package com.tencent.qcloud.tim.uikit.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * This device and the other devices signed in to the account.
 */
public class DeviceBean {
    /**
     * Null when the JSON lacks the key.
     */
    @SerializedName("dangqian")
    private DeviceData curDevice;
    /**
     * Null when the JSON lacks the key; check before iterating.
     */
    @SerializedName("qita")
    private List<DeviceData> otherDevices;

    public DeviceData getCurDevice() {
        return curDevice;
    }

    public List<DeviceData> getOtherDevices() {
        return otherDevices;
    }
}
