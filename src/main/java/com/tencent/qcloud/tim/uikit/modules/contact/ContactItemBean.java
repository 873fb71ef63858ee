package com.tencent.qcloud.tim.uikit.modules.contact;

import android.text.TextUtils;

import com.tencent.qcloud.tim.uikit.component.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import java.io.Serializable;

/**
 * A row of the contact, group and member lists, and the subject of a profile page: a user or a
 * group. A user has the IM id (id), the server's user id (localId) and the user code shown as the
 * ID (localCode); a group has its IM id, the server's group id and the group code. A member of a
 * group also carries that group (groupTXCode, groupId) and its role and switches there.
 * <p>
 * Setters return the bean, so they chain; friend is readable as isFriend() and getFriend().
 */
public class ContactItemBean extends BaseIndexPinyinBean implements Serializable {
    private String id;
    private String localId;
    private String localCode;
    private String nickname;
    private String remark;
    /** The member's name in the group. */
    private String nameCard;
    private String avatarurl;
    private String signature;
    private boolean isGroup;
    private boolean friend;
    private boolean isTop;
    private boolean isSelected;
    /** The res id that a pinned tab entry stands for (new friends, group notices, my groups). */
    private int index;
    /** The group this member contact is seen in: its IM id and its id on the server. */
    private String groupTXCode;
    private String groupId;
    /** The member's role in that group: 200 member, 300 admin, 400 owner (0 unknown). */
    private int memberType;
    /** "1" muted ("do not disturb" for a friend, muted in the group for a member), "2" not. */
    private String muteState;
    /** 1 may receive the group's red packets, 2 may not (0 unknown). */
    private int receiveState;

    public ContactItemBean() {
    }

    /**
     * Only the IM id is set; every other field stays null, false or 0.
     */
    public ContactItemBean(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public ContactItemBean setId(String id) {
        this.id = id;
        return this;
    }

    public String getLocalId() {
        return localId;
    }

    public ContactItemBean setLocalId(String localId) {
        this.localId = localId;
        return this;
    }

    public String getLocalCode() {
        return localCode;
    }

    public ContactItemBean setLocalCode(String localCode) {
        this.localCode = localCode;
        return this;
    }

    public String getNickname() {
        return nickname;
    }

    public ContactItemBean setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

    public String getRemark() {
        return remark;
    }

    public ContactItemBean setRemark(String remark) {
        this.remark = remark;
        return this;
    }

    public String getNameCard() {
        return nameCard;
    }

    public ContactItemBean setNameCard(String nameCard) {
        this.nameCard = nameCard;
        return this;
    }

    /**
     * The name to show: the remark, else the name in the group, else the nickname, else the id.
     */
    public String getAliasOrName() {
        if (!TextUtils.isEmpty(remark)) {
            return remark;
        }
        if (!TextUtils.isEmpty(nameCard)) {
            return nameCard;
        }
        if (!TextUtils.isEmpty(nickname)) {
            return nickname;
        }
        // With no names set the IM id is returned, which may be null here, unlike getTarget.
        return id;
    }

    public String getAvatarurl() {
        return avatarurl;
    }

    public ContactItemBean setAvatarurl(String avatarurl) {
        this.avatarurl = avatarurl;
        return this;
    }

    public String getSignature() {
        return signature;
    }

    public ContactItemBean setSignature(String signature) {
        this.signature = signature;
        return this;
    }

    public boolean isGroup() {
        return isGroup;
    }

    /**
     * A group's profile is opened straight away by FriendProfileLayout, with no user profile load.
     */
    public ContactItemBean setGroup(boolean group) {
        isGroup = group;
        return this;
    }

    public boolean isFriend() {
        return friend;
    }

    /**
     * Same as isFriend(); it lets Kotlin read and write the bean's friend as a property.
     */
    public boolean getFriend() {
        return friend;
    }

    /**
     * Groups from the joined list are marked friend too.
     */
    public ContactItemBean setFriend(boolean friend) {
        this.friend = friend;
        return this;
    }

    public boolean isTop() {
        return isTop;
    }

    /**
     * True for the pinned tabs; it turns off pinyin and the sticky header for the row.
     */
    public ContactItemBean setTop(boolean top) {
        isTop = top;
        return this;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public ContactItemBean setSelected(boolean selected) {
        isSelected = selected;
        return this;
    }

    public int getIndex() {
        return index;
    }

    public ContactItemBean setIndex(int index) {
        this.index = index;
        return this;
    }

    public String getGroupTXCode() {
        return groupTXCode;
    }

    public ContactItemBean setGroupTXCode(String groupTXCode) {
        this.groupTXCode = groupTXCode;
        return this;
    }

    public String getGroupId() {
        return groupId;
    }

    public ContactItemBean setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }

    public int getMemberType() {
        return memberType;
    }

    public ContactItemBean setMemberType(int memberType) {
        this.memberType = memberType;
        return this;
    }

    public String getMuteState() {
        return muteState;
    }

    public ContactItemBean setMuteState(String muteState) {
        this.muteState = muteState;
        return this;
    }

    /**
     * Whether messages from this friend are muted ("do not disturb").
     */
    public boolean isDisturb() {
        // Only "1" counts as muted; null, "2" or any other value does not.
        return "1".equals(muteState);
    }

    public int getReceiveState() {
        return receiveState;
    }

    public ContactItemBean setReceiveState(int receiveState) {
        this.receiveState = receiveState;
        return this;
    }

    /**
     * Overridden only to return this bean, so the call chains with the other setters.
     */
    @Override
    public ContactItemBean setBaseIndexTag(String baseIndexTag) {
        super.setBaseIndexTag(baseIndexTag);
        return this;
    }

    @Override
    public String getTarget() {
        // The index text: unlike getAliasOrName the name in the group is skipped.
        if (!TextUtils.isEmpty(remark)) {
            return remark;
        }
        if (!TextUtils.isEmpty(nickname)) {
            return nickname;
        }
        // A null id gives "", so the index always has a string to work with.
        return id == null ? "" : id;
    }

    @Override
    public boolean isNeedToPinyin() {
        // Pinned entries skip the pinyin step and keep the tag set on them, such as "↑" for the
        // tabs.
        return !isTop;
    }

    @Override
    public boolean isShowSuspension() {
        // Pinned entries draw no sticky letter header of their own.
        return !isTop;
    }

    @Override
    public String toString() {
        // Only the identity fields are printed; names in the group, avatar, signature and switches
        // are left out.
        return "ContactItemBean{id=" + id + ", localId=" + localId + ", localCode=" + localCode + ", nickname="
                + nickname + ", remark=" + remark + ", isGroup=" + isGroup + ", friend=" + friend + ", groupTXCode="
                + groupTXCode + ", groupId=" + groupId + ", memberType=" + memberType + "}";
    }
}
