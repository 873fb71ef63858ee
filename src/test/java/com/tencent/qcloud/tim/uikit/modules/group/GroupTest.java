/*
 * Robolectric tests of a group's profile, member, management and chat screens against the local
 * server's state. group() builds a three-member fixture. Each test signs in as one account, opens
 * a screen from an intent, then follows the intents each tap starts with start(next(...)), waiting
 * for lists to load from the server. Results between screens are handed back by hand with
 * receiveResult, since activities built one by one do not return them to each other. Assertions
 * check both the text shown and the server's member map, roles, settings, left list and applies.
 */
package com.tencent.qcloud.tim.uikit.modules.group;

import static com.midaza.timchat.Ui.toast;
import static com.midaza.timchat.Ui.tap;
import static com.midaza.timchat.ui.modules.contact.ContactScreens.befriend;
import static com.midaza.timchat.ui.modules.contact.ContactScreens.next;
import static com.midaza.timchat.ui.modules.contact.ContactScreens.person;
import static com.midaza.timchat.ui.modules.contact.ContactScreens.pullUp;
import static com.midaza.timchat.ui.modules.contact.ContactScreens.row;
import static com.midaza.timchat.ui.modules.contact.ContactScreens.start;
import static com.midaza.timchat.ui.modules.contact.ContactScreens.state;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.midaza.timchat.Accounts;
import com.midaza.timchat.HostSetup;
import com.midaza.timchat.HostedTest;
import com.midaza.timchat.R;
import com.midaza.timchat.Ui;
import com.midaza.timchat.Wallets;
import com.midaza.timchat.ui.modules.MainActivity;
import com.midaza.timchat.ui.modules.chat.ChatActivity;
import com.midaza.timchat.ui.modules.contact.ProfileActivity;
import com.tencent.qcloud.tim.uikit.component.LineControllerView;
import com.tencent.qcloud.tim.uikit.component.QuitGroupListActivity;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfoActivity;
import com.tencent.qcloud.tim.uikit.modules.group.info.StartGroupMemberSelectActivity;
import com.tencent.qcloud.tim.uikit.modules.group.manage.GroupManagementActivity;
import com.tencent.qcloud.tim.uikit.modules.group.manage.QueryGroupMemberListActivity;
import com.tencent.qcloud.tim.uikit.modules.group.manage.QueryGroupMemberSearchActivity;
import com.tencent.qcloud.tim.uikit.modules.group.member.GroupMemberSearchActivity;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.server.ChatStore;
import standin.server.ContactState;
import standin.server.ServerState;

/** A group of three accounts: its profile and members, invitations and removals, management, roles and rights. */
@RunWith(RobolectricTestRunner.class)
public class GroupTest extends HostedTest {
    /** 阿明's group "读书会" with his friends 小红 and 小刚, whom he invited. */
    static ServerState.Group group() {
        // Each member becomes the owner's friend and is recorded as invited by the owner, which
        // the profile test later reads as the inviter line.
        ServerState.Account owner = person("阿明");
        ServerState.Account[] members = {person("小红"), person("小刚")};
        // Built while holding the server state's monitor.
        synchronized (state()) {
            ServerState.Group g = state().createGroup(owner, "读书会");
            for (ServerState.Account a : members) {
                befriend(owner, a);
                ServerState.Member m = new ServerState.Member(a, System.currentTimeMillis());
                m.inviter = owner;
                g.members.put(a.id, m);
            }
            return g;
        }
    }

    static ServerState.Account member(ServerState.Group g, String nickname) {
        // Matched by nickname; the first match is returned, and a missing name fails the test.
        for (ServerState.Member m : g.members.values()) {
            if (m.account.nickname.equals(nickname)) {
                return m.account;
            }
        }
        throw new AssertionError("no member " + nickname);
    }

    static ChatActivity chat(ServerState.Group g) {
        ChatInfo info = new ChatInfo();
        // Type 2 with the group's imId opens the group chat.
        info.setType(2);
        info.setId(g.imId);
        info.setChatName(g.name);
        return Robolectric.buildActivity(ChatActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("chatInfo", info)).setup().get();
    }

    /** The group's profile screen, once it shows the group. */
    static GroupInfoActivity info(ServerState.Group g) {
        // Started with the group's imId under GROUP_ID, and returned only once its content shows.
        return shown(Robolectric.buildActivity(GroupInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                GroupInfoActivity.class).putExtra(GroupInfoActivity.GROUP_ID, g.imId)).setup().get());
    }

    static GroupInfoActivity shown(GroupInfoActivity info) {
        // The content view must both exist and be visible before the screen is used.
        Ui.waitUntil(() -> info.findViewById(R.id.group_info_content) != null
                && info.findViewById(R.id.group_info_content).getVisibility() == View.VISIBLE);
        return info;
    }

    static String content(Activity a, int row) {
        // The row must be a LineControllerView, or the cast fails.
        return ((LineControllerView) a.findViewById(row)).getContent();
    }

    /** The texts of that view in each row of a list. */
    static List<String> texts(RecyclerView list, int text) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) row(list, i).findViewById(text)).getText().toString());
        }
        return texts;
    }

    static List<String> memberNames(Activity info) {
        return texts(info.findViewById(R.id.group_info_members), R.id.group_info_member_name);
    }

    static View rowNamed(RecyclerView list, int text, String name) {
        // The first row whose text equals the name.
        return row(list, texts(list, text).indexOf(name));
    }

    /** Taps the row of the screen, types the text into the editor it opens and confirms. */
    static void edit(Activity from, int row, String text) {
        from.findViewById(row).performClick();
        // The editor is the screen the row started, and its title bar's right button confirms the
        // edit.
        Activity editor = start(next(from));
        ((EditText) editor.findViewById(R.id.selection_edit)).setText(text);
        editor.findViewById(R.id.page_title_right_group).performClick();
    }

    /** The invite or remove screen's list, once it holds that many. */
    static RecyclerView pickList(Activity info, int count) {
        // The pick list appears inside the profile after the tap and fills from the server, so
        // both its presence and its count are awaited.
        Ui.waitUntil(() -> info.findViewById(R.id.group_member_pick_list) != null
                && ((RecyclerView) info.findViewById(R.id.group_member_pick_list)).getAdapter().getItemCount() == count);
        return info.findViewById(R.id.group_member_pick_list);
    }

    /** Ticks the one that the invite or remove screen's search finds by the keyword, and comes back. */
    static void tickFound(Activity info, String keyword) {
        info.findViewById(R.id.group_member_pick_search).performClick();
        // The search's intent is kept so its result can be delivered back against the same
        // request.
        Intent intent = next(info);
        GroupMemberSearchActivity search = start(intent);
        search(search, R.id.group_member_search_edit, keyword);
        RecyclerView found = search.findViewById(R.id.act_group_member_search_list);
        Ui.waitUntil(() -> found.getAdapter().getItemCount() == 1);
        row(found, 0).performClick();
        // The back button ends the search, and its result is handed to the profile by hand, which
        // ticks the found member in the pick list.
        search.findViewById(R.id.page_title_left_group).performClick();
        shadowOf(info).receiveResult(intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
    }

    static void search(Activity screen, int edit, String keyword) {
        EditText input = screen.findViewById(edit);
        input.setText(keyword);
        // Sends the keyboard's search action, which starts the search.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** A finger's tap: the view is pressed while it is clicked. */


    static GroupManagementActivity management(ServerState.Group g) {
        GroupInfoActivity info = info(g);
        info.findViewById(R.id.group_info_manage).performClick();
        GroupManagementActivity management = start(next(info));
        Ui.advance(10);
        return management;
    }

    /** The member list that the management row opens, loaded. */
    static QueryGroupMemberListActivity memberList(Activity management, int row, int members) {
        management.findViewById(row).performClick();
        QueryGroupMemberListActivity list = start(next(management));
        RecyclerView rows = list.findViewById(R.id.query_group_list_rv);
        // The list is returned only after the expected number of members has loaded.
        Ui.waitUntil(() -> rows.getAdapter().getItemCount() == members);
        return list;
    }

    static View memberRow(QueryGroupMemberListActivity list, String name) {
        return rowNamed(list.findViewById(R.id.query_group_list_rv), R.id.tvCityQuery, name);
    }

    static ProfileActivity memberProfile(ServerState.Group g, String name) {
        GroupInfoActivity info = info(g);
        rowNamed(info.findViewById(R.id.group_info_members), R.id.group_info_member_name, name).performClick();
        ProfileActivity profile = start(next(info));
        // The profile's content is a fragment in fl_container, present only once it is attached.
        Ui.waitUntil(() -> profile.getSupportFragmentManager().findFragmentById(R.id.fl_container) != null);
        return profile;
    }

    /** Taps the button and confirms the question it asks. */
    static void confirm(Activity screen, int button, String question) {
        screen.findViewById(button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's title must be the expected question before its positive button is tapped.
        assertEquals(question, ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        dialog.findViewById(R.id.dialog_positive).performClick();
    }

    @Test
    public void theGroupChatsButtonOpensItsProfileWhereAMemberChangesWhatTheGroupAllowsAndTheirNameCard() throws Exception {
        ServerState.Group g = group();
        synchronized (state()) {
            // Set under the lock: a notice to check, and name and picture changes opened to
            // members with the "2" that the management test's switched-on rights also send; the
            // notice gets no such entry.
            g.notification = "周五读书";
            g.settings.put("isallowname", "2");
            g.settings.put("isallowpic", "2");
        }
        Accounts.signIn(member(g, "小红"));
        ChatActivity chat = chat(g);
        View button = chat.findViewById(R.id.chat_title_bar).findViewById(R.id.page_title_right_icon);
        assertEquals(View.VISIBLE, button.getVisibility());
        ((View) button.getParent()).performClick();
        GroupInfoActivity info = shown(start(next(chat)));
        assertEquals(List.of("阿明", "小红", "小刚"), memberNames(info));
        assertEquals("3人", content(info, R.id.group_info_member_count));
        assertEquals("读书会", content(info, R.id.group_info_name));
        assertEquals("周五读书", content(info, R.id.group_info_notice));
        assertEquals("退出群聊", ((TextView) info.findViewById(R.id.group_info_quit)).getText().toString());
        // A plain member sees the quit label and no management row.
        assertEquals(View.GONE, info.findViewById(R.id.group_info_manage).getVisibility());

        info.findViewById(R.id.group_info_notice).performClick();
        // The notice is refused with a toast and no editor starts, while the name and name card
        // edits go through to the server and back to the screen.
        assertEquals("群主已禁止成员修改", toast());
        assertNull(next(info));
        edit(info, R.id.group_info_name, "周五读书会");
        Ui.waitUntil(() -> "周五读书会".equals(content(info, R.id.group_info_name)));
        edit(info, R.id.group_info_name_card, "红红");
        // The name card replaces the member's name in the member grid.
        Ui.waitUntil(() -> memberNames(info).contains("红红"));
        assertEquals("红红", content(info, R.id.group_info_name_card));

        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        assertTrue(dir.isDirectory() || dir.mkdirs());
        // Four bytes that begin the PNG signature, placed in the public Pictures folder, give the
        // picker one item to choose.
        Files.write(new File(dir, "group.png").toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        info.findViewById(R.id.group_info_avatar_row).performClick();
        Intent picker = next(info);
        MatisseActivity matisse = start(picker);
        RecyclerView grid = matisse.findViewById(R.id.matisse_grid);
        row(grid, 0).performClick();
        matisse.findViewById(R.id.matisse_confirm).performClick();
        // The picker's result is delivered by hand, and the upload then sets the group's faceUrl.
        shadowOf(info).receiveResult(picker, Activity.RESULT_OK, shadowOf(matisse).getResultIntent());
        Ui.waitUntil(() -> !g.faceUrl.isEmpty());
        String file = g.faceUrl.substring(g.faceUrl.lastIndexOf('/') + 1);
        // The uploaded file, named by the URL's last segment, holds the same 4 bytes.
        assertEquals(4, HostSetup.server().file(file).length);
    }

    @Test
    public void friendsAreInvitedFromTheListAndTheSearchAndMembersRemoved() {
        ServerState.Group g = group();
        ServerState.Account owner = g.owner;
        ServerState.Account li = person("小李");
        ServerState.Account wang = person("小王");
        ServerState.Account gang = member(g, "小刚");
        befriend(owner, li);
        befriend(owner, wang);
        Accounts.signIn(owner);
        GroupInfoActivity info = info(g);

        info.findViewById(R.id.group_info_invite).performClick();
        // Only the owner's two friends outside the group are offered.
        RecyclerView friends = pickList(info, 2);
        rowNamed(friends, R.id.item_group_member_search_tv_name, "小李").performClick();
        // One friend is ticked in the list and the other through the search, which ticks that
        // friend's row in the same list.
        tickFound(info, "小王");
        assertTrue(((CheckBox) rowNamed(friends, R.id.item_group_member_search_tv_name, "小王")
                .findViewById(R.id.item_group_member_search_check_box_a)).isChecked());
        info.findViewById(R.id.group_member_pick_title_bar).findViewById(R.id.page_title_right_group).performClick();
        Ui.waitUntil(() -> g.members.containsKey(li.id) && g.members.containsKey(wang.id));
        // Invited members record the owner as their inviter, and the grid grows to 5.
        assertEquals(owner, g.members.get(li.id).inviter);
        assertEquals(5, memberNames(shown(info)).size());

        info.findViewById(R.id.group_info_remove).performClick();
        // The remove list holds the 4 other members and not the owner.
        RecyclerView removable = pickList(info, 4);
        assertFalse(texts(removable, R.id.item_group_member_search_tv_name).contains("阿明"));
        tickFound(info, "小刚");
        info.findViewById(R.id.group_member_pick_title_bar).findViewById(R.id.page_title_right_group).performClick();
        Ui.waitUntil(() -> !g.members.containsKey(gang.id));
        // A removed member goes to the front of the left list.
        assertEquals(gang, g.left.get(0));
        assertEquals(List.of("阿明", "小红", "小李", "小王"), memberNames(shown(info)));
    }

    @Test
    public void managementSwitchesGoToTheServerAndShowAgainWhenTheScreenReopens() {
        ServerState.Group g = group();
        Accounts.signIn(g.owner);
        GroupManagementActivity management = management(g);
        assertEquals(View.GONE, management.findViewById(R.id.rl_ban).getVisibility());
        int[] rights = {R.id.authority_modify_avatar, R.id.authority_modify_name, R.id.authority_modify_notify};
        int[] switches = {R.id.btnSwitchInvite, R.id.btnSwitchTalking, R.id.btnSwitchAdd, R.id.btnSwitchEnvelope};
        // Rights are switched with setChecked and the other switches with a tap.
        for (int right : rights) {
            ((CompoundButton) management.findViewById(right).findViewById(R.id.line_controller_switch)).setChecked(true);
        }
        for (int button : switches) {
            tap(management.findViewById(button));
        }
        // The wait ends only when the server's settings equal exactly these seven entries and the
        // ban row shows.
        Map<String, String> on = Map.of("isallowpic", "2", "isallowname", "2", "isallownotice", "2",
                "yaoqingstate", "1", "jinyan", "1", "tianjiastate", "1", "jinqiang", "1");
        Ui.waitUntil(() -> g.settings.equals(on) && management.findViewById(R.id.rl_ban).getVisibility() == View.VISIBLE);

        // A new screen reads the settings back from the server, so every switch shows as on again.
        GroupManagementActivity again = management(g);
        for (int right : rights) {
            assertTrue(((LineControllerView) again.findViewById(right)).isChecked());
        }
        for (int button : switches) {
            assertTrue(((CompoundButton) again.findViewById(button)).isChecked());
        }
        assertEquals(View.VISIBLE, again.findViewById(R.id.rl_ban).getVisibility());
    }

    @Test
    public void theOwnerSetsAndCancelsAnAdminAndATransferInTheSearchClosesTheManagementScreen() {
        ServerState.Group g = group();
        ServerState.Account owner = g.owner;
        ServerState.Account hong = member(g, "小红");
        ServerState.Account gang = member(g, "小刚");
        Accounts.signIn(owner);
        GroupManagementActivity management = management(g);
        // The admin list offers the 2 members; tapping one makes that member an admin and closes
        // the list with result code 3.
        QueryGroupMemberListActivity admins = memberList(management, R.id.rl_give, 2);
        memberRow(admins, "小红").performClick();
        Ui.waitUntil(admins::isFinishing);
        assertEquals(ServerState.Group.ROLE_ADMIN, g.members.get(hong.id).role);
        assertEquals(3, shadowOf(admins).getResultCode());

        QueryGroupMemberListActivity again = memberList(management, R.id.rl_give, 2);
        View row = memberRow(again, "小红");
        // Reopened, the list shows the admin's box ticked, and a second tap takes the role back.
        assertTrue(((CheckBox) row.findViewById(R.id.tv_query)).isChecked());
        row.performClick();
        Ui.waitUntil(again::isFinishing);
        assertEquals(ServerState.Group.ROLE_MEMBER, g.members.get(hong.id).role);

        // Ownership is handed over from the transfer list's search: the picked member becomes
        // owner, and the old owner becomes a plain member.
        QueryGroupMemberListActivity transfer = memberList(management, R.id.rl_rightArrow, 2);
        transfer.findViewById(R.id.query_group_search_root).performClick();
        Intent searchIntent = next(transfer);
        QueryGroupMemberSearchActivity search = start(searchIntent);
        search(search, R.id.query_member_search_edit, "小刚");
        RecyclerView found = search.findViewById(R.id.query_member_search_recycler_view);
        Ui.waitUntil(() -> found.getAdapter().getItemCount() == 1);
        row(found, 0).performClick();
        Ui.waitUntil(search::isFinishing);
        assertEquals(gang, g.owner);
        assertEquals(ServerState.Group.ROLE_OWNER, g.members.get(gang.id).role);
        assertEquals(ServerState.Group.ROLE_MEMBER, g.members.get(owner.id).role);
        // The results are passed back step by step, from the search to the transfer list to
        // management, and the management screen then finishes.
        shadowOf(transfer).receiveResult(searchIntent, shadowOf(search).getResultCode(), null);
        Ui.waitUntil(transfer::isFinishing);
        shadowOf(management).receiveResult(transfer.getIntent(), shadowOf(transfer).getResultCode(), null);
        assertTrue(management.isFinishing());
    }

    @Test
    public void aManagerStopsAMembersRedPacketsAndMutesThemAndBothShowAgain() {
        ServerState.Group g = group();
        // With jinqiang at "1", the management screen shows the red packet row, as the switch test
        // also asserts.
        g.settings.put("jinqiang", "1");
        ServerState.Account hong = member(g, "小红");
        Accounts.signIn(g.owner);
        GroupManagementActivity management = management(g);
        QueryGroupMemberListActivity receiving = memberList(management, R.id.rl_ban, 2);
        CheckBox redPackets = memberRow(receiving, "小红").findViewById(R.id.tv_hon_bao);
        assertEquals("允许领取", redPackets.getText().toString());
        tap(redPackets);
        // Turning claiming off stores 2 on the member and relabels the box.
        Ui.waitUntil(() -> g.members.get(hong.id).redPackets == 2);
        assertEquals("禁止领取", redPackets.getText().toString());

        QueryGroupMemberListActivity muting = memberList(management, R.id.rl_right_group, 2);
        CompoundButton mute = memberRow(muting, "小红").findViewById(R.id.btnSwitchAddQuery);
        assertFalse(mute.isChecked());
        tap(mute);
        // Muting stores "1" on the member.
        Ui.waitUntil(() -> "1".equals(g.members.get(hong.id).muted));

        // a change the server refuses (小红 left meanwhile) turns the row back to the agreed state
        ServerState.Member left = g.members.remove(hong.id);
        // Both taps are sent while the member is missing, and the rows are checked after the
        // replies and 20 ms of UI time.
        tap(memberRow(receiving, "小红").findViewById(R.id.tv_hon_bao));
        tap(memberRow(muting, "小红").findViewById(R.id.btnSwitchAddQuery));
        Wallets.waitForReplies();
        Ui.advance(20);
        assertEquals("禁止领取", ((CheckBox) memberRow(receiving, "小红").findViewById(R.id.tv_hon_bao)).getText().toString());
        assertTrue(((CompoundButton) memberRow(muting, "小红").findViewById(R.id.btnSwitchAddQuery)).isChecked());
        // Put back so the lists reopened below find the member.
        g.members.put(hong.id, left);

        // Reopened lists read the member's state from the server: muted and not allowed to claim.
        assertTrue(((CompoundButton) memberRow(memberList(management, R.id.rl_right_group, 2), "小红")
                .findViewById(R.id.btnSwitchAddQuery)).isChecked());
        CheckBox shownAgain = memberRow(memberList(management, R.id.rl_ban, 2), "小红").findViewById(R.id.tv_hon_bao);
        assertTrue(shownAgain.isChecked());
        assertEquals("禁止领取", shownAgain.getText().toString());

        // the muted member's message is not sent
        Accounts.signIn(hong);
        ChatActivity chat = chat(g);
        ((EditText) chat.findViewById(R.id.chat_message_input)).setText("说不出话");
        chat.findViewById(R.id.send_btn).performClick();
        RecyclerView messages = chat.findViewById(R.id.chat_message_layout);
        Ui.waitUntil(() -> {
            // The failed-send mark on the message shows the send was refused, and the server keeps
            // no last message in the muted member's conversation.
            View failed = messages.findViewById(R.id.message_status_fail);
            return failed != null && failed.getVisibility() == View.VISIBLE;
        });
        assertFalse(hong.conversations.containsKey(ServerState.Conversation.key(ServerState.Conversation.GROUP, g.imId))
                && hong.conversations.get(ServerState.Conversation.key(ServerState.Conversation.GROUP, g.imId)).last != null);
    }

    @Test
    public void membersWhoLeftAreListedPageByPage() {
        ServerState.Group g = group();
        synchronized (state()) {
            // 25 accounts are put at the front one by one, so the last one added, number 24, ends
            // up first.
            for (int i = 0; i < 25; i++) {
                ServerState.Account a = state().createAccount(null, null);
                a.nickname = "退群" + i;
                g.left.add(0, a);
            }
        }
        Accounts.signIn(g.owner);
        GroupManagementActivity management = management(g);
        management.findViewById(R.id.rl_leave_a_group).performClick();
        QuitGroupListActivity quit = start(next(management));
        RecyclerView list = quit.findViewById(R.id.quit_list_rv);
        // The first page holds 20, and pulling up loads the other 5.
        Ui.waitUntil(() -> list.getAdapter().getItemCount() == 20);
        pullUp(quit.findViewById(R.id.quit_list_refresh_layout));
        Ui.waitUntil(() -> list.getAdapter().getItemCount() == 25);
        List<String> names = texts(list, R.id.group_list_name);
        assertEquals("退群24", names.get(0));
        assertEquals("退群0", names.get(24));
    }

    @Test
    public void anAtInTheInputPicksAMemberThroughTheSearchAndPutsTheirNameIn() {
        ServerState.Group g = group();
        Accounts.signIn(member(g, "小红"));
        ChatActivity chat = chat(g);
        EditText input = chat.findViewById(R.id.chat_message_input);
        input.setText("@");
        // An @ with the cursor after it starts the member picker, which lists the 2 members other
        // than the signed-in one.
        input.setSelection(1);
        StartGroupMemberSelectActivity picker = start(next(chat));
        RecyclerView members = picker.findViewById(R.id.group_member_select_list);
        Ui.waitUntil(() -> members.getAdapter().getItemCount() == 2);
        picker.findViewById(R.id.group_member_select_search).performClick();
        // A one-slot array lets the wait's lambda keep the intent it found.
        Intent[] searchIntent = new Intent[1];
        Ui.waitUntil(() -> (searchIntent[0] = next(picker)) != null);
        StartGroupMemberSelectSearchActivity search = start(searchIntent[0]);
        search(search, R.id.act_group_select_search_edit, "小刚");
        RecyclerView found = search.findViewById(R.id.act_group_select_search_list);
        Ui.waitUntil(() -> found.getAdapter().getItemCount() == 1);
        row(found, 0).performClick();
        // Picking from the search closes it and the picker, and puts the name with a trailing
        // space where the @ was.
        Ui.waitUntil(() -> "@小刚 ".equals(input.getText().toString()));
        assertTrue(search.isFinishing());
        assertTrue(picker.isFinishing());
    }

    @Test
    public void aMembersProfileHidesTheFriendRequestWhereTheGroupForbidsAddingFriends() {
        ServerState.Group g = group();
        // With tianjiastate at "1", the friend request button and the inviter line are hidden;
        // with "2", both show, and the inviter line names the owner.
        g.settings.put("tianjiastate", "1");
        Accounts.signIn(member(g, "小红"));
        ProfileActivity profile = memberProfile(g, "小刚");
        Ui.waitUntil(() -> profile.findViewById(R.id.member_profile_send_apply).getVisibility() == View.GONE);
        assertEquals(View.GONE, profile.findViewById(R.id.member_profile_inviter_info).getVisibility());

        g.settings.put("tianjiastate", "2");
        ProfileActivity again = memberProfile(g, "小刚");
        LineControllerView inviter = again.findViewById(R.id.member_profile_inviter_info);
        Ui.waitUntil(() -> inviter.getVisibility() == View.VISIBLE && "由 阿明 邀请入群".equals(inviter.getContent()));
        assertEquals(View.VISIBLE, again.findViewById(R.id.member_profile_send_apply).getVisibility());
    }

    @Test
    public void aMemberReportsAndQuitsAndTheOwnerDissolvesTheGroupWhichLeavesEveryonesLists() {
        ServerState.Group g = group();
        ServerState.Account hong = member(g, "小红");
        ServerState.Account gang = member(g, "小刚");
        state().chat.send(g.owner, ServerState.Conversation.GROUP, g.imId, ChatStore.TEXT, "大家好", null);
        String chat = ServerState.Conversation.key(ServerState.Conversation.GROUP, g.imId);
        Accounts.signIn(hong);
        GroupInfoActivity info = info(g);
        // The report reason goes through the same editor as the name and is stored on the group
        // under the reporter.
        edit(info, R.id.group_info_report, "发广告");
        Ui.waitUntil(() -> "发广告".equals(g.reports.get(hong.id)));
        // A member's quit asks to leave, removes the member from the group and from their
        // conversation list, and starts the main screen.
        confirm(info, R.id.group_info_quit, "确定退出该群聊吗？");
        Ui.waitUntil(info::isFinishing);
        assertFalse(g.members.containsKey(hong.id));
        assertTrue(state().groupsOf(hong).isEmpty());
        assertFalse(hong.conversations.containsKey(chat));
        assertEquals(MainActivity.class.getName(), next(info).getComponent().getClassName());

        Accounts.signIn(g.owner);
        GroupInfoActivity owners = info(g);
        // The owner's same button asks to dissolve instead; the group is gone, and the chat leaves
        // the remaining member's and the owner's lists.
        confirm(owners, R.id.group_info_quit, "确定解散该群聊吗？");
        Ui.waitUntil(owners::isFinishing);
        assertNull(state().group(g.imId));
        assertTrue(state().groupsOf(gang).isEmpty());
        assertFalse(gang.conversations.containsKey(chat) || g.owner.conversations.containsKey(chat));
    }

    @Test
    public void withInvitationsConfirmedAMembersInvitationWaitsForTheOwner() {
        ServerState.Group g = group();
        // With yaoqingstate at "1", a member's invitation waits for the owner instead of adding
        // the friend.
        g.settings.put("yaoqingstate", "1");
        ServerState.Account hong = member(g, "小红");
        ServerState.Account li = person("小李");
        befriend(hong, li);
        Accounts.signIn(hong);
        GroupInfoActivity info = info(g);
        info.findViewById(R.id.group_info_invite).performClick();
        RecyclerView friends = pickList(info, 1);
        View confirm = info.findViewById(R.id.group_member_pick_title_bar).findViewById(R.id.page_title_right_group);
        confirm.performClick();
        // Confirming with nobody ticked is refused with a toast.
        assertEquals("请选择群成员", toast());
        row(friends, 0).performClick();
        confirm.performClick();
        Ui.waitUntil(() -> "邀请已发送，等待群主确认".equals(toast()));
        assertFalse(g.members.containsKey(li.id));
        // The waiting invitation is an apply on the server from the invited friend, for this
        // group, with the inviter's name in its message.
        ContactState.Apply apply = state().contacts.applies.get(0);
        assertEquals(li, apply.from);
        assertEquals(g, apply.group);
        assertEquals("小红邀请", apply.message);
    }

    @Test
    public void anAdminManagesWithoutTheOwnersRowsAndASwitchTheServerRefusesTurnsBack() {
        ServerState.Group g = group();
        ServerState.Account hong = member(g, "小红");
        g.members.get(hong.id).role = ServerState.Group.ROLE_ADMIN;
        Accounts.signIn(hong);
        GroupInfoActivity info = info(g);
        info.findViewById(R.id.group_info_remove).performClick();
        // An admin's remove list holds only the plain member, not the owner or the admin.
        assertEquals(List.of("小刚"), texts(pickList(info, 1), R.id.item_group_member_search_tv_name));
        info.findViewById(R.id.group_member_pick_title_bar).findViewById(R.id.page_title_left_group).performClick();
        shown(info).findViewById(R.id.group_info_manage).performClick();
        GroupManagementActivity management = start(next(info));
        // The owner-only rows are hidden from an admin.
        for (int row : new int[] {R.id.rl_need_confirm, R.id.rl_rightArrow, R.id.rl_give}) {
            assertEquals(View.GONE, management.findViewById(row).getVisibility());
        }

        // The role is taken back on the server only, so the open screen still offers the switches
        // and the server refuses them.
        g.members.get(hong.id).role = ServerState.Group.ROLE_MEMBER;
        CompoundButton allowName = management.findViewById(R.id.authority_modify_name).findViewById(R.id.line_controller_switch);
        allowName.setChecked(true);
        // A refused switch turns back off, and the setting stays "1"; a refused envelope switch
        // keeps the ban row hidden.
        Ui.waitUntil(() -> !allowName.isChecked());
        assertEquals("1", g.settings.get("isallowname"));
        CompoundButton whitelist = management.findViewById(R.id.btnSwitchEnvelope);
        tap(whitelist);
        Ui.waitUntil(() -> !whitelist.isChecked());
        assertEquals(View.GONE, management.findViewById(R.id.rl_ban).getVisibility());
    }
}
