package com.tencent.qcloud.tim.uikit.modules.group;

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
import com.midaza.timchat.R;
import com.midaza.timchat.Ui;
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

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import standin.server.ChatStore;
import standin.server.ServerState;

/** A group of three accounts: its profile and members, invitations and removals, management, roles and rights. */
@RunWith(RobolectricTestRunner.class)
public class GroupTest {
    @BeforeClass
    public static void host() {
        HostSetup.start();
    }

    @AfterClass
    public static void hostDone() {
        HostSetup.stop();
    }

    @Before
    public void install() {
        HostSetup.prepare();
    }

    /** 阿明's group "读书会" with his friends 小红 and 小刚, whom he invited. */
    static ServerState.Group group() {
        ServerState.Account owner = person("阿明");
        ServerState.Account[] members = {person("小红"), person("小刚")};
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
        for (ServerState.Member m : g.members.values()) {
            if (m.account.nickname.equals(nickname)) {
                return m.account;
            }
        }
        throw new AssertionError("no member " + nickname);
    }

    static ChatActivity chat(ServerState.Group g) {
        ChatInfo info = new ChatInfo();
        info.setType(2);
        info.setId(g.imId);
        info.setChatName(g.name);
        return Robolectric.buildActivity(ChatActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("chatInfo", info)).setup().get();
    }

    /** The group's profile screen, once it shows the group. */
    static GroupInfoActivity info(ServerState.Group g) {
        return shown(Robolectric.buildActivity(GroupInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                GroupInfoActivity.class).putExtra(GroupInfoActivity.GROUP_ID, g.imId)).setup().get());
    }

    static GroupInfoActivity shown(GroupInfoActivity info) {
        Ui.waitUntil(() -> info.findViewById(R.id.group_info_content) != null
                && info.findViewById(R.id.group_info_content).getVisibility() == View.VISIBLE);
        return info;
    }

    static String content(Activity a, int row) {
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
        return row(list, texts(list, text).indexOf(name));
    }

    /** Taps the row of the screen, types the text into the editor it opens and confirms. */
    static void edit(Activity from, int row, String text) {
        from.findViewById(row).performClick();
        Activity editor = start(next(from));
        ((EditText) editor.findViewById(R.id.selection_edit)).setText(text);
        editor.findViewById(R.id.page_title_right_group).performClick();
    }

    /** The invite or remove screen's list, once it holds that many. */
    static RecyclerView pickList(Activity info, int count) {
        Ui.waitUntil(() -> info.findViewById(R.id.group_member_pick_list) != null
                && ((RecyclerView) info.findViewById(R.id.group_member_pick_list)).getAdapter().getItemCount() == count);
        return info.findViewById(R.id.group_member_pick_list);
    }

    static void search(Activity screen, int edit, String keyword) {
        EditText input = screen.findViewById(edit);
        input.setText(keyword);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** A finger's tap: the view is pressed while it is clicked. */
    static void tap(View view) {
        view.setPressed(true);
        view.performClick();
        view.setPressed(false);
    }

    static String toast() {
        Ui.advance(10);
        return ShadowToast.getTextOfLatestToast();
    }

    static GroupManagementActivity management(ServerState.Group g) {
        GroupInfoActivity info = info(g);
        info.findViewById(R.id.group_info_manage).performClick();
        GroupManagementActivity management = start(next(info));
        Ui.waitUntil(() -> true);
        return management;
    }

    /** The member list that the management row opens, loaded. */
    static QueryGroupMemberListActivity memberList(Activity management, int row, int members) {
        management.findViewById(row).performClick();
        QueryGroupMemberListActivity list = start(next(management));
        RecyclerView rows = list.findViewById(R.id.query_group_list_rv);
        Ui.waitUntil(() -> rows.getAdapter().getItemCount() == members);
        return list;
    }

    static View memberRow(QueryGroupMemberListActivity list, String name) {
        return rowNamed(list.findViewById(R.id.query_group_list_rv), R.id.tvCityQuery, name);
    }

    @Test
    public void theGroupChatsButtonOpensItsProfileWhereAMemberChangesWhatTheGroupAllowsAndTheirNameCard() throws Exception {
        ServerState.Group g = group();
        synchronized (state()) {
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
        assertEquals(View.GONE, info.findViewById(R.id.group_info_manage).getVisibility());

        info.findViewById(R.id.group_info_notice).performClick();
        assertEquals("群主已禁止成员修改", toast());
        assertNull(next(info));
        edit(info, R.id.group_info_name, "周五读书会");
        Ui.waitUntil(() -> "周五读书会".equals(content(info, R.id.group_info_name)));
        edit(info, R.id.group_info_name_card, "红红");
        Ui.waitUntil(() -> memberNames(info).contains("红红"));
        assertEquals("红红", content(info, R.id.group_info_name_card));

        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        assertTrue(dir.isDirectory() || dir.mkdirs());
        Files.write(new File(dir, "group.png").toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        info.findViewById(R.id.group_info_avatar_row).performClick();
        Intent picker = next(info);
        MatisseActivity matisse = start(picker);
        RecyclerView grid = matisse.findViewById(R.id.matisse_grid);
        row(grid, 0).performClick();
        matisse.findViewById(R.id.matisse_confirm).performClick();
        shadowOf(info).receiveResult(picker, Activity.RESULT_OK, shadowOf(matisse).getResultIntent());
        Ui.waitUntil(() -> !g.faceUrl.isEmpty());
        String file = g.faceUrl.substring(g.faceUrl.lastIndexOf('/') + 1);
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
        RecyclerView friends = pickList(info, 2);
        rowNamed(friends, R.id.item_group_member_search_tv_name, "小李").performClick();
        info.findViewById(R.id.group_member_pick_search).performClick();
        Intent searchIntent = next(info);
        GroupMemberSearchActivity search = start(searchIntent);
        search(search, R.id.group_member_search_edit, "小王");
        RecyclerView found = search.findViewById(R.id.act_group_member_search_list);
        Ui.waitUntil(() -> found.getAdapter().getItemCount() == 1);
        row(found, 0).performClick();
        search.findViewById(R.id.page_title_left_group).performClick();
        shadowOf(info).receiveResult(searchIntent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertTrue(((CheckBox) rowNamed(friends, R.id.item_group_member_search_tv_name, "小王")
                .findViewById(R.id.item_group_member_search_check_box_a)).isChecked());
        info.findViewById(R.id.group_member_pick_title_bar).findViewById(R.id.page_title_right_group).performClick();
        Ui.waitUntil(() -> g.members.containsKey(li.id) && g.members.containsKey(wang.id));
        assertEquals(owner, g.members.get(li.id).inviter);
        assertEquals(5, memberNames(shown(info)).size());

        info.findViewById(R.id.group_info_remove).performClick();
        RecyclerView removable = pickList(info, 4);
        assertFalse(texts(removable, R.id.item_group_member_search_tv_name).contains("阿明"));
        rowNamed(removable, R.id.item_group_member_search_tv_name, "小刚").performClick();
        info.findViewById(R.id.group_member_pick_title_bar).findViewById(R.id.page_title_right_group).performClick();
        Ui.waitUntil(() -> !g.members.containsKey(gang.id));
        assertEquals(gang, g.left.get(0));
        assertEquals(List.of("阿明", "小红", "小李", "小王"), memberNames(shown(info)));
    }
}
