package com.tencent.qcloud.tim.uikit.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.Gson;
import com.tencent.imsdk.v2.ImTestData;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.qcloud.tim.uikit.bean.ApplyData;
import com.tencent.qcloud.tim.uikit.bean.LocalGroupInfo;
import com.tencent.qcloud.tim.uikit.bean.LocalMemberInfo;
import com.tencent.qcloud.tim.uikit.bean.LocalUserInfo;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The contact rows and group infos made from the IM SDK's and the server's data. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocalizeHelperTest {
    @Test
    public void anImUserCarriesTheServersIdAndCode() {
        V2TIMUserFullInfo user = ImTestData.user("u7", "小明", "7", "100007");
        ContactItemBean bean = LocalizeHelper.convertTIMUser(user);
        assertEquals("u7", bean.getId());
        assertEquals("7", bean.getLocalId());
        assertEquals("100007", bean.getLocalCode());
        assertEquals("小明", bean.getAliasOrName());
        assertEquals("", bean.getAvatarurl());
        assertFalse(bean.isFriend());

        ContactItemBean friend = LocalizeHelper.convertTIMFriend(ImTestData.friend(user, "同学"));
        assertTrue(friend.isFriend());
        assertEquals("同学", friend.getAliasOrName());
        assertEquals("7", friend.getLocalId());
    }

    @Test
    public void aGroupTakesItsServerIdAndSettingsFromItsCustomFields() {
        GroupInfo group = new GroupInfo();
        group.setId("g1");
        LocalizeHelper.convertTIMGroupInfo(group, ImTestData.group("g1", "家人", GroupInfo.ROLE_OWNER,
                "qunid", "12", "jinyan", "1", "yaoqingstate", "2", "tianjiastate", "1", "jinqiang", "1",
                "isallowname", "2", "isallowpic", "1"));
        assertTrue(group.isGroup());
        assertEquals("12", group.getGroupId());
        assertEquals("家人", group.getChatName());
        assertEquals(GroupInfo.ROLE_OWNER, group.getRole());
        assertEquals(3, group.getMemberCount());
        assertTrue(group.isAllMute());
        assertFalse(group.needConfirm());
        assertTrue(group.isBlockingAccount());
        assertTrue(group.isShowWhitelist());
        assertTrue(group.isAllowName());
        assertFalse(group.isAllowAvatar());
        assertFalse(group.isAllowNotice());

        GroupInfo missing = new GroupInfo();
        missing.setId("g2");
        LocalizeHelper.convertTIMGroupInfo(missing, ImTestData.missingGroup());
        assertEquals("g2", missing.getId());
        assertEquals(null, missing.getGroupId());
    }

    @Test
    public void aServerMemberHasTheRoleAndSwitchesTheManagementListsShow() {
        LocalMemberInfo member = new LocalMemberInfo();
        member.userId = "9";
        member.txCode = "u9";
        member.nickname = "老王";
        member.nameCard = "王哥";
        member.groupId = "12";
        member.role = "2";
        member.muteState = "1";
        member.receiveState = 2;

        ContactItemBean plain = LocalizeHelper.convertLocalMemberInfo(member);
        assertEquals("u9", plain.getId());
        assertEquals("9", plain.getLocalId());
        assertEquals("12", plain.getGroupId());
        assertEquals(GroupInfo.ROLE_ADMIN, plain.getMemberType());
        assertEquals("王哥", plain.getAliasOrName());
        assertEquals("老王", plain.getNickname());
        assertEquals("", plain.getAvatarurl());

        ContactItemBean managed = LocalizeHelper.convertLocalMemberInfoA(member);
        assertEquals("1", managed.getMuteState());
        assertEquals(2, managed.getReceiveState());
        assertEquals(GroupInfo.ROLE_MEMBER, LocalizeHelper.roleOf("3"));
        assertEquals(GroupInfo.ROLE_OWNER, LocalizeHelper.roleOf("1"));
        assertEquals(0, LocalizeHelper.roleOf(null));
    }

    @Test
    public void serverUsersGroupsAndRequestsBecomeProfiles() {
        LocalUserInfo user = new LocalUserInfo();
        user.id = "5";
        user.txCode = "u5";
        user.userCode = "100005";
        user.nickname = "小红";
        user.isFriend = true;
        ContactItemBean friend = LocalizeHelper.convertFriendInfo(user);
        assertEquals("u5", friend.getId());
        assertEquals("5", friend.getLocalId());
        assertTrue(friend.isFriend());
        assertFalse(friend.isGroup());

        LocalGroupInfo groupInfo = new LocalGroupInfo();
        groupInfo.localId = "12";
        groupInfo.txCode = "g1";
        groupInfo.groupCode = "200012";
        groupInfo.name = "家人";
        ContactItemBean group = LocalizeHelper.convertGroupInfo(groupInfo);
        assertTrue(group.isGroup());
        assertEquals("g1", group.getId());
        assertEquals("12", group.getLocalId());
        assertEquals("200012", group.getLocalCode());
        assertFalse(group.isFriend());

        ApplyData apply = new Gson().fromJson(
                "{\"id\":\"3\",\"userid\":\"8\",\"nicheng\":\"小李\",\"quntxcode\":\"g1\",\"state\":1}",
                ApplyData.class);
        apply.setGroup(true);
        ContactItemBean applicant = LocalizeHelper.convertApplyData(apply);
        assertEquals("8", applicant.getLocalId());
        assertEquals("小李", applicant.getNickname());
        assertEquals("g1", applicant.getGroupTXCode());
        assertFalse(applicant.isGroup());
    }

    @Test
    public void aGroupWithItsMembersTravelsInAnIntent() throws Exception {
        GroupInfo group = new GroupInfo();
        group.setId("g1");
        group.setGroupId("12");
        List<ContactItemBean> members = new ArrayList<>();
        members.add(new ContactItemBean("u1").setNickname("甲").setFriend(true).setBaseIndexTag("J"));
        group.setMemberInfos(members);

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(group);
        }
        GroupInfo copy;
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            copy = (GroupInfo) in.readObject();
        }
        assertEquals("12", copy.getGroupId());
        assertEquals(2, copy.getType());
        assertEquals("甲", copy.getMemberInfos().get(0).getNickname());
        assertTrue(copy.getMemberInfos().get(0).getFriend());
    }
}
