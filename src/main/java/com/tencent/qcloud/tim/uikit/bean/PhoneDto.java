package com.tencent.qcloud.tim.uikit.bean;

import com.tencent.qcloud.tim.uikit.component.indexlib.IndexBar.bean.BaseIndexPinyinBean;

/**
 * A contact of the phone's address book: a name and a number, indexed by the name.
 */
public class PhoneDto extends BaseIndexPinyinBean {
    private String name;
    private String telPhone;

    public PhoneDto(String name, String telPhone) {
        this.name = name;
        this.telPhone = telPhone;
    }

    public String getName() {
        return name;
    }

    public String getTelPhone() {
        return telPhone;
    }

    @Override
    public String getTarget() {
        // A contact without a name (null or empty) is indexed by its number. For example, a null
        // name with number 13800000000 is indexed under 13800000000.
        return name == null || name.isEmpty() ? telPhone : name;
    }
}
