package com.tencent.qcloud.tim.uikit.modules.group.info;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;

import java.util.List;

/**
 * A group chat with what is known of the group: its id on the server (groupId; the chat's id is
 * its IM id), its member count, the signed-in user's role, the group's settings, and the members
 * loaded so far.
 * <p>
 * The settings mirror the server's switches: the members may change the group's name, avatar or
 * notice; invitations need the owner's confirmation; everybody is muted; members may not add each
 * other as friends ("blocking accounts"); the list of who may receive red packets is shown.
 */
public class GroupInfo extends ChatInfo {
    /**
     * The roles rise with their rights, so a role >= ROLE_ADMIN means an admin or the owner;
     * GroupInfoFragment compares them that way.
     */
    public static final int ROLE_MEMBER = 200;
    public static final int ROLE_ADMIN = 300;
    public static final int ROLE_OWNER = 400;

    private String groupId;
    private int memberCount;
    /** The signed-in user's role: 200 member, 300 admin, 400 owner (0 not a member). */
    private int role;
    /**
     * Null until set; GroupInfoFragment copies it when showing the group, so it must be set by
     * then.
     */
    private List<ContactItemBean> memberInfos;
    /** The next page of members to load; -1 once all are in. */
    private int nextPage = 1;
    private ContactItemBean selfInfo;
    private boolean allowName;
    private boolean allowAvatar;
    private boolean allowNotice;
    private boolean needConfirm;
    private boolean allMute;
    private boolean blockingAccount;
    /** 1 the red packet whitelist is shown, 2 it is not. */
    private int whitelistState = 2;
    private String notice;
    private String faceUrl;

    public GroupInfo() {
        // Every GroupInfo is a group chat from construction on.
        setType(V2TIMConversation.V2TIM_GROUP);
    }

    /**
     * The group's id on the server, which the group calls of the server take.
     */
    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public int getMemberCount() {
        // When no count is known, the members loaded so far stand in, e.g. 0 with 20 loaded gives
        // 20. This can be lower than the real count while pages remain; with no members either it
        // is 0.
        if (memberCount == 0 && memberInfos != null) {
            return memberInfos.size();
        }
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public List<ContactItemBean> getMemberInfos() {
        return memberInfos;
    }

    public void setMemberInfos(List<ContactItemBean> memberInfos) {
        this.memberInfos = memberInfos;
    }

    public int getNextPage() {
        return nextPage;
    }

    public void setNextPage(int nextPage) {
        this.nextPage = nextPage;
    }

    public ContactItemBean getSelfInfo() {
        return selfInfo;
    }

    public void setSelfInfo(ContactItemBean selfInfo) {
        this.selfInfo = selfInfo;
    }

    public boolean isAllowName() {
        return allowName;
    }

    public void setAllowName(boolean allowName) {
        this.allowName = allowName;
    }

    public boolean isAllowAvatar() {
        return allowAvatar;
    }

    public void setAllowAvatar(boolean allowAvatar) {
        this.allowAvatar = allowAvatar;
    }

    public boolean isAllowNotice() {
        return allowNotice;
    }

    public void setAllowNotice(boolean allowNotice) {
        this.allowNotice = allowNotice;
    }

    public boolean needConfirm() {
        return needConfirm;
    }

    public void setNeedConfirm(boolean needConfirm) {
        this.needConfirm = needConfirm;
    }

    public boolean isAllMute() {
        return allMute;
    }

    public void setAllMute(boolean allMute) {
        this.allMute = allMute;
    }

    public boolean isBlockingAccount() {
        return blockingAccount;
    }

    public void setBlockingAccount(boolean blockingAccount) {
        this.blockingAccount = blockingAccount;
    }

    public int getWhitelistState() {
        return whitelistState;
    }

    /**
     * 1 shows the red packet whitelist, 2 hides it.
     */
    public void setWhitelistState(int whitelistState) {
        this.whitelistState = whitelistState;
    }

    public boolean isShowWhitelist() {
        // Only 1 shows the list; 2 and any other value hide it.
        return whitelistState == 1;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    @Override
    public String toString() {
        // Prints only how many members are loaded, not the members.
        return "GroupInfo{id=" + getId() + ", groupId=" + groupId + ", name=" + getChatName() + ", memberCount="
                + getMemberCount() + ", role=" + role + ", nextPage=" + nextPage + ", members="
                + (memberInfos == null ? "null" : String.valueOf(memberInfos.size())) + ", allMute=" + allMute
                + ", needConfirm=" + needConfirm + ", blockingAccount=" + blockingAccount + "}";
    }
}
