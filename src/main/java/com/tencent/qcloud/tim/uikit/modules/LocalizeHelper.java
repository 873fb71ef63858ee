package com.tencent.qcloud.tim.uikit.modules;

import android.text.TextUtils;

import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.qcloud.tim.uikit.bean.ApplyData;
import com.tencent.qcloud.tim.uikit.bean.GroupInviteMemberData;
import com.tencent.qcloud.tim.uikit.bean.LocalGroupInfo;
import com.tencent.qcloud.tim.uikit.bean.LocalMemberInfo;
import com.tencent.qcloud.tim.uikit.bean.LocalUserInfo;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Turns what the IM SDK and the server say about users, friends, groups and members into the
 * kit's contact rows (ContactItemBean) and group infos. Texts the source lacks become "", never
 * null.
 * <p>
 * The IM side knows users and groups by their IM ids; the server's own ids and codes come along in
 * the custom fields that the server sets on a user's profile (USER_KEY_*) and on a group
 * (GROUP_KEY_*; the switches there are "1" on, "2" off, and for the members' rights "2" allowed,
 * "1" not, as the server's setters take them).
 */
public final class LocalizeHelper {
    public static final String USER_KEY_ID = "userid";
    public static final String USER_KEY_CODE = "usercode";

    public static final String GROUP_KEY_ID = "qunid";
    /** All members muted. */
    public static final String GROUP_KEY_MUTE = "jinyan";
    /** Invitations need the owner's confirmation. */
    public static final String GROUP_KEY_INVITE_CONFIRM = "yaoqingstate";
    /** Members may not add each other as friends. */
    public static final String GROUP_KEY_BLOCK_ADD_FRIEND = "tianjiastate";
    /** The red packet whitelist is shown ("1") or not ("2"). */
    public static final String GROUP_KEY_WHITELIST = "jinqiang";
    public static final String GROUP_KEY_ALLOW_NAME = "isallowname";
    public static final String GROUP_KEY_ALLOW_AVATAR = "isallowpic";
    public static final String GROUP_KEY_ALLOW_NOTICE = "isallownotice";

    private LocalizeHelper() {
    }

    /**
     * A user's IM profile. Whether the user is a friend is not known from it (false).
     */
    public static ContactItemBean convertTIMUser(V2TIMUserFullInfo info) {
        // The contact's id is the IM user id. The server's id and code come from the custom
        // fields.
        ContactItemBean bean = new ContactItemBean(text(info.getUserID()));
        bean.setNickname(text(info.getNickName()))
                .setAvatarurl(text(info.getFaceUrl()))
                .setSignature(text(info.getSelfSignature()))
                .setLocalId(custom(info.getCustomInfo(), USER_KEY_ID))
                .setLocalCode(custom(info.getCustomInfo(), USER_KEY_CODE));
        return bean;
    }

    /**
     * A friend of the signed-in user, with the remark given to them.
     */
    public static ContactItemBean convertTIMFriend(V2TIMFriendInfo info) {
        V2TIMUserFullInfo profile = info.getUserProfile();
        // With no profile the bean starts empty and takes its id from the friend info below.
        ContactItemBean bean = profile != null ? convertTIMUser(profile) : new ContactItemBean();
        // The profile's id wins. The friend info's id fills in only when the profile has none.
        if (TextUtils.isEmpty(bean.getId())) {
            bean.setId(text(info.getUserID()));
        }
        // Always marked a friend here, so a caller that knows the relation sets it again.
        bean.setRemark(text(info.getFriendRemark())).setFriend(true);
        return bean;
    }

    /**
     * Fills a group info with the group's IM profile and its settings. A failed lookup (an error
     * code or no group) leaves it as it is.
     */
    public static void convertTIMGroupInfo(GroupInfo groupInfo, V2TIMGroupInfoResult result) {
        // Any failure returns before the first setter, so a half-filled group info never occurs.
        if (groupInfo == null || result == null || result.getResultCode() != 0 || result.getGroupInfo() == null) {
            return;
        }
        V2TIMGroupInfo info = result.getGroupInfo();
        // An empty IM id keeps the one already set.
        if (!TextUtils.isEmpty(info.getGroupID())) {
            groupInfo.setId(info.getGroupID());
        }
        groupInfo.setChatName(text(info.getGroupName()));
        groupInfo.setNotice(text(info.getNotification()));
        groupInfo.setFaceUrl(text(info.getFaceUrl()));
        groupInfo.setMemberCount(info.getMemberCount());
        groupInfo.setRole(info.getRole());

        Map<String, byte[]> custom = info.getCustomInfo();
        groupInfo.setGroupId(custom(custom, GROUP_KEY_ID));
        // Muted if either the IM's all-mute or the server's switch is on.
        groupInfo.setAllMute(info.isAllMuted() || "1".equals(custom(custom, GROUP_KEY_MUTE)));
        // A missing field reads as "" and so counts as off.
        groupInfo.setNeedConfirm("1".equals(custom(custom, GROUP_KEY_INVITE_CONFIRM)));
        groupInfo.setBlockingAccount("1".equals(custom(custom, GROUP_KEY_BLOCK_ADD_FRIEND)));
        // "1" gives 1, and anything else gives 2, a missing field too.
        groupInfo.setWhitelistState("1".equals(custom(custom, GROUP_KEY_WHITELIST)) ? 1 : 2);
        // Members' rights take "2" as allowed, unlike the switches above. A missing field means
        // not allowed.
        groupInfo.setAllowName("2".equals(custom(custom, GROUP_KEY_ALLOW_NAME)));
        groupInfo.setAllowAvatar("2".equals(custom(custom, GROUP_KEY_ALLOW_AVATAR)));
        groupInfo.setAllowNotice("2".equals(custom(custom, GROUP_KEY_ALLOW_NOTICE)));
    }

    /**
     * A group member as the IM SDK lists them; the member type is their role (200, 300, 400).
     */
    public static ContactItemBean convertTIMGroupMemberInfo(V2TIMGroupMemberFullInfo info) {
        ContactItemBean bean = new ContactItemBean(text(info.getUserID()));
        bean.setNickname(text(info.getNickName()))
                .setNameCard(text(info.getNameCard()))
                .setAvatarurl(text(info.getFaceUrl()))
                .setMemberType(info.getRole());
        return bean;
    }

    /**
     * A group member as the server lists them, with their group and role (member type 200
     * member, 300 admin, 400 owner).
     */
    public static ContactItemBean convertLocalMemberInfo(LocalMemberInfo info) {
        // The contact's id is the member's IM id (txCode), and the server's own ids ride along.
        ContactItemBean bean = new ContactItemBean(text(info.txCode));
        bean.setLocalId(text(info.userId))
                .setLocalCode(text(info.userCode))
                .setNickname(text(info.nickname))
                .setNameCard(text(info.nameCard))
                .setAvatarurl(text(info.avatarUrl))
                .setGroupId(text(info.groupId))
                .setGroupTXCode(text(info.groupTXCode))
                .setMemberType(roleOf(info.role));
        return bean;
    }

    /**
     * convertLocalMemberInfo for the group management lists, which also show the member's
     * switches there: muted, and allowed to receive red packets.
     */
    public static ContactItemBean convertLocalMemberInfoA(LocalMemberInfo info) {
        return convertLocalMemberInfo(info)
                .setMuteState(text(info.muteState))
                .setReceiveState(info.receiveState);
    }

    /**
     * A user as the server describes one (a friend's profile, a search or QR-code result).
     */
    public static ContactItemBean convertFriendInfo(LocalUserInfo info) {
        ContactItemBean bean = new ContactItemBean(text(info.txCode));
        bean.setLocalId(text(info.id))
                .setLocalCode(text(info.userCode))
                .setNickname(text(info.nickname))
                .setAvatarurl(text(info.avatarUrl))
                .setSignature(text(info.signature))
                .setFriend(info.isFriend);
        return bean;
    }

    /**
     * A group as the server describes one; "friend" means the signed-in user is a member, and
     * the signature line shows the group's notice.
     */
    public static ContactItemBean convertGroupInfo(LocalGroupInfo info) {
        ContactItemBean bean = new ContactItemBean(text(info.txCode));
        bean.setGroup(true)
                .setLocalId(text(info.localId))
                .setLocalCode(text(info.groupCode))
                .setNickname(text(info.name))
                .setAvatarurl(text(info.avatarUrl))
                .setSignature(text(info.notice))
                .setFriend(info.isMember);
        return bean;
    }

    /**
     * The user who sent a request (or was invited), as the request shows them. For a group
     * request the contact carries the group, so their profile can tell who invited them.
     */
    public static ContactItemBean convertApplyData(ApplyData data) {
        ContactItemBean bean = new ContactItemBean(text(data.getTXCode()));
        bean.setLocalId(text(data.getUserId()))
                .setLocalCode(text(data.getUserCode()))
                .setNickname(text(data.getUserName()))
                .setAvatarurl(text(data.getUserAvatar()));
        // For a friend request the group fields stay unset.
        if (data.isGroup()) {
            bean.setGroupId(text(data.getGroupId())).setGroupTXCode(text(data.getGroupTXCode()));
        }
        return bean;
    }

    /**
     * A friend who may be invited into a group.
     */
    public static ContactItemBean convertInviteMemberData(GroupInviteMemberData data) {
        ContactItemBean bean = new ContactItemBean(text(data.txCode));
        bean.setLocalId(text(data.userId))
                .setLocalCode(text(data.userCode))
                .setNickname(text(data.nickname))
                .setRemark(text(data.remark))
                .setAvatarurl(text(data.avatarUrl))
                .setFriend(true);
        return bean;
    }

    /**
     * The member type of a server role: "1" owner 400, "2" admin 300, "3" member 200; an IM role
     * (200, 300, 400) is kept; anything else 0.
     */
    static int roleOf(String role) {
        if (role == null) {
            return 0;
        }
        // Trimmed, and IM roles pass through, so a value converted twice stays the same: "1" and
        // "400" both give 400.
        switch (role.trim()) {
            case LocalMemberInfo.ROLE_OWNER:
            case "400":
                return GroupInfo.ROLE_OWNER;
            case LocalMemberInfo.ROLE_ADMIN:
            case "300":
                return GroupInfo.ROLE_ADMIN;
            case LocalMemberInfo.ROLE_MEMBER:
            case "200":
                return GroupInfo.ROLE_MEMBER;
            default:
                return 0;
        }
    }

    private static String custom(Map<String, byte[]> custom, String key) {
        if (custom == null) {
            return "";
        }
        byte[] value = custom.get(key);
        // Custom values are read as UTF-8. A missing map or key gives "".
        return value == null ? "" : new String(value, StandardCharsets.UTF_8);
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }
}
